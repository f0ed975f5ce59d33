/*
 * Shows the gateways stored in the local gateway table as a list, and reports the results of one
 * service event to the user. A CursorLoader queries the table sorted by sn. Each finished load
 * rebuilds the gateways list and refreshes GatewayAdapter, which binds every row with a swipeable
 * menu. Once the service connects, ServiceCallback is registered and forwards event 1007 as a
 * message to GatewayHandler. GatewayHandler closes any wait spinner opened by showStatusDialog and
 * shows a toast or dialog chosen by the result code. onDestroy drops pending messages and
 * unregisters the callback.
 */
package com.jaltevel.smarthome.gateway;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.view.SlidingButtonView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityGatewayList extends MyBaseActivity {
    /**
     * Built while the activity is constructed on the main thread, so its messages are handled on
     * the main looper; it keeps only a weak reference to the activity.
     */
    private final GatewayHandler callbackHandler = new GatewayHandler(this);
    /**
     * Backing list for the adapter; each load rewrites it, and binding reads it by position.
     */
    private final ArrayList<GatewayEntry> gateways = new ArrayList<>();
    /**
     * Registered in onServiceConnected, then unregistered and set to null in onDestroy, so it is
     * unregistered at most once.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();
    /**
     * Non-null only while the spinner for result code 18 is up; GatewayHandler cancels it and
     * resets it to null, which lets the next 18 create a fresh one.
     */
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private GatewayAdapter adapter = null;

    /**
     * Maps a result code to UI feedback: -1 and 100 replace any showing alert with a
     * non-cancelable message, 18 opens the wait spinner unless one exists, and other codes show
     * nothing.
     */
    final void showStatusDialog(int resultCodeServiceNull) {
        switch (resultCodeServiceNull) {
            case -1:
                // Cancelling the old alert first keeps two status alerts from stacking;
                // alertDialog then refers to the new one.
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(this)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(this)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 18:
                // The null check stops a second 18 from opening another spinner before the first
                // result has closed it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
        }
    }

    /**
     * Finishes the activity with the slide-right exit animation; both the Up button and the Back
     * key use it.
     */
    private void exitWithTransition() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.gateways);
        }
        // populateGateways calls notifyDataSetChanged on this adapter, so it is created before the
        // loader is started below.
        adapter = new GatewayAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Changes to the rows do not change the RecyclerView's own size, so it can skip
        // remeasuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LoaderManager.LoaderCallbacks callback = new GatewayLoaderCallback();
        LoaderManager mgr = getSupportLoaderManager();
        // initLoader reuses an existing loader id 0 and its cursor instead of starting a new
        // query, and attaches this activity's callback to it.
        mgr.initLoader(0, null, callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gatway_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued service results so none is handled after the activity is destroyed.
        callbackHandler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only on key down and always leaves with the custom slide. Other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up reports the item as handled; action_add opens ActivityAddGateway with a
        // slide-left animation but still returns false.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                exitWithTransition();
                result = true;
                break;
            case R.id.action_add:
                Intent intent = new Intent(this, ActivityAddGateway.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
        }
        return result;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The callback is registered only once the service is bound; a disconnect leaves it
        // registered until onDestroy.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Callbacks for loader 0: builds a CursorLoader on the gateway table and turns each delivered
     * cursor into GatewayEntry objects.
     */
    private class GatewayLoaderCallback implements LoaderManager.LoaderCallbacks {
        public void populateGateways(Loader<Cursor> cursorLoader, Cursor cursor) {
            // Each load replaces the whole list rather than merging, so rows deleted from the
            // table disappear.
            gateways.clear();
            // An empty cursor still notifies the adapter, so the list shows as empty.
            if (cursor.getCount() == 0) {
                adapter.notifyDataSetChanged();
            } else {
                // Rewinds to before the first row, so the loop visits every row even if the cursor
                // was read before; a 3-row cursor gives 3 entries in sn order.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    GatewayEntry entry = new GatewayEntry();
                    // Columns are looked up by name on every row; online is compared with 1 when a
                    // row is bound.
                    entry.sn = cursor.getString(cursor.getColumnIndex("sn"));
                    entry.online = cursor.getInt(cursor.getColumnIndex("online"));
                    gateways.add(entry);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // If building the loader throws, the error is logged and null is returned.
            CursorLoader loader = null;
            try {
                // Null projection, selection and arguments select every column of every row,
                // sorted ascending by sn.
                loader = new CursorLoader(
                        ActivityGatewayList.this,
                        DatabaseContract.GatewayTable.contentUri,
                        null,
                        null,
                        null,
                        "sn asc"
                );
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            populateGateways(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Empties the list when the loader's cursor is released.
            gateways.clear();
        }
    }

    /**
     * Receives service events and forwards only 1007, packed as message what 6 with the event in
     * arg1, the result code in arg2 and the data string in obj, so the UI work runs on the
     * handler's main looper.
     */
    private class ServiceCallback extends IServiceCallBack.Stub {
        @Override
        public void handlerServiceEvent(int eventType, int resultCode, String data) throws RemoteException {
            switch (eventType) {
                case 1007:
                    Message msg = callbackHandler.obtainMessage();
                    msg.what = 6;
                    msg.arg1 = eventType;
                    msg.arg2 = resultCode;
                    msg.obj = data;
                    callbackHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the gateways list to rows and tracks, through openButton, at most one row whose swipe
     * menu is open.
     */
    class GatewayAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {
        final ActivityGatewayList activity = ActivityGatewayList.this;

        /**
         * Row whose swipe menu is open, or null; onMenuIsOpen sets it and closeOpenMenu clears it.
         */
        private SlidingButtonView openButton = null;

        private GatewayAdapter() {
        }

        @Override
        public int getItemCount() {
            return gateways.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((GatewayViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * 界面滑动时，如果有menu打开，则关闭
         *
         * @param view
         */
        @Override
        public void onDownOrMove(SlidingButtonView view) {
            // Touching the row that is already open keeps it open; touching any other row first
            // closes the open one.
            if (hasOpenMenu() && openButton != view)
                closeOpenMenu();
        }

        /**
         * 记录当前打开的menu
         *
         * @param view
         */
        @Override
        public void onMenuIsOpen(View view) {
            openButton = (SlidingButtonView) view;
        }

        /**
         * 关闭如果是打开状态的menu
         */
        public void closeMenuIfOpen() {
            if (hasOpenMenu())
                closeOpenMenu();
        }

        public GatewayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityGatewayList.this).inflate(R.layout.list_item_gateway, parent, false);
            return new GatewayViewHolder(view);
        }

        public void bindItem(GatewayViewHolder holder, int position) {
            // Sets the content view to the screen width on every bind, so recycled rows get the
            // same width.
            holder.contentView.getLayoutParams().width = CommonUtils.getScreenWidth(ActivityGatewayList.this);
            GatewayEntry entry = gateways.get(position);
            Glide.with(ActivityGatewayList.this).load(R.drawable.ic_gateway).into(holder.iconView);
            holder.nameText.setText(entry.sn);
            holder.statusText.setText(entry.online == 1 ? R.string.online : R.string.offline);
            holder.gatewaySn = entry.sn;
            // A recycled holder may have been left swiped open, so every bind starts it closed.
            holder.slideView.closeMenu();
            // Listeners are rebuilt on each bind so they carry this row's position and entry, not
            // those of an earlier use of the holder.
            holder.deleteText.setOnClickListener(new UnbindClickListener(this, position, entry));
            holder.contentView.setOnClickListener(new GatewayItemClickListener(this, entry));
            holder.contentView.setOnLongClickListener(new GatewayItemLongClickListener(this, entry));
        }

        public boolean hasOpenMenu() {
            return openButton != null;
        }

        /**
         * openButton must be non-null here, so callers check hasOpenMenu first.
         */
        public void closeOpenMenu() {
            openButton.closeMenu();
            openButton = null;
        }

        class GatewayViewHolder extends RecyclerView.ViewHolder {
            final SlidingButtonView slideView;
            final ImageView iconView;
            final TextView nameText;
            final TextView statusText;
            final TextView deleteText;
            final View contentView;
            String gatewaySn;

            public GatewayViewHolder(View view) {
                super(view);
                slideView = (SlidingButtonView) view.findViewById(R.id.slide_view);
                iconView = (ImageView) view.findViewById(R.id.icon);
                nameText = (TextView) view.findViewById(R.id.mainText);
                statusText = (TextView) view.findViewById(R.id.rightText);
                deleteText = (TextView) view.findViewById(R.id.tv_delete);
                contentView = view.findViewById(R.id.layout_content);
                // Every row reports its swipe events to this adapter, which is how only one menu
                // stays open at a time.
                slideView.setSlidingButtonListener(GatewayAdapter.this);
            }
        }
    }

    /**
     * Handles forwarded service results on the main thread; the weak reference lets the activity
     * be collected while messages are still queued.
     */
    private static class GatewayHandler extends Handler {
        private final WeakReference<ActivityGatewayList> activityRef;

        GatewayHandler(ActivityGatewayList activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityGatewayList activity = activityRef.get();
            switch (msg.what) {
                case 6:
                    if (msg.arg1 == 1007) {
                        // Any 1007 result ends the wait spinner, whatever result code follows.
                        if (activity.progressDialog != null) {
                            activity.progressDialog.cancel();
                            activity.progressDialog = null;
                        }
                        // 19 shows a success toast, 20 shows obj as is, and 31 shows the
                        // server-error label, a colon and obj; a null obj or any other code shows
                        // nothing more.
                        switch (msg.arg2) {
                            case 19:
                                Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                break;
                            case 20:
                                String errmsg = (String) msg.obj;
                                if (errmsg != null) {
                                    AlertDialog dialog = new AlertDialog.Builder(activity)
                                            .setMessage(errmsg)
                                            .setPositiveButton(R.string.ok, null)
                                            .create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                break;
                            case 31:
                                String info = (String) msg.obj;
                                if (info != null) {
                                    AlertDialog dialog = new AlertDialog.Builder(activity)
                                            .setMessage(String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), info))
                                            .setPositiveButton(R.string.ok, null)
                                            .create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }
}
