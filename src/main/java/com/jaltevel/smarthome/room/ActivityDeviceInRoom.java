/*
 * Shows the devices assigned to one room and lets the user edit, delete or finish with that room.
 * The room's name, id and picture URI arrive as intent extras in onCreate. The id filters a
 * CursorLoader over the device table, and fillDevices copies its rows into the shared devices list
 * behind a DeviceRecyclerAdapter. Once the service binds, a ServiceCallback is registered; its
 * event 1011 reports are forwarded as message 7 to DeviceHandler. The handler runs on the main
 * thread, closes any progress spinner, and then shows an error or closes the screen depending on
 * the code. The callback is unregistered in onDestroy.
 */
package com.jaltevel.smarthome.room;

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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.device.DeviceRecyclerAdapter;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityDeviceInRoom extends MyBaseActivity {
    /**
     * Request code for the room edit screen started by the modify action; onActivityResult applies
     * a result only when it carries this code.
     */
    private final int requestCode=1;
    /**
     * Current room's name, id and picture URI. They are filled from the launching intent, and a
     * successful edit result overwrites the name and URI; the id is what the device query filters
     * on.
     */
    RoomInfo roomInfo=new RoomInfo();

    /**
     * Spinner shown by showStatusDialog case 18; the handler cancels and nulls it, so a later case
     * 18 builds a fresh one.
     */
    private ProgressDialog progressDialog;
    /**
     * Single slot for the network and service status alerts; each new alert cancels the one still
     * showing.
     */
    private AlertDialog dialog;
    /**
     * Reused confirm dialog for removing a device; showDeleteDialog creates it lazily and
     * onDestroy dismisses it.
     */
    private ConfirmDialog deleteDialog;
    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, so messages
     * sent from the binder callback are handled on that thread.
     */
    private final DeviceHandler handler = new DeviceHandler(this);
    /**
     * Backing list shared by reference with the adapter. It is cleared and refilled in place, so
     * the adapter reflects changes only after notifyDataSetChanged.
     */
    final ArrayList<DeviceRecord> devices = new ArrayList<>();
    DeviceLoaderCallbacks loaderCallbacks;
    private DeviceRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Binder stub registered with the service on connect, then unregistered and nulled in
     * onDestroy.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity from being collected.
     */
    private static class DeviceHandler extends Handler {
        private final WeakReference<ActivityDeviceInRoom> activityRef;

        DeviceHandler(ActivityDeviceInRoom activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ActivityDeviceInRoom activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            int what = msg.what;

            // Only message 7 is acted on; ServiceCallback sends it with the event in arg1, the
            // code in arg2 and the message text in obj.
            switch (what) {
                case 7:
                    int event = msg.arg1;
                    int ecode = msg.arg2;
                    String emsg = (String) msg.obj;

                    // Any pending spinner is closed first, whatever the code, and nulled so
                    // showStatusDialog case 18 can show a new one.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }

                    switch (ecode) {
                        // Code 31 shows the text prefixed with the error-from-server label,
                        // formatted as "label:text"; nothing is shown when the text is null.
                        case 31:
                            if (emsg != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(String.format("%s:%s",activity. getString(R.string.info_error_msg_from_svr), emsg))
                                        .setPositiveButton(R.string.ok, null).create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;

                        // Code 19 toasts success and leaves with the same slide animation that
                        // exitActivity uses.
                        case 19: {
                            Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                            activity.finish();
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        }

                        // Code 20 shows the text alone; any other code only closes the spinner.
                        case 20:
                            if (emsg != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(emsg)
                                        .setPositiveButton(R.string.ok, null).create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Shows one of three status dialogs chosen by id. 18 shows a non-cancelable indeterminate
     * spinner, but only if none exists yet. 100 and -1 each show an alert after cancelling any
     * alert still showing. Other ids do nothing.
     */
    void showStatusDialog(int id) {
        switch(id) {
            case 18: {
                if(progressDialog == null) {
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
            case 100: {
                if(dialog != null) {
                    if(dialog.isShowing()) {
                        dialog.cancel();
                    }
                }
                dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null).create();
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            case -1: {
                if(dialog != null) {
                    if(dialog.isShowing()) {
                        dialog.cancel();
                    }
                }

                dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null).create();
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
    void showDeleteDialog(DeviceRecord device) {

        // A second request while the dialog is showing is ignored, so the open dialog keeps acting
        // on its original device.
        if(deleteDialog == null || deleteDialog.isShowing() == false) {
            if(deleteDialog == null) {
                deleteDialog = new ConfirmDialog(this);
            }
            deleteDialog.setWarningVisible(true);
            deleteDialog.setTitleText(getString(R.string.remove_detele_tip));
            // The listener is replaced on each call, so the confirmation acts on the device passed
            // this time.
            deleteDialog.setListener(new DeviceActionCallback(this, device));
            deleteDialog.show();
        }
    }

    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Forwards service events to the handler's thread; only event 1011 is passed on and all other
     * events are dropped.
     */
    private class ServiceCallback extends IServiceCallBack.Stub {
        @Override
        public void handlerServiceEvent(int event, int ecode, String arg) throws RemoteException {
            if(event == 1011) {
                // obtainMessage takes a pooled Message whose target is already this handler.
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.arg1 = event;
                msg.arg2 = ecode;
                msg.obj  = arg;
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Cancelled or failed results leave the room unchanged.
        if(resultCode != RESULT_OK) {
            return;
        }

        if(reqCode == requestCode && data != null) {
            // Only the name and picture URI are read from the result; roomId keeps the value
            // received in onCreate, so the device query filter does not change.
            this.roomInfo.roomName =data.getStringExtra("extra_roomname");
            this.roomInfo.roomUri =data.getStringExtra("extra_uri");

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(roomInfo.roomName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_devicelist);

        Intent intent = getIntent();

        // Without an intent, or when an extra is absent, the matching RoomInfo field stays null.
        if(intent != null) {
            roomInfo.roomName =intent.getStringExtra("extra_roomname");
            roomInfo.roomId =intent.getStringExtra("extra_id");
            roomInfo.roomUri =intent.getStringExtra("extra_uri");
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(roomInfo.roomName);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        this.loaderCallbacks = new DeviceLoaderCallbacks();
        // The adapter is given the devices list itself, which fillDevices later refills in place.
        this.adapter = new DeviceRecyclerAdapter(ActivityDeviceInRoom.this, this.devices, this);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter.setItemClickListener(new DeviceItemClickListener(this));

        LoaderManager lm = this.getSupportLoaderManager();

        if(lm != null) {
            // Loader setup is deferred by 300 ms to a LoaderInitTask, which receives this activity
            // and the loader manager.
            new Handler().postDelayed(new LoaderInitTask(this, lm), 300);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu.
        getMenuInflater().inflate(R.menu.menu_room_devicelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The confirm dialog is dismissed so it does not outlive the activity's window.
        if(deleteDialog != null)
            deleteDialog.dismiss();
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(dialog != null)
            dialog.dismiss();

        if(serviceCallback != null) {
            // Unregistering and nulling the callback stops the service from calling into this
            // activity after it is destroyed.
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back events are consumed; other keys go to the default handling. Back exits with the
        // slide animation on its down action, so the default back handling never runs.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    exitActivity();
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item reports the event as handled; the other branches act but still return
        // false.
        boolean flag=false;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                exitActivity();
                flag = true;
                break;
            }
            case R.id.action_modify:{
                Intent intent = new Intent(ActivityDeviceInRoom.this, ActivityAddModifyRoom.class);
                // Sends typeid 1, while FragmentRoom's add action sends 0 to the same screen. Room
                // fields go under room_id, room_name and room_rui, and the result returns to
                // onActivityResult with requestCode 1.
                intent.putExtra("extra_typeid", 1);
                intent.putExtra("room_id", this.roomInfo.roomId);
                intent.putExtra("room_name", this.roomInfo.roomName);
                intent.putExtra("room_rui", this.roomInfo.roomUri);
                this.startActivityForResult(intent, requestCode);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            }
            case R.id.action_delete: {
                // Deleting needs confirmation: the OK button is wired to
                // DeviceDialogClickListener, and the dialog can be dismissed with back.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.delte_room)
                        .setNegativeButton(R.string.cancel,null)
                        .setPositiveButton(R.string.ok,new DeviceDialogClickListener(this))
                        .create();
                alertDialog.setCancelable(true);
                alertDialog.show();
                break;
            }
            case R.id.action_done: {
                // Returns RESULT_OK with an empty intent, so the caller receives no extras.
                Intent intent = new Intent();
                this.setResult(RESULT_OK, intent);
                this.finish();
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            }
            default:
                break;
        }

        return flag;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The callback is registered only once the service connection is up; nothing is undone on
        // disconnect.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    class DeviceLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private DeviceLoaderCallbacks(){}


        /**
         * Rebuilds the devices list from the cursor, one DeviceRecord per row, reading each column by
         * name, then notifies the adapter. An empty cursor just clears the list.
         */
        public void fillDevices(Loader<Cursor> loader, Cursor cursor) {
            if(cursor.getCount() == 0) {
                devices.clear();
                adapter.notifyDataSetChanged();
            }
            else { // cursor.getCount() > 0
                devices.clear();
                // Rewinds before iterating, because a cursor delivered again may already be
                // positioned past its first row.
                cursor.moveToPosition(-1);
                while(cursor.moveToNext()) {
                    DeviceRecord device = new DeviceRecord();
                    device.dbId= cursor.getInt(cursor.getColumnIndex("_id"));
                    device.gatewayId= cursor.getString(cursor.getColumnIndex("gatewayid"));
                    device.devId= cursor.getInt(cursor.getColumnIndex("devid"));
                    device.name= cursor.getString(cursor.getColumnIndex("name"));
                    device.roomKey= cursor.getString(cursor.getColumnIndex("roomid"));
                    device.productId= cursor.getString(cursor.getColumnIndex("productid"));
                    device.online= cursor.getInt(cursor.getColumnIndex("online"));
                    device.visible= cursor.getInt(cursor.getColumnIndex("visible"));
                    device.service= cursor.getString(cursor.getColumnIndex("service"));
                    device.icon= cursor.getInt(cursor.getColumnIndex("icon"));

                    devices.add(device);

                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            CursorLoader loader=null;
            try {
                String where = "roomid =?";
                String[] selectionArgs = new String[]{roomInfo.roomId};
                loader = new CursorLoader(ActivityDeviceInRoom.this, DatabaseContract.DeviceTable.contentUri
                        , null, where, selectionArgs, "productid asc");
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            fillDevices(loader,(Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Drops the device objects built from the reset cursor.
            devices.clear();
        }
    }
}
