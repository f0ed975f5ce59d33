/*
 * Shows the controls for one device, picked by gateway id and device id, whose record is read from
 * the local device table through a CursorLoader. Each finished load copies the row into
 * deviceInfo, updates the toolbar star and posts message 0 to a handler. The handler runs
 * refreshTitle, which sets the action bar title, parses the service JSON into switch and dimmer
 * state, and rebinds a two-row RecyclerView. Row 0 is an on/off circle and row 1 a seek bar
 * showing the dimmer level. Clicks, seeks and star changes go to separate listener classes that
 * receive this fragment, a holder or the adapter.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentWindowCovering extends MyBaseFragment {
    /**
     * The gateway id and device id come from the fragment arguments and form the selection
     * arguments of the device-table query; without arguments they stay null and 0.
     */
    String gatewayId;
    int devId;
    Context context;
    int pendingValue;
    /**
     * This record is filled in place from the loaded cursor, and the last row of the latest load
     * overwrites every field.
     */
    DeviceRecord deviceInfo = new DeviceRecord();
    /**
     * Holds the switch state: it is true when the switch service's param value is nonzero.
     */
    boolean isOn = false;
    private int dimmerValue = 0;
    private CursorLoaderCallbacks loaderCallbacks;
    /**
     * The handler is built with no looper argument, so it binds to the looper of the thread that
     * constructs the fragment; it defers refreshTitle until after the cursor has been read.
     */
    private final RefreshHandler handler = new RefreshHandler(this);
    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;
    private LikeButton likeButton;
    /**
     * These are service ids taken from the service JSON: serviceId from the switch entry and
     * levelServiceId from the dimmer entry. Both stay 0 until a matching entry is parsed.
     */
    int serviceId;
    int levelServiceId;

    public FragmentWindowCovering() {
        // Required empty public constructor
    }

    /**
     * Fragments are recreated through the empty constructor with their arguments restored, so the
     * ids travel in the Bundle rather than as constructor parameters.
     */
    public static FragmentWindowCovering newInstance(String gatewayId, int devId) {
        FragmentWindowCovering fragment = new FragmentWindowCovering();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the handler after each load. The title falls back to the unnamed string when the
     * name is null or only whitespace, for example "  ". The service JSON is then parsed again and
     * both rows rebind with the new values. The host activity must be an AppCompatActivity for the
     * cast to work.
     */
    private void refreshTitle() {
        AppCompatActivity pActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = pActivity.getSupportActionBar();
        String title = (deviceInfo.name == null || deviceInfo.name.trim().isEmpty()) ? this.getString(R.string.unnamed) : deviceInfo.name;
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        parseDimmerService();
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks every entry of the service array. The dimmer entry sets levelServiceId and dimmerValue
     * from param.value, and the switch entry sets serviceId and isOn; a later entry with the same
     * key overwrites an earlier one. Example: an entry with the switch key, serviceid 5 and param
     * value 1 gives serviceId 5 and isOn true.
     */
    private void parseDimmerService() {
        try {
            JSONArray jsonArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int servicekey = obj.getInt("servicekey");
                if (servicekey == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
                    levelServiceId = obj.getInt("serviceid");
                    JSONObject jsonParam = obj.getJSONObject("param");
                    dimmerValue = jsonParam.getInt("value");
                    Log.v("tempa", "dimmer = " + dimmerValue);
                } else if (servicekey == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                    serviceId = obj.getInt("serviceid");
                    isOn = obj.getJSONObject("param").getInt("value") != 0;
                }
            }
        } catch (Exception e) {
            Log.e("tempa", "handleDimmer error = " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is kept for inflating rows and building the loader. The loader callbacks are
        // created here so they exist before onViewCreated starts the loader.
        super.onAttach(context);
        this.context = context;
        loaderCallbacks = new CursorLoaderCallbacks();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_device_smartswitch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The star button belongs to the activity's toolbar, not to this fragment's layout, so it
        // is looked up through getActivity.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        likeButton = (LikeButton) toolbar.findViewById(R.id.star_button);
        likeButton.setOnLikeListener(new WindowCoveringFavoriteListener(this));

        // The adapter and the like button are set up before initLoader, because a finished load
        // calls setLiked and, through the handler, notifyDataSetChanged on them.
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LoaderManager loaderManager = getLoaderManager();
        // With loader id 0, an existing loader with the same id is reused instead of being
        // rebuilt.
        loaderManager.initLoader(0, null, loaderCallbacks);
    }


    private static class RefreshHandler extends Handler {

        private final FragmentWindowCovering fragment;

        public RefreshHandler(FragmentWindowCovering fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 triggers a refresh; any other message is ignored.
            switch (msg.what) {
                case 0:
                    fragment.refreshTitle();
                    break;
                default:
                    break;
            }
        }
    }

    private class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            try {

                CursorLoader loader = new CursorLoader(
                        context,
                        DatabaseContract.DeviceTable.contentUri, null,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewayId, "" + devId}, null);
                return loader;
            } catch (Exception e) {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The untyped callback delivers a plain Object, which is cast to Cursor here.
            bindCursor(loader, (Cursor) data);
        }

        public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
            // Rewinds before reading, so each delivery is read from its first row. With several
            // matching rows the last one wins; with none, deviceInfo keeps its previous values.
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
                String key = cursor.getString(cursor.getColumnIndex("favorite"));
                // Null, empty and "0" count as not favorite; any other text, such as "1", counts
                // as favorite.
                deviceInfo.favorite = (key != null && !key.isEmpty() && !key.equals("0"));
                likeButton.setLiked(deviceInfo.favorite);
            }
            // This is sent even when no row matched, so the title and rows refresh after every
            // load.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final FragmentWindowCovering fragment = FragmentWindowCovering.this;
        /**
         * These are constant ints, so they can serve as case labels in onCreateViewHolder.
         */
        private final int viewTypeCircle = 0;
        private final int viewTypeIcon = 1;

        public class ViewHolder_CircleProgress extends RecyclerView.ViewHolder {
            final RelativeLayout container;
            CircleProgressView circleView;
            /**
             * selected remembers the isOn value from the last online bind so that a state change
             * can be detected; changed is cleared whenever the progress is reset.
             */
            boolean selected;
            boolean changed = false;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder_CircleProgress(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.layout);
                circleView = (CircleProgressView) itemView.findViewById(R.id.circleView);

                circleView.setOnClickListener(new WindowCoveringToggleClickListener(this, MyRecyclerAdapter.this));
            }
        }

        class CoveringPositionHolder extends RecyclerView.ViewHolder {

            private ImageView iconView;
            final AppCompatSeekBar seekBar;
            final TextView titleText;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            CoveringPositionHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.mainText);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                seekBar = (AppCompatSeekBar) itemView.findViewById(R.id.seekbar);
                seekBar.setOnSeekBarChangeListener(new CoveringBrightnessSeekListener(this, MyRecyclerAdapter.this));
            }
        }

        private MyRecyclerAdapter() {

        }

        @Override
        public int getItemCount() {
            // There are always two rows: position 0 is the on/off circle and position 1 is the
            // dimmer seek bar.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return viewTypeCircle;
                default:
                    return viewTypeIcon;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CoveringPositionHolder) {
                CoveringPositionHolder seekBarHolder = (CoveringPositionHolder) holder;
                seekBarHolder.titleText.setText(R.string.dimmer);
                // The seek row shows dimmerValue as parsed from the dimmer service.
                seekBarHolder.seekBar.setProgress(dimmerValue);
            } else if (holder instanceof ViewHolder_CircleProgress) {
                ViewHolder_CircleProgress circleProgress = (ViewHolder_CircleProgress) holder;
                // An offline device (online 0) shows grey with NA and a zeroed progress whatever
                // isOn is. selected is not updated here, so the next online bind compares against
                // the last online state.
                if (deviceInfo.online == 0) {
                    circleProgress.container.setBackgroundColor(Color.parseColor("#a1a1a1"));
                    circleProgress.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                    circleProgress.circleView.setValueAnimated(0.0F);
                    circleProgress.changed = false;
                    circleProgress.circleView.setText("NA");
                } else {
                    // Example: selected starts false, so the first online bind with isOn true
                    // resets the progress to 0 and then records true. Later binds with true leave
                    // the progress alone.
                    if (circleProgress.selected != isOn) {
                        // state changed since last bind: reset the progress
                        circleProgress.circleView.setValueAnimated(0.0F);
                        circleProgress.changed = false;
                    }
                    circleProgress.selected = isOn;
                    if (!isOn) {
                        circleProgress.container.setBackgroundColor(Color.parseColor("#a1a1a1"));
                        circleProgress.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                        circleProgress.circleView.setText(getString(R.string.off));
                    } else {
                        circleProgress.container.setBackgroundColor(Color.parseColor("#00e100"));
                        circleProgress.circleView.setBarColor(Color.parseColor("#00e100"));
                        circleProgress.circleView.setText(getString(R.string.on));
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            switch (viewType) {
                case viewTypeCircle:
                    // Inflated with attachToRoot false, so the parent supplies the layout params
                    // and RecyclerView attaches the view itself.
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_big_circleprogressview, parent, false);
                    holder = new ViewHolder_CircleProgress(view);
                    break;
                // Every type other than the circle type, including 1, gets the seek-bar row.
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_switch, parent, false);
                    holder = new CoveringPositionHolder(view);
            }
            return holder;
        }
    }

}
