/*
 * Shows the detail screen for one dimmable colour lamp. A loader reads the device's row from the
 * device table by gateway id and device id, copies it into deviceInfo and posts message 0 to the
 * UI handler. The handler then sets the action-bar title, takes the dimmer service id and level
 * from the row's JSON service string, and asks the three-row list to rebind. The rows are a status
 * circle, a colour entry and a brightness seek bar, and each reads the shared deviceInfo and
 * dimmerValue. Ids must be supplied through newInstance, and onAttach must run before
 * onViewCreated, because onViewCreated uses the context and loader callbacks that onAttach sets.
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
import android.support.v7.widget.AppCompatSeekBar;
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

public class FragmentRGBLump extends MyBaseFragment {
    /**
     * Both ids come from the fragment arguments in onCreate and become the loader's selection
     * arguments; devId stays 0 if no arguments were set.
     */
    String gatewayId;
    int devId;

    /**
     * A single shared record: each loaded row overwrites it, and the title, dimmer parsing and
     * list binding all read from it.
     */
    DeviceRecord deviceInfo = new DeviceRecord();
    /**
     * Set by parseDimmerValue from the matching service entry's serviceid; with no match it keeps
     * its earlier value.
     */
    int serviceId;
    /**
     * The dimmer level parsed from the service JSON; 0 is drawn as off, and the value also becomes
     * the seek bar progress.
     */
    int dimmerValue = 0;

    private LikeButton starButton;
    private CursorCallbacks loaderCallbacks;
    private MyRecyclerAdapter adapter=null;
    private RecyclerView recyclerView=null;
    /**
     * Created with the fragment, so the handler uses the looper of the thread that constructs the
     * fragment; refresh work posted from the loader callbacks runs there.
     */
    private final UiHandler uiHandler = new UiHandler(this);
    Context context;


    public static FragmentRGBLump newInstance(String gatewayId, int devId) {
        FragmentRGBLump fragment = new FragmentRGBLump();
        Bundle args = new Bundle();
        // onCreate reads back these same two keys; renaming one side leaves the ids unset.
        args.putString(
                "gateway_id",gatewayId);
        args.putInt("dev_id",devId);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Holds a strong reference to the fragment and reacts only to what == 0; other message codes
     * are ignored.
     */
    private static class UiHandler extends Handler {
        private final FragmentRGBLump fragment;

        public UiHandler(FragmentRGBLump parent) {
            this.fragment = parent;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fragment.refreshTitleAndList();
                    break;
            }
        }
    }


    /**
     * Loads device info from database and refresh fragment ui
     */
    private class CursorCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Every row is copied into the one deviceInfo, so with several matches the last row wins.
         * An empty cursor leaves the previous values in place but still triggers a refresh.
         * Rewinding to -1 lets a reused cursor be read from its start.
         */
        public void readDeviceCursor(Loader<Cursor> loader, Cursor data) {
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                deviceInfo.dbId = data.getInt(data.getColumnIndex("_id"));
                deviceInfo.gatewayId = data.getString(data.getColumnIndex("gatewayid"));
                deviceInfo.devId = data.getInt(data.getColumnIndex("devid"));
                deviceInfo.name = data.getString(data.getColumnIndex("name"));
                deviceInfo.roomKey = data.getString(data.getColumnIndex("roomid"));
                deviceInfo.productId = data.getString(data.getColumnIndex("productid"));
                deviceInfo.online = data.getInt(data.getColumnIndex("online"));
                deviceInfo.visible = data.getInt(data.getColumnIndex("visible"));
                deviceInfo.service = data.getString(data.getColumnIndex("service"));
                String column_favorite = data.getString(data.getColumnIndex("favorite"));
                // Favorite is true for any text other than null, empty or "0"; for example "1" and
                // "yes" both mark it.
                deviceInfo.favorite = !(column_favorite == null || column_favorite.isEmpty() || column_favorite.equals("0"));
                // starButton is assigned in onViewCreated before initLoader runs, so it exists by
                // the time results arrive.
                starButton.setLiked(deviceInfo.favorite);
            }
            // update ui views
            uiHandler.sendEmptyMessage(0);

        }
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // If building the loader throws, the error is logged and null is returned to the
            // LoaderManager.
            CursorLoader loader = null;
            try {
                // read device info from database
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri, null,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewayId, devId + ""}, null);
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The raw-typed callback passes an Object, so it is cast to the Cursor that the
            // CursorLoader produces.
            readDeviceCursor(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }




    /**
     * Runs on the handler's thread after each load. It returns without doing anything when the
     * fragment has no activity, because the action bar and the string lookup both need one.
     */
    private void refreshTitleAndList() {
        if (getActivity() == null)
            return;
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // update title view
        String name = (deviceInfo.name == null || deviceInfo.name.trim().isEmpty()) ?
                getString(R.string.unnamed) : deviceInfo.name;
        // The activity may have no support action bar; in that case only the dimmer value and the
        // list are refreshed.
        if (supportActionBar != null)
                supportActionBar.setTitle(name);

        // parse dimmer value from json string
        parseDimmerValue();
        // update list view
        adapter.notifyDataSetChanged();
    }


    /**
     * Scans the service JSON array and stops at the first entry whose servicekey equals the dimmer
     * command class value. For [{"servicekey":<dimmer>,"serviceid":5,"param":{"value":40}}],
     * serviceId becomes 5 and dimmerValue becomes 40. With no match, both keep their prior values.
     * Any parse error is only logged, and if the error comes from the param lookup, serviceId has
     * already been updated.
     */
    private void parseDimmerValue() {
        try {
            JSONArray array = new JSONArray(deviceInfo.service);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                if (json.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
                    serviceId = json.getInt("serviceid");// record serviceId
                    dimmerValue = json.getJSONObject("param").getInt("value");
                    DebugLog.logError("dimmer = " + dimmerValue);
                    break;
                }
            }
        } catch (Exception e) {
            DebugLog.logError("handleDimmer error = " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context and callbacks are set here because onViewCreated and the adapter use them before
        // any load completes.
        this.context = context;
        loaderCallbacks =new CursorCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gatewayId = getArguments().getString(
                    "gateway_id");
            // getInt returns 0 when dev_id is absent.
            devId = getArguments().getInt("dev_id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_rgblump,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The star button lives in the activity's toolbar, not in this fragment's layout, so the
        // hosting activity must supply a toolbar that contains star_button.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton =
                (LikeButton)toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new RgbLumpFavoriteListener(this));
        // The adapter must exist before the loader starts, since refreshTitleAndList calls
        // notifyDataSetChanged on it.
        adapter = new MyRecyclerAdapter();

        // set recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Loader id 0 is kept across recreation, so results from an existing loader are delivered
        // again to the new callbacks.
        LoaderManager loaderManager = getLoaderManager();
        // init loader, or bind an existing one to this fragment's callbacks
        loaderManager.initLoader(0,null,loaderCallbacks);
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final FragmentRGBLump fragment = FragmentRGBLump.this;

        private final int circleViewType = 0;
        private final int colorViewType = 1;
        private MyRecyclerAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // The position doubles as the view type, so row 0 is the status circle, row 1 the
            // colour row, and row 2 falls to the default seek bar case.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view= null;
            switch (viewType){
                case circleViewType:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_rgb_big,parent,false);
                    viewHolder = new ViewHolder_CircleProgress(view);
                    break;
                case colorViewType:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle,parent,false);
                    viewHolder = new ViewHolder_Color(view);
                    break;
                    // Any type other than 0 or 1 gets the seek bar row; with three rows, that is
                    // only position 2.
                    default:
                        view = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_switch,parent,false);
                        viewHolder = new SeekBarViewHolder(view);

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binding dispatches on the holder's class, not its position, and every row type draws
            // from the shared deviceInfo and dimmerValue.
            if(holder instanceof SeekBarViewHolder){
                ((SeekBarViewHolder)holder).titleText.setText(R.string.dimmer);
                Glide.with(context).load(R.drawable.ic_liangdu).into(((SeekBarViewHolder)holder).icon);
                ((SeekBarViewHolder)holder).seekBar.setProgress(dimmerValue);
            }else if(holder instanceof ViewHolder_Color){
                ((ViewHolder_Color)holder).icon.setVisibility(View.VISIBLE);
                ((ViewHolder_Color)holder).titleText.setText(R.string.color);
                Glide.with(context).load(R.drawable.ic_yansekongzhi).into(((ViewHolder_Color)holder).icon);
            }else if(holder instanceof ViewHolder_CircleProgress){
                // An offline device (online == 0) is drawn with the off colour, an empty bar, "NA"
                // text and a cleared pending flag, whatever dimmerValue holds.
                if (deviceInfo.online == 0) {
                    ((ViewHolder_CircleProgress) holder).layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                    ((ViewHolder_CircleProgress) holder).circleView.setBarColor(Color.parseColor("#a1a1a1"));
                    ((ViewHolder_CircleProgress) holder).circleView.setValueAnimated(0.0f);
                    ((ViewHolder_CircleProgress) holder).pending = false;
                    ((ViewHolder_CircleProgress) holder).circleView.setText("NA");
                } else {
                    // Any nonzero level counts as on. When this differs from the holder's previous
                    // state, the bar animates back to 0 and pending is cleared. For example, a
                    // level change from 0 to 30 resets it once, but a change from 30 to 50 does
                    // not.
                    boolean on = dimmerValue != 0;
                    if (((ViewHolder_CircleProgress) holder).on != on) {
                        ((ViewHolder_CircleProgress) holder).circleView.setValueAnimated(0.0f);
                        ((ViewHolder_CircleProgress) holder).pending = false;
                    }
                    ((ViewHolder_CircleProgress) holder).on = on;

                    if (on == false) {
                        ((ViewHolder_CircleProgress) holder).layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                        ((ViewHolder_CircleProgress) holder).circleView.setBarColor(Color.parseColor("#a1a1a1"));
                        ((ViewHolder_CircleProgress) holder).circleView.setText(getString(R.string.off));
                    } else {
                        ((ViewHolder_CircleProgress) holder).layout.setBackgroundColor(Color.parseColor("#00e100"));
                        ((ViewHolder_CircleProgress) holder).circleView.setBarColor(Color.parseColor("#00e100"));
                        ((ViewHolder_CircleProgress) holder).circleView.setText(getString(R.string.on));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A fixed three rows, matching the three view types chosen by position.
            return 3;
        }

        public class ViewHolder_Color extends RecyclerView.ViewHolder {
            final TextView titleText, subtitleText;
            private ImageView icon;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder_Color(View itemView) {
                super(itemView);
                titleText = (TextView)itemView.findViewById(R.id.mainText);
                icon = (ImageView)itemView.findViewById(R.id.icon);
                subtitleText = (TextView)itemView.findViewById(R.id.rightText);
                // Clicks on the row go to a listener that is given this holder and its adapter.
                itemView.setOnClickListener(new RgbColorOpenListener(this,MyRecyclerAdapter.this));
            }

        }

        class SeekBarViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final AppCompatSeekBar seekBar;
            private ImageView icon;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            SeekBarViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.mainText);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                seekBar = (AppCompatSeekBar) itemView.findViewById(R.id.seekbar);
                // Seek changes go to a listener that is given this holder and its adapter.
                seekBar.setOnSeekBarChangeListener(new RgbBrightnessSeekListener(this,MyRecyclerAdapter.this));
            }
        }

        public class ViewHolder_CircleProgress extends RecyclerView.ViewHolder {
            final RelativeLayout layout;
            CircleProgressView circleView;
            /**
             * on remembers the state that was last bound, so onBindViewHolder can detect an on/off
             * change; pending is cleared on such a change or when the device is offline.
             */
            boolean on;
            boolean pending = false;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;
            public ViewHolder_CircleProgress(View itemView) {
                super(itemView);
                layout = (RelativeLayout) itemView.findViewById(R.id.layout);
                circleView = (CircleProgressView) itemView.findViewById(R.id.circleView);
                // Taps on the circle go to a listener that is given this holder and its adapter.
                circleView.setOnClickListener(new RgbLumpToggleClickListener(this,MyRecyclerAdapter.this));

            }
        }
    }
}
