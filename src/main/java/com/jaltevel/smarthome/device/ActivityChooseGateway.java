/*
 * Shows every gateway row from the gateway content table as a list the user can pick from, and
 * closes with a cancel result when the user backs out. onCreate builds the adapter and list, then
 * starts loader 0, or binds an existing one to this activity. The loader callbacks copy
 * each cursor row's sn and online values into the shared gateways list, which the adapter reads by
 * position. Every reload clears that list first and then notifies the adapter. Taps on an item go
 * to GatewayChooseClickListener, which is given both the row's holder and the adapter.
 */
package com.jaltevel.smarthome.device;

import android.content.ComponentName;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.gateway.GatewayEntry;
import com.jaltevel.smarthome.helper.DebugLog;

import java.util.ArrayList;

public class ActivityChooseGateway extends MyBaseActivity {
    private GatewayAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * The loader callbacks write this list and the adapter reads it by position, so every change
     * is followed by notifyDataSetChanged to keep getItemCount and onBindViewHolder consistent.
     */
    private final ArrayList<GatewayEntry> gateways = new ArrayList<GatewayEntry>();

    private GatewayLoaderCallbacks loaderCallbacks;

    /**
     * Uses the raw LoaderCallbacks type, so onLoadFinished gets a plain Object and casts it to
     * Cursor, relying on onCreateLoader building a CursorLoader.
     */
    private class GatewayLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            loadGateways((Loader<Cursor>) loader, (Cursor)data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Empties the shared list when the loader's data is released, so no entry outlives the
            // cursor it was read from.
            gateways.clear();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> fileLoader = null;
            try {
                // Queries all gateway rows with no projection, selection or arguments, ordered by
                // sn ascending. If construction throws, the error is logged and null is handed
                // back to the LoaderManager.
                fileLoader = new CursorLoader(ActivityChooseGateway.this,
                        DatabaseContract.GatewayTable.contentUri, null, null, null,
                        "sn asc");
            } catch (Exception ex) {
                DebugLog.logError("onCreateLoader = " + ex.getMessage());
            }
            return fileLoader;
        }


        /**
         * Both branches clear the list and notify the adapter, so an empty cursor results in an
         * empty list on screen.
         */
        public void loadGateways(Loader<Cursor> loader, Cursor cursor) {
            int count = cursor.getCount();
            if (count == 0) {
                gateways.clear();
                adapter.notifyDataSetChanged();
            } else {
                gateways.clear();
                // Rewinds to before the first row because a delivered cursor may already have been
                // moved. moveToNext then visits every row from the first, so a 3-row cursor adds 3
                // entries in sn order.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                        GatewayEntry entry = new GatewayEntry();
                        entry.sn = cursor.getString(cursor.getColumnIndex("sn"));
                        // online is kept as an int, and the adapter treats only the value 1 as
                        // online.
                        entry.online = cursor.getInt(cursor.getColumnIndex("online"));
                        gateways.add(entry);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayItemHolder> {
        final ActivityChooseGateway activity = ActivityChooseGateway.this;

        private GatewayAdapter() {
            super();
        }

        @Override
        public GatewayItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(ActivityChooseGateway.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new GatewayItemHolder(view);
        }

        @Override
        public void onBindViewHolder(GatewayItemHolder holder, int position) {
            // Visibility is set on every bind because holders are recycled between positions.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.mainTextView.setVisibility(View.VISIBLE);
            holder.rightTextView.setVisibility(View.VISIBLE);
            Glide.with(ActivityChooseGateway.this).load(R.drawable.ic_gateway).into(holder.iconView);

            holder.mainTextView.setVisibility(View.VISIBLE);
            holder.rightTextView.setVisibility(View.VISIBLE);
            GatewayEntry g = gateways.get(position);
            holder.mainTextView.setText(g.sn);
            // Any value other than 1, for example 0 or 2, shows the offline string.
            holder.rightTextView.setText(g.online == 1 ? R.string.online : R.string.offline);
            // Keeps the bound entry on the holder, so the holder always carries the gateway for
            // its current position.
            holder.gateway = g;
        }
        @Override
        public int getItemCount() {
            return gateways.size();
        }

        class GatewayItemHolder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            final TextView mainTextView;
            final TextView rightTextView;
            GatewayEntry gateway;
            final GatewayAdapter adapter = GatewayAdapter.this;

            public GatewayItemHolder(View itemView) {
                super(itemView);
                // One listener is made per holder and receives this holder and the adapter, so it
                // sees whichever gateway was bound last.
                itemView.setOnClickListener(new GatewayChooseClickListener(this, GatewayAdapter.this));
                iconView = (ImageView)itemView.findViewById(R.id.icon);
                mainTextView = (TextView) itemView.findViewById(R.id.mainText);
                rightTextView = (TextView) itemView.findViewById(R.id.rightText);
            }
        }
    }

    private void goBack() {
        // RESULT_CANCELED tells the caller no gateway was chosen. The transition is overridden
        // after finish so the screen slides out to the right.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_recyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.choosegateway);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        loaderCallbacks = new GatewayLoaderCallbacks();
        adapter = new GatewayAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // initLoader reuses an existing loader with id 0, so a recreated activity keeps the
        // existing query instead of starting a new one, and gets its data.
        LoaderManager loaderManager = getSupportLoaderManager();
        if (loaderManager != null) {
            loaderManager.initLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the ACTION_DOWN of the back key, so goBack runs once per press. The true
        // return marks the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
        }
        // goBack has already finished the screen for the home item, and false is returned for
        // every item.
        return false;
    }
}
