/*
 * Drives a grid of air controls for one gateway device and the toolbar star, add, help and
 * pull-to-refresh actions around it. newInstance stores the gateway id and device id, onCreate
 * reads them back, and onViewCreated builds the views, starts or reuses loader 0, wires the
 * listeners and registers a refresh receiver that onDestroy removes. AirControlsLoaderCallbacks
 * copies the matched device row into device; fetchIrControls then takes the air id from that row's
 * service text, keeps it in airSn for addControl, and posts it to the IR server with
 * AirDataCallback as the receiver. The loaded flag, airSn and the three lazily built dialogs are
 * shared between these steps and the listener classes, which each hold this fragment.
 */
package com.jaltevel.smarthome.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.irapi.http.vo.ir.Services;
import com.jaltevel.smarthome.adapter.IrAirAdapter;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.activities.WebActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.dialog.InputDialog;
import com.jaltevel.smarthome.dialog.MenuDialog;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.LoadingHelper;
import com.jaltevel.smarthome.ir.IrBrandBoxDetailActivity;
import com.jaltevel.smarthome.ir.IrBrandInternetBoxDetailActivity;
import com.jaltevel.smarthome.ir.IrBrandTVDetailActivity;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.ServerSettings;
import com.like.LikeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the infrared air controls stored for one gateway device. Device fields come from a local
 * cursor loader, and the control list comes from an HTTP call that runs once per fragment
 * view.
 */
public class FragmentAirControls extends MyBaseFragment implements View.OnClickListener
{
    Context context;
    String gatewaySn;
    int devId;
    LoadingHelper loadingHelper;
    IrAirAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    private AirControlsLoaderCallbacks loaderCallbacks;
    private GridView gridView;
    private LikeButton starButton;
    private MenuDialog deleteDialog;
    InputDialog modifyDialog;

    private ConfirmDialog renameDialog;
    /**
     * Filled in place by populateDevice; its service text is what fetchIrControls needs and what
     * startDetailActivity derives serId from.
     */
    private DeviceRecord device = new DeviceRecord();
    /**
     * Turns true only after a load where service was non-null; until then every load triggers a
     * fetch and a recreated view re-initialises loader 0.
     */
    private boolean loaded = false;
    /**
     * Last non-empty service param id with whitespace removed, set by fetchIrControls and sent as
     * airsn by addControl; stays empty until a fetch finds an id.
     */
    private String airSn = "";
    /**
     * Listener objects are made once per fragment instance and are reattached to each new grid and
     * receiver registration.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AirItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AirItemLongClickListener(this);
    private BroadcastReceiver refreshReceiver = new ControlsRefreshReceiver(this);

    /**
     * The gateway id and device id travel as arguments so onCreate can read them back; with no
     * arguments gatewaySn stays null and devId stays 0.
     */
    public static FragmentAirControls newInstance(String gatewayId, int devId)
    {
        FragmentAirControls fragment = new FragmentAirControls();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);

