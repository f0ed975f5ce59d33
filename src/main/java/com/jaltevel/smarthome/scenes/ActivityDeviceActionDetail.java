/*
 * Edits one device action of a scene: it reads the action JSON and gateway serial from intent
 * extras, parses an existing action or builds a blank one with -1 ids, and loads the matching
 * device from the content provider's device table. A three-row list shows the device, the service
 * and the event, each read straight from the activity's action and device fields. Picker results
 * come back under request codes 100, 101 and 102; each updates the action, resets the fields that
 * depend on it, sets the changed flag and refreshes the list. Done checks the action and returns
 * it as "extra_json" with RESULT_OK, while back and up go through confirmExit.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.scene.DeviceAction;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchColorService;
import com.jaltevel.smarthomeapi.services.SwitchService;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDeviceActionDetail extends MyBaseActivity
{

	private ActionAdapter adapter = null;

	private RecyclerView recyclerView = null;

	/**
	 * Gateway serial; together with the action's device id it selects the device row in
	 * loadDevice.
	 */
	String	gatewaySn;
	DeviceAction action;
	Device device;
	String rawData;
	/**
	 * Set only when a picker result alters the action; confirmExit uses it to decide whether to
	 * ask before discarding.
	 */
	private boolean changed=false;
	private boolean initialized = false;
	/**
	 * Raw incoming action JSON; when it is non-empty the action is treated as an existing one,
	 * which also selects the menu with a delete item.
	 */
	private String actionJson;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_recyclerview);

		// init actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.deviceaction);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setShowHideAnimationEnabled(true);
		}

		Intent intent= getIntent();
		if(intent!=null) {
			actionJson = intent.getStringExtra("extra_json");
			gatewaySn = intent.getStringExtra("extra_gwsn");
			DebugLog.logInfo("jsonstr = " + actionJson+ " , GWSN = "+gatewaySn);
			// A non-blank extra means an existing action is being edited, so its device is looked
			// up; otherwise a new action starts empty.
			if(actionJson!=null&&!actionJson.trim().isEmpty()) {
				try {
					action = (DeviceAction)Scene.JSONObjectToAction(new JSONObject(actionJson));
					Log.v("tempa","mAction = "+action);
				} catch (JSONException e) {
					e.printStackTrace();
					action=null;
				}
				loadDevice();
			}else{
				// Every id is -1 and the parameter is empty, which the done handler treats as
				// unset, so a new action cannot be saved until device, service and event are
				// picked.
				action = new DeviceAction();
				action.setName("");
				action.setDelay(0);
				action.setServiceid(-1);
				action.setServicekey(-1);
				action.setDeviceid(-1);
				action.setParma("");
			}
		}
		
        // The adapter keeps no copy of the data; it reads action and device on every bind, so
        // notifyDataSetChanged after changing them is enough to refresh.
        adapter = new ActionAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
	}
	/**
	 * Queries the device table by devid and gatewayid, e.g. device id 5 gives selection args {"5",
	 * gatewaySn}. If several rows match, the last parsed one wins; if none match, device keeps its
	 * previous value; a parse failure sets it to null.
	 */
	private void loadDevice(){
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(DatabaseContract.DeviceTable.contentUri, null, "devid =? AND gatewayid =?", new String[]{""+action.getDeviceid(),gatewaySn}, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The rawdata column holds the device JSON that the API mapper turns into a
				// Device.
				rawData = cursor.getString(cursor.getColumnIndex("rawdata"));
				try {
					device= DeviceJsonMapper.parseDevice(new JSONObject(rawData));
				} catch (JSONException e) {
					e.printStackTrace();
					device=null;
				}
			}
			cursor.close();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// A new action only offers done, while an existing one also offers delete.
		if(actionJson==null||actionJson.trim().isEmpty())
			getMenuInflater().inflate(R.menu.menu_done, menu);
		else
			getMenuInflater().inflate(R.menu.menu_done_delete, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{

	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back press is consumed here, and only on ACTION_DOWN to avoid firing twice per
		// press; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction()== KeyEvent.ACTION_DOWN) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch(item.getItemId())
        {
		case android.R.id.home:
			confirmExit();
			return true;
		case R.id.action_done:
			DebugLog.logError("mAction:"+action);
			// The action is rejected with a toast while the device or service is still -1 or no
			// event parameter is set, e.g. device picked but service still -1.
			if(action.getDeviceid()==-1||action.getServiceid()==-1||action.getParam().trim().isEmpty())
				Toast.makeText(ActivityDeviceActionDetail.this,R.string.incompleteinfo,Toast.LENGTH_SHORT).show();
			else {
				Intent intent = new Intent();
				try {
					DebugLog.logError("Scene.ActionToJSONObject(mAction).toString():" + Scene.ActionToJSONObject(action).toString());
					// The action is serialized back into the same extra key it arrived under, so
					// the caller reads both directions the same way.
					intent.putExtra("extra_json", Scene.ActionToJSONObject(action).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			return false;
			case R.id.action_delete:
				// Delete asks first; the confirm button hands off to DeleteConfirmListener with
				// this activity.
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.delete)+"?")
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ok, new DeleteConfirmListener(this)).create();
				dialog.setCancelable(true);
				dialog.show();
				return false;
        }
    
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled or failed picker leaves the action untouched.
		if(resultCode!=RESULT_OK)
			return;
		switch (requestCode)
		{
			case 100: {
				// Device picker result; the id arrives as a long and is narrowed to int for the
				// action.
				long deviceId = data.getLongExtra("extra_device_id", -1);
				// Only a different device counts, e.g. 5 to 7. The old service ids belong to the
				// old device, so they are reset to -1, and the device is reloaded so row 0 shows
				// the new name.
				if (action.getDeviceid()!=deviceId){
					action.setDeviceid((int) deviceId);
					changed=true;
					action.setServiceid(-1);
					action.setServicekey(-1);
					loadDevice();
					adapter.notifyDataSetChanged();
				}
				break;

			}
			case 101: {
				int servid = data.getIntExtra("extra_servid", -1);
				int servkey = data.getIntExtra("extra_serkey", -1);
				// A new service clears the parameter, because an event chosen for the old service
				// no longer applies; the event row falls back to "choose" and done will refuse
				// until one is picked.
				if (action.getServiceid()!=servid){
					action.setServiceid(servid);
					changed=true;
					action.setServicekey(servkey);
					action.setParma("");
					adapter.notifyDataSetChanged();
				}
				break;
			}
			case 102:{
				// The event picker returns a whole action JSON, but only its parameter is copied
				// into the edited action, which is then given cmd 2.
				String jsonstr = data.getStringExtra("extra_json");
				if(jsonstr!=null && !jsonstr.trim().isEmpty()){
					try {
						DeviceAction deviceAction= (DeviceAction) Scene.JSONObjectToAction(new JSONObject(jsonstr));
						if(deviceAction!=null){
							action.setParma(deviceAction.getParam());
							changed=true;
							action.setCmd(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						action=null;
					}
				}
				if (action!=null)
					adapter.notifyDataSetChanged();
			}
		}

	}
	private void confirmExit(){
		// changed is set when the device, service or parameter is edited; otherwise this takes
		// the direct cancel path.
		if(changed)
		{
			// Confirming hands off to ExitConfirmListener; cancel or an outside tap keeps the user
			// on the screen.
			AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.iscancel)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.ok, new ExitConfirmListener(this)).create();
			dialog.setCancelable(true);
			dialog.show();
		}else{
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	/**
	 * Always three rows: 0 device, 1 service, 2 event.
	 */
	class ActionAdapter extends RecyclerView.Adapter
    {
		// the owning activity, used by the row click listener
		final ActivityDeviceActionDetail activity = ActivityDeviceActionDetail.this;
		class ActionViewHolder extends RecyclerView.ViewHolder
        {
            final TextView mainText;
            final TextView subText;
			final TextView rightText;
			final TextView rightTextColor;
			/**
			 * Filled in by bindItem with the holder's position at bind time.
			 */
			int adapterPosition;
			
			ActionViewHolder(View itemView)
            {
                super(itemView);
                
                // One listener per holder, created with the holder and the adapter, so it is not
                // rebuilt on each bind.
                itemView.setOnClickListener(new ItemClickListener(this,ActionAdapter.this));

                subText = (TextView)itemView.findViewById(R.id.subText);
                mainText = (TextView)itemView.findViewById(R.id.mainText);
				rightText = (TextView)itemView.findViewById(R.id.rightText);
				rightTextColor = (TextView)itemView.findViewById(R.id.rightTextcolor);
            }
			
        }
        
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemView(parent, viewType);
        }
		@Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((ActionViewHolder)holder, position);
        }

		@Override
		public int getItemCount()
		{
			return 3;
		}
		

		public ActionViewHolder createItemView(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(ActivityDeviceActionDetail.this).inflate(R.layout.layout_item_icon_title_subtitle_color, parent, false);
            return new ActionViewHolder(itemView); 
        }
        
        public void bindItem(ActionViewHolder holder, int position)
        {
			// With no action, rows keep whatever text the layout or an earlier bind left.
			if(action==null)
				return;
			
			holder.adapterPosition = holder.getAdapterPosition();
			switch (position)
			{
				case 0:
                    holder.mainText.setText(R.string.device);
					holder.rightText.setVisibility(View.VISIBLE);
					if(device!=null)
						holder.rightText.setText(device.getName());
					else
						holder.rightText.setText(R.string.choose);
					break;
				case 1:
					String servname=getString(R.string.choose);
					// Linear search of the loaded device's services for the action's service id;
					// with no device or no match the row shows "choose".
					if(device!=null)
					for(int i=0;i<device.getServices().size();i++){
						Service service= (Service) device.getServices().get(i);
						if(service.getServiceId()==action.getServiceid()){
							servname=service.getServiceName();
							break;
						}
					}
                    holder.mainText.setText(R.string.service);
					holder.rightText.setVisibility(View.VISIBLE);
					holder.rightText.setText(servname);
					break;
				case 2:
                    holder.mainText.setText(R.string.event);
					String eventname=getString(R.string.choose);

					// How the event is shown depends on the service key: a switch shows on or off,
					// a dimmer shows a percentage, a color switch shows a tinted swatch instead of
					// text.
					if(action.getParam()!=null && !action.getParam().trim().isEmpty()) {
						if (action.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH) {
							holder.rightText.setVisibility(View.VISIBLE);
							holder.rightTextColor.setVisibility(View.GONE);
							try {
								SwitchService tempS= (SwitchService) DeviceJsonMapper.
										createService(EnumCommandClass.COMMAND_CLASS_SWITCH.getValue(),new JSONObject(action.getService()));
								if(tempS!=null){
									if(tempS.value)eventname= getString(R.string.on);
									else eventname= getString(R.string.off);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							holder.rightText.setText(eventname);
						} else if (action.getServicekey() == EnumCommandClass.COMMAND_CLASS_DIMMER) {
							holder.rightText.setVisibility(View.VISIBLE);
							holder.rightTextColor.setVisibility(View.GONE);
							try {
								DimmerService tempS= (DimmerService) DeviceJsonMapper.
										createService(EnumCommandClass.COMMAND_CLASS_DIMMER.getValue(),new JSONObject(action.getService()));
								if(tempS!=null){
									byte num = tempS.value;
									// A dimmer level of 99 is shown as 100%, e.g. 99 gives "100%"
									// and 50 gives "50%".
									if(num==(byte)99)num=(byte)100;
									eventname= getString(R.string.setto)+" "+(int)num+"%";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							holder.rightText.setText(eventname);
						} else if (action.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR) {
							holder.rightText.setVisibility(View.GONE);
							holder.rightTextColor.setVisibility(View.VISIBLE);
							try {
								SwitchColorService tempS= (SwitchColorService) DeviceJsonMapper.
										createService(EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue(),new JSONObject(action.getService()));
								if(tempS!=null){
									// The swatch's current background drawable is tinted with the
									// stored red, green and blue values.
									GradientDrawable drawable= (GradientDrawable) holder.rightTextColor.getBackground().getCurrent();
									drawable.setColor(Color.rgb(tempS.red,tempS.green,tempS.blue));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else {
						// Holders are recycled, so both text and swatch visibility are set again
						// here, or a swatch from an earlier bind could stay visible.
						holder.rightText.setVisibility(View.VISIBLE);
						holder.rightTextColor.setVisibility(View.GONE);
						holder.rightText.setText(eventname);
					}
					break;
			}
        }
    }

}
