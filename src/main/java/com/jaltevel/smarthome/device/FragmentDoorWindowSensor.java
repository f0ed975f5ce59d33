/*
 * Shows one door/window sensor, picked by gateway ID and device ID, as a three-row list of door
 * state, battery level and tamper state, with the device name as the action bar title. newInstance
 * stores both IDs as arguments, and onCreate reads them back. onViewCreated wires the toolbar star
 * button and the list, then starts loader 0. Its callbacks query the device table for that pair,
 * copy the row into the shared DeviceRecord and post INVALIDATE_UI. UiHandler then calls
 * refreshUi, which parses the record's service JSON into the three cached fields the adapter reads
 * when it binds rows.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDoorWindowSensor extends MyBaseFragment {

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment, and refreshUi runs on that thread.
     */
    private final UiHandler handler = new UiHandler(this);
    /**
     * gatewayId and devId become the selection arguments of the device query. Without fragment
     * arguments they stay null and 0.
     */
    String gatewayId;
    int devId;
    private LikeButton starButton;

    Context context;
    private DeviceLoaderCallbacks loaderCallbacks;
    /**
     * A single record that each load overwrites. Its service string is the only input for
     * doorOpen, batteryLevel and tampered.
     */
    private DeviceRecord device = new DeviceRecord();

    /**
     * These cached values start as closed, 0 and not tampered, and are shown until a matching
     * service entry is parsed. A failed parse keeps the last value rather than resetting it.
     */
    private boolean doorOpen = false;
    private int batteryLevel;
    private boolean tampered = false;

    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * The keys "gateway_id" and "dev_id" must match the ones onCreate reads, so renaming one means
     * renaming both.
     */
    public static FragmentDoorWindowSensor newInstance(String gatewayId, int devId) {
        FragmentDoorWindowSensor fragment = new FragmentDoorWindowSensor();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs an AppCompatActivity host and an adapter created in onViewCreated. A null, empty or
     * whitespace-only name such as "  " falls back to R.string.unnamed. The three loads run before
     * notifyDataSetChanged so rebound rows see the new values.
     */
    private void refreshUi() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        String title;

        if (device.name == null || device.name.trim().isEmpty()) {
            title = getString(R.string.unnamed);
        } else {
            title = device.name;
        }

        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        loadDoorState();
        loadBatteryLevel();
        loadTamperState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans the service array for the first entry whose servicekey equals the door/window command
     * class value. A nonzero param.value means open, so 255 gives open and 0 gives closed. Any
     * exception is swallowed, including an entry before the match that has no int servicekey,
     * which ends the scan early.
     */
    private void loadDoorState() {
        try {
            JSONArray services = new JSONArray(device.service);
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (service.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) {
                    int val = service.getJSONObject("param").getInt("value");
                    doorOpen = val != 0;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same scan for the battery command class. The raw param.value is stored with no range check,
     * so 87 is later shown as "87".
     */
    private void loadBatteryLevel() {
        try {
            JSONArray services = new JSONArray(device.service);
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (service.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
                    batteryLevel = service.getJSONObject("param").getInt("value");
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same scan for the tampering command class. A nonzero value means tampered.
     */
    private void loadTamperState() {
        try {
            JSONArray services = new JSONArray(device.service);
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (service.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {
                    int val = service.getJSONObject("param").getInt("value");
                    tampered = val != 0;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the CursorLoader and for inflating rows. loaderCallbacks must
        // exist before onViewCreated passes it to initLoader.
        this.context = context;
        loaderCallbacks = new DeviceLoaderCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_device_smartswitch, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The star button is looked up in the activity's toolbar, not in this fragment's view, so
        // the host layout must provide both IDs. It must be set before bindDevice runs, because
        // bindDevice calls setLiked.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton) toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new DoorWindowFavoriteListener(this));

        // The adapter is created before the loader starts, so refreshUi always has an adapter to
        // notify.
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The row count is the constant 3.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager loaderManager = getLoaderManager();
        // Reuses an existing loader with ID 0 across view recreation, rebinding it to this
        // fragment's callbacks.
        loaderManager.initLoader(
                0,     // Loader ID
                null,               // Bundle (could be used to store additional parameters)
                loaderCallbacks
        );
    }

    private class DeviceLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        /**
         * Every row matching the gateway and device ID overwrites the same DeviceRecord, so with
         * duplicate rows the last one wins. An empty cursor leaves the previous device values but
         * still triggers a refresh.
         */
        public void bindDevice(Loader<Cursor> loader, Cursor cursor) {

            // Rewinds first because a re-delivered cursor keeps its old position, which could
            // already be past the last row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                device.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                device.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                device.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                device.name = cursor.getString(cursor.getColumnIndex("name"));
                device.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                device.productId = cursor.getString(cursor.getColumnIndex("productid"));
                device.online = cursor.getInt(cursor.getColumnIndex("online"));
                device.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                device.service = cursor.getString(cursor.getColumnIndex("service"));
                String deviceFavorite = cursor.getString(cursor.getColumnIndex("favorite"));
                // A favorite value of null, "" or "0" gives false, and anything else, for example
                // "1", gives true.
                if (deviceFavorite == null || deviceFavorite.isEmpty() || deviceFavorite.equals("0")) {
                    device.favorite = false;
                } else {
                    device.favorite = true;
                }
                starButton.setLiked(device.favorite);
            }
            // Posted as a message rather than calling refreshUi directly, so the UI update runs
            // from the handler's queue after this callback returns.
            handler.sendEmptyMessage(UiHandler.INVALIDATE_UI);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle args) {
            Loader<Cursor> result = null;
            try {
                String constraint = "gatewayid =? AND devid =?";
                String args1[] = new String[]{
                        gatewayId,
                        "" + devId,
                };
                result = new CursorLoader(
                        context,
                        DatabaseContract.DeviceTable.contentUri,
                        null,
                        constraint,
                        args1,
                        null
                );
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }

            return result;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // data is the Cursor produced by the CursorLoader from onCreateLoader.
            bindDevice(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Static, holding the fragment explicitly. Only INVALIDATE_UI is acted on, and other message
     * codes are ignored.
     */
    private static class UiHandler extends Handler {

        public static final int INVALIDATE_UI = 0;

        private final FragmentDoorWindowSensor owner;

        public UiHandler(FragmentDoorWindowSensor owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INVALIDATE_UI:
                    owner.refreshUi();
                    break;
            }
        }
    }


    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType always returns this value, and onCreateViewHolder ignores viewType, so
         * every row uses the same item layout.
         */
        private final int layoutType = 1;

        private MyRecyclerAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemLayoutView = inflater.inflate(R.layout.layout_item_device_icon_title_subtitle, parent, false);
            return new ViewHolder_Normal(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ViewHolder_Normal) {
                ViewHolder_Normal vh = (ViewHolder_Normal) holder;
                // Visibility is reset on each bind because holders are recycled between positions.
                vh.icon.setVisibility(View.VISIBLE);
                vh.titleText.setVisibility(View.VISIBLE);
                vh.valueText.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        Glide.with(context).load(R.drawable.ic_dev_menci_close).into(vh.icon);
                        vh.titleText.setText(R.string.currentstatus);
                        // Only online == 0 counts as offline. The value text is then replaced by
                        // the unavailable label, and any other number shows live data.
                        if (device.online == 0) {
                            vh.unavailableText.setVisibility(View.VISIBLE);
                            vh.valueText.setVisibility(View.GONE);
                        } else {
                            vh.unavailableText.setVisibility(View.GONE);
                            vh.valueText.setVisibility(View.VISIBLE);
                            // Open uses the same text color as tampered, and closed uses the same
                            // color as not damaged.
                            if (doorOpen) {
                                vh.valueText.setText(R.string.open);
                                vh.valueText.setTextColor(Color.parseColor("#df0000"));
                            } else {
                                vh.valueText.setText(R.string.close);
                                vh.valueText.setTextColor(Color.parseColor("#FF03A300"));
                            }
                        }
                        break;
                    case 1:
                        Glide.with(context).load(R.drawable.ic_dianchi_man).into(vh.icon);
                        vh.titleText.setText(R.string.battery2);
                        if (device.online == 0) {
                            vh.unavailableText.setVisibility(View.VISIBLE);
                            vh.valueText.setVisibility(View.GONE);
                        } else {
                            vh.unavailableText.setVisibility(View.GONE);
                            vh.valueText.setVisibility(View.VISIBLE);
                            // Shown as a bare number with no unit or percent sign.
                            vh.valueText.setText(batteryLevel + "");
                        }
                        break;
                    case 2:
                        Glide.with(context).load(R.drawable.ic_pohuai).into(vh.icon);
                        vh.titleText.setText(R.string.isdamaged);
                        if (device.online == 0) {
                            vh.unavailableText.setVisibility(View.VISIBLE);
                            vh.valueText.setVisibility(View.GONE);
                        } else {
                            vh.unavailableText.setVisibility(View.GONE);
                            vh.valueText.setVisibility(View.VISIBLE);
                            if (tampered) {
                                vh.valueText.setText(R.string.destroyed);
                                vh.valueText.setTextColor(Color.parseColor("#df0000"));
                            } else {
                                vh.valueText.setText(R.string.notdestroyed);
                                vh.valueText.setTextColor(Color.parseColor("#FF03A300"));
                            }
                        }
                        break;
                }

            }
        }

        @Override
        public int getItemCount() {
            // This fixed count must match switch cases 0 to 2 in onBindViewHolder.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return layoutType;
        }

        public class ViewHolder_Normal extends RecyclerView.ViewHolder {
            private ImageView icon;
            final TextView titleText;
            final TextView valueText;
            final TextView subText;
            final TextView unavailableText;

            public ViewHolder_Normal(View itemLayoutView) {
                super(itemLayoutView);
                // Views are looked up once per holder and reused on every bind.
                titleText = (TextView) itemLayoutView.findViewById(R.id.mainText);
                icon = (ImageView) itemLayoutView.findViewById(R.id.icon);
                valueText = (TextView) itemLayoutView.findViewById(R.id.rightText);
                subText = (TextView) itemLayoutView.findViewById(R.id.subText);
                unavailableText = (TextView) itemLayoutView.findViewById(R.id.unavailable);

            }


        }
    }


}
