/*
 * Shows one smart switch or plug from the device table, with its on/off state, its favorite star
 * and four meter readings. onAttach stores the context and creates the loader callbacks. onCreate
 * reads the gateway and device ids from the arguments, and onViewCreated wires up the toolbar star
 * and the list before starting the loader. Each load result is copied into deviceInfo, and then
 * message 0 is posted to the handler, which calls updateUi. updateUi sets the title, parses the
 * device's service JSON array into switchOn and the four readings, and refreshes a five-row list:
 * row 0 is the on/off ring and rows 1 to 4 show the readings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSmartSwitch extends MyBaseFragment {
    /**
     * Set in onAttach and used by the loader, the Glide calls and the layout inflaters, so none of
     * these can run before the fragment is attached.
     */
    Context               context;
    /**
     * This button belongs to the activity's toolbar, not this fragment's layout; bindCursor sets
     * its liked state from each loaded row.
     */
    private LikeButton    starButton;// 收藏按钮


    // Data
    String                                      gatewayId        ;
    /**
     * Passed to the query as a string selection argument, so it is turned into text in
     * onCreateLoader.
     */
    int                                         devId         ;
    /**
     * Filled in place by bindCursor and read by updateUi and by the adapter when binding rows.
     */
    DeviceRecord           deviceInfo    = new DeviceRecord();

    // Loader variables
    private CursorCallbacks       loaderCallbacks  ;//负责读取数据库设备中该设备的最新数据
    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * builds the fragment.
     */
    private final MainHandler     handler          = new MainHandler(this);

    // Switch data
    boolean                       switchOn         = false;
    /**
     * Taken from the serviceid of the first service whose servicekey matches the switch command
     * class; it keeps its old value when no service matches or parsing fails.
     */
    int                           serviceId        ;//开关服务的服务号

    //plug
    private float energy   ;//用电量
    /**
     * Like energy above, these start at 0, are overwritten only when a matching meter service
     * parses, and otherwise keep their previous value.
     */
    private float power    ;//功率
    private float voltage  ;//电压
    private float current  ;//电流

    //newInstance
    public static FragmentSmartSwitch newInstance(String gatewayId, int devId) {

        FragmentSmartSwitch fragment = new FragmentSmartSwitch();
        // The keys "gateway_id" and "dev_id" must match the keys that onCreate reads back.
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    // UI data
    private MyRecyclerAdapter recyclerAdapter = null;
    /**
     * Both are created in onViewCreated; updateUi calls notifyDataSetChanged on the adapter, so it
     * must exist before the first load result is handled.
     */
    private RecyclerView recyclerView = null;

    // Inner classes

    private static class MainHandler extends Handler {
        private final FragmentSmartSwitch                     owner;

        public MainHandler(FragmentSmartSwitch owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what == 0 is handled, and bindCursor sends it after every load, so the UI
            // refresh runs as a later queued message rather than inside the loader callback; other
            // codes are ignored.
            switch (msg.what) {
                case 0:
                    owner.updateUi();
                     break;

            }
        }
    }

    /**
     * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object and must cast
     * it to Cursor.
     */
    private class CursorCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;

            // Selects rows matching both ids; for example, devId 7 becomes the argument "7". If
            // building the loader throws, the error is logged and null is returned.
            try {
                // Create loader
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri,
                        null, "gatewayid =? AND devid =?",
                        new String[] {gatewayId, devId+""}, null);
            }
            catch (Exception e) {
                Log.e("tempa", "onCreateLoader = "+e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object cursor) {
            bindCursor(loader, (Cursor)cursor);
        }

        /**
         * Nothing to release here, because bindCursor copies every value into deviceInfo and keeps
         * no reference to the cursor.
         */
        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void bindCursor(Loader loader, Cursor cursor) {
            // Rewinds before the loop so every row is read, even when the same cursor is delivered
            // again after being moved. If several rows match, the last one wins; if none match,
            // deviceInfo keeps its old values.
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
                //读取收藏状态
                String favoriteString = cursor.getString(cursor.getColumnIndex("favorite"));
                // Null, empty or "0" mean not a favorite; any other text, such as "1", counts as a
                // favorite.
                deviceInfo.favorite = !(favoriteString == null || favoriteString.isEmpty() || favoriteString.equals("0"));
                starButton.setLiked(deviceInfo.favorite);

            }

            // Sent even when the cursor had no rows, so updateUi then runs again with the
            // unchanged deviceInfo.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Serves a fixed list of five rows whose values come straight from the fragment's fields, so a
     * refresh needs only notifyDataSetChanged.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final FragmentSmartSwitch fragment = FragmentSmartSwitch.this;

        public class ViewHolder_Normal extends RecyclerView.ViewHolder {
            final TextView  mainText;
            final TextView  rightText;
            private ImageView icon;

            public ViewHolder_Normal(View view) {
                super(view);
                mainText = (TextView)view.findViewById(R.id.mainText);
                icon = (ImageView) view.findViewById(R.id.icon);
                rightText = (TextView) view.findViewById(R.id.rightText);

            }
        }

        public class ViewHolder_CircleProgress extends RecyclerView.ViewHolder {
            final RelativeLayout layout;
            CircleProgressView circleView;
            boolean progressReset = false;
            /**
             * Remembers the switch state from the last online bind, so a change between binds can
             * be detected; it starts as false.
             */
            boolean lastSwitchState;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder_CircleProgress(View view) {
                super(view);
                layout = (RelativeLayout)view.findViewById(R.id.layout);
                circleView = (CircleProgressView) view.findViewById(R.id.circleView);
                // Each ring holder gets its own toggle click listener, which is given both the
                // holder and this adapter.
                circleView.setOnClickListener(new SmartSwitchToggleClickListener(this, MyRecyclerAdapter.this));

            }
        }

        /**
         * onCreateViewHolder switches on the literal 0, so it relies on viewTypeProgress staying
         * 0.
         */
        private final int  viewTypeProgress = 0;//圆环
        private final int  viewTypeNormal = 1;//普通的

        private MyRecyclerAdapter() {
        }

        @Override public int getItemCount()
        {
            // One ring row plus four reading rows; onBindViewHolder's switch covers exactly
            // positions 1 to 4 for the normal rows.
            return 5;
        }
        @Override public int getItemViewType(int p)
        {
            // Only position 0 is the ring; every other position uses the icon, title and value
            // row.
            if(p==0)
                return viewTypeProgress;
            else
                return viewTypeNormal;

        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int p)
        {
            //h = Holder
            //p = position
            if(h instanceof ViewHolder_Normal)
            {
                ViewHolder_Normal holder= (ViewHolder_Normal)h;
                //设置全为 显示
                holder.icon.setVisibility(View.VISIBLE);
                holder.mainText.setVisibility(View.VISIBLE);
                holder.rightText.setVisibility(View.VISIBLE);

                // Position 1 shows energy, 2 power, 3 voltage and 4 current; the float is shown
                // through string joining, so 220.5f appears as "220.5" and 0 appears as "0.0".
                switch (p) {
                    case 1:
                        Glide.with(context).load(R.drawable.ic_nengliang).into(holder.icon);
                        holder.mainText.setText(R.string.service_energy);
                        holder.rightText.setText(energy+"");
                        break;
                    case 2:
                        Glide.with(context).load(R.drawable.ic_gonglv).into(holder.icon);
                        holder.mainText.setText(R.string.service_power);
                        holder.rightText.setText(power+"");
                        break;
                    case 3:
                        Glide.with(context).load(R.drawable.ic_dianya).into(holder.icon);
                        holder.mainText.setText(R.string.service_voltage);
                        holder.rightText.setText(voltage+"");
                        break;
                    case 4:
                        Glide.with(context).load(R.drawable.ic_dianliu).into(holder.icon);
                        holder.mainText.setText(R.string.service_current);
                        holder.rightText.setText(current+"");
                        break;
                }
            }else if(h instanceof ViewHolder_CircleProgress)
            {
                ViewHolder_CircleProgress holder= (ViewHolder_CircleProgress)h;

                // Offline overrides the switch state: the ring is greyed, animated back to 0 and
                // labelled NA. lastSwitchState is not updated here.
                if (deviceInfo.online == 0)     // Offline
                {
                    holder.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                    holder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                    holder.circleView.setValueAnimated(0.0F);
                    holder.progressReset = false;
                    holder.circleView.setText("NA");
                }
                else {
                    //如果开关状态和上次不一样，调整圆环 为重新开始
                    if (holder.lastSwitchState != switchOn)
                    {
                        holder.circleView.setValueAnimated(0.0F);
                        holder.progressReset = false;
                    }

                    holder.lastSwitchState = switchOn;
                    //关
                    if (!switchOn) {
                        holder.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                        holder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                        holder.circleView.setText(getString(R.string.off));
                    } else {//开
                        holder.layout.setBackgroundColor(Color.parseColor("#00e100"));
                        holder.circleView.setBarColor(Color.parseColor("#00e100"));
                        holder.circleView.setText(getString(R.string.on));
                    }

                }
            }
        }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {//viewType controled by getItemViewType()

            RecyclerView.ViewHolder holder;
            // Case 0 is viewTypeProgress; the default case covers viewTypeNormal and any other
            // value.
            switch (viewType) {
                case 0:
                    View viewProgress = LayoutInflater.from(context).inflate(R.layout.layout_item_big_circleprogressview, parent, false);
                    holder = new ViewHolder_CircleProgress(viewProgress);
                    break;
                default:
                    View viewNormal = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
                    holder = new ViewHolder_Normal(viewNormal);
                    break;
            }

            return holder;
        }

    }

    /**
     * Runs from the handler after each load; the title comes from the device name, and the switch
     * and meter values come from the service JSON.
     */
    private void updateUi()
    {
        //设置标题
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        String actionBarTitle;
        // A null, empty or all-whitespace name falls back to the unnamed string.
        if (deviceInfo.name != null && !deviceInfo.name.trim().isEmpty()) {
            actionBarTitle = deviceInfo.name;
        }
        else {
            actionBarTitle = getString(R.string.unnamed);
        }

        if (actionBar != null){
            actionBar.setTitle(actionBarTitle);
        }

        // 从Service Json Array 中查找到开关服务, 读取开关服务存储的信息
        loadSwitchState();
        loadEnergy();
        loadPower();
        loadVoltage();
        loadCurrent();

        //刷新界面
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the first switch-class service. Any nonzero param value means on; for example, 255
     * gives on and 0 gives off. A null service string, or an entry missing servicekey that is
     * reached before the match, throws, ends the search, and is swallowed.
     */
    private void loadSwitchState() {
        try {
            JSONArray servicesArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);
                if (serviceObject.getInt("servicekey")
                        == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                    serviceId = serviceObject.getInt("serviceid");

                    JSONObject paramObject = serviceObject.getJSONObject("param");
                    int value = paramObject.getInt("value");
                    switchOn = (value != 0);

                    break;
                }
            }
        }
        catch (Exception e) {
        }
    }
    //用电量
    private void loadEnergy() {
        try {
            JSONArray servicesArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);
                if (serviceObject.getInt("servicekey")
                        == EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue()) {
                    JSONObject paramObject = serviceObject.getJSONObject("param");
                    // getDouble accepts both integer and decimal JSON numbers; for example, 3
                    // becomes 3.0f and 12.5 becomes 12.5f before display.
                    energy = (float) paramObject.getDouble("value");
                    break;
                }
            }
        }
        catch (Exception e) {
        }
    }
    //功率
    private void loadPower() {
        // Same search as loadEnergy, but for the power meter class; the first match sets power.
        try {
            JSONArray servicesArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);
                if (serviceObject.getInt("servicekey")
                        == EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue()) {
                    JSONObject paramObject = serviceObject.getJSONObject("param");
                    power = (float) paramObject.getDouble("value");
                    break;
                }
            }
        }
        catch (Exception e) {
        }
    }
    //电压
    private void loadVoltage() {
        // Same search for the voltage meter class, setting voltage from its param value.
        try {
            JSONArray servicesArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);
                if (serviceObject.getInt("servicekey")
                        == EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue()) {
                    JSONObject paramObject = serviceObject.getJSONObject("param");
                    voltage = (float) paramObject.getDouble("value");
                    break;
                }
            }
        }
        catch (Exception e) {
        }
    }
    //电流
    private void loadCurrent() {
        // Same search for the current meter class, setting the current field.
        try {
            JSONArray servicesArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < servicesArray.length(); i++) {
                JSONObject serviceObject = servicesArray.getJSONObject(i);
                if (serviceObject.getInt("servicekey")
                        == EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue()) {
                    JSONObject paramObject = serviceObject.getJSONObject("param");
                    current = (float) paramObject.getDouble("value");
                    break;
                }
            }
        }
        catch (Exception e) {
        }
    }


    // Override lifecycle callbacks

    @Override public void onAttach(Context context) {

        super.onAttach(context);

        this.context = context;
        // The callbacks are created here so they already exist when onViewCreated passes them to
        // initLoader.
        loaderCallbacks = new CursorCallbacks();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get parameters from fragment arguments
        if (getArguments() != null) {
            // If no arguments were set, gatewayId stays null and devId stays 0, and the query runs
            // with those values.
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");

        }
    }

    /**
     * Only inflates the layout; the list and loader are set up in onViewCreated once the view
     * exists.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_device_smartswitch, container, false);

        return fragmentView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取 控制栏上的 收藏按钮
        starButton = (LikeButton)((Toolbar)getActivity().findViewById(R.id.toolbar)).findViewById(R.id.star_button);
        // The favorite listener receives this fragment; the liked state itself is set later from
        // the database in bindCursor.
        starButton.setOnLikeListener(new SmartSwitchFavoriteListener(this));
        //接下来是列表
        recyclerAdapter = new MyRecyclerAdapter();
        // The adapter and star button are set up before initLoader below, because bindCursor uses
        // starButton and the update it triggers uses recyclerAdapter.
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // The list always has five rows, so a fixed size lets the RecyclerView skip relayout when
        // items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Create cursor loader
        LoaderManager fragmentManager =  getLoaderManager();
        // Loader 0 is started only if it does not exist yet, so an existing loader and its data
        // are kept instead of starting a new query. If it does exist, it is bound to this
        // fragment's callbacks.
        //读取数据库
        fragmentManager.initLoader(0, null, loaderCallbacks);

    }


}
