/*
 * Shows a gateway's trigger events, passed in as a JSON array, in a RecyclerView. onCreate parses
 * the "extra_json" intent extra once into the events list, and the inner ListAdapter reads that
 * list for item count, view type and binding. "extra_gwsn" is kept so device rows can look up
 * their names through the content provider. Device events show the device name and, for switch
 * events, an on, off or status-change label. Schedule events show a fixed title and, when their
 * week value is 0, the day and time. Leaving by Back or the Up arrow always finishes with
 * RESULT_CANCELED.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.ActionBar;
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

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.scene.DeviceEvent;
import com.jaltevel.smarthomeapi.scene.Event;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.scene.ScheduleEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWhenList extends MyBaseActivity {

    private final int requestCode = 100;

    /**
     * Gateway serial from "extra_gwsn"; together with a device id it selects the device row whose
     * name becomes a device item's title.
     */
    private String gatewaySn;
    /**
     * Raw JSON array text from "extra_json"; it is read only in onCreate.
     */
    private String gatewayJson;

    private final ListHandler handler =  new ListHandler(this);
    /**
     * Parsed events kept in array order; the adapter indexes this list directly by position, so it
     * is filled before the adapter is attached.
     */
    private ArrayList<Event> events = new ArrayList<>();
    private ListAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity reachable; every message reaches the default branch.
     */
    private static class ListHandler extends Handler {
        private final WeakReference<ActivityWhenList> activityRef;

        ListHandler(ActivityWhenList act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityWhenList activity = activityRef.get();

            switch (msg.what)
            {
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_common_recyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is built from two string resources joined with a space.
            actionBar.setTitle(getString(R.string.when) + " " + getString(R.string.list));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            gatewayJson = intent.getStringExtra("extra_json");
            gatewaySn = intent.getStringExtra("extra_gwsn");
            Log.v("tempa", "jsonstr = " + gatewayJson);
        }

        // A null or empty extra skips parsing and leaves the list empty, so the screen shows no
        // rows.
        if ((gatewayJson != null) && (!gatewayJson.isEmpty()))
        {
            events.clear();
            // Each array element is taken as a JSONObject and converted by
            // Scene.JSONObjectToEvent; a JSONException ends the loop, and the events added before
            // it are kept.
            try {
                JSONArray jsonArrayTop = new JSONArray(gatewayJson);

                for (int i = 0; i < jsonArrayTop.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject)jsonArrayTop.get(i);
                    Event event = Scene.JSONObjectToEvent(jsonObject);
                    events.add(event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is attached only after events is filled, so its first layout pass already
        // sees every parsed item.
        adapter = new ListAdapter();
        recyclerView =  (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item changes do not alter the RecyclerView's own size, so the RecyclerView can skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shared exit for Back and Up. The result is set before finish so the caller receives
     * RESULT_CANCELED. The slide animation is overridden right after finish, which is when the
     * framework applies it.
     */
    private void cancelAndFinish()
    {
        setResult(RESULT_CANCELED);
        finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back triggers the exit, and it is not repeated on key-up; every
        // other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        int id = item.getItemId();

        switch (id)
        {
            // The Up arrow leaves the same way as Back; any other item leaves res false and is
            // reported as not handled.
            case android.R.id.home:
                cancelAndFinish();
                res = true;
                break;
            default:
                break;
        }


        return res;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Reads the activity's events list directly. getItemViewType and onBindViewHolder both branch
     * on ZWAVE_DEVICE, and the casts in onBindViewHolder depend on the two checks agreeing.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // the owning activity, used by the row click listener
        final ActivityWhenList activity = ActivityWhenList.this;

        private final int TYPE_DEVICE = 1;
        private final int TYPE_SCHEDULE = 2;

        @Override
        public int getItemCount() {
            return events.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Example: a ZWAVE_DEVICE event yields 1 and gets a DeviceViewHolder; any other type
            // yields 2 and is bound as a ScheduleEvent.
            return (events.get(position).getType() == Event.EnumEventType.ZWAVE_DEVICE) ? TYPE_DEVICE :TYPE_SCHEDULE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Event event = events.get(position);

            if (event.getType() == Event.EnumEventType.ZWAVE_DEVICE)
            {
                DeviceEvent deviceEvent = (DeviceEvent)event;
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;

                try {
                    // The event is serialised back to JSON text and stored on the holder; a
                    // JSONException leaves the holder's previous json value in place.
                    deviceViewHolder.json  = Scene.EventToJSONObject(deviceEvent).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs a database lookup on every bind; the result is null when no device row
                // matches the id and gateway.
                String name = queryDeviceName(deviceEvent.getDeviceId(), gatewaySn);
                deviceViewHolder.titleView.setText((name));

                //变化方式
                if (deviceEvent.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue())
                {
                    deviceViewHolder.detailView.setVisibility(View.VISIBLE);
                    // Only switch events get a label. Differing min and max mean any change, so
                    // min 0 and max 255 gives "statuschange". Equal bounds pick a fixed state: 255
                    // gives on and 0 gives off. Any other equal value leaves the label text as it
                    // was.
                    if (deviceEvent.getMin() != deviceEvent.getMax())
                    {
                        deviceViewHolder.detailView.setText((R.string.statuschange));
                    }
                    else
                    {
                        if (deviceEvent.getMax() == 255.0)
                            deviceViewHolder.detailView.setText((R.string.on));
                        else if (deviceEvent.getMax() == 0)
                            deviceViewHolder.detailView.setText((R.string.off));
                    }
                }
                else
                {
                    deviceViewHolder.detailView.setVisibility(View.GONE);
                }
            }
            else
            {
                ScheduleEvent scheduleEvent = (ScheduleEvent)event;
                ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder)holder;

                try {
                    // Same JSON round trip as for device rows; a failure keeps the holder's
                    // earlier json text.
                    scheduleViewHolder.json = Scene.EventToJSONObject(scheduleEvent).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                scheduleViewHolder.titleView.setText((R.string.schedule));

                // Only a week value of 0 fills the detail line, as "at" followed by getDay and
                // getTime. Any other value hides the detail view.
                if (scheduleEvent.getWeek() == 0) {
                    scheduleViewHolder.detailView.setVisibility(View.VISIBLE);
                    scheduleViewHolder.detailView.setText(getString(R.string.at) + " " + scheduleEvent.getDay() + " " + scheduleEvent.getTime());
                } else {
                    scheduleViewHolder.detailView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            // Both view types inflate the same item layout with attachToRoot false, because
            // RecyclerView attaches item views itself. They differ only in the holder class.
            if (viewType == TYPE_DEVICE) {
                View v  = LayoutInflater.from(ActivityWhenList.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
                viewHolder = new DeviceViewHolder(v);
            }
            else {
                View v  = LayoutInflater.from(ActivityWhenList.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
                viewHolder = new ScheduleViewHolder(v);
            }

            return viewHolder;
        }

        /**
         * Maps mainText to the title and rightText to the detail label; json holds the bound
         * event's serialised form.
         */
        class DeviceViewHolder extends RecyclerView.ViewHolder {
            String json;
            final TextView titleView;
            final TextView detailView;

            DeviceViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.mainText);
                detailView = (TextView)itemView.findViewById(R.id.rightText);
            }
        }

        class ScheduleViewHolder extends RecyclerView.ViewHolder {
            String json;
            final TextView titleView;
            final TextView detailView;

            ScheduleViewHolder(View itemView) {
                super(itemView);
                // The listener is registered once, when the holder is created, so a recycled
                // holder keeps it across later binds; device holders get none.
                itemView.setOnClickListener(new EventItemClickListener(this, ListAdapter.this));
                titleView = (TextView)itemView.findViewById(R.id.mainText);
                detailView = (TextView)itemView.findViewById(R.id.rightText);
            }
        }
    }

    /**
     * Queries the device table by devid and gatewayid, passing the id as text in the selection
     * arguments. If several rows match, the loop keeps the last row's name. No rows or a null
     * cursor give null. The cursor is closed after it is read.
     */
    private String queryDeviceName(int deviceId, String gateway) {
        String name = null;
        String[] args = {"" + deviceId, gateway};
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(DatabaseContract.DeviceTable.contentUri, null, "devid =? AND gatewayid =?", args, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
        }
        return name;
    }
}
