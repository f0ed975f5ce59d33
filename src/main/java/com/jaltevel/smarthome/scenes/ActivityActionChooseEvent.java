/*
 * Lets the user pick the event a scene action applies to one service of a device. The device
 * arrives as JSON, and the service as an id and a command-class key. The key decides whether a
 * dimmer slider, on/off rows or a colour row is shown. Tapping on or off, or Done for the dimmer,
 * sets the value on the matching service of the parsed device and turns it into a DeviceAction.
 * The action's JSON goes back to the caller under extra_json with RESULT_OK, while Back or Up
 * returns RESULT_CANCELED.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.scene.DeviceAction;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchService;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityActionChooseEvent extends MyBaseActivity implements View.OnClickListener {
    /**
     * Device JSON from the intent; mDevice is parsed from it in onCreate and stays null if parsing
     * throws.
     */
    private String json;
    /**
     * serviceId picks the service inside mDevice, and serviceKey is the command-class value that
     * chooses the layout and the menu. Both fall back to -1 when their extras are absent.
     */
    private int serviceId;
    private int serviceKey;
    private String serviceParam;
    private Device mDevice = null;
    private LinearLayout contentLayout;
    /**
     * Set only when the dimmer layout is inflated, because Done reads its progress.
     */
    private AppCompatSeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_common_linearlayout);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.chooseevent);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        Intent intent = getIntent();
        if (intent != null) {
            json = intent.getStringExtra("extra_json");
            serviceId = intent.getIntExtra("extra_servid", -1);
            serviceKey = intent.getIntExtra("extra_servkey", -1);
            serviceParam = intent.getStringExtra("extra_service");
            DebugLog.logError("mServiceParam = " + serviceParam + " , mSerKey = "+Integer.toHexString(serviceKey));

            try {
                // Malformed JSON throws JSONException, which is only printed, so mDevice stays
                // null.
                JSONObject json1 = new JSONObject(json);
                mDevice = DeviceJsonMapper.parseDevice(json1);
                Log.v("tempa", "mDevice = " + mDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            contentLayout = (LinearLayout) findViewById(R.id.main_content);
            // Empties main_content of the shared layout so that at most one event view is shown.
            contentLayout.removeAllViews();
            View contentView;
            LayoutInflater inflater = LayoutInflater.from(this);
            // Layout choice by command class. Each branch inflates with attachToRoot false and
            // then adds the view itself, and a key that matches none of the three leaves the
            // content empty.
            if (serviceKey == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
                contentView = inflater.inflate(R.layout.layout_event_dimmer, contentLayout, false);
                seekBar= (AppCompatSeekBar) contentView.findViewById(R.id.seekbar);
                if (serviceParam != null && !serviceParam.trim().isEmpty()){
                }
                
                contentLayout.addView(contentView);
            } else if (serviceKey == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                contentView = inflater.inflate(R.layout.layout_event_onoff, contentLayout, false);
                // Both rows share this activity's onClick, which tells them apart by view id.
                contentView.findViewById(R.id.layout_on).setOnClickListener(this);
                contentView.findViewById(R.id.layout_off).setOnClickListener(this);
                if (serviceParam != null && !serviceParam.trim().isEmpty()){
                }
                contentLayout.addView(contentView);
            } else if(serviceKey == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()){
                contentView = inflater.inflate(R.layout.layout_event_switchcolor, contentLayout, false);
                ((TextView) contentView.findViewById(R.id.mainText)).setText(R.string.color);
                // The cast requires the current state of rightText's background to be a
                // GradientDrawable. That drawable is then painted white, rgb(255, 255, 255), as
                // the shown colour.
                GradientDrawable colorRect = (GradientDrawable)((TextView)contentView.findViewById(R.id.rightText)).getBackground().getCurrent();
                colorRect.setColor(Color.rgb(255, 255, 255));
                contentView.setOnClickListener(this);
                contentLayout.addView(contentView);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Done is offered only for the colour and dimmer layouts; the switch layout completes on a
        // row tap instead.
        if (serviceKey == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()
                || serviceKey == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_done, menu);
        }        // Inflate the menu; this adds items to the action bar if it is present.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // jsonStr stays null unless a matching service is found and serialised, and only then does
        // the activity finish with a result. The method returns true only for the Up item.
        String jsonStr = null;
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_done:
                DeviceAction action = null;
                // Scans every service; a later service with the same id overwrites action, so the
                // last match wins.
                for (int i = 0; i < mDevice.getServices().size(); i++) {
                    Service service = mDevice.getServices().get(i);
                    if (service.getServiceId() == this.serviceId) {
                        if (service instanceof DimmerService) {
                            // The byte cast keeps the low eight bits of the progress, so a
                            // progress of 60 is stored as 60.
                            byte value = (byte) seekBar.getProgress();
                            ((DimmerService)service).value = value;
                            try {
                                action = DeviceAction.formatService(service, 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (action != null) {
                    try {
                        jsonStr = Scene.ActionToJSONObject(action).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If no DimmerService matched or building the JSON failed, nothing happens and the
                // screen stays open.
                if (jsonStr != null) {
                    Intent data = new Intent();
                    data.putExtra("extra_json", jsonStr);
                    setResult(RESULT_OK, data);
                    finish();
                    // Called right after finish() so the slide pair replaces the default closing
                    // animation.
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }
                break;
            case android.R.id.home:
                cancelAndFinish();
                handled = true;
                break;
            default:break;

        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        // Handles the on and off rows. The tapped row's id sets the SwitchService value, true for
        // layout_on and false for layout_off, and then the same build-and-return path as Done
        // runs.
        String jsonStr = null;
        switch (v.getId()) {
            case R.id.layout_on:
            case R.id.layout_off:
                DeviceAction action = null;
                for (int i = 0; i < mDevice.getServices().size(); i++) {
                    Service service = mDevice.getServices().get(i);
                    if (service.getServiceId() == this.serviceId) {
                        if (service instanceof SwitchService) {
                            ((SwitchService)service).value = v.getId() == R.id.layout_on ? true : false;
                            try {
                                action = DeviceAction.formatService(service, 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (action != null) {
                    try {
                        jsonStr = Scene.ActionToJSONObject(action).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Without a matching SwitchService, or after a JSON failure, the tap does nothing
                // visible.
                if (jsonStr != null) {
                    Intent data = new Intent();
                    data.putExtra("extra_json", jsonStr);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }
                break;
            default:break;

        }
    }

    /**
     * Shared by Up and Back: it reports RESULT_CANCELED so the caller can ignore the pick, then
     * closes with the reverse slide.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on its down event cancels the screen. Every other key event is passed to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
