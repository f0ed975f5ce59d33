/*
 * Shows a detail fragment chosen by the device's product id and runs the device delete flows from
 * the toolbar menu. The launching intent identifies the device by gateway serial and device id and
 * also supplies the product id, online state and listening flag. Which delete path runs depends on
 * the gateway's stored online value, the listening flag, the product id and the device's online
 * state. The result is either a service request, a confirm dialog or a three-option dialog. Each
 * service request first records operationState so handleErrorCode can pick the matching progress
 * text. Service events 1024 and 1025 are repackaged as message 51 and handled by
 * DeviceDetailsHandler.
 */
package com.jaltevel.smarthome.device;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.dialog.ThirdConfirmDialog;
import com.jaltevel.smarthome.gateway.GatewayEntry;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthome.helper.LoadingHelper;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

public class DeviceDetailsActivity extends MyBaseActivity implements MyBaseFragment.FragmentActionListener {
    @Override
    public void onFragmentAction(int resultCode) {
        // Only code 0 is handled, popping the detail fragment. Every other code is ignored.
        switch (resultCode) {
            case 0:
                fragmentManager.popBackStack();
                break;
        }
    }

    String gatewaySn;
    int deviceId;
    private String productId;
    private int online;
    private int listening;
    /**
     * Set to 1, 2 or 3 by startOnlineDelete, startLocalDelete and startUnpair respectively, and
     * read by handleErrorCode to choose its message.
     */
    private int operationState;
    LoadingHelper loadingHelper;

    @Override
    public void onResultAction(int resultCode, Object data) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 closes this screen, using the same slide-back
        // animation as exitPage.
        if (resultCode ==  RESULT_OK && requestCode == 1) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private DeviceDetailsServiceCallback serviceCallback = new DeviceDetailsServiceCallback();

