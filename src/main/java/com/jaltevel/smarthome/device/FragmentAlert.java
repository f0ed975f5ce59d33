/*
 * Shows the detail screen of one device, picked by gateway id and device id. A loader queries the
 * device table for that row and copies its columns into deviceInfo, and it sets the toolbar star
 * from the favorite column. It then posts message 0 to uiHandler, which retitles the action bar,
 * reads the switch state out of the service JSON and refreshes the list, whose circle row shows
 * online status and isOn. Arguments come from newInstance and are read in onCreate. context and
 * loaderCallback are set in onAttach. starButton and adapter exist only after onViewCreated, which
 * is also where the loader starts.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAlert extends MyBaseFragment {
    /**
     * Routes message 0 to updateUi and ignores any other what value. Because it is created by a
     * field initializer with no Looper argument, it runs on the looper of the thread that
     * constructs the fragment.
     */
    private static class UiHandler extends Handler {
        /**
         * Strong reference, so a queued message keeps the fragment reachable until it is handled.
         */
        private final FragmentAlert fragment;

        public UiHandler(FragmentAlert fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fragment.updateUi();
                    break;
            }
        }
    }

    /**
     * Implemented as raw LoaderCallbacks, which is why onLoadFinished receives an Object and casts
     * it to Cursor.
     */
    private class DeviceLoaderCallback implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args){
            Loader<Cursor> loader = null;
            try{
                // The selection matches one device by both keys, and devId is turned into text for
                // the argument array, so 5 becomes "5". If building the loader throws, the error
                // is logged and null is returned.
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri,                                null, "gatewayid =? AND devid =?",
                                        new String[]{gatewayId, "" + devId}, null);
            }catch(Exception e){
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            bindCursor(loader, (Cursor)data);
        }

        @Override
        public void onLoaderReset(Loader loader) {}

        /**
         * Rewinding to -1 makes the loop start at the first row even when the loader delivers a
         * cursor that was already read. If several rows match, the last row's values win in
         * deviceInfo. Message 0 is sent even when there are no rows, so the title then falls back
         * to the unnamed string.
         */
        public void bindCursor(Loader<Cursor> loader, Cursor cursor){
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                deviceInfo.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                deviceInfo.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                deviceInfo.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                deviceInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                deviceInfo.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                deviceInfo.productId = cursor.getString(cursor.getColumnIndex("productid"));
                deviceInfo.online = cursor.getInt(cursor.getColumnIndex("online"));
                deviceInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                deviceInfo.service = cursor.getString(cursor.getColumnIndex("service"));
                // The favorite column is read as text: null, "" and "0" all mean false, and any
                // other value, such as "1", means true.
                String xxx = cursor.getString(cursor.getColumnIndex("favorite"));
                if(xxx==null || xxx.isEmpty() || xxx.equals("0")){
                    deviceInfo.favorite = false;
                }else{
                    deviceInfo.favorite = true;
                }
                // Needs starButton, which is assigned in onViewCreated before the loader is
                // started there.
                starButton.setLiked(deviceInfo.favorite);
            }
            // Only signals the handler here. Title, JSON parsing and list refresh all happen later
            // in updateUi.
            uiHandler.sendEmptyMessage(0);
        }
    }

    private final UiHandler uiHandler = new UiHandler(this);
    private DeviceLoaderCallback loaderCallback;
    private LikeButton starButton;
    Context context;
    String gatewayId;
    int devId;
    int serviceId;
    DeviceRecord deviceInfo = new DeviceRecord();
    boolean isOn = false;

    /**
     * The bundle keys "gateway_id" and "dev_id" must match the ones read in onCreate.
     */
    public static FragmentAlert newInstance(String gatewayId, int devId) {
        FragmentAlert fragment = new FragmentAlert();

        Bundle bundle = new Bundle();
        bundle.putString("gateway_id", gatewayId);
        bundle.putInt("dev_id", devId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * A name that is null or only whitespace, such as "  ", is shown as R.string.unnamed.
     * parseServiceState runs before notifyDataSetChanged so that the circle row binds with the new
     * isOn.
     */
    private void updateUi(){
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        String deviceName = ((deviceInfo.name != null && !deviceInfo.name.trim().isEmpty()) ? deviceInfo.name : getString(R.string.unnamed));
        if(actionBar != null){
            actionBar.setTitle(deviceName);
        }
        parseServiceState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans the service array and stops at the first object whose servicekey equals the switch
     * command class. Example: {"servicekey":<switch>,"serviceid":3,"param":{"value":1}} gives
     * serviceId 3 and isOn true, and a value of 0 gives false. If no entry matches, both fields
     * keep their earlier values. serviceId is assigned before "param" is read, so a failure there
     * updates serviceId but leaves isOn as it was.
     */
    private void parseServiceState(){
        try{
            JSONArray arr = new JSONArray(deviceInfo.service);
            for(int i=0 ; i<arr.length() ; i++){
                JSONObject jobj = arr.getJSONObject(i);
                int commandClass = jobj.getInt("servicekey");
                if(commandClass == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                    serviceId = jobj.getInt("serviceid");
                    int value = jobj.getJSONObject("param").getInt("value");
                    isOn = (value == 0) ? false : true;
                    break;
                }
            }
        }catch(Exception e){
            // malformed service data keeps the previous switch state
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The stored context is used later by the CursorLoader and for layout inflation. The
        // callback is created here so it exists when onViewCreated calls initLoader.
        this.context = context;
        loaderCallback = new DeviceLoaderCallback();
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
        View view = inflater.inflate(R.layout.fragment_device_smartswitch, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The star lives in the hosting activity's toolbar, not in this fragment's layout, so the
        // activity must provide R.id.toolbar containing R.id.star_button.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton) toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new AlertFavoriteListener(this));

        // The adapter is created before the loader starts, so updateUi, which runs after a load
        // finishes, finds it set.
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager loaderManager = getLoaderManager();
        // initLoader creates loader 0 when it does not exist yet. An existing loader is kept and
        // attached to this fragment's callbacks.
        loaderManager.initLoader(0, null, loaderCallback);
    }

    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Rows 1 to 4 show these values through string concatenation, so 0f displays as "0.0".
     */
    private float current, voltage, power, energy;

    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        final FragmentAlert fragment = FragmentAlert.this;
        private final int VIEW_TYPE_CIRCLE = 0;
        private final int VIEW_TYPE_NORMAL = 1;

        @Override
        public int getItemCount() {
            // With one item, only position 0 is ever requested, and getItemViewType maps it to
            // VIEW_TYPE_CIRCLE.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case VIEW_TYPE_CIRCLE:
                    View v = LayoutInflater.from(context).inflate(R.layout.layout_item_big_circleprogressview, parent, false);
                    holder = new ViewHolder_CircleProgress(v);
                    break;
                case VIEW_TYPE_NORMAL:
                default:
                    View v2 = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
                    holder = new ViewHolder_Normal(v2);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the circle row, and every other position uses the icon and title
            // layout.
            return position == 0 ? VIEW_TYPE_CIRCLE : VIEW_TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position picks the icon, the label and the value. A position outside 1 to 4 only
            // has its three views made visible.
            if(holder instanceof ViewHolder_Normal) {
                ViewHolder_Normal viewHolder = (ViewHolder_Normal)holder;
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.mainText.setVisibility(View.VISIBLE);
                viewHolder.rightText.setVisibility(View.VISIBLE);
                switch (position) {
                    case 1:
                        Glide.with(context).load(R.drawable.ic_nengliang).into(viewHolder.icon);
                        viewHolder.mainText.setText(R.string.service_energy);
                        viewHolder.rightText.setText("" + energy);
                        break;
                    case 2:
                        Glide.with(context).load(R.drawable.ic_gonglv).into(viewHolder.icon);
                        viewHolder.mainText.setText(R.string.service_power);
                        viewHolder.rightText.setText("" + power);
                        break;
                    case 3:
                        Glide.with(context).load(R.drawable.ic_dianya).into(viewHolder.icon);
                        viewHolder.mainText.setText(R.string.service_voltage);
                        viewHolder.rightText.setText("" + voltage);
                        break;
                    case 4:
                        Glide.with(context).load(R.drawable.ic_dianliu).into(viewHolder.icon);
                        viewHolder.mainText.setText(R.string.service_current);
                        viewHolder.rightText.setText("" + current);
                        break;
                }
            } else if( holder instanceof ViewHolder_CircleProgress ){
                ViewHolder_CircleProgress viewHolder = (ViewHolder_CircleProgress)holder;
                // When the device is offline, the row and the bar turn grey, the value
                // goes back to 0, animated is cleared and the text is "NA", whatever isOn is.
                if(deviceInfo.online == 0){
                    viewHolder.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                    viewHolder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                    viewHolder.circleView.setValueAnimated(0f);
                    viewHolder.animated = false;
                    viewHolder.circleView.setText("NA");
                }else{
                    // Runs only when the state has changed since this holder was last bound.
                    // lastOn starts out false, so the first online bind with isOn true takes this
                    // branch.
                    if(viewHolder.lastOn != isOn) {
                        viewHolder.circleView.setValueAnimated(0f);
                        viewHolder.animated = false;
                    }
                    viewHolder.lastOn = isOn;

                    // Off shows grey with the off label, and on shows green with the on label.
                    // Each state sets both the background and the circle.
                    if(!isOn){
                        viewHolder.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                        viewHolder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                        viewHolder.circleView.setText(getString(R.string.off));
                    }else{
                        viewHolder.layout.setBackgroundColor(Color.parseColor("#00e100"));
                        viewHolder.circleView.setBarColor(Color.parseColor("#00e100"));
                        viewHolder.circleView.setText(getString(R.string.on));
                    }
                }
            }
        }

        public class ViewHolder_Normal extends RecyclerView.ViewHolder{
            final TextView mainText;
            private ImageView icon;
            final TextView rightText;

            public ViewHolder_Normal(View itemView) {
                super(itemView);

                mainText = (TextView)itemView.findViewById(R.id.mainText);
                icon = (ImageView)itemView.findViewById(R.id.icon);
                rightText = (TextView)itemView.findViewById(R.id.rightText);
            }
        }

        public class ViewHolder_CircleProgress extends RecyclerView.ViewHolder{
            /**
             * In this class it is only cleared, when the device is offline or the switch state
             * flips.
             */
            boolean animated = false;
            boolean lastOn;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;
            final RelativeLayout layout;
            CircleProgressView circleView ;
            public ViewHolder_CircleProgress(View itemView) {
                super(itemView);
                layout = (RelativeLayout)itemView.findViewById(R.id.layout);
                circleView = (CircleProgressView)itemView.findViewById(R.id.circleView);

                // The toggle listener gets both this holder and the adapter instance that created
                // it.
                circleView.setOnClickListener(new AlertToggleClickListener(this, MyRecyclerAdapter.this));
            }
        }
    }
}
