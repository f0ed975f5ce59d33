/*
 * Shows a three-row dashboard summarising the devices stored in the device table: total and online
 * devices, sockets on and off, and lamps on and off. Once the view is created, a LoaderStarter is
 * posted for 300 ms later; it starts a CursorLoader whose LoaderCallbacks read every device row
 * into the shared Stats counters and then refresh the StatsAdapter. The adapter's rows read those
 * counters each time they bind. onAttach must run first, because it creates the loaderCallbacks
 * that LoaderStarter hands to the LoaderManager.
 */
package com.jaltevel.smarthome.dashboard;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.SwitchService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDashboard extends MyBaseFragment {

    /**
     * Created in onAttach and created again in onViewCreated; updateStats notifies whichever
     * instance this field holds when the load finishes.
     */
    private StatsAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Written only by LoaderCallbacks.updateStats and read by StatsAdapter.bindHolder, so new
     * counts appear only after the adapter is notified.
     */
    private Stats stats = new Stats();
    private Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the CursorLoader query and for inflating row layouts.
        this.context = context;
        loaderCallbacks = new LoaderCallbacks();
        adapter = new StatsAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, so this fragment shows no option items of its
        // own.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.dashboard);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        adapter = new StatsAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            // The Handler is bound to the thread calling onViewCreated, so the loader is started
            // on that thread 300 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new LoaderStarter(this, loaderManager), 300);
        }
    }

    class LoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private LoaderCallbacks() {}

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            CursorLoader loader = null;
            try {
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri, null, null, null, null);
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The callbacks are raw-typed, so the CursorLoader's result arrives as an Object and
            // is cast back to Cursor.
            updateStats(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Does one pass over the rows and counts online == 1 as online. Product ids 520_5, 520_10
         * and 520_3 count as sockets; 520_4 counts as a lamp. For example, rows (online 1, 520_5,
         * switch true) and (online 0, 520_4, dimmer 0) give total 2, online 1, switchesOn 1 and
         * lampsOff 1. Any other product id adds only to total and online.
         */
        public void updateStats(Loader loader, Cursor cursor) {
            stats.total = cursor.getCount();
            // Rewinds to before the first row, so moveToNext visits every row wherever the cursor
            // was left.
            cursor.moveToPosition(-1);
            // Resets the counters so a repeated load replaces the previous figures instead of
            // adding to them.
            stats.online = stats.switchesOn = stats.switchesOff = stats.lampsOff = stats.lampsOn = 0;
            while (cursor.moveToNext()) {
                int isOnline = cursor.getInt(cursor.getColumnIndex("online"));
                if (isOnline == 1) {
                    stats.online++;
                }
                String productId = cursor.getString(cursor.getColumnIndex("productid"));
                String mService = cursor.getString(cursor.getColumnIndex("service"));
                DebugLog.logError("productId:" + productId + "mService:" + mService);
                if (productId.equals("520_5") || productId.equals("520_10") || productId.equals("520_3")) {
                    try {
                        // A null service from createService is skipped, so that row adds neither
                        // on nor off.
                        SwitchService switchService = (SwitchService) DeviceJsonMapper.createService(EnumCommandClass.COMMAND_CLASS_SWITCH.getValue(), findParam(mService, EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()));
                        if (switchService != null) {
                            if (switchService.value)
                                stats.switchesOn++;
                            else {
                                stats.switchesOff++;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed service string only drops this row's socket count; the loop
                        // carries on with the next row.
                        e.printStackTrace();
                    }
                } else if (productId.equals("520_4")) {
                    try {
                        DimmerService dimmerService = (DimmerService) DeviceJsonMapper.createService(EnumCommandClass.COMMAND_CLASS_DIMMER.getValue(), findParam(mService, EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()));
                        if (dimmerService != null) {
                            // Any dimmer level above 0 counts as a lit lamp; 0 or below counts as
                            // off.
                            if (dimmerService.value > 0)
                                stats.lampsOn++;
                            else {
                                stats.lampsOff++;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Rebinds all three rows so they show the new counters.
            adapter.notifyDataSetChanged();
        }

        /**
         * The param of the service with this servicekey in the device's service array, or null.
         */
        private JSONObject findParam(String services, int key) throws JSONException {
            // Only the first entry whose servicekey matches is used. A missing servicekey reads as
            // 0 through optInt, and a missing or non-object param gives null.
            JSONArray array = new JSONArray(services);
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).optInt("servicekey") == key) {
                    return array.getJSONObject(i).optJSONObject("param");
                }
            }
            return null;
        }
    }

    private class Stats {
        int total;
        int online;
        int switchesOn;
        int switchesOff;
        int lampsOn;
        int lampsOff;
    }

    /**
     * Package-private so that LoaderStarter can pass it to initLoader.
     */
    LoaderCallbacks loaderCallbacks;

    class StatsAdapter extends RecyclerView.Adapter {
        private StatsAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.layout_item_icon_title_subtitle_color, parent, false);
            return new RowHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RowHolder) holder, position);
        }

        /**
         * Rows are fixed: 0 is devices, 1 is sockets, 2 is lamps. For example, with total 5 and
         * online 3, row 0's right text is the total label, ":5", two spaces, then the online label
         * and ":3".
         */
        public void bindHolder(RowHolder holder, int position) {
            // Keeps the adapter position from bind time on the holder, where the row's click
            // listener can reach it.
            holder.position = holder.getAdapterPosition();
            switch (position) {
                case 0:
                    holder.mainText.setText(R.string.devices);
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText(getString(R.string.total) + ":" + stats.total + "  " + "" + getString(R.string.online) + ":" + stats.online);
                    break;
                case 1:
                    holder.mainText.setText(R.string.sockets);
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText(getString(R.string.on) + ":" + stats.switchesOn + " " + getString(R.string.off) + ":" + stats.switchesOff);
                    break;
                case 2:
                    holder.mainText.setText(R.string.lamps);
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText(getString(R.string.on) + ":" + stats.lampsOn + " " + getString(R.string.off) + ":" + stats.lampsOff);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Always three rows, matching the three cases in bindHolder.
            return 3;
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final TextView subText;
            final TextView mainText;
            final TextView rightText;
            final TextView rightTextColor;
            int position;

            RowHolder(View itemView) {
                super(itemView);
                // Each row gets its own listener that holds this holder and its adapter.
                itemView.setOnClickListener(new RowClickListener(this, StatsAdapter.this));
                subText = (TextView) itemView.findViewById(R.id.subText);
                mainText = (TextView) itemView.findViewById(R.id.mainText);
                rightText = (TextView) itemView.findViewById(R.id.rightText);
                rightTextColor = (TextView) itemView.findViewById(R.id.rightTextcolor);
            }
        }
    }
}