    private class DeviceDetailsServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int what, int arg1, String arg2) throws RemoteException {
            // Only events 1024 and 1025 are forwarded. They go to the handler as message 51, with
            // the event code in arg1, the service's arg1 in arg2 and the string in obj. Handling
            // therefore happens in the handler, not in the callback method.
            switch (what) {
                case 1024:
                case 1025:
                    Message msg = handler.obtainMessage();
                    msg.what = 51;
                    msg.arg1 = what;
                    msg.arg2 = arg1;
                    msg.obj = arg2;
                    handler.sendMessage(msg);
            }
        }
    }

    /**
     * One ConfirmDialog is shared with showDeleteFailedDialog and nothing happens while it is
     * showing. Its title and listener are set on every call because the other method changes them.
     */
    final void showDeletingConfirm() {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.setTitleText(getString(R.string.deleting_cofirm_tip));
            deleteDialog.setListener(new DeviceDetailsReloadCallback(this));
            deleteDialog.show();
        }
    }

    /**
     * Reuses the shared dialog and also sets the OK button text, pairing it with
     * DeviceDetailsActionCallback instead of the reload callback.
     */
    final void showDeleteFailedDialog() {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            if (deleteDialog == null) deleteDialog = new ConfirmDialog(this);
            deleteDialog.setTitleText(getString(R.string.delete_failed_node_tip));
            deleteDialog.setOkText(getString(R.string.delete_control));
            deleteDialog.setListener(new DeviceDetailsActionCallback(this));
            deleteDialog.show();
        }
    }

    private ThirdConfirmDialog unpairDialog;
    private ConfirmDialog deleteDialog;

    /**
     * Reuses a single three-option dialog offering unpair and delete, with
     * DeviceDetailsPollListener receiving the choice. A second call while it is showing does
     * nothing.
     */
    private void showDeleteDialog() {
        if (unpairDialog == null || !unpairDialog.isShowing()) {
            if (unpairDialog == null) unpairDialog = new ThirdConfirmDialog(this);
            unpairDialog.setTitleText(getString(R.string.delete_device_tip));
            unpairDialog.setOptionOneText(getString(R.string.unpair_tip));
            unpairDialog.setOptionTwoText(getString(R.string.delete_tip));
            unpairDialog.setListener(new DeviceDetailsPollListener(this));
            unpairDialog.show();
        }
    }

    final void startOnlineDelete() {
        // operationState is set before the service call so handleErrorCode shows the verifying
        // text when code 18 comes back.
        operationState = 1;
        DebugLog.logError("mGatewaySn:" + gatewaySn + ",mDevId:" + deviceId);
        int ret =  SmartHomeServiceHelper.isFailedNode(gatewaySn, deviceId);
        handleErrorCode(ret);
    }

    /**
     * Code 18 shows a progress message chosen by operationState: verifying for 1, deleting for 2
     * and unpairing for 3. Codes -1, 100 and 20 show a short toast with a fixed text. Any other
     * code shows nothing.
     */
    private void handleErrorCode(int ret) {
        switch (ret) {
            case 18:

                if (operationState == 1) {
                    DebugLog.logError("正在检验错误节点中...");
                    loadingHelper.sendMessageWhat(1);
                    loadingHelper.showMessage(getString(R.string.verifying_tip));
                } else if (operationState == 2) {
                    DebugLog.logError("正在删除错误节点中...");
                    loadingHelper.sendMessageWhat(1);
                    loadingHelper.showMessage(getString(R.string.deleting_tip));
                } else if (operationState == 3) {
                    DebugLog.logError("正在使休眠设备成为错误节点...");
                    loadingHelper.sendMessageWhat(1);
                    loadingHelper.showMessage(getString(R.string.unpairing_tip));
                }

                break;
            case -1:
                Toast.makeText(this, "RESULT_CODE_SERVICE_NULL", Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(this, "NETWORK_STATUS_NOT_CONNECT", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                Toast.makeText(this, "Gateway IS NULL", Toast.LENGTH_SHORT).show();
                break;
        }
    }



    final void startLocalDelete() {
        // State 2 makes a code-18 reply from removeFailedNode show the deleting text.
        operationState = 2;
        DebugLog.logError("mGatewaySn:" + gatewaySn + ",mDevId:" + deviceId);
        int ret = SmartHomeServiceHelper.removeFailedNode(gatewaySn, deviceId);
        handleErrorCode(ret);
    }

    final void startUnpair() {
        // State 3 makes a code-18 reply show the unpairing text.
        operationState = 3;
        DebugLog.logError("mGatewaySn:" + gatewaySn + ",mDevId:" + deviceId);
        // The two-byte payload and the true flag are passed to optionZwaveSendData as they stand.
        byte[] rawData = new byte[]{0, 0};
        int ret = SmartHomeServiceHelper.optionZwaveSendData(gatewaySn, deviceId, rawData, true);
        handleErrorCode(ret);
    }

    final void exitPage() {
        // The transition is overridden after finish so the screen slides out to the right,
        // matching the back key and home button.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fav);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar is only installed when the layout provides a toolbar. The null check on
        // getSupportActionBar covers the case where it does not.
        if (toolbar != null)
            setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        // Created before any delete path can run, since handleErrorCode uses it.
        loadingHelper = new LoadingHelper(this, false);
        fragmentManager = getSupportFragmentManager();
        // fragmentManager is set here, before showFragmentForProduct uses it a few lines later.
        fragmentManager.addOnBackStackChangedListener(new DeviceDetailsBackStackListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            gatewaySn = intent.getStringExtra("extra_gatewaysn");
            // A missing device id becomes -1. Missing online and listening flags become 0, which
            // the delete menu reads as device offline and not listening.
            deviceId = intent.getIntExtra("extra_deviceid", -1);
            productId = intent.getStringExtra("extra_productid");
            online = intent.getIntExtra("extra_device_online", 0);
            listening = intent.getIntExtra("extra_listening", 0);
            showFragmentForProduct(productId);
        }
        DebugLog.logError("mGatewaySn:" + gatewaySn + ",mDevId:" + deviceId + ",mProductId:" + productId + ",mOnline:" + online + ",mListening:" + listening);
    }

    final void showDeleteConfirm() {
        // The dialog can be cancelled and Cancel only closes it. OK is handled by
        // DeviceDetailsInOutClickListener.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete) + "?")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DeviceDetailsInOutClickListener(this))
                .create();
        dialog.setCancelable(true);
        dialog.show();
    }

    // Shows the detail fragment that matches the device's product id.
    private void showFragmentForProduct(String productId) {
        DebugLog.logError("producid = " + productId);
        MyBaseFragment f = null;
        // Product ids not listed leave f null, so no fragment is added and main_content stays
        // empty. Some ids share a fragment; for example, "520_10" and "520_5" both open
        // FragmentSmartSwitch.
        switch (productId) {
            case "520_10":
            case "520_5":
                f = FragmentSmartSwitch.newInstance(gatewaySn, deviceId);
                break;
            case "520_4":
                f = FragmentRGBLump.newInstance(gatewaySn, deviceId);
                break;
            case "520_8":
                f = FragmentDoorWindowSensor.newInstance(gatewaySn, deviceId);
                break;
            case "606_14":
                f = FragmentWindowCovering.newInstance(gatewaySn, deviceId);
                break;
            case "520_3":
                f = FragmentSwitch.newInstance(gatewaySn, deviceId);
                break;
            case "520_9":
            case "520_11":
                f = FragmentOneFourScene.newInstance(gatewaySn, deviceId);
                break;
            case "520_6":
                f = FragmentFourInOne.newInstance(gatewaySn, deviceId);
                break;
            case "520_7":
                f = FragmentAirControls.newInstance(gatewaySn, deviceId);
                break;
            case "520_15":
                f = FragmentWater.newInstance(gatewaySn, deviceId);
                break;
            case "520_14":
                f = FragmentAlert.newInstance(gatewaySn, deviceId);
                break;
        }
        // The transaction is added to the back stack under a null name, so popBackStack from
        // onFragmentAction code 0 removes it.
        if (f != null)
            fragmentManager.beginTransaction().replace(R.id.main_content, f).addToBackStack(null).commit();
    }

    FragmentManager fragmentManager = null;

    /**
     * Created when the instance is built, so the service callback can post message 51 to it as
     * soon as events arrive.
     */
    Handler handler = new DeviceDetailsHandler(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before super.onDestroy so their windows do not outlive the
        // activity.
        if (deleteDialog != null)
            deleteDialog.dismiss();
        if (unpairDialog != null)
            unpairDialog.dismiss();
        super.onDestroy();
        // Clears queued message-51 posts so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitPage();
                break;
            case R.id.action_delete:
                // Takes one of four routes. Gateway online 1, listening 1, product "520_3" and
                // device online 0 lead to startOnlineDelete. The same values with device online 1
                // lead to showDeleteConfirm. Listening 0 or product "0_0" leads to the
                // three-option dialog. A gateway not online shows a dialog naming gatewaySn.
                GatewayEntry g = DeviceDao.queryGateway(this, gatewaySn);
                if (g.online == 1) {
                    if (listening != 0 && !"0_0".equals(productId)) {
                        if (g.online == 1) {
                            if (online == 0) {
                                startOnlineDelete();
                            } else {
                                showDeleteConfirm();
                            }
                        } else {
                            showDeleteConfirm();
                        }
                    } else {
                        showDeleteDialog();
                    }
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage(String.format(getString(R.string.gateway_offline_tip), gatewaySn))
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case R.id.action_edit:
                // Opens the edit screen with the same gateway serial and device id keys this
                // activity reads, and keeps this screen on the back stack.
                Intent intent = new Intent(this, DeviceEditActivity.class);
                intent.putExtra("extra_gatewaysn", gatewaySn);
                intent.putExtra("extra_deviceid", deviceId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
        }
        // Every menu item, handled or not, returns false.
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The callback is registered only once the service connects, so events 1024 and 1025
        // cannot arrive before then.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
