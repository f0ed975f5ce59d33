/*
 * Shows one water sensor's name, alarm status, battery level and event history, and can delete
 * that history. Two loaders query rows for the fragment's gateway id and device number. Loader 0
 * copies the device row into the device record and sends message 0. Loader 1 copies log rows into
 * logs, newest first, and sends message 1. The handler turns these into updateUi, which redraws
 * the title, status circle and battery from the service JSON, and showLogs, which rebuilds the
 * history list. The menu's delete item removes the log rows and sends a change notification on the
 * log URI.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceLogTable;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentWater extends MyBaseFragment implements PopupMenu.OnMenuItemClickListener
{
    private final UiHandler handler = new UiHandler(this);
    private DeviceLoader deviceLoader;
    private LogLoader logLoader;
    Context context;
    /**
     * Kept from onViewCreated so the status, battery and history views can be found later.
     * updateStatus and updateBattery skip drawing while it is null.
     */
    private View rootView = null;
    /**
     * Filled in place by DeviceLoader.populateDevice and read by updateUi and its helpers.
     */
    private DeviceRecord device = new DeviceRecord();
    /**
     * Log rows mapped onto RoomInfo: _id to roomId, devid to sortOrder, gatewayid to roomName,
     * datetime to updateTime and the content JSON to iconUrl. The list is replaced on each log
     * load and cleared on reset.
     */
    private List<RoomInfo> logs = new ArrayList<>();
    String gatewayId;
    int devId;
    private LikeButton starButton;

    /**
     * Creates fresh callback objects for both loaders on every attach; onViewCreated binds them by
     * loader id.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        deviceLoader = new DeviceLoader();
        logLoader = new LogLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments gatewayId stays null and devId stays 0, and both queries use those
        // values.
        if(getArguments() != null)
        {
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_device_water, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // The star button comes from the activity's toolbar, so that toolbar must already be
        // inflated with a star button inside it.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton)toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new WaterFavoriteListener(this));

        // The more button's listener receives this fragment. The fragment also implements
        // PopupMenu.OnMenuItemClickListener, and handles the delete item in onMenuItemClick.
        view.findViewById(R.id.btn_more).setOnClickListener(new WaterMenuClickListener(this));

        // Both loaders are created when missing; existing ones are kept and bound to this
        // fragment's callbacks.
        LoaderManager lm = getLoaderManager();
        lm.initLoader(0, null, deviceLoader);
        lm.initLoader(1, null, logLoader);
    }

    /**
     * The title falls back to the unnamed string for a null or blank name. Status and battery are
     * then redrawn from the same service string.
     */
    private void updateUi()
    {
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        String title = "";
        if(device.name == null || device.name.trim().isEmpty())
        {
            title = this.getString(R.string.unnamed);
        }
        else
        {
            title = device.name;
        }
        if(ab != null)
        {
            ab.setTitle(title);
        }

        updateStatus();
        updateBattery();
    }

    /**
     * Finds the first service entry whose servicekey is 16397 and maps its param.value to state: 0
     * stays 0, and any other value gives 1. An offline device resets the circle and shows "NA"
     * regardless of state. An online one shows "OK" for 0 and "WR" otherwise, each with its own
     * background and bar color.
     */
    private void updateStatus()
    {
        // Defaults to 0, so a missing entry or a parse failure shows "OK" when the device is
        // online.
        int state = 0;
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == 16397)
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    int value = objParam.getInt("value");
                    if(value != 0)
                    {
                        state = 1;
                    }
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }

        if(rootView != null)
        {
            RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.layout);
            CircleProgressView circleView = (CircleProgressView) rootView.findViewById(R.id.circleView);

            if(device.online == 0)
            {
                layout.setBackgroundColor(Color.parseColor("#" + "a1a1a1"));
                circleView.setBarColor(Color.parseColor("#" + "a1a1a1"));
                circleView.setValueAnimated(0f);
                circleView.setText("NA");
            }
            else
            {
                if(state == 0)
                {
                    layout.setBackgroundColor(Color.parseColor("#" + "00e100"));
                    circleView.setBarColor(Color.parseColor("#" + "00e100"));
                    circleView.setText("OK");
                }
                else
                {
                    layout.setBackgroundColor(Color.parseColor("#" + "FFFF0000"));
                    circleView.setBarColor(Color.parseColor("#" + "FFFF0000"));
                    circleView.setText("WR");
                }
            }
        }
    }

    /**
     * If no battery entry is found or parsing fails, 0% is shown.
     */
    private void updateBattery()
    {
        int battery = 0;
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue())
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    // The value is used as given for both widgets, e.g. 85 shows as "85%";
                    // setProgress clamps out-of-range values to the bar's range, but the text does
                    // not.
                    battery = objParam.getInt("value");
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }

        if(rootView != null)
        {
            ProgressBar battery_progressbar = (ProgressBar) rootView.findViewById(R.id.battery_progressbar);
            TextView battery_txt = (TextView) rootView.findViewById(R.id.battery_txt);

            battery_progressbar.setProgress(battery);
            battery_txt.setText(battery + "%");
        }
    }

    /**
     * Stores the gateway id and device number under the keys onCreate reads, which both loaders
     * then use as selection values.
     */
    public static FragmentWater newInstance(String gatewayId, int devId)
    {
        FragmentWater fragment = new FragmentWater();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static nested class that reaches the fragment only through owner. Message 0 comes from
     * DeviceLoader and message 1 from LogLoader, each sent after its data is copied.
     */
    private static class UiHandler extends Handler
    {
        private final FragmentWater owner;

        public UiHandler(FragmentWater twe3IntentService)
        {
            this.owner = twe3IntentService;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0://更新设备，调用之前需要先查询device数据
                    owner.updateUi();
                    break;
                case 1://显示日志，调用之前需要先查询logs
                    owner.showLogs();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the history list from scratch. It clears the container, then inflates one row per
     * log in list order, skipping logs whose JSON names a service id other than the water
     * sensor's. A log whose content fails to parse is not skipped; it is shown with value 0.
     */
    private void showLogs()
    {
        LinearLayout activity_container = (LinearLayout) rootView.findViewById(R.id.activity_container);
        activity_container.removeAllViews();

        for(int i = 0; i < logs.size(); i++)
        {
            RoomInfo log = logs.get(i);
            int value = 0;

            try
            {
                Log.v("tempa", "log.mContent = " + log.iconUrl);
                JSONObject objLog = new JSONObject(log.iconUrl);
                int serviceid = objLog.getInt("serviceid");
                // The value is read before the service id check, so for a non-sensor entry it is
                // read but discarded by the continue.
                value = objLog.getInt("value");

                if(serviceid != EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue())
                {
                    continue;
                }
            }
            catch(Exception e)
            {
            }


            LayoutInflater mInflater = LayoutInflater.from(context);
            View convertView = mInflater.inflate(R.layout.layout_item_icon_title_subtitle, activity_container, false);
            TextView mainText = (TextView) convertView.findViewById(R.id.mainText);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView subText = (TextView) convertView.findViewById(R.id.subText);

            // Date treats datetime as epoch milliseconds. The application context supplies the
            // locale's date and time formats.
            Date date = new Date(log.updateTime);
            Context appContext = context.getApplicationContext();
            subText.setVisibility(View.VISIBLE);
            subText.setText(DateFormat.getDateFormat(appContext).format(date) + " " + DateFormat.getTimeFormat(appContext).format(date));
            // Value 0 gives the no-moisture text, and any other value, e.g. 1, gives the
            // moisture-detected text.
            mainText.setText(value == 0 ? "water sensor did not detected moisture" : "water sensor detected moisture");

            activity_container.addView(convertView);
        }
    }

    /**
     * Deletes every log row for this gateway and device, then sends a change notification on the
     * log URI without requesting sync. It returns false for every item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.delete:
            {
                context.getContentResolver().delete(DeviceLogTable.contentUri,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewayId, devId + ""});
                context.getContentResolver().notifyChange(DeviceLogTable.contentUri, null, false);
            }
            break;

            default:
                break;
        }
        return false;
    }

    /**
     * Same device query and copy as the switch screen. It rewinds the cursor, lets the last
     * matching row win, treats any favorite text other than null, "" or "0" as true, and sends
     * message 0 even when no row matched.
     */
    private class DeviceLoader implements LoaderManager.LoaderCallbacks
    {
        public void populateDevice(Loader<Cursor> loader, Cursor cursor)
        {
            cursor.moveToPosition(-1);
            while(cursor.moveToNext())
            {
                device.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                device.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                device.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                device.name = cursor.getString(cursor.getColumnIndex("name"));
                device.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                device.productId = cursor.getString(cursor.getColumnIndex("productid"));
                device.online = cursor.getInt(cursor.getColumnIndex("online"));
                device.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                device.service = cursor.getString(cursor.getColumnIndex("service"));

                String favoriteStr = cursor.getString(cursor.getColumnIndex("favorite"));
                boolean isFavorite = false;
                if(favoriteStr != null && !favoriteStr.isEmpty() && !favoriteStr.equals("0"))
                {
                    isFavorite = true;
                }
                device.favorite = isFavorite;
                starButton.setLiked(isFavorite);
            }
            handler.sendEmptyMessage(0);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            Loader<Cursor> loader = null;
            try
            {
                loader = new CursorLoader(context, DeviceTable.contentUri,
                        null, "gatewayid =? AND devid =?",
                        new String[]{gatewayId, devId + ""}, null);
            }
            catch(Exception e)
            {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data)
        {
            populateDevice(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader)
        {
        }
    }

    /**
     * Loads this device's log rows ordered by datetime descending, so both logs and the list built
     * from them are newest first.
     */
    private class LogLoader implements LoaderManager.LoaderCallbacks
    {
        public void populateLogs(Loader<Cursor> loader, Cursor cursor)
        {
            cursor.moveToPosition(-1);

            // Cleared before refilling, so each delivery replaces the list instead of appending.
            // An empty cursor leaves it empty, and showLogs then just empties the container.
            logs.clear();
            while(cursor.moveToNext())
            {
                RoomInfo log = new RoomInfo();
                log.roomId = cursor.getLong(cursor.getColumnIndex("_id"));
                log.sortOrder = cursor.getInt(cursor.getColumnIndex("devid"));
                log.roomName = cursor.getString(cursor.getColumnIndex("gatewayid"));
                log.updateTime = cursor.getLong(cursor.getColumnIndex("datetime"));
                log.iconUrl = cursor.getString(cursor.getColumnIndex("content"));
                logs.add(log);
            }

            handler.sendEmptyMessage(1);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            Loader<Cursor> loader = null;
            try
            {
                // If building the loader throws, the message is logged and null is returned.
                loader = new CursorLoader(context, DeviceLogTable.contentUri,
                        null, "gatewayid =? AND devid =?",
                        new String[]{gatewayId, devId + ""}, "datetime desc");
            }
            catch(Exception e)
            {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data)
        {
            populateLogs(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader)
        {
            // Drops the parsed logs; rows already added to the container stay until the next
            // showLogs call.
            logs.clear();
        }
    }
}
