/*
 * Lists cameras found on the local network and handles the results of binding one. The devices
 * list is the same instance the adapter reads, so changing it and sending message 0 to the handler
 * redraws the rows. Message 1 carries a bind result. A success writes the camera into the camera
 * table through the ContentResolver and shows a success dialog; an error code shows an error
 * dialog. The broadcast receiver is registered in onResume and removed in onPause, so it is active
 * only while the fragment is resumed; each resume starts a search, whose results it receives. A
 * tapped row asks for the camera's user and password and binds it.
 */
package com.jaltevel.smarthome.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.stubs.camera.CameraSdk;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentCameraAddLanSearch extends MyBaseFragment implements View.OnClickListener {
    private Context context = null;
    private RecyclerView recyclerView = null;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapter adapter = null;
    /**
     * The adapter is given this exact list in onCreate and keeps the reference, so both always see
     * the same contents.
     */
    private final ArrayList<LanDevice> devices = new ArrayList<>();
    private LanSearchReceiver receiver = null;
    /**
     * The handler is created during field setup and holds the fragment only weakly.
     */
    private final LanSearchHandler handler = new LanSearchHandler(this);
    ViewGroup container = null;
    private boolean scanning = false;
    /**
     * The user and password of the bind under way, stored with the camera when it succeeds.
     */
    private String bindUser;
    private String bindPassword;

    /**
     * This is set in onAttach and read by the handler when it stores a bound camera.
     */
    ContentResolver contentResolver = null;

    private SmoothProgressBar progressBar = null;


    public static FragmentCameraAddLanSearch newInstance() {
        FragmentCameraAddLanSearch fragment = new FragmentCameraAddLanSearch();
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;

        contentResolver = this.context.getContentResolver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call makes the host invoke onCreateOptionsMenu, which adds the refresh menu.
        setHasOptionsMenu(true);

        //initAdapter
        this.adapter = new RecyclerAdapter(context, devices);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_gatway_user_login_lan_devicelist, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            default:
                break;
        }
        // This returns true for every item, so each selection counts as handled here.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.searchlan);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.layoutManager = new LinearLayoutManager(this.context);
        // setupRecyclerView replaces the layout manager again, and the one kept in the field is
        // the one it installs.
        setupRecyclerView();

        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        //progressbar
        progressBar = (SmoothProgressBar) view.findViewById(R.id.progressbar);
        // The bar is started and shown as soon as the view exists.
        progressBar.progressiveStart();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        // When no layout manager is set yet, as on the first call, the list starts at position 0.
        int scrollToPosition = 0;
        if (recyclerView.getLayoutManager() != null) {
            // The first fully visible row is read from the old manager, so the new manager can
            // scroll back to it.
            scrollToPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        this.layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.scrollToPosition(scrollToPosition);
    }

    private void registerReceiver() {
        // An existing receiver is reused, and a new one is made only after unregisterReceiver has
        // cleared the field.
        if (this.receiver == null)
            this.receiver = new LanSearchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CameraSdk.ACTION_FOUND);
        filter.addAction(CameraSdk.ACTION_SEARCH_DONE);
        filter.addAction(CameraSdk.ACTION_STATUS);
        // Not exported where the system allows it, so only this app's camera SDK reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.context.registerReceiver(this.receiver, filter);
    }

    private void unregisterReceiver() {
        // The null check stops a second unregister, which Android rejects with
        // IllegalArgumentException for a receiver that is not registered.
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            this.receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        registerReceiver();
        devices.clear();
        adapter.notifyDataSetChanged();
        progressBar.progressiveStart();
        CameraSdk.search(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                // A row: the camera's user and password, then the bind.
                showBindDialog(devices.get(recyclerView.getChildAdapterPosition(v)));
                break;
        }
    }

    private void showBindDialog(final LanDevice device) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cameralansearch_bind, container, false);
        final EditText userInput = (EditText) view.findViewById(R.id.et_username);
        final EditText passwordInput = (EditText) view.findViewById(R.id.et_password);
        new AlertDialog.Builder(context).setTitle(R.string.binddevice).setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindUser = userInput.getText().toString();
                        bindPassword = passwordInput.getText().toString();
                        CameraSdk.bind(context, device.getSn(), bindUser, bindPassword);
                    }
                }).show();
    }

    /**
     * Draws each LanDevice as an icon with serial and address lines. It reads the fragment's list
     * directly, without taking a copy.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<LanDevice> devices;

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * This is set on every bind, so it always holds the device now shown in the row.
             */
            LanDevice device;
            final ImageView icon;
            final TextView mainText;
            final TextView subText;

            public ViewHolder(final View v) {
                super(v);
                icon = (ImageView) v.findViewById(R.id.icon);
                mainText = (TextView) v.findViewById(R.id.mainText);
                subText = (TextView) v.findViewById(R.id.subText);
                v.setOnClickListener(FragmentCameraAddLanSearch.this);

                // All three views are forced visible, because the shared row layout may hide some
                // of them.
                icon.setVisibility(View.VISIBLE);
                mainText.setVisibility(View.VISIBLE);
                subText.setVisibility(View.VISIBLE);
            }
        }

        public RecyclerAdapter(final Context context, final List<LanDevice> devices) {
            this.context = context;
            this.devices = devices;
        }

        public RecyclerAdapter.ViewHolder createHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // The cast needs the row layout's root to be a LinearLayout.
            LinearLayout v = (LinearLayout) layoutInflater.inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new RecyclerAdapter.ViewHolder(v);
        }

        public void bindHolder(final ViewHolder holder, final int position) {
            holder.device = this.devices.get(position);

            // The camera icon is a drawable resource, loaded by its id through Glide.
            Glide.with(this.context).load(Integer.valueOf(R.drawable.ic_camera_icon)).into(holder.icon);
            holder.mainText.setText(context.getString(R.string.login_getgatewaylist_sn, holder.device.getSn()));
            // IP and port are joined as "ip:port"; for example, port 554 gives the IP followed by
            // ":554", which fills the string resource.
            holder.subText.setText(context.getString(R.string.login_getgatewaylist_ip, holder.device.getIp() + ":" + holder.device.getPort()));
        }

        @Override
        public int getItemCount() {
            return this.devices.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            this.bindHolder((RecyclerAdapter.ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return this.createHolder(parent, viewType);
        }
    }

    /**
     * One device found on the LAN. The adapter reads its serial, IP and port through the getters.
     */
    public class LanDevice {
        private String sn;
        private String ip;
        private int port;

        public int getPort() {
            return port;
        }

        public String getSn() {
            return sn;
        }

        public String getIp() {
            return ip;
        }
    }

    /**
     * The handler is static and reaches the fragment through a WeakReference, so queued messages
     * do not keep the fragment in memory.
     */
    static class LanSearchHandler extends Handler {
        private final WeakReference<FragmentCameraAddLanSearch> activityRef;
        /**
         * The flag is static, so every handler instance shares it. It is set to true whenever a
         * bind dialog is about to show.
         */
        public static boolean busy = false;

        LanSearchHandler(FragmentCameraAddLanSearch activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("ValidFragment")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FragmentCameraAddLanSearch activity = this.activityRef.get();
            switch (msg.what) {
                case 0:
                    // Message 0 redraws every row from the shared devices list.
                    activity.adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    // Bundle.getInt returns 0 for a missing key, so a message without TYPE or
                    // PARAM takes the type 0 path with param 0.
                    final int type = bundle.getInt("TYPE");
                    final int param = bundle.getInt("PARAM");
                    final String did = bundle.getString("DID");
                    switch (type) {
                        case 0:
                            // PARAM picks the outcome: 8 or more shows the error dialog, exactly 2
                            // records the camera and shows success, and any other value does
                            // nothing.
                            if (param >= 8) {
                                busy = true;
                                DialogFragment errorDlg = new BindErrorDialog(this);
                                // The dialog cannot be cancelled, so only its own buttons dismiss
                                // it.
                                errorDlg.setCancelable(false);
                                FragmentTransaction ft = activity.getFragmentManager()
                                        .beginTransaction();
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                errorDlg.show(ft, "df");
                                // The method returns right after the error dialog, so no database
                                // work happens on this path.
                                return;
                            } else if (param == 2) {
                                busy = true;
                                // The camera table is searched by devid to decide between updating
                                // an existing row and inserting a new one.
                                Cursor cursor = activity.contentResolver.query(DatabaseContract.CameraTable.contentUri, null, "devid =? ", new String[] {did}, null);
                                ContentValues values = new ContentValues();
                                values.put("devid", did);
                                values.put("username", activity.bindUser);
                                values.put("passwd", activity.bindPassword);
                                values.put("status", param);
                                if (cursor != null) {
                                    if (cursor.moveToNext()) {
                                        activity.contentResolver.update(DatabaseContract.CameraTable.contentUri, values, "devid =? ", new String[] {did});
                                    } else {
                                        activity.contentResolver.insert(DatabaseContract.CameraTable.contentUri, values);
                                    }
                                    // Observers of the camera table are told it changed; false
                                    // means no network sync is requested.
                                    activity.contentResolver.notifyChange(DatabaseContract.CameraTable.contentUri, null, false);
                                    cursor.close();
                                }
                                // The success dialog is shown even when the query returned a null
                                // cursor and no row was written.
                                DialogFragment errorDlg = new BindSuccessDialog(this, did);
                                errorDlg.setCancelable(false);
                                // Any exception from showing the dialog is dropped, so a failed
                                // show leaves no dialog and does not stop the handler.
                                try {
                                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    errorDlg.show(ft, "df");
                                } catch (Exception e) {
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * A receiver that exists only while the fragment is resumed; by the action of each intent it
     * adds a camera found, stops the bar when the search is done, or hands a bind status to the
     * handler.
     */
    private class LanSearchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (CameraSdk.ACTION_FOUND.equals(action)) {
                    LanDevice device = new LanDevice();
                    device.sn = intent.getStringExtra("SN");
                    device.ip = intent.getStringExtra("IP");
                    device.port = intent.getIntExtra("PORT", 0);
                    devices.add(device);
                    handler.sendEmptyMessage(0);
                } else if (CameraSdk.ACTION_SEARCH_DONE.equals(action)) {
                    progressBar.progressiveStop();
                } else if (CameraSdk.ACTION_STATUS.equals(action)) {
                    Message msg = handler.obtainMessage(1);
                    msg.setData(intent.getExtras());
                    handler.sendMessage(msg);
                }
            }
        }
    }
}
