/*
 * Lists the devices of one gateway so the user can pick one. Rows come from the device content
 * provider and are filtered by product id into one of two groups, chosen by extra_type. Loading
 * starts 300 ms after onCreate, through a runnable posted on a Handler. Until the loader delivers
 * a cursor, the list stays empty. The previously selected device is labelled, each row's click
 * goes to a listener given its holder and adapter, and Back or Home returns RESULT_CANCELED.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;

import java.util.ArrayList;

public class ActivityEventActionChooseDevice extends MyBaseActivity{
    private DeviceAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * The filtered device list that the adapter reads; only the loader callbacks fill or clear it.
     */
    private ArrayList<DeviceRecord> devices = new ArrayList<>();
    /**
     * Arrives as a long extra and is narrowed to int; -1 means nothing is selected.
     */
    private int selectedDeviceId;
    private String gatewaySn;
    /**
     * 1 and 2 pick the product id group to list; it defaults to 1, and any other value lists no
     * devices.
     */
    private int deviceType;
    DeviceLoaderCallbacks loaderCallbacks;

    /**
     * Every exit path here cancels, so no device id is returned this way.
     */
    private void cancelAndExit()
    {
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
        if(actionBar!=null)
        {
            actionBar.setTitle(R.string.choosedevice);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        Intent intent = getIntent();
        if(intent!=null)
        {
            selectedDeviceId = (int) intent.getLongExtra("extra_device_id", -1);
            gatewaySn = intent.getStringExtra("extra_gwsn");
            deviceType = intent.getIntExtra("extra_type", 1);
            DebugLog.logError("mDevid = " + selectedDeviceId +" , GWSN = " + gatewaySn);
        }
        adapter = new DeviceAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loaderCallbacks = new DeviceLoaderCallbacks();
        LoaderManager loaderManager = getSupportLoaderManager();
        if (loaderManager != null) {
            // Loader start is deferred 300 ms on the main thread; until it runs, getItemCount
            // returns 0.
            new Handler().postDelayed(new LoaderInitRunnable(this, loaderManager), 300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            cancelAndExit();
            return true; //返回真表示返回键被屏蔽掉
        }
        // Only Back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Home is consumed; every other item reports false.
        boolean result = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                result = true;
                cancelAndExit();
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Implements the raw LoaderCallbacks type, so the loader and data are cast here: the data to
     * Cursor and the loader to Loader<Cursor>.
     */
    class DeviceLoaderCallbacks implements LoaderManager.LoaderCallbacks
    {
        public void populateDevices(Loader<Cursor> loader, Cursor cursor)
        {
            // An empty result still clears any earlier list and refreshes the view.
            if (cursor.getCount() == 0)
            {
                devices.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            devices.clear();

            // Rewinds the cursor so the loop starts at the first row, wherever a previous read
            // left it.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                DeviceRecord device2 = new DeviceRecord();
                device2.name = cursor.getString(cursor.getColumnIndex("name"));
                device2.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                device2.productId = cursor.getString(cursor.getColumnIndex("productid"));
                device2.icon = cursor.getInt(cursor.getColumnIndex("icon"));
                // A row is kept only when its productid is in the fixed set for the requested
                // type; all other products are skipped.
                if (deviceType == 1)
                {
                    switch (device2.productId) {
                        case "520_8":
                        case "520_9":
                        case "520_6":
                        case "520_11":
                        case "520_15":
                            devices.add(device2);
                            break;
                        default:
                            break;
                    }
                }
                else if(deviceType==2)
                {
                    switch (device2.productId) {
                        case "520_5":
                        case "520_10":
                        case "520_3":
                        case "520_4":
                        case "606_14":
                        case "520_14":
                            devices.add(device2);
                            break;
                        default:
                            break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            try
            {
                // Selects every device row for this gateway. If construction throws, the error is
                // logged and a null loader is returned.
                loader = new CursorLoader(ActivityEventActionChooseDevice.this, DatabaseContract.DeviceTable.contentUri, null, "gatewayid = ?", new String[]{gatewaySn}, null);
            }
            catch (Exception exception)
            {
                Log.e("tempa", "onCreateLoader = " + exception.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            populateDevices(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // The list is cleared and the adapter is notified.
            devices.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }

    class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>
    {
        // the owning activity, used by the row click listener
        final ActivityEventActionChooseDevice activity = ActivityEventActionChooseDevice.this;

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        public DeviceViewHolder createHolder(ViewGroup parent, int type)
        {
            View v = LayoutInflater.from(ActivityEventActionChooseDevice.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new DeviceViewHolder(v);
        }

        /**
         * Stores the device id on the holder for its click listener, and labels the row whose
         * devId equals selectedDeviceId.
         */
        public void bindHolder(DeviceViewHolder holder, int pos)
        {
            DeviceRecord device = devices.get(pos);
            holder.deviceId = device.devId;
            holder.mainTextView.setText(device.name);
            if(selectedDeviceId==device.devId) {
                holder.rightTextView.setVisibility(View.VISIBLE);
                holder.rightTextView.setText(R.string.selected);
            }
            else
                holder.rightTextView.setVisibility(View.GONE);
            { //set icon
                holder.iconView.setVisibility(View.VISIBLE);
                // The icon is a drawable resource id derived from the product id and loaded
                // through Glide.
                Glide.with(ActivityEventActionChooseDevice.this).load(Integer.valueOf(CommonUtils.getDeviceIconRes(device.productId))).into(holder.iconView);
            }
        }

        class DeviceViewHolder extends RecyclerView.ViewHolder
        {
            final TextView subTextView, mainTextView, rightTextView;
            final ImageView iconView;
            final DeviceAdapter adapter = DeviceAdapter.this;
            /**
             * Set on every bind, so it always matches the device currently shown in the row.
             */
            long deviceId;
            DeviceViewHolder(View itemView)
            {
                super(itemView);
                // The row click hands the holder and adapter to a result listener, which reaches
                // the activity and device id through them.
                itemView.setOnClickListener(new DeviceRowResultListener(this, DeviceAdapter.this));
                subTextView = (TextView) itemView.findViewById(R.id.subText);
                mainTextView = (TextView) itemView.findViewById(R.id.mainText);
                rightTextView = (TextView) itemView.findViewById(R.id.rightText);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
            }
        }
    }

}
