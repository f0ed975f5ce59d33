/*
 * Lets the user step through the remote control models the IR server offers for one device type
 * and brand, test a key on the gateway, and save a model under a name. onCreate runs initViews,
 * readIntent and bindListeners in that order. bindListeners starts loadControls, whose
 * IrControlListCallback fills controlList, controlCount, currentControl and currentIndex. The prev
 * and next buttons move a 1-based cursor over that list and wrap around at both ends. The finish
 * button opens the name dialog, and addIrControl posts a new control with AddControlCallback.
 * Gateway service events arrive on ServiceEventCallback and are forwarded to messageHandler.
 */
package com.jaltevel.smarthome.ir;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.irapi.http.vo.ir.IrControlVO;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.dialog.InputDialog;
import com.jaltevel.smarthome.dialog.SingleConfirmDialog;
import com.jaltevel.smarthome.helper.ActivityRegistry;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.ConstantArrays;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthome.helper.LoadingHelper;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;
import com.jaltevel.smarthome.helper.VibratorHelper;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IrChooseControlsActivity extends MyBaseActivity implements
        View.OnClickListener {

    /**
     * Download kinds. One is stored in downloadState before a download so handleResultCode can
     * choose the progress text, and the same value is passed as the last argument of
     * SmartHomeServiceHelper.downloadIrCode.
     */
    final static int DOWNLOADSTATE_TEST_KEY = 2001;
    final static int DOWNLOADSTATE_IR_CODE = 2002;

    String gatewaySn;
    int commandClassId;
    int devId;

    SwipeRefreshLayout refreshLayout;
    private int typeId;
    private String brandId;
    /**
     * 1-based position of currentControl in controlList, shown as "currentIndex/controlCount". The
     * list element is always read at currentIndex - 1.
     */
    int currentIndex;
    int controlCount;
    TextView indexText;
    List<IrControlVO> controlList;
    IrControlVO currentControl;
    private Button keyTestButton;
    private Button nextButton;
    private Button preButton;
    Button finishButton;

    private SingleConfirmDialog loadingDialog;
    InputDialog nameDialog;
    private ConfirmDialog chargeTipDialog;
    private ConfirmDialog confirmDialog;
    ActionBar actionBar;
    LoadingHelper loadingHelper;
    /**
     * Set by testKey just before downloadIrCode. handleResultCode reads it to choose the message
     * for result 18.
     */
    int downloadState ;

    /**
     * Stays "0" until testKey replaces it with the device's IR-library parameter id.
     * loadControlDetails and addIrControl send whatever value it holds at that moment.
     */
    private String airId = "0";
    /**
     * Chosen once in readIntent and sent as "itemid" when the control is created.
     */
    int itemId;
    /**
     * Sent unchanged as the "irControl" form field by addIrControl. It holds whatever was stored
     * here before that call.
     */
    String irControlJson;
    /**
     * Registered in onServiceConnected and unregistered in onDestroy, where it is nulled so the
     * null check prevents a second unregister.
     */
    private ServiceEventCallback serviceCallback = new ServiceEventCallback();
    private Handler messageHandler = new ChooseControlsHandler(this);

    /**
     * Picks the key used for a test press. typeId 1 gives "vol+", and every other type, including
     * unknown ones, gives "power". For example, typeId 10 gives "power".
     */
    private String getKeyName(int typeId) {
        String keyName = "power";
        switch (typeId) {
            case 1:
                keyName = "vol+";
                break;
            case 2:
                keyName = "power";
                break;
            case 10:
                keyName = "power";
                break;
            default:
                break;
        }
        return keyName;
    }

    /**
     * Builds keyfirmware/<controlId>?avindex=<postion> on the IR server. For example, controlId
     * "12" with postion 3 ends in ".../keyfirmware/12?avindex=3".
     */
    String buildFirmwareKeyUrl(String controlId, int postion) {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/ircontrols/keyfirmware")
                .append("/").append(controlId).append("?").append("avindex=").append(postion);
        return sb.toString();
    }

    /**
     * Builds keytest/<controlId>/<keyName> on the IR server. For example, control "12" with the
     * power key ends in ".../keytest/12/power". keyName is appended exactly as getKeyName returns
     * it.
     */
    private String buildKeyTestUrl(String controlId, String keyName) {
        StringBuffer sb = new StringBuffer();
        sb.append(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/ircontrols/keytest")
                .append("/").append(controlId).append("/").append(keyName);
        return sb.toString();
    }

    /**
     * Posts airid, itemid, the user's name and irControlJson as a form to the addIrControl
     * endpoint. AddControlCallback then hides the indicator and, on success, broadcasts a refresh
     * and closes the registered screens.
     */
    void addIrControl(String name) {
        // Shows the loading indicator. AddControlCallback sends 0 on both error and success to
        // hide it again.
        loadingHelper.sendMessageWhat(1);
        loadingHelper.showMessage(getString(R.string.creating_remote_control));
        // 添加遥控器
        Map<String, Object> params = new HashMap<>();
        params.put("airid", airId);
        params.put("itemid", itemId);
        params.put("name", name);
        DebugLog.logError("irControlJson:" + irControlJson);
        params.put("irControl", irControlJson);
        IrHttpClient.getInstance().postForm(ServerSettings.getIrServer() + "cloud_platform_ir/airs/addIrControl",
                params, new AddControlCallback(this));

    }

    /**
     * Binds views and the toolbar. It must run before readIntent, which sets the title through
     * actionBar, and before bindListeners, which uses the buttons and refreshLayout.
     */
    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        indexText = (TextView) findViewById(R.id.tv_controls_index);
        keyTestButton = (Button) findViewById(R.id.btn_keytest);
        nextButton = (Button) findViewById(R.id.btn_next);
        preButton = (Button) findViewById(R.id.btn_pre);
        finishButton = (Button) findViewById(R.id.btn_finish);

        // Created here so it exists before any request callback calls sendMessageWhat on it.
        loadingHelper = new LoadingHelper(this, false);

    }

    /**
     * Turns a SmartHomeServiceHelper result code into user feedback. For 18, the progress text
     * follows downloadState; for example, after testKey it shows downloading_test_key. Codes not
     * listed here give no feedback.
     */
    final void handleResultCode(int resultCode){
        switch (resultCode) {
            case -1:
                Toast.makeText(this, "RESULT_CODE_SERVICE_NULL", Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(this, "NETWORK_STATUS_NOT_CONNECT",
                        Toast.LENGTH_SHORT).show();
                break;
            case 20:
                Toast.makeText(this, "Gateway IS NULL",
                        Toast.LENGTH_SHORT).show();
                break;
            // This branch both sets the message and shows the loading indicator.
            case 18:
                if(downloadState == DOWNLOADSTATE_TEST_KEY){
                    loadingHelper.showMessage(getString(R.string.downloading_test_key));
                }else if(downloadState== DOWNLOADSTATE_IR_CODE){
                    loadingHelper.showMessage(getString(R.string.downloading_ir_code));
                }else{
                    loadingHelper.showMessage(getString(R.string.text_downloading));
                }
                loadingHelper.sendMessageWhat(1);
                break;
            default:
                break;
        }
    }


    /**
     * Reuses one ConfirmDialog and does nothing while it is already showing, so repeated calls
     * never stack dialogs. The title and listener are reset on every show.
     */
    final void showConfirmDialog() {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
            }
            confirmDialog.setTitleText(getString(R.string.is_this_control));
            confirmDialog.setListener(new ShowChargeTipListener(this));
            confirmDialog.show();
        }

    }

    /**
     * Same reuse rule as showConfirmDialog. This dialog adds the warning marker and hands its
     * result to LoadControlDetailsListener.
     */
    final void showChargeTip() {
        if (chargeTipDialog == null || !chargeTipDialog.isShowing()) {
            if (chargeTipDialog == null) {
                chargeTipDialog = new ConfirmDialog(this);
            }
            chargeTipDialog.setWarningVisible(true);
            chargeTipDialog.setTitleText(getString(R.string.keydetails_charge_tip));
            chargeTipDialog.setListener(new LoadControlDetailsListener(this));
            chargeTipDialog.show();
        }
    }

    /**
     * Copies the launch extras into fields used by loadControls, testKey and addIrControl. A
     * missing dev_id or typeid reads as 0, and a missing brandid reads as null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id",0);
        typeId = intent.getIntExtra("typeid", 0);
        brandId = intent.getStringExtra("brandid");
        String brandName = intent.getStringExtra("brandName");

        // Relies on initViews having already assigned actionBar.
        actionBar.setTitle(brandName);

        // The stored IR control list is parsed as IrAirData. CommonUtils.findUnusedItemId checks
        // it against ConstantArrays.IdLists.codeIds to pick itemId.
        String irControlListJson = UserPreferences.getInstance()
                .getIrControlList();

        // IrAirData对象的集合，空调列表
        List<IrAirData> airDataList = new Gson().fromJson(irControlListJson,
                new IrAirDataListTypeToken(this).getType());
        // 获取itemId新空间标示
        itemId = CommonUtils.findUnusedItemId(airDataList, ConstantArrays.IdLists.codeIds);
    }

    /**
     * Wires the buttons and the pull-to-refresh, then starts the first load. It needs typeId and
     * brandId, so it runs after readIntent.
     */
    private void bindListeners() {
        keyTestButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        refreshLayout.setProgressViewEndTarget(false, CommonUtils.dpToPx(this, 100.0F));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new ControlRefreshListener(this));
        // The spinner is shown before the first load. onClick ignores every tap until
        // IrControlListCallback clears it, so the buttons never act on a list that is not there
        // yet.
        refreshLayout.setRefreshing(true);
        loadControls();
    }

    /**
     * Requests the controls for typeId and brandId. It also runs on every pull through
     * ControlRefreshListener, and each response replaces controlList and resets the cursor to 1.
     */
    final void loadControls(){
        Map<String, Object> params = new HashMap<>();
        params.put("typeid", typeId);
        params.put("brandid", brandId);
        IrHttpClient.getInstance().get(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/ircontrols",
                params, new IrControlListCallback(this));
    }

    /**
     * Sends a test key for currentControl to the gateway device. The URL is built from the
     * control's IR id and the type's key. The command class comes from the device's service data,
     * and the IR-library parameter id is kept in airId for later requests.
     */
    private void testKey() {

        String keyName = getKeyName(typeId);
        String testKeyUrl = buildKeyTestUrl(
                currentControl.getIrId(), keyName);
        DebugLog.logError("testKeyUrl:" + testKeyUrl);

        // The device record is looked up from the local store by the gateway serial and device id
        // from the intent.
        DeviceRecord device = DeviceDao.queryDevice(IrChooseControlsActivity.this,gatewaySn,devId);

        DebugLog.logError("1111device.mService:" + device.service);

        // commandClassId is the device's service id for the IR library command class, and it is
        // passed to downloadIrCode.
        commandClassId = CommonUtils.getServiceId(device.service,
                EnumCommandClass.COMMAND_CLASS_IR_LIBRARY.getValue());

        // Must be set before the download call, because handleResultCode right after the call
        // reads it to show "downloading test key".
        downloadState = DOWNLOADSTATE_TEST_KEY;
        int result = SmartHomeServiceHelper.downloadIrCode(gatewaySn, devId,
                commandClassId, testKeyUrl,DOWNLOADSTATE_TEST_KEY);

        //airId
        airId = CommonUtils.getParamId(device,EnumCommandClass.COMMAND_CLASS_IR_LIBRARY);
        // The result is reported only after airId has been updated, so feedback comes after all
        // state changes.
        handleResultCode(result);
    }

    /**
     * 加载遥控器详细信息
     */
    final void loadControlDetails(){
        // Shows the loading indicator and requests this control's details. ControlsInfoCallback
        // receives the response. airId is still "0" here unless testKey ran first.
        loadingHelper.sendMessageWhat(1);
        loadingHelper.showMessage(getString(R.string.loading_remote_control_details));
        Map<String, Object> params = new HashMap<>();
        params.put("airid", airId);
        params.put("ir_id", currentControl.getIrId());
        IrHttpClient.getInstance().get(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/ircontrols/info",
                params, new ControlsInfoCallback(this));
    }

    /**
     * 显示控制器名称对话框
     */
    final void showCreateDialog(){
        // Reuses one InputDialog and skips the call while it is showing. The cancel button is
        // hidden, so the dialog offers only the create action.
        if (nameDialog == null || !nameDialog.isShowing()) {
            if (nameDialog == null) {
                nameDialog = new InputDialog(this);
            }
            // Title and default name take the form "name-model". For example, name "A" and model
            // "B" give "A-B", which also prefills the input.
            String controlName = currentControl.getName() + "-" + currentControl.getModel();
            nameDialog.setTitleText(String.format(getString(R.string
                    .set_control_name_and_create), controlName));
            nameDialog.setContentText(controlName);
            nameDialog.setCancelVisible(false);
            nameDialog.setOkText(getString(R.string.create_control));
            nameDialog.setListener(new ControlsLoadListener(this));
            nameDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets AddControlCallback's ActivityRegistry.finishAll reach this screen.
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_choose_ir_controls);
        initViews();
        readIntent();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        // While a load is in progress controlList may be missing or about to be replaced, so every
        // button is ignored.
        if(refreshLayout.isRefreshing()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_pre:
                // With one control or none there is nothing to step to, so the button is only
                // disabled.
                if (controlCount <= 1) {
                    preButton.setEnabled(false);
                    break;
                }
                nextButton.setEnabled(true);
                // Wraps backwards. With 5 controls, index 1 becomes 5, and element 4 of the list
                // is shown.
                if (currentIndex <= 1) {
                    currentIndex = controlCount;
                } else {
                    currentIndex--;
                }
                currentControl = controlList.get(currentIndex - 1);
                DebugLog.logError("currControl:" + currentControl);
                actionBar.setTitle(currentControl.getName() + "-" + currentControl.getModel());
                indexText.setText(currentIndex + "/" + controlCount);
                VibratorHelper.vibrate2(IrChooseControlsActivity.this,100L);
                break;
            case R.id.btn_next:
                if (controlCount <= 1) {
                    nextButton.setEnabled(false);
                    break;
                }
                nextButton.setEnabled(true);
                // Wraps forwards. With 5 controls, index 5 becomes 1, and element 0 is shown.
                if (currentIndex < controlCount) {
                    currentIndex++;
                } else {
                    currentIndex = 1;
                }
                currentControl = controlList.get(currentIndex - 1);
                DebugLog.logError("currControl:" + currentControl);
                actionBar.setTitle(currentControl.getName() + "-" + currentControl.getModel());
                indexText.setText(currentIndex + "/" + controlCount);
                VibratorHelper.vibrate2(IrChooseControlsActivity.this,100L);
                break;
            case R.id.btn_keytest:
                // Stays null until a list has loaded, so a tap before then only shows a toast.
                if (currentControl == null) {
                    Toast.makeText(IrChooseControlsActivity.this, getString(R.string.pls_download_testkey), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The gateway must report online == 1; otherwise a non-cancelable alert with only
                // an OK button is shown and no key is sent.
                if (DeviceDao.queryGateway(IrChooseControlsActivity.this, gatewaySn).online != 1) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            IrChooseControlsActivity.this)
                            .setMessage(
                                    String.format(
                                            getString(R.string.gateway_offline_tip),
                                            gatewaySn)).setPositiveButton(R.string.ok, null)
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    testKey();
                }
                break;
            case R.id.btn_finish:
                showCreateDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed so no dialog window outlives the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (nameDialog != null) {
            nameDialog.dismiss();
        }

        if (chargeTipDialog != null) {
            chargeTipDialog.dismiss();
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // A null token clears every pending message and callback, so queued service events are not
        // handled after destroy.
        messageHandler.removeCallbacksAndMessages(null);
        ActivityRegistry.unregister(this);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            //这里需要置空
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes only on the down action and plays the reverse slide. The back key is
                // consumed either way, and other keys go to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button behaves like Back with the same reverse slide. Other items return false
        // without calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            default:
                return false;
        }
    }

    /**
     * Binder callback from the smart home service. It passes events 1018 and 1019 on to
     * messageHandler as what 17, with arg1 set to the code, arg2 to seq and obj to the body. All
     * other codes are dropped.
     */
    private class ServiceEventCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int code, int seq, String body)
                throws RemoteException {
            switch (code) {
                case 1018:
                case 1019:
                    // obtainMessage reuses a pooled Message bound to messageHandler instead of
                    // allocating a new one.
                    Message message = messageHandler.obtainMessage();
                    message.what = 17;
                    message.arg1 = code;
                    message.arg2 = seq;
                    message.obj = body;
                    messageHandler.sendMessage(message);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 连接service成功后注册回调
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Registration waits until the service is bound, and the matching unregister is in
        // onDestroy.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
