/*
 * Shows the services of one device as a list and marks the one already chosen. onCreate parses the
 * device from the "extra_json" intent extra and takes the chosen service id from "extra_servid".
 * Only when parsing yields a device does it attach ServiceAdapter, which reads the device's
 * service list for both its row count and its row content. Each row holder stores the id and key
 * of the service it shows, and hands itself and the adapter to ServiceRowResultListener for
 * clicks. The back key and the Up button both end the screen with RESULT_CANCELED.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.services.Service;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventActionChooseService extends MyBaseActivity {

    private ServiceAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Service id from "extra_servid", or -1 when the extra is absent; bindHolder shows the
     * "selected" label on the row whose service id equals it.
     */
    private int serviceId;
    /**
     * Stays null if parsing throws JSONException. The adapter is created only when this is set,
     * and its methods read the service list without null checks.
     */
    private Device device;
    private String actionJson;

    /**
     * Shared exit for the back key and Up: it returns RESULT_CANCELED, and the transition override
     * right after finish() replaces the default exit animation with the slide animations.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_recyclerview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.chooseservice);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        Intent bundle = getIntent();
        if (bundle != null) {
            actionJson = bundle.getStringExtra("extra_json");
            serviceId = bundle.getIntExtra("extra_servid",-1);
            DebugLog.logError("mJsonStr = " + actionJson + " , mSerId = " + serviceId);
            try {
                // On JSONException the stack trace is printed and device stays null, so the block
                // below is skipped and no adapter is attached.
                device = DeviceJsonMapper.parseDevice(new JSONObject(actionJson));
                DebugLog.logError("mDevice = " + device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(device != null) {
            adapter = new ServiceAdapter();
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and consumed (true), so the default back handling never runs;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled; any other item returns false and stays unconsumed.
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelAndFinish();
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Left empty: this screen does nothing when the service connection changes.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Raw adapter type, so the framework hands back the base ViewHolder. Every holder comes from
     * inflateHolder, so the cast to ServiceHolder in onBindViewHolder holds.
     */
    class ServiceAdapter extends RecyclerView.Adapter{
        // the owning activity, used by the row click listener
        final ActivityEventActionChooseService activity = ActivityEventActionChooseService.this;

        private ServiceAdapter() {
        }

        class ServiceHolder extends RecyclerView.ViewHolder{
            final TextView mainTextView;
            final TextView subTextView;
            final TextView rightTextView;
            final ServiceAdapter adapter = ServiceAdapter.this;
            /**
             * Both fields are overwritten on every bind, so a recycled holder carries the service
             * of the row it currently shows.
             */
            int serviceId;
            int serviceKey;
            ServiceHolder(View itemView) {
                super(itemView);
                // Created once per holder and given the holder itself, so the listener can reach
                // the serviceId and serviceKey set by the latest bind.
                itemView.setOnClickListener(new ServiceRowResultListener(this,ServiceAdapter.this));
                subTextView = (TextView) itemView.findViewById(R.id.subText);
                mainTextView = (TextView) itemView.findViewById(R.id.mainText);
                rightTextView = (TextView) itemView.findViewById(R.id.rightText);
            }
        }

        public ServiceHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityEventActionChooseService.this).inflate(R.layout.layout_item_icon_title_subtitle,parent,false);
            return new ServiceHolder(view);
        }

        public void bindHolder(ServiceHolder holder,int position) {
            // Position indexes straight into the device's service list, the same list getItemCount
            // sizes, so it stays in range.
            Service service = (Service) device.getServices().get(position);
            holder.serviceId = service.getServiceId();
            holder.serviceKey = service.getServiceKey();
            holder.mainTextView.setText(service.getServiceName());
            // Example: with serviceId 3 from the intent, only the row whose service id is 3 shows
            // the label. The else branch hides it again on holders recycled from the selected row.
            if(service.getServiceId() == serviceId) {
                holder.rightTextView.setVisibility(View.VISIBLE);
                holder.rightTextView.setText(R.string.selected);
            } else {
                holder.rightTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return device.getServices().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ServiceHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent,viewType);
        }
    }
}
