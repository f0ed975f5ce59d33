/*
 * Lets the user pick the event that triggers a scene from a device, and hands it back to the
 * calling activity as the integer extras extra_min and extra_max. onCreate reads three things from
 * the launch intent: the device JSON, the command class in extra_servkey and any earlier min and
 * max. It then inflates a layout chosen by that class. Tapping a row in the scene, on/off or
 * status layouts returns a fixed pair at once. The four-key scene and seek bar layouts keep the
 * choice in fields and return it only when the Done menu item is pressed.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDeviceEventChooseEvent extends MyBaseActivity
implements View.OnClickListener{
	/**
	 * Holds only the product id, built as mid_pid from the launch JSON. It is null when that JSON
	 * cannot be parsed, which turns off both the four-key layout and its Done item.
	 */
	private DeviceRecord deviceInfo;
	private LinearLayout contentLayout;
	TextView chooseKeyText;
	TextView chooseEventText;
	private SeekBar valueSeekBar;
	TextView valueText;
	
	/**
	 * Earlier trigger bounds from the launch intent, or -1.0 when the caller passed none. In that
	 * case the four-key labels get no text and the seek bar keeps its default progress.
	 */
	private double minValue;
	private double maxValue;
	private String jsonStr;
	/**
	 * Command class from extra_servkey, or -1 when absent. It is compared against EnumCommandClass
	 * values to choose the layout, whether the Done item appears and how Done builds its result.
	 */
	private int servKey;
	
	/**
	 * Committed choices for the four-key layout, used as indexes into keyNames and eventNames; the
	 * Done item encodes them into the result.
	 */
	int keyIndex = 0;
	int eventIndex = 0;
	/**
	 * The rows picked in the open dialogs; they become keyIndex and eventIndex only on OK.
	 */
	int pickedKeyIndex = 0;
	int pickedEventIndex = 0;
	
	/**
	 * Filled from string resources in onCreate. The encoding depends on their order: key n sits at
	 * index n-1, click at 0 and long press at 1.
	 */
	String[] keyNames = new String[4];
	String[] eventNames = new String[2];

    /**
     * Shared by Back and the Up arrow. As on every exit path here, the slide animation is set
     * right after finish.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        ActivityDeviceEventChooseEvent.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Back is consumed and leaves with RESULT_CANCELED so the caller keeps its old event. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN)
        {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


	/**
	 * Records the tapped row without closing the dialog or changing keyIndex, so the choice stays
	 * pending until OK.
	 */
	private final class EventTypeSelectListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			pickedKeyIndex = which;
		}
	}
	
	/**
	 * Takes the picked key and writes it to the label only when OK is pressed, so a cancelled
	 * dialog leaves both as they were.
	 */
	private final class EventTypeClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			keyIndex = pickedKeyIndex;
			chooseKeyText.setText(keyNames[keyIndex]);
		}
	}

	/**
	 * Records the tapped event row; eventIndex changes only when ServiceTypeClickListener runs on
	 * OK.
	 */
	private final class ServiceTypeSelectListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			pickedEventIndex = which;
		}
	}
	
	/**
	 * Takes the picked event and writes it to the label only when OK is pressed.
	 */
	private final class ServiceTypeClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			eventIndex = pickedEventIndex;
			chooseEventText.setText(eventNames[eventIndex]);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_choosekey:
			// Resets the pending pick to the committed key, so pressing OK without tapping a row
			// keeps the current key rather than a pick left over from an earlier dialog.
			pickedKeyIndex = keyIndex;
			AlertDialog dialog_key = new AlertDialog.Builder(this)
			.setSingleChoiceItems(keyNames, keyIndex, new EventTypeSelectListener())
			.setPositiveButton(R.string.ok, new EventTypeClickListener()).create();
			dialog_key.setCancelable(true);
			dialog_key.show();
			break;

		case R.id.layout_chooseevent:
			// Same reset as for the key dialog, so OK without a tap keeps the current event.
			pickedEventIndex = eventIndex;
			AlertDialog dialog_event = new AlertDialog.Builder(this)
			.setSingleChoiceItems(eventNames, eventIndex, new ServiceTypeSelectListener())
			.setPositiveButton(R.string.ok, new ServiceTypeClickListener()).create();
			dialog_event.setCancelable(true);
			dialog_event.show();
			break;
		
		// These rows return at once with no Done step. Each writes a fixed pair: a single event
		// puts the same value in both extras, while a status change sends 0x00 as min and 0xFF as
		// max.
		case R.id.layout_click: {
			Intent intent = new Intent();
			intent.putExtra("extra_min", 0x0A);
			intent.putExtra("extra_max", 0x0A);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}

		case R.id.layout_on: {
			Intent intent = new Intent();
			intent.putExtra("extra_min", 0xFF);
			intent.putExtra("extra_max", 0xFF);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		case R.id.layout_off: {
			Intent intent = new Intent();
			intent.putExtra("extra_min", 0x00);
			intent.putExtra("extra_max", 0x00);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		case R.id.layout_statuschange: {
			Intent intent = new Intent();
			intent.putExtra("extra_min", 0x00);
			intent.putExtra("extra_max", 0xFF);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		case R.id.layout_longpress: {
			Intent intent = new Intent();
			intent.putExtra("extra_min", 0x0C);
			intent.putExtra("extra_max", 0x0C);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		default:
			break;
		}
	}
	
	private final class EventValueSeekListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The progress argument and getProgress give the same number here; it is formatted
			// into the current_value string on every change, whether from the user or from code.
			String temp = String.format(getString(R.string.current_value), valueSeekBar.getProgress());
			valueText.setText(temp);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_common_linearlayout);
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setTitle(R.string.chooseevent);
			actionBar.setDisplayShowHomeEnabled(true);
	    	actionBar.setDisplayHomeAsUpEnabled(true);
	    	actionBar.setShowHideAnimationEnabled(true);
		}
		
		Intent actIntent = this.getIntent();
		if(actIntent != null){
			// Index order must match the decoding in onCreate and the encoding in
			// onOptionsItemSelected.
			keyNames[0] = getString(R.string.keyone);
			keyNames[1] = getString(R.string.keytwo);
			keyNames[2] = getString(R.string.keythree);
			keyNames[3] = getString(R.string.keyfour);
			
			eventNames[0] = getString(R.string.click);
			eventNames[1] = getString(R.string.longpress);
			
			jsonStr = actIntent.getStringExtra("extra_json");
			servKey = actIntent.getIntExtra("extra_servkey", -1);
			minValue = actIntent.getDoubleExtra("extra_min", -1.0);
			maxValue = actIntent.getDoubleExtra("extra_max", -1.0);
			// Logs the raw launch extras, with the command class shown in hex.
			DebugLog.logError("mJsonStr = " + jsonStr + ", mSerKey = " + Integer.toHexString(servKey) + ",mMin:" + minValue +",mMax:" + maxValue);
			deviceInfo = new DeviceRecord();
			
			try {
				JSONObject devJObj = new JSONObject(jsonStr);
				int DevMid = devJObj.getInt("mid");
				int DevPid = devJObj.getInt("pid");
				// For example, mid 520 and pid 11 give 520_11, the id tested below.
				deviceInfo.productId = DevMid + "_" + DevPid;
			} catch (JSONException e) {
				e.printStackTrace();
				deviceInfo = null;
			}
			
			contentLayout = (LinearLayout)findViewById(R.id.main_content);
			// Cleared before adding, so only the view chosen below is shown; a servKey that
			// matches no branch leaves the area empty.
			contentLayout.removeAllViews();
			
			//创建相应的View
			if( servKey == EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue()) {
				// A device whose product could not be identified gets the plain scene layout.
				if (deviceInfo != null && deviceInfo.productId.equals("520_11")) { //四键场景
					View event_sceneNotify = LayoutInflater.from(this).inflate(R.layout.layout_event_fourscenenotify, contentLayout, false);
			        event_sceneNotify.findViewById(R.id.layout_choosekey).setOnClickListener(this);
			        event_sceneNotify.findViewById(R.id.layout_chooseevent).setOnClickListener(this);
			        chooseKeyText = (TextView)event_sceneNotify.findViewById(R.id.tv_choosekey);
			        chooseEventText = (TextView)event_sceneNotify.findViewById(R.id.tv_chooseevent);

					// Decodes an earlier result. With max 30, the last digit is 0, so eventIndex
					// is 0 (click) and keyIndex is 30/10-1 = 2, the third key. With max 32,
					// eventIndex is 1 (long press) and keyIndex is (32-2)/10-1 = 2.
					int min = (int)minValue;
					int max = (int)maxValue;
			        // Without earlier bounds, keyIndex and eventIndex stay 0; Done then returns 10
			        // even though the labels show nothing.
			        if (min != -1 && max != -1) {
						chooseEventText.setVisibility(View.VISIBLE);
						chooseKeyText.setVisibility(View.VISIBLE);
						// Any nonzero last digit counts as long press, not only 2.
						eventIndex = (max % 10 == 0) ? 0 : 1;
						chooseEventText.setText(eventNames[eventIndex]);

						if (eventIndex == 0)
							keyIndex = max / 10 - 1;
						else
							keyIndex = (max - max % 10) / 10 - 1;
						chooseKeyText.setText(keyNames[keyIndex]);
					}

			        contentLayout.addView(event_sceneNotify);
				} else {
					View event_sns = LayoutInflater.from(this).inflate(R.layout.layout_event_scenenotify, contentLayout, false);
					event_sns.findViewById(R.id.layout_click).setOnClickListener(this);
					event_sns.findViewById(R.id.layout_longpress).setOnClickListener(this);
					contentLayout.addView(event_sns);
				}
			} else if(servKey == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) { //门磁
				View event_onoff = LayoutInflater.from(this).inflate(R.layout.layout_event_onoffswitch, contentLayout, false);
				event_onoff.findViewById(R.id.layout_on).setOnClickListener(this);
				event_onoff.findViewById(R.id.layout_off).setOnClickListener(this);
				event_onoff.findViewById(R.id.layout_statuschange).setOnClickListener(this);
		        contentLayout.addView(event_onoff);
			} else if(servKey == EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {	//水浸, 移动, 防拆
				View event_onoff = LayoutInflater.from(this).inflate(R.layout.layout_event_onoffswitch, contentLayout, false);
				event_onoff.findViewById(R.id.layout_on).setOnClickListener(this);
				event_onoff.findViewById(R.id.layout_off).setOnClickListener(this);
				// Water, motion and tamper sensors offer only on and off; the status-change row
				// and its divider line are hidden.
				event_onoff.findViewById(R.id.layout_statuschange).setVisibility(View.GONE);
				event_onoff.findViewById(R.id.bottomline).setVisibility(View.GONE);
				contentLayout.addView(event_onoff);
			} else if(servKey == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {	//电池、温度湿度照度
				//创建调整数值的SeekBar
				View event_batery = LayoutInflater.from(this).inflate(R.layout.layout_event_battery, contentLayout, false);
				valueText = (TextView)event_batery.findViewById(R.id.tv_seekbar_value);
				valueSeekBar = (SeekBar)event_batery.findViewById(R.id.seekBar);
				// Restores the earlier value by truncating the double. SeekBar clamps progress to
				// the maximum set in its layout.
				int max = (int)maxValue;
				if(max != -1){
					valueSeekBar.setProgress(max);
				}
				// Sets the label once here, because the listener is attached only afterwards and
				// does not fire for the setProgress call above.
				String temp = String.format(getString(R.string.current_value), valueSeekBar.getProgress());
		        valueText.setText(temp);
		        valueSeekBar.setOnSeekBarChangeListener(new EventValueSeekListener());
		        contentLayout.addView(event_batery);
			}
			
			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Done item is shown only for screens whose choice is confirmed by the menu: the
		// four-key scene layout and the seek bar sensors. The other layouts return a result as
		// soon as a row is tapped. deviceInfo is null here if the JSON failed to parse in
		// onCreate, or if there was no launch intent.
		if( (deviceInfo != null && deviceInfo.productId.equals("520_11"))
				|| servKey == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()
				|| servKey == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()
				|| servKey == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()
				|| servKey == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {
			getMenuInflater().inflate(R.menu.menu_done, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Only the Up arrow and Done are handled; any other item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
		    cancelAndFinish();
			return true;
		case R.id.action_done:
			int minmaxvalue;
			
			if(servKey == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()
					|| servKey == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()){
				// The seek bar sensors return the chosen progress as both bounds, so the event is
				// a single value.
				minmaxvalue = valueSeekBar.getProgress();
			} else {
				// Inverse of the decoding in onCreate: tens digit key+1, ones digit 0 for click
				// and 2 for long press. For example, key index 2 gives 30 with click and 32 with
				// long press.
				minmaxvalue = (eventIndex==0)?( (keyIndex+1) * 10 ):( (keyIndex+1) * 10 + 2);
			}
			
			Intent intent = new Intent();
			// Both extras carry the same value, so the range written by Done is always a single
			// point.
			intent.putExtra("extra_min", minmaxvalue);
			intent.putExtra("extra_max", minmaxvalue);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return false;
		}

		return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
