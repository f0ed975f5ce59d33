/*
 * Lists every row of the device table, ordered by productid ascending, in a RecyclerView. onAttach
 * creates the loader callback and an adapter over the devices list. onViewCreated sets up the list
 * and, 300 ms later, hands the loader manager to AllDeviceLoaderInitializer. Each load result
 * rebuilds devices in place and notifies the adapter. The list is also emptied on loader reset and
 * when the view is destroyed.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;

import java.util.ArrayList;

public class FragmentAllDevice extends MyBaseFragment {
    private Context context;
    /**
     * The adapter holds this same list instance. It is cleared and refilled but never replaced,
     * since the field is final, so the adapter always sees the current rows.
     */
    private final ArrayList<DeviceRecord> devices = new ArrayList<>();
    private DeviceRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    public static FragmentAllDevice newInstance() {
        return new FragmentAllDevice();
    }

    @Override
    public void handleServiceEvent(int commandClass, int arg2, String obj) {
        super.handleServiceEvent(commandClass, arg2, obj);
        DebugLog.logError("FragmentAllDevice handlerServiceEvent = " + commandClass + " , arg2 = " + arg2);
    }

    DeviceLoaderCallback loaderCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        loaderCallback = new DeviceLoaderCallback();
        // Built in onAttach rather than per view, so the same adapter is reattached whenever
        // onViewCreated runs again.
        adapter = new DeviceRecyclerAdapter(this.context, devices, getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alldevice, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared list when the view goes away. The adapter is not notified at this
        // point.
        devices.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final LoaderManager loaderManager = getLoaderManager();

        if (null != loaderManager) {
            // A no-argument Handler posts to the current thread's looper, so the initializer runs
            // on that thread after 300 ms.
            Handler handler = new Handler();
            handler.postDelayed(new AllDeviceLoaderInitializer(this, loaderManager), 300);
        }
    }

    class DeviceLoaderCallback implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader = null;
            try {
                // No selection and no arguments means every device row is returned, sorted by
                // productid.
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri,
                        null, null,
                        null, "productid asc");
            } catch (Exception e) {
                DebugLog.logError("e:" + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            bindDevices(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Drops all rows when the loader's data is released, without notifying the adapter.
            devices.clear();
        }

        public void bindDevices(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty result still clears the list and notifies, so rows from an earlier
            // load disappear.
            if (null == cursor || cursor.getCount() == 0) {
                devices.clear();
                adapter.notifyDataSetChanged();
                return;
            }

            // Clearing before the loop makes each load replace the list rather than append to it.
            // Unlike the single-device screen, this also reads the listening and icon columns and
            // leaves favorite out.
            devices.clear();
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                DeviceRecord newInfo = new DeviceRecord();
                newInfo.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                newInfo.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                newInfo.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                newInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                newInfo.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                newInfo.productId = cursor.getString(cursor.getColumnIndex("productid"));
                newInfo.online = cursor.getInt(cursor.getColumnIndex("online"));
                newInfo.listening = cursor.getInt(cursor.getColumnIndex("listening"));
                newInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                newInfo.service = cursor.getString(cursor.getColumnIndex("service"));
                newInfo.icon = cursor.getInt(cursor.getColumnIndex("icon"));

                devices.add(newInfo);
            }

            adapter.notifyDataSetChanged();
        }
    }
}
