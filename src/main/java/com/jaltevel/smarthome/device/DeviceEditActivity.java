/*
 * Edits one device's name and room in a two-row list and sends the change through the smart-home
 * service. Results from child screens, told apart by the two request codes, arrive in
 * onActivityResult, which updates the fields, sets changed and rebinds the list. Done calls
 * updateDevice and shows a status dialog chosen by its return value. The service's later answer
 * reaches ServiceCallback, which forwards it as a message to ActivityHandler on the main thread.
 * On success the new name and room id are written to the local device table and the screen closes
 * with RESULT_OK. Back asks for confirmation only when something changed.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import java.lang.ref.WeakReference;

public class DeviceEditActivity extends MyBaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the name screen's result from the room
     * screen's. Both results carry their text under the same extra_roomname key.
     */
    private final int requestRoomName = 1;
    private final int requestRoomId = 2;
    ContentResolver resolver;
    /**
     * Current edited values shown in the list rows. They start as empty strings so both rows can
     * be bound before anything is loaded or picked. deviceName and roomId are the values that get
     * saved.
     */
    String deviceName = "";
    String roomName = "";
    /**
     * gatewaySn and deviceId come from the launching intent and together select the device, both
     * for the service call and for the table update. deviceId is -1 if the extra is missing.
     */
    String gatewaySn;
    String roomId = "";
    int deviceId;
    MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Set by any accepted child result and never reset in this class. It decides whether Done
     * calls the service or just closes, and whether back asks for confirmation.
     */
    private boolean changed = false;
    private ProgressDialog progressDialog;
    /**
     * Registered when the service connection is reported. onDestroy unregisters it and then nulls
     * it, so a second unregister is skipped.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();

    private AlertDialog alertDialog;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread. It holds the activity only weakly.
     */
    private final ActivityHandler activityHandler = new ActivityHandler(this);

    /**
     * Maps the status returned by updateDevice to a dialog. 18 shows a non-cancelable spinner that
     * stays up until ActivityHandler receives the service's answer. -1 and 100 each replace any
     * alert already showing with a message and an OK button. Any other value shows nothing.
     */
    private void showStatusDialog(int msgState) {
        switch (msgState) {

            case 18:
                // The null check stops a second Done tap from stacking a second spinner while one
                // is already showing.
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
            case -1:
                // The old alert is cancelled before the field is overwritten, so only one of the
                // -1/100 alerts is ever on screen.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
        }
    }

    private void handleBack() {
        confirmExit();
    }

    /**
     * Only RESULT_OK with non-null data is applied. A cancelled child screen leaves the fields and
     * changed untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestRoomName) {
                if (data != null) {
                    // DeviceSetNameActivity returns its text under extra_roomname, so the name is
                    // read with that key. Example: the user types "Lamp", so deviceName becomes
                    // "Lamp", the toolbar title shows it, changed turns true and row 0 rebinds
                    // with the new name.
                    deviceName = data.getStringExtra("extra_roomname");
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(deviceName);
                    }
                    changed = true;
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == requestRoomId) {
                if (data != null) {
                    // The room result supplies two values: the display name for row 1, and the id
                    // that the success branch of ActivityHandler writes to the table.
                    roomName = data.getStringExtra("extra_roomname");
                    roomId = data.getStringExtra("extra_roomid");
                    changed = true;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets up the toolbar with an up arrow and an empty title, reads the target device from the
     * intent and attaches the two-row adapter. DeviceEditLoadTask is posted last, after the
     * adapter and resolver exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            gatewaySn = intent.getStringExtra("extra_gatewaysn");
            deviceId = intent.getIntExtra("extra_deviceid", -1);
        }
        adapter = new MyRecyclerAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        resolver = getContentResolver();
        // new Handler() binds to the looper of the thread running onCreate, so the task runs on
        // the UI thread 300 ms later and receives this activity.
        new Handler().postDelayed(new DeviceEditLoadTask(this),300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Back presses go through the same confirmation as the up arrow. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no change, Done closes with RESULT_CANCELED. With a change, it calls updateDevice and
     * the screen stays open until ActivityHandler handles the answer. The method always returns
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
            case android.R.id.home:
                handleBack();
                break;
            case R.id.action_done:
                if (changed) {
                    // The call returns a status right away, which picks the dialog. The outcome
                    // arrives later as service event 1013 through ServiceCallback.
                    int ret = SmartHomeServiceHelper.updateDevice(gatewaySn, deviceId, deviceName);
                    showStatusDialog(ret);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callbacks are registered only once the connection is reported. onDestroy undoes the
     * registration.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    /**
     * With unsaved changes it asks first; OK hands the closing to DeviceEditCancelListener, while
     * Cancel or a tap outside only dismisses the dialog. Without changes it closes at once with
     * RESULT_CANCELED and the same slide animation as Done.
     */
    private void confirmExit() {
        if (changed) {
            AlertDialog dlg = new AlertDialog.Builder(this)
                    .setMessage(R.string.iscancel)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DeviceEditCancelListener(this))
                    .create();
            dlg.setCancelable(true);
            dlg.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Fixed two-row adapter that reads deviceName and roomName from the activity on every bind.
     * That is why notifyDataSetChanged after a child result is enough to refresh both rows.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final DeviceEditActivity activity = DeviceEditActivity.this;

        private MyRecyclerAdapter() {
        }

        @Override
        public int getItemCount() {
            // Always two rows: position 0 is the name and position 1 is the room. The switch in
            // bindHolder depends on this order.
            return 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHolder createHolder(ViewGroup parent, int position) {

            View itemView = LayoutInflater.from(DeviceEditActivity.this)
                    .inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new ViewHolder(itemView);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.VISIBLE);
            // Copies the adapter position onto the holder, which DeviceEditItemClickListener
            // receives together with this adapter.
            holder.position = holder.getAdapterPosition();
            switch (position) {
                case 0:
                    holder.titleText.setText(R.string.name);
                    holder.valueText.setText(deviceName);
                    break;
                case 1:
                    holder.titleText.setText(R.string.room);
                    holder.valueText.setText(roomName);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            final TextView titleText;
            final TextView valueText;
            int position;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder(View itemView) {
                super(itemView);
                // Each holder gets its own click listener, built from the holder and the adapter.
                itemView.setOnClickListener(new DeviceEditItemClickListener(this, MyRecyclerAdapter.this));
                titleText = itemView.findViewById(R.id.mainText);
                valueText = itemView.findViewById(R.id.rightText);
            }
        }
    }

    /**
     * The WeakReference means a queued message does not keep a finished activity reachable.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<DeviceEditActivity> activityRef;

        ActivityHandler(DeviceEditActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DeviceEditActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {

                // service event forwarded by ServiceCallback
                case 7:
                    // arg1 is the event id and arg2 the service's result code, as packed by
                    // ServiceCallback. obj is the service's description text, which may be null.
                    int serviceEvent = msg.arg1;
                    int retCode = msg.arg2;
                    String data = (String) msg.obj;
                    // Any answer ends the wait, so the spinner from showStatusDialog is closed
                    // before the code is examined, whatever the code is.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }
                    switch (retCode) {
                        // Shows the service's description as it is. Nothing is shown when it is
                        // null.
                        case 20:
                            if (data != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(data).setPositiveButton(R.string.ok, null).create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;

                        // Success path. The edited name and room id are written to every device
                        // row matching this gateway and device id, observers are notified, and the
                        // screen closes with RESULT_OK. Example: gateway "G1" and device 5 give
                        // the selection args {"G1", "5"}.
                        case 19:
                            ContentValues values = new ContentValues();
                            values.put("name", activity.deviceName);
                            values.put("roomid", activity.roomId);

                            activity.resolver.update(
                                    DatabaseContract.DeviceTable.contentUri,
                                    values,
                                    "gatewayid =? AND devid =?",
                                    new String[]{activity.gatewaySn, activity.deviceId + ""});
                            // A null observer with syncToNetwork false notifies every observer
                            // registered on the device table URI, with no sync request.
                            activity.resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);

                            Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        // A server error shows the description after a localized prefix joined by
                        // a colon. Example: prefix "Error" and desc "timeout" give
                        // "Error:timeout". Codes other than 19, 20 and 31 only close the spinner.
                        case 31:
                            if (data != null) {
                                AlertDialog infoDialog = new AlertDialog.Builder(activity)
                                        .setMessage(String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), data))
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                infoDialog.setCancelable(false);
                                infoDialog.show();
                            }
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * As a binder stub, it may be called off the main thread, so it touches no views. It only
     * forwards event 1013, with its code and description, to ActivityHandler as message 7; all
     * other events are dropped.
     */
    private class ServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int event, int code, String desc) throws RemoteException {
            switch (event) {
                case 1013:
                    Message msg = activityHandler.obtainMessage();
                    msg.what = 7;
                    msg.arg1 = event;
                    msg.arg2 = code;
                    msg.obj = desc;
                    activityHandler.sendMessage(msg);
                    break;
            }
        }
    }

}
