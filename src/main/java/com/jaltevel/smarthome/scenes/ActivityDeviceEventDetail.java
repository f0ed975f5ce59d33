/*
 * Edits one device-triggered scene event and shows it as three rows: the device, the service and
 * the event condition. The event JSON and gateway serial come from the launching intent. With no
 * JSON, a blank event is built with every field set to -1. The matching device row is read from
 * the device content provider. Results returned under request codes 100, 101 and 102 update the
 * shared event and device fields, set hasChanges and refresh the adapter. Done accepts the event
 * only when no field is still -1, and returns it as JSON in extra_json with RESULT_OK; Back and
 * Home ask before discarding changes.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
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
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumKeyAttribute;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.scene.DeviceEvent;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.services.Service;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDeviceEventDetail extends MyBaseActivity
{
    /**
     * Always shows three rows, which are rebound through notifyDataSetChanged after each chooser
     * result.
     */
    private EventAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Set only when a chooser returns a value that differs from the current one; confirmExit reads
     * it to decide whether to ask.
     */
    private boolean hasChanges = false;
    private boolean isSaved = false;

    /**
     * The event JSON as received: null or blank means a new event, and it also decides whether the
     * menu offers delete.
     */
    private String jsonStr;
    String gatewaySn;
    /**
     * Null when the incoming JSON fails to parse; every row bind then returns early.
     */
    DeviceEvent event;
    Device device;

    /**
     * Asks for confirmation only when there are unsaved changes; the positive button hands off to
     * a listener built with this activity.
     */
    private void confirmExit()
    {
        if(hasChanges) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.iscancel).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DetailCancelListener(this)).create();
            dialog.setCancelable(true);
            dialog.show();
        }
        else
        {
            // With nothing changed, leaves at once with RESULT_CANCELED and the slide animation
            // that reverses the entry transition.
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Raw JSON of the last device row that was read.
     */
    String rawData;

    /**
     * Queries the device table by the event's device id and gatewaySn, so device id 7 gives the
     * selection args {"7", gatewaySn}. When several rows match, the last one parsed wins. When
     * none match, device keeps whatever value it had before.
     */
    private void loadDevice()
    {
        Cursor cursor = getContentResolver().query(DatabaseContract.DeviceTable.contentUri, null, "devid =? AND gatewayid =?", new String[]{""+event.getDeviceId(), gatewaySn }, null);
        if(cursor!=null)
        {
            while (cursor.moveToNext()) {
                rawData = cursor.getString(cursor.getColumnIndex("rawdata"));
                try {
                    device = DeviceJsonMapper.parseDevice(new JSONObject(rawData));
                    Log.v("tempa", "mDevice = " + device);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A row that fails to parse clears device, so rows 0 and 1 fall back to the
                    // "choose" text.
                    device = null;
                }
            }
            cursor.close();
        }
    }

    // This function is called when the activity that was started by this one finishes
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed chooser leaves the event untouched.
        if(resultCode!=RESULT_OK) return;
        switch (requestCode)
        {
            case 100:
            {
                // The device id arrives as a long and is narrowed to int when stored below.
                long devid = data.getLongExtra("extra_device_id", -1L);
                DebugLog.logError("devid:"+devid);
                // Choosing the same device again keeps the service already picked.
                if (event.getDeviceId() != devid)
                {
                    event.setDeviceId((int) devid);
                    // A new device invalidates its service and key, so both return to -1 and Done
                    // refuses until a service is chosen again.
                    event.setServiceId(-1);
                    event.setServicekey(-1);
                    loadDevice();
                    hasChanges = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 101:
            {
                int servid = data.getIntExtra("extra_servid", -1);
                int serkey = data.getIntExtra("extra_serkey", -1);
                DebugLog.logError("svrid:"+servid+",svrkey:"+serkey);
                // Only the service id is compared, so a result with the same id but a different
                // key leaves the key unchanged.
                if(event.getServiceId()!=servid)
                {
                    event.setServiceId(servid);
                    event.setServicekey(serkey);
                    // The condition bounds belong to the old service, so they are reset to the
                    // unset value -1.
                    event.setMin(-1.0);
                    event.setMax(-1.0);
                    hasChanges = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 102:
            {
                // Bounds are read as int extras, defaulting to -1 when absent, and widened to
                // double.
                double min = data.getIntExtra("extra_min", -1);
                double max = data.getIntExtra("extra_max", -1);
                DebugLog.logError("min = " + min +" , max = " + max);
                // A change in either bound counts as a change.
                if(event.getMin()!=min||event.getMax()!=max)
                {
                    event.setMin(min);
                    event.setMax(max);
                    hasChanges = true;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_recyclerview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setTitle(R.string.deviceevent);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        Intent intent = getIntent();
        if(intent!=null)
        {
            jsonStr = intent.getStringExtra("extra_json");
            gatewaySn = intent.getStringExtra("extra_gwsn");
            DebugLog.logError("jsonstr = " + jsonStr +" , GWSN = " + gatewaySn);
            // A null or whitespace-only extra is treated the same as no event: a blank one is
            // built.
            if(jsonStr!=null&&!jsonStr.trim().isEmpty())
            {
                try {
                    // The cast requires the parsed JSON to describe a device event.
                    event = (DeviceEvent) Scene.JSONObjectToEvent(new JSONObject(jsonStr));
                    DebugLog.logError("mEvent = "+event);
                } catch (JSONException e) {
                    e.printStackTrace();
                    event = null;
                }
                // Resolves the device so the first two rows can show its name and services.
                loadDevice();
            }
            else
            {
                // -1 marks each field as not yet chosen; the Done check relies on this sentinel.
                event = new DeviceEvent();
                event.setName("");
                event.setMin(-1.0);
                event.setMax(-1.0);
                event.setServiceId(-1);
                event.setServicekey(-1);
                event.setDeviceId(-1);
            }
        }
        adapter = new EventAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // New events offer only Done; existing ones also offer Delete.
        if(jsonStr == null || jsonStr.trim().isEmpty())
            getMenuInflater().inflate(R.menu.menu_done, menu);
        else
            getMenuInflater().inflate(R.menu.menu_done_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            confirmExit();
            // Back is intercepted so unsaved changes go through the same confirmation as Home.
            return true; //返回真表示返回键被屏蔽掉
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_done:
            {
                DebugLog.logInfo("mEvent:"+event);
                // Each required field must be off the -1 sentinel. min and max are doubles
                // compared against -1, so a bound of 0 passes the check.
                if(event.getDeviceId()==-1||event.getServiceId()==-1
                        ||event.getServicekey()==-1||event.getMin()==-1
                        ||event.getMax()==-1)
                {
                    Toast.makeText(this, R.string.incompleteinfo, Toast.LENGTH_SHORT).show();
                    return  false;
                }
                Intent intent = new Intent();
                try {
                    // If serialisation throws, the result intent is still sent, but without
                    // extra_json.
                    intent.putExtra("extra_json", Scene.EventToJSONObject(event).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return false;
            }
            case R.id.action_delete:
            {
                // Deletion is confirmed by a dialog whose positive button is handled by a listener
                // built with this activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.delete) + "?").setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DetailDeleteConfirmListener(this)).create();
                dialog.setCancelable(true);
                dialog.show();
                return false;
            }
            case android.R.id.home:
            {
                confirmExit();
                return true;
            }
            default:
                return false;
        }

    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }

    /**
     * Row 0 is the device, row 1 the service and row 2 the event condition, all drawn with the
     * same item layout.
     */
    class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder>
    {
        // the owning activity, used by the row click listener
        final ActivityDeviceEventDetail activity = ActivityDeviceEventDetail.this;
        private final int firstType = 1, secondType = 2;


        @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(EventViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The row count is fixed, whatever has been chosen so far.
            return 3;
        }

        public EventViewHolder createHolder(ViewGroup parent, int type)
        {
            // viewType is ignored because every row uses one layout.
            View v = LayoutInflater.from(ActivityDeviceEventDetail.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new EventViewHolder(v);
        }

        public void bindHolder(EventViewHolder holder, int pos)
        {
            if(event==null) return;
            // The bound position is kept on the holder, which the row's click listener receives.
            holder.adapterPosition = holder.getAdapterPosition();
            switch (pos)
            {
                case 0:
                {
                    holder.mainTextView.setText(R.string.device);
                    holder.rightTextView.setVisibility(View.VISIBLE);
                    if (device!= null)
                        holder.rightTextView.setText(device.getName());
                    else
                        holder.rightTextView.setText(R.string.choose);
                    break;
                }
                case 1:
                {
                    String servstr = getString(R.string.choose);
                    if (device != null)
                    {
                        // Searches the device's services linearly for the event's service id; with
                        // no match the row keeps the "choose" text.
                        for (int i = 0; i < device.getServices().size(); ++i)
                        {
                            Service s = (Service) device.getServices().get(i);
                            if (s.getServiceId() == event.getServiceId())
                            {
                                servstr = s.getServiceName();
                                break;
                            }
                        }
                    }
                    holder.mainTextView.setText(R.string.service);
                    holder.rightTextView.setVisibility(View.VISIBLE);
                    holder.rightTextView.setText(servstr);
                    break;
                }
                case 2:
                {
                    holder.mainTextView.setText(R.string.event);
                    holder.rightTextView.setVisibility(View.VISIBLE);
                    String servactionstr = getString(R.string.choose);
                    DebugLog.logError("mEvent.getServicekey():" + CommonUtils.toHexString(event.getServicekey()));
                    // Binary sensors: unequal bounds mean any status change, and equal bounds mean
                    // on at 255 or off at 0. For example, min 0 and max 255 shows status change,
                    // while 255 and 255 shows on. Any other equal pair keeps "choose".
                    if (event.getServicekey() == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue())
                    {
                        if (event.getMin() != event.getMax())
                            servactionstr = getString(R.string.statuschange);
                        else if (event.getMax() == 255)
                            servactionstr = getString(R.string.on);
                        else if (event.getMax() == 0)
                            servactionstr = getString(R.string.off);
                    }
                    else if (event.getServicekey() == EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue())
                    {
                        // max holds scene number * 10 + key attribute
                        int keyattr = (int) event.getMax();
                        // With max 32, the scene number is 3 and the key attribute is 2; only the
                        // key attribute picks the label.
                        int scenenumber = keyattr / 10;
                        int keyattribute = keyattr % 10;
                        if (keyattribute == EnumKeyAttribute.KEY_PRESSED.getValue())
                            servactionstr = getString(R.string.click);
                        else if (keyattribute == EnumKeyAttribute.KEY_HELD_DOWN.getValue())
                            servactionstr = getString(R.string.longpress);
                    }
                    else if (event.getServicekey() == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()
                            || event.getServicekey() == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue())
                    {
                        // Numeric sensors show max truncated to an int, so 25.7 shows as "25"; -1
                        // means no threshold is set yet.
                        int max = (int) event.getMax();
                        if(max!=-1)
                            servactionstr = "" + max;
                    }
                    holder.rightTextView.setText(servactionstr);
                    break;
                }
                default:
                    break;
            }
        }

        class EventViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * subTextView is looked up but never set while binding.
             */
            final TextView subTextView, mainTextView, rightTextView;
            final EventAdapter adapter = EventAdapter.this;
            int adapterPosition;
            EventViewHolder(View itemView)
            {
                super(itemView);
                // The listener gets the holder and the adapter, and through the adapter it reaches
                // the activity.
                itemView.setOnClickListener(new ChooserRowClickListener(this, EventAdapter.this));
                subTextView = (TextView) itemView.findViewById(R.id.subText);
                mainTextView = (TextView) itemView.findViewById(R.id.mainText);
                rightTextView = (TextView) itemView.findViewById(R.id.rightText);
            }
        }
    }

}
