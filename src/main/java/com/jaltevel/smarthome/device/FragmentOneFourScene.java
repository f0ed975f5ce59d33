/*
 * Shows a one-row detail screen for a single device, found by a gateway id and a device id passed
 * in the fragment arguments. Calls must run in this order: onAttach creates the loader callbacks,
 * onCreate reads the ids, and onViewCreated finds the star button, builds the adapter and only
 * then starts the loader. When the cursor arrives, bindCursor copies the row into deviceInfo and
 * sets the star, then posts message 0 to RefreshHandler. That handler calls updateTitle, which
 * sets the title, parses the battery level from the service JSON and redraws the row.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.database.Cursor;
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
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOneFourScene extends MyBaseFragment {
    /**
     * Holds a strong reference to this fragment. A queued message skips updateTitle once the
     * fragment is detached or its view is gone.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Set in onAttach; Glide, the row inflater, the layout manager and the CursorLoader all read
     * it.
     */
    Context context;
    private CursorLoaderCallbacks loaderCallbacks;
    private DeviceRecord deviceInfo = new DeviceRecord();
    private LikeButton starButton;
    private boolean loading = false;
    private boolean pendingRefresh = false;

    /**
     * Holds the last battery value parsed; it stays 0, or at its earlier value, when no battery
     * entry can be read.
     */
    private int batteryLevel;
    String gatewayId;
    int devId;

    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * The argument keys must match the ones onCreate reads back.
     */
    public static FragmentOneFourScene newInstance(String gatewayId, int devId) {
        FragmentOneFourScene fragment = new FragmentOneFourScene();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A blank name falls back to the unnamed string; for example, "  " trims to empty. loadBattery
     * runs before notifyDataSetChanged so that the redrawn row shows the new level.
     */
    private void updateTitle() {
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        String name = (deviceInfo.name == null || deviceInfo.name.trim().isEmpty()) ? getString(R.string.unnamed) : deviceInfo.name;
        if (ab != null) {
            ab.setTitle(name);
        }
        loadBattery();
        adapter.notifyDataSetChanged();
    }

    /**
     * service must be a JSON array of objects with a servicekey and a param.value. The first entry
     * whose key equals the battery command class value wins; for example, an entry with that key
     * and param {"value":80} sets 80. Any exception while parsing leaves batteryLevel unchanged.
     */
    private void loadBattery() {
        try {
            JSONArray jsonArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject servOnline = jsonArray.getJSONObject(i);
                int servkey = servOnline.getInt("servicekey");
                if (servkey == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
                    JSONObject jsonParam = servOnline.getJSONObject("param");
                    batteryLevel = jsonParam.getInt("value");
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        loaderCallbacks = new CursorLoaderCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, gatewayId stays null and devId stays 0, and the query uses those
        // values.
        if (getArguments() != null) {
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_smartswitch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The star button lives in the activity's toolbar, not in this fragment's layout, so the
        // host needs a toolbar holding star_button.
        Toolbar tb = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton) tb.findViewById(R.id.star_button);

        starButton.setOnLikeListener(new OneFourSceneFavoriteListener(this));

        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);//有固定的, Item size
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is already set here, so updateTitle can call notifyDataSetChanged once a
        // result arrives.
        LoaderManager mgr = getLoaderManager();
        // initLoader creates loader 0 when none exists yet. Otherwise the loader is reused, for
        // example after a view recreation, and bound to this fragment's callbacks.
        mgr.initLoader(0, null, loaderCallbacks);
    }

    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Returned for every position, and onCreateViewHolder ignores it.
         */
        private final int viewType = 1;

        public class ViewHolder_Normal extends RecyclerView.ViewHolder {
            final TextView mainText;
            private ImageView icon;
            final TextView subText;
            final TextView rightText;
            final TextView unavailable;

            public ViewHolder_Normal(View itemView) {
                super(itemView);

                mainText = (TextView) itemView.findViewById(R.id.mainText);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                rightText = (TextView) itemView.findViewById(R.id.rightText);
                subText = (TextView) itemView.findViewById(R.id.subText);
                unavailable = (TextView) itemView.findViewById(R.id.unavailable);
            }
        }


        @Override
        public int getItemViewType(int position) {
            return viewType;//目前只有一种状态
        }

        @Override
        public int getItemCount() {
            // The single row is the battery row.
            return 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder_Normal) {
                ViewHolder_Normal normalHolder = (ViewHolder_Normal) holder;
                normalHolder.icon.setVisibility(View.VISIBLE);
                normalHolder.mainText.setVisibility(View.VISIBLE);
                // rightText starts hidden and is shown again only in the online branch below.
                normalHolder.rightText.setVisibility(View.GONE);

                switch (position) {
                    case 0:
                        Glide.with(context).load(R.drawable.ic_dianchi_man).into(normalHolder.icon);
                        normalHolder.mainText.setText(R.string.battery2);
                        // Only online == 0 counts as offline; any other value shows the level, so
                        // online 1 with level 80 displays "80".
                        boolean offline = deviceInfo.online == 0;
                        if (offline) {
                            normalHolder.unavailable.setVisibility(View.VISIBLE);
                            normalHolder.rightText.setVisibility(View.GONE);
                        } else {
                            normalHolder.unavailable.setVisibility(View.GONE);
                            normalHolder.rightText.setVisibility(View.VISIBLE);
                            // Concatenating with "" passes a String, because setText(int) would
                            // treat the number as a resource id.
                            normalHolder.rightText.setText("" + batteryLevel);
                        }
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_item_device_icon_title_subtitle, parent, false);
            return new ViewHolder_Normal(v);
        }
    }

    /**
     * Static nested class, so the handler reaches the fragment only through its scene field.
     */
    private static class RefreshHandler extends Handler {
        private final FragmentOneFourScene scene;

        public RefreshHandler(FragmentOneFourScene scene) {
            this.scene = scene;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // updateTitle casts getActivity() and calls getString, and both need the
                    // fragment attached.
                    if (scene.isAdded() && scene.getView() != null) {
                        scene.updateTitle();
                    }
                    break;
            }
        }

    }

    /**
     * Raw LoaderCallbacks, so onLoadFinished receives an Object and casts it to Cursor.
     */
    private class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
            // Rewinds first, so the loop reads from the first row even when the same cursor is
            // delivered again.
            cursor.moveToPosition(-1);
            // Each row overwrites deviceInfo, so the last match wins. With no rows, the earlier
            // values stay but the refresh message is still posted.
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
                String dbfav = cursor.getString(cursor.getColumnIndex("favorite"));
                // Favorite is true unless the column is null, empty or "0"; for example, "1" gives
                // true.
                deviceInfo.favorite = !(dbfav == null || dbfav.isEmpty() || dbfav.equals("0"));
                starButton.setLiked(deviceInfo.favorite);
            }

            // The refresh goes through the handler, so the attachment and view check runs before
            // updateTitle.
            refreshHandler.sendEmptyMessage(0);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader mCursorLoader = null;
            try {
                // devId is passed as text; for example, device 7 binds "7". If construction
                // throws, the exception is logged and null is returned.
                mCursorLoader = new CursorLoader(context,
                        DeviceTable.contentUri,
                        null,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewayId, "" + devId},
                        null);
            } catch (Exception ex) {
                Log.e("tempa", "onCreateLoader = " + ex.getMessage());
            }
            return mCursorLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            bindCursor(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