        return fragment;
    }

    private void initViews(View view)
    {
        loadingHelper = new LoadingHelper(getActivity());
        refreshLayout = view.findViewById(R.id.refresh_layout);
        gridView = view.findViewById(R.id.grdview_ir_controls);
        ArrayList<IrAirData> list = new ArrayList<>();
        // A fresh adapter over an empty list is made for each view, so every new view starts with
        // an empty grid.
        adapter = new IrAirAdapter(context, list);
    }

    void showDeleteDialog(IrAirData controller)
    {
        // Returns while the confirm dialog is already showing so a second long-press cannot stack
        // another; the dialog is built once and reused, getting a new DeleteHandlerHolder for this
        // controller each time.
        if ((this.renameDialog != null) && (this.renameDialog.isShowing())) return;

        if (this.renameDialog == null) this.renameDialog = new ConfirmDialog(context);

        this.renameDialog.setTitleText(getString(R.string.deleting_cofirm_tip));
        this.renameDialog.setListener(new DeleteHandlerHolder(this, controller));
        this.renameDialog.show();
    }

    /**
     * Type 1 opens IrBrandBoxDetailActivity, 2 opens IrBrandTVDetailActivity and 10 opens
     * IrBrandInternetBoxDetailActivity; any other type opens nothing.
     */
    void openDetailByType(IrAirData data, int type)
    {
        switch (type)
        {
        case 1:
            startDetailActivity(data, IrBrandBoxDetailActivity.class);
            break;

        case 2:
            startDetailActivity(data, IrBrandTVDetailActivity.class);
            break;

        case 10:
            startDetailActivity(data, IrBrandInternetBoxDetailActivity.class);
            break;

        default:
            break;
        }
    }

    private void startDetailActivity(IrAirData data, Class<?> cls)
    {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("irAirData", data);
        intent.putExtras(bundle);
        // serId is looked up on the device record for the IR library command class, so it reflects
        // whatever row populateDevice copied last.
        intent.putExtra("serId", CommonUtils.getServiceIdByClass(device, EnumCommandClass.COMMAND_CLASS_IR_LIBRARY));
        intent.putExtra("gateway_sn", gatewaySn);
        intent.putExtra("dev_id", devId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
    }

    private void initLoaderAndAdapter()
    {
        LoaderManager loaderManager = getLoaderManager();
        // ID 0 is started, or bound to this fragment's callbacks, until a load has arrived. A
        // recreated view of a loaded fragment fetches the controls again instead.
        Loader loader = loaderManager.getLoader(0);

        if (loader == null || !loaded) loaderManager.initLoader(0, null, this.loaderCallbacks);
        else fetchIrControls();

        gridView.setAdapter(adapter);
    }

    private void setupViews(View view)
    {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The star lives in the host activity's toolbar, not in this fragment's view, so the
        // activity layout must contain R.id.toolbar with R.id.star_button inside it.
        this.starButton = toolbar.findViewById(R.id.star_button);
        this.starButton.setOnLikeListener(new AirControlsLikeListener(this));
        gridView.setOnItemClickListener(this.itemClickListener);
        gridView.setOnItemLongClickListener(this.itemLongClickListener);
        view.findViewById(R.id.tv_add_control).setOnClickListener(this);
        view.findViewById(R.id.tv_help).setOnClickListener(this);
        // The spinner's end position is 100 dp converted to pixels for this screen's density.
        refreshLayout.setProgressViewEndTarget(false, CommonUtils.dpToPx(context, 100.0f));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new AirControlsRefreshListener(this));
        // The indicator is on from the moment the view is set up, ahead of the first fetch.
        refreshLayout.setRefreshing(true);
    }

    final void showRenameDialog(IrAirData data, int pos)
    {
        // Same single-instance guard as showDeleteDialog, applied to the menu dialog; its title is
        // the control name and AirDeleteCallback receives the control and its grid position.
        if ((this.deleteDialog != null) && (this.deleteDialog.isShowing())) return;

        if (this.deleteDialog == null) this.deleteDialog = new MenuDialog(context);

        this.deleteDialog.setTitleText(data.getName());
        this.deleteDialog.setListener(new AirDeleteCallback(this, data, pos));
        this.deleteDialog.show();
    }

    /**
     * Shows the pull-to-refresh indicator ahead of a fetch; AirDataCallback clears it.
     */
    final void refreshControls()
    {
        refreshLayout.setRefreshing(true);
    }

    final void fetchIrControls()
    {
        // Without the device row's service text no air id can be found, so a toast is shown and no
        // request goes out; populateDevice calls this even before service has arrived.
        if (this.device.service == null)
        {
            Toast.makeText(getActivity(), "the params of Services is null", Toast.LENGTH_SHORT).show();

            return;
        }

        DebugLog.logError("mDevice.mService:" + this.device.service);
        List<Services> list = CommonUtils.parseServices(this.device.service);
        // IdentityHashMap compares keys by reference, but the literal "airids" is the same
        // interned string each time, so each put replaces the last. With ids " 12 3" and "45", the
        // request sends airids=45 and airSn becomes "45".
        Map<String, Object> map = new IdentityHashMap<>();

        for (Services service : list)
        {
            if (service.getParam() != null)
            {
                String id = service.getParam().getId();

                if (!TextUtils.isEmpty(id))
                {
                    // Strips every whitespace character, so "ab c\t1" becomes "abc1".
                    id = id.replaceAll("\\s+", "");
                    map.put("airids", id);
                    this.airSn = id;
                }
            }
        }

        IrHttpClient.getInstance().postFormEntity(ServerSettings.getIrServer() + "cloud_platform_ir/airs/getIrControl", map, new AirDataCallback(this));
    }

    final void showModifyDialog(IrAirData data, int pos)
    {
        if ((this.modifyDialog != null) && (this.modifyDialog.isShowing())) return;

        if (this.modifyDialog == null) this.modifyDialog = new InputDialog(this.context);

        this.modifyDialog.setTitleText(this.getString(R.string.modify_control_name));
        this.modifyDialog.setContentText(data.getName());
        this.modifyDialog.setCancelText(this.getString(R.string.cancel));
        this.modifyDialog.setOkText(this.getString(R.string.confirm_update));
        this.modifyDialog.setListener(new AirNameInputListener(this, data));
        this.modifyDialog.show();
    }

    private void addControl()
    {
        // airsn is empty when no fetch has yet found an id.
        Map<String, Object> map = new HashMap<>();
        map.put("airsn", this.airSn);
        // The loading helper is shown with the init tip before the request; IrInitCallback
        // receives the reply.
        this.loadingHelper.sendMessageWhat(1);
        this.loadingHelper.showMessage(getString(R.string.init_tip));
        IrHttpClient.getInstance().login(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/init", map, new IrInitCallback(this));
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The context is kept for dialogs, adapters and intents, and the loader callbacks are
        // created here so they exist before onViewCreated calls initLoaderAndAdapter.
        this.context = context;
        this.loaderCallbacks = new AirControlsLoaderCallbacks();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_add_control:

            // Once the grid holds 10 or more controls a toast is shown instead of starting another
            // init request.
            if (this.adapter.getCount() >= 10)
                Toast.makeText(context, R.string.max_control_download_count, Toast.LENGTH_SHORT).show();
            else
                addControl();

            break;

        case R.id.tv_help:
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", this.getString(R.string.ir_help_notes));
            intent.putExtra("url", "https://shimo.im/doc/kIcHG9VQJVop8vBL");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, gatewaySn stays null and devId 0, and the device query then matches
        // on those values.
        if (getArguments() != null)
        {
            gatewaySn = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_device_air_controls, container, false);
    }

    @Override
    public void onDestroy()
    {
        // Dialogs are dismissed before the fragment goes, and the receiver registered in
        // onViewCreated is removed through the same activity.
        if (deleteDialog != null) deleteDialog.dismiss();

        if (renameDialog != null) renameDialog.dismiss();

        if (modifyDialog != null) modifyDialog.dismiss();

        if (getActivity() != null) getActivity().unregisterReceiver(this.refreshReceiver);

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because initLoaderAndAdapter sets the adapter on the gridView
        // it creates, and setupViews attaches listeners to that same grid and refresh layout.
        initViews(view);
        initLoaderAndAdapter();
        setupViews(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltevel.smrtbr.broadcast.ACTION_REFRESH_IRCONTROLS");
        // Not exported where the system allows it, so only this app's broadcast reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(this.refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(this.refreshReceiver, filter);
    }

    private class AirControlsLoaderCallbacks implements LoaderManager.LoaderCallbacks
    {
        public void populateDevice(Loader<Cursor> loader, Cursor cursor)
        {
            // Each row overwrites the same device record, so with several matches the last row
            // wins; an empty cursor leaves device and the star unchanged.
            for (cursor.moveToPosition(-1); cursor.moveToNext(); )
            {
                device.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                device.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                device.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                device.name = cursor.getString(cursor.getColumnIndex("name"));
                device.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                device.productId = cursor.getString(cursor.getColumnIndex("productid"));
                device.online = cursor.getInt(cursor.getColumnIndex("online"));
                device.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                device.service = cursor.getString(cursor.getColumnIndex("service"));
                String favorite = cursor.getString(cursor.getColumnIndex("favorite"));
                // A null, empty or "0" favorite reads as false; any other text, for example "1",
                // reads as true.
                device.favorite = ((favorite != null) && (!favorite.isEmpty()) && (!favorite.equals("0")));
                starButton.setLiked(Boolean.valueOf(device.favorite));
            }

            if (!loaded)
            {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

                if ((actionBar != null) && (device.name != null)) actionBar.setTitle(device.name);

                // Runs until a load supplies the service column, because fetchIrControls
                // depends on device.service.
                fetchIrControls();
            }

            // Only a load that delivered service stops later loads from fetching again.
            if (device.service != null) loaded = true;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            Loader loader = null;

            try
            {
                // devId is bound as text, so device 7 queries with "7" beside the gateway serial.
                String where = "gatewayid =? AND devid =?";
                String[] args1 = {gatewaySn, "" + devId};
                loader = new CursorLoader(context, DatabaseContract.DeviceTable.contentUri, null, where, args1, null);
            }
            catch (Exception e)
            {
                // If construction throws, only the message is logged and null is returned in place
                // of a loader.
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data)
        {
            populateDevice(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader)
        {
        }
    }
}
