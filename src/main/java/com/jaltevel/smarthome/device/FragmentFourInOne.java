/*
 * Shows a multi-sensor device's six readings (motion, temperature, humidity, luminance, battery,
 * tamper) as a fixed six-row list. A CursorLoader queries the device table by gateway id and
 * device id. readDevice copies the row into deviceInfo, sets the toolbar star, and posts message 0
 * to UiHandler, which calls refreshUi. refreshUi sets the action bar title, pulls each reading out
 * of the device's service JSON into a cached field, and tells the adapter to rebind, and the
 * adapter only reads those cached fields. Calls must come in order: onAttach sets the context and
 * callback, onCreate reads the arguments, and onViewCreated builds the star button and adapter
 * before it starts the loader, because readDevice and refreshUi use both.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFourInOne extends MyBaseFragment {

    /**
     * Saved in onAttach and used to build the CursorLoader, to inflate list rows and as the Glide
     * context.
     */
    Context context;
    private LoaderCallback loaderCallback;
    String gatewayId;
    /**
     * Sent to the query as text, so a devId of 7 is bound as "7".
     */
    int devId;
    /**
     * Lives in the host activity's toolbar, not in this fragment's layout, and is looked up in
     * onViewCreated. readDevice sets its liked state on every matching row.
     */
    private LikeButton starButton;
    private DeviceRecord deviceInfo;

    /**
     * Readings cached by the update methods. When the service JSON has no matching entry or fails
     * to parse, the previous value stays, and before the first load it is the Java default of
     * false or 0.
     */
    private boolean motionDetected;
    private float temperature;
    private int humidity;
    private int luminance;
    private int battery;
    private boolean tampered;

    private MyRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * fragment, and refreshUi runs there.
     */
    private final UiHandler uiHandler;


    /**
     * Stores "gateway_id" and "dev_id", the same keys onCreate reads back. Arguments set this way
     * are kept by the framework when the fragment is recreated.
     */
    public static FragmentFourInOne newInstance(String gatewayId, int devId) {
        FragmentFourInOne fragment = new FragmentFourInOne();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentFourInOne() {
        uiHandler = new UiHandler(this);
        recyclerView = null;
        adapter = null;
        // A blank DeviceRecord starts in place so the adapter can read deviceInfo.online before the
        // first load finishes.
        deviceInfo = new DeviceRecord();
        motionDetected = false;
        tampered = false;
    }

    /**
     * Handles only message 0, which rebuilds the screen from deviceInfo. Any other message is
     * ignored.
     */
    private static class UiHandler extends Handler {
        private final FragmentFourInOne fragment;

        public UiHandler(FragmentFourInOne fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fragment.refreshUi();
                    break;
            }
        }
    }


    /**
     * Loader id 0 callbacks. The query results flow through readDevice into deviceInfo and then,
     * via uiHandler, into refreshUi.
     */
    private class LoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Stays null if building the loader throws. The error is only logged, and null is what
            // the loader manager receives.
            CursorLoader loader = null;
            try {
                loader = new CursorLoader(context,
                        DatabaseContract.DeviceTable.contentUri,
                        null,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewayId, "" + devId},
                        null);
            } catch (Exception e) {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The callbacks are raw-typed, so the loaded data arrives as Object and is cast to the
            // Cursor that CursorLoader delivers.
            Cursor cursor = (Cursor) data;
            readDevice(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void readDevice(Loader l, Cursor cursor) {
            // Rewinds before reading, because the loader can hand back a cursor that an earlier
            // pass already moved to its end. Each matching row overwrites deviceInfo, so with
            // several rows the last one wins.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                deviceInfo.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                deviceInfo.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                deviceInfo.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                deviceInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                deviceInfo.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                deviceInfo.productId = cursor.getString(cursor.getColumnIndex("productid"));
                deviceInfo.online = cursor.getInt(cursor.getColumnIndex("online"));
                deviceInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                deviceInfo.service = cursor.getString(cursor.getColumnIndex("service"));
                String favorite =  cursor.getString(cursor.getColumnIndex("favorite"));
                // A null value, "" or "0" means not a favourite, and any other text such as "1"
                // means favourite.
                deviceInfo.favorite = favorite != null && !favorite.isEmpty() && !favorite.equals("0");
                starButton.setLiked(deviceInfo.favorite);
            }
            // Sent even when the cursor has no rows, so the title and list still refresh from
            // whatever deviceInfo already holds.
            uiHandler.sendEmptyMessage(0);
        }
    }


    private void refreshUi() {
        // Once the fragment is detached there is no activity to take the title from, so the
        // refresh is skipped.
        if (getActivity() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // A null or blank name such as "  " falls back to the unnamed string.
        String title = ((deviceInfo.name == null) || deviceInfo.name.trim().isEmpty()) ? getString(R.string.unnamed) : deviceInfo.name;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        updateMotion();
        updateTemperature();
        updateHumidity();
        updateLuminance();
        updateBattery();
        updateTamper();
        // adapter exists by this point, because the loader that leads here is only started in
        // onViewCreated after the adapter is built.
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses service as a JSON array of objects, each with "servicekey" and "param.value". The
     * first entry whose key equals the motion sensor value is used, and any nonzero value counts
     * as motion. For example, [{"servicekey":K,"param":{"value":1}}] with K the motion key sets
     * motionDetected to true. A null service, or any entry before the match that lacks
     * "servicekey", throws, which stops the scan and keeps the old value.
     */
    private void updateMotion() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    motionDetected = paramObj.getInt("value") != 0;
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    private void updateTemperature() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    // Read as a double and narrowed to float, so a stored 23.5 shows as 23.5.
                    temperature = (float) paramObj.getDouble("value");
                    break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void updateHumidity() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    // getInt truncates a fractional number, so 45.7 becomes 45.
                    humidity = paramObj.getInt("value");
                    break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void updateLuminance() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    // Uses the same scan as the other readings, but keyed on the luminance sensor.
                    // The value is shown in the list with no unit.
                    luminance = paramObj.getInt("value");
                    break;
                }
            }
        } catch (Exception e) {
        }

    }



    private void updateBattery() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    // Keyed on the battery value, which is shown with a percent sign, so 80
                    // displays as "80%".
                    battery = paramObj.getInt("value");
                    break;
                }
            }
        } catch (Exception e) {
        }

    }

    private void updateTamper() {
        try {
            JSONArray servicesArr = new JSONArray(deviceInfo.service);
            for (int i=0; i<servicesArr.length(); i++) {
                JSONObject subJsonObj = servicesArr.getJSONObject(i);
                if (subJsonObj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {
                    JSONObject paramObj = subJsonObj.getJSONObject("param");
                    // Any nonzero value counts as tampered, and 0 resets the flag.
                    tampered = paramObj.getInt("value") != 0;
                    break;
                }
            }
        } catch (Exception e) {
        }

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is created here so it already exists when onViewCreated passes it to
        // initLoader.
        this.context = context;
        loaderCallback = new LoaderCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, gatewayId stays null and devId stays 0.
        if (getArguments() != null) {
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain R.id.recyclerView, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_device_smartswitch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on the host activity's layout having a toolbar that contains star_button.
        // starButton must be set before the loader below can deliver data to readDevice.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton)toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new FourInOneFavoriteListener(this));

        adapter = new MyRecyclerAdapter();
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The row count is always 6, so the list's size does not change with its content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager loaderManager = getLoaderManager();
        // An existing loader id 0 is reused when the view is rebuilt, and bound to this
        // fragment's callbacks.
        loaderManager.initLoader(0, null, loaderCallback);
    }



    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The only view type, so onCreateViewHolder ignores its viewType argument and always
         * builds a ViewHolder_Normal.
         */
        private final int viewType = 1;
        public class ViewHolder_Normal extends RecyclerView.ViewHolder {
            private ImageView icon;
            final TextView mainText;
            final TextView rightText;
            final TextView subText;
            final TextView unavailableText;

            public ViewHolder_Normal(View itemView) {
                super(itemView);
                mainText = itemView.findViewById(R.id.mainText);
                icon = itemView.findViewById(R.id.icon);
                rightText = itemView.findViewById(R.id.rightText);
                subText = itemView.findViewById(R.id.subText);
                unavailableText = itemView.findViewById(R.id.unavailable);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_device_icon_title_subtitle, parent, false);
            return new ViewHolder_Normal(view);
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder_Normal) {
                ViewHolder_Normal item = (ViewHolder_Normal) holder;
                // Holders are recycled, so visibility and the right-hand colour are reset on every
                // bind. Without this, the colour set on the motion or tamper row could carry over
                // to another row.
                item.icon.setVisibility(View.VISIBLE);
                item.mainText.setVisibility(View.VISIBLE);
                item.rightText.setVisibility(View.GONE);
                item.rightText.setTextColor(item.mainText.getCurrentTextColor());
                // Positions 0 to 5 map to fixed sensor rows, which must stay in step with
                // getItemCount.
                switch (position) {
                    case 0: //motion
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_motion)).into(item.icon);
                        item.mainText.setText(R.string.service_motion);
                        // When online is 0, the row shows the unavailable label instead of a
                        // value. Every row repeats this check.
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            if (motionDetected) {
                                item.rightText.setText(R.string.motion);
                                // Detected motion and the not-detected case each get their own
                                // fixed text and colour, and the tamper row repeats the same
                                // pattern.
                                item.rightText.setTextColor(Color.parseColor("#df0000"));
                            } else {
                                item.rightText.setText(R.string.nomotion);
                                item.rightText.setTextColor(Color.parseColor("#FF03A300"));
                            }
                        }
                        break;
                    case 1: //temperature
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_wendu)).into(item.icon);
                        item.mainText.setText(R.string.service_temperature);
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            // Shown as plain float text, so 21.5f displays as "21.5".
                            item.rightText.setText(temperature+"");
                        }
                        break;
                    case 2: //humidity
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_shidu)).into(item.icon);
                        item.mainText.setText(R.string.service_humidity);
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            // The value shows with a percent sign, so 45 displays as "45%".
                            item.rightText.setText(humidity+"%");
                        }
                        break;
                    case 3: //luminance
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_liangdu)).into(item.icon);
                        item.mainText.setText(R.string.service_luminance);
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            item.rightText.setText(luminance+"");
                        }
                        break;
                    case 4: //battery
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_dianchi_man)).into(item.icon);
                        item.mainText.setText(R.string.battery2);
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            item.rightText.setText(battery+"%");
                        }
                        break;
                    case 5: //tamper
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_pohuai)).into(item.icon);
                        item.mainText.setText(R.string.isdamaged);
                        if (deviceInfo.online == 0) {
                            item.unavailableText.setVisibility(View.VISIBLE);
                            item.rightText.setVisibility(View.GONE);
                        } else {
                            item.unavailableText.setVisibility(View.GONE);
                            item.rightText.setVisibility(View.VISIBLE);
                            if (tampered) {
                                item.rightText.setText(R.string.destroyed);
                                item.rightText.setTextColor(Color.parseColor("#df0000"));
                            } else {
                                item.rightText.setText(R.string.notdestroyed);
                                item.rightText.setTextColor(Color.parseColor("#FF03A300"));
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Must match the cases handled in onBindViewHolder. A larger count would bind rows
            // that match no case and keep recycled content.
            return 6;
        }
    }

}
