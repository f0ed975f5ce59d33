/*
 * Remote-control screen that sends infrared key codes for one stored device through the home
 * service. initToolbarAndData reads the device data, gateway, device id and service id from the
 * intent and pulls the keys entry out of the device content; this must happen before any button
 * can send. Each button click maps to a key name that sendKey turns into a code and passes to
 * SmartHomeServiceHelper.setIrControl with an advancing sequence number, and the returned result
 * code may show a toast. Touch events only swap background images on press and release. Service
 * events for id 1023 arrive on ServiceCallback, which is registered once the service connects and
 * unregistered in onDestroy, and are forwarded to the handler.
 */
package com.jaltevel.smarthome.ir;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.VibratorHelper;

public class IrBrandBoxDetailActivity extends MyBaseActivity implements View.OnClickListener,View.OnTouchListener{

    /**
     * These fields are filled by ButterKnife.bind in onCreate; onTouch swaps their backgrounds and
     * labels.
     */
    @BindView(R.id.rl_vol_bg)
    RelativeLayout rl_vol_bg;
    @BindView(R.id.rl_ch_bg)
    RelativeLayout rl_ch_bg;
    @BindView(R.id.rl_steer_wheel)
    RelativeLayout rl_steer_wheel;
    @BindView(R.id.tv_ch_label)
    TextView tv_ch_label;
    @BindView(R.id.tv_vol_label)
    TextView tv_vol_label;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * Device record from the intent; it supplies the title, the item id sent with each key and the
     * content that holds the keys.
     */
    private IrAirData airData ;
    /**
     * Receives messages forwarded by ServiceCallback; its pending messages are cleared in
     * onDestroy.
     */
    private Handler handler = new IrBrandBoxDetailHandler(this) ;
    private String gatewaySn;
    private int devId;
    /**
     * Registered in onServiceConnected and set to null after unregistering in onDestroy, so it is
     * unregistered at most once.
     */
    private ServiceCallback serviceCallback = new ServiceCallback() ;
    /**
     * Sent with each key and advanced after use, so the first key sends 0, the next 1, and so on.
     */
    private int sequenceNumber = 0 ;
    /**
     * Read from the serId extra, 0 if absent, and passed unchanged with every key.
     */
    private int serId = 0;

    /**
     * Taken from the keys entry of the device content in initToolbarAndData; it stays null until
     * then.
     */
    private com.google.gson.JsonObject keys ;

    private void handleResultCode(int code){
        // Shows a toast for -1, 100 and 20, only logs for 18, and ignores every other result.
        switch (code){
            case -1:
                Toast.makeText(IrBrandBoxDetailActivity.this, "RESULT_CODE_SERVICE_NULL", Toast.LENGTH_SHORT).show();
                break ;
            case 100:
                Toast.makeText(IrBrandBoxDetailActivity.this, "NETWORK_STATUS_NOT_CONNECT", Toast.LENGTH_SHORT).show();
                break ;
            case 18:
                DebugLog.logError("正在发送按键指令中...");
                break ;
            case 20:
                Toast.makeText(IrBrandBoxDetailActivity.this, "Gateway IS NULL", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void sendKey(String pName){
        // Sends only when keys has an entry for pName and that entry's isJsonNull() is false;
        // otherwise the tap does nothing, not even vibrate.
        if(keys.get(pName)!=null && !keys.get(pName).isJsonNull()){
            // Vibrates for 100 ms before sending.
            VibratorHelper.vibrate2(this,100L);
            int code = keys.get(pName).getAsInt();
            // Post-increment means the current sequence number goes out with this key and the
            // field moves on for the next one; gateway, device id, service id and the device's
            // item id all come from the intent.
            int result =SmartHomeServiceHelper.setIrControl(gatewaySn, devId, serId, sequenceNumber++, airData.getItemid(), code);
            handleResultCode(result);
        }
    }

    private void initToolbarAndData() {
        Intent intent = getIntent();
        // The intent must carry irAirData, since its content, name and item id are read below and
        // in sendKey.
        airData = (IrAirData)intent.getSerializableExtra("irAirData");
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id", 0);
        serId = intent.getIntExtra("serId",0) ;
        // Parses the device content as text and keeps its keys entry; button names such as vol+ or
        // power are looked up in it later.
        keys = CommonUtils.parseJsonObject(airData.getContent().toString()).getAsJsonObject("keys") ;
        DebugLog.logError("keys:"+keys.toString());
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the device's own name rather than a fixed string.
            actionBar.setTitle(airData.getName());
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
    }

    private void bindClickListeners() {
        //电源、输入选择和静音按键点击监听器
        findViewById(R.id.btn_setbox_switch).setOnClickListener(this);
        findViewById(R.id.btn_tv_switch).setOnClickListener(this);
        findViewById(R.id.btn_input_choose).setOnClickListener(this);
        findViewById(R.id.btn_mute).setOnClickListener(this);

        //主页、菜单和返回
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        //音量和频道
        findViewById(R.id.btn_vol_plus).setOnClickListener(this);
        findViewById(R.id.btn_vol_sub).setOnClickListener(this);
        findViewById(R.id.btn_ch_plus).setOnClickListener(this);
        findViewById(R.id.btn_ch_sub).setOnClickListener(this);

        //OK
        findViewById(R.id.btn_ok).setOnClickListener(this);
        //方向键
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_bottom).setOnClickListener(this);

        //触摸监听器，按下时切换背景
        findViewById(R.id.btn_vol_plus).setOnTouchListener(this);
        findViewById(R.id.btn_vol_sub).setOnTouchListener(this);
        findViewById(R.id.btn_ch_plus).setOnTouchListener(this);
        findViewById(R.id.btn_ch_sub).setOnTouchListener(this);
        findViewById(R.id.btn_ok).setOnTouchListener(this);
        findViewById(R.id.btn_up).setOnTouchListener(this);
        findViewById(R.id.btn_left).setOnTouchListener(this);
        findViewById(R.id.btn_right).setOnTouchListener(this);
        findViewById(R.id.btn_bottom).setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps button ids to key names. btn_home sends boot, btn_input_choose sends signal and
        // btn_bottom sends down, so these names must match the entries in keys.
        switch (v.getId()){
            case R.id.btn_vol_plus:
                sendKey("vol+");
                break ;
            case R.id.btn_vol_sub:
                sendKey("vol-");
                break ;
            case R.id.btn_mute:
                sendKey("mute");
                break ;
            case R.id.btn_home:
                sendKey("boot");
                break ;
            case R.id.btn_ch_plus:
                sendKey("ch+");
                break ;
            case R.id.btn_ch_sub:
                sendKey("ch-");
                break ;
            case R.id.btn_menu:
                sendKey("menu");
                break ;
            case R.id.btn_back:
                sendKey("back");
                break ;
            case R.id.btn_setbox_switch:
                sendKey("power");
                break ;
            case R.id.btn_tv_switch:
                sendKey("tvpower");
                break ;
            case R.id.btn_input_choose:
                sendKey("signal");
                break ;
            case R.id.btn_ok:
                sendKey("ok");
                break ;

            //方向键
            case R.id.btn_up: //上
                sendKey("up");
                break ;
            case R.id.btn_left:  //左
                sendKey("left");
                break ;
            case R.id.btn_right: //右
                sendKey("right");
                break ;
            case R.id.btn_bottom://下
                sendKey("down");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irbrand_box_details);
        // Fills the annotated fields after the layout is set; onTouch relies on them.
        ButterKnife.bind(this);
        // Runs before the listeners are bound, so keys and airData are set before any click can
        // reach sendKey.
        initToolbarAndData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued service messages so none are handled after destruction, then unregisters
        // the callback once.
        handler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down finishes with a slide animation and is consumed; other keys go to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        // Returns true for every menu item, whether handled or not.
        return true;
    }

    /*服务事件回调，将红外控制事件转发给handler*/
    private class ServiceCallback extends IServiceCallBack.Stub {
        @Override
        public void handlerServiceEvent(int serviceId, int resultCode, String params) throws RemoteException {
            // Called through the binder interface, so it may run off the main thread. Only service
            // id 1023 is passed on, as message 35 carrying the id, the result code and the params
            // string, and the handler does the rest.
            if (serviceId == 1023) {
                Message msg = handler.obtainMessage();
                msg.what = 35;
                msg.arg1 = serviceId;
                msg.arg2 = resultCode;
                msg.obj = params;
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The callback is registered only once the service is connected, so service events before
        // that are not received.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only pressed-state visuals change here: down shows the label or pressed image, and up or
        // cancel restores the empty label and idle background.
        switch (v.getId()){
            case R.id.btn_vol_plus:
                if(action== MotionEvent.ACTION_DOWN){
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_plus);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
            case R.id.btn_vol_sub:
                if(action==MotionEvent.ACTION_DOWN){
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_sub);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
            case R.id.btn_ch_plus:
                if(action== MotionEvent.ACTION_DOWN){
                    tv_ch_label.setText(R.string.text_ch_label);
                    // The channel buttons reuse the volume pressed images on their own background.
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_vol_plus);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    tv_ch_label.setText("");
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_ch_bg);
                }
                break;
            case R.id.btn_ch_sub:
                if(action==MotionEvent.ACTION_DOWN){
                    tv_ch_label.setText(R.string.text_ch_label);
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_vol_sub);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    tv_ch_label.setText("");
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_ch_bg);
                }
                break;
            case R.id.btn_ok:
                if(action==MotionEvent.ACTION_DOWN){
                    // Every direction key shows the OK text on press and clears it on release,
                    // just as OK does.
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_ok);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_up:
                if(action==MotionEvent.ACTION_DOWN){
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_top);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_left:
                if(action==MotionEvent.ACTION_DOWN){
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_left);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_right:
                if(action==MotionEvent.ACTION_DOWN){
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_right);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_bottom:
                if(action==MotionEvent.ACTION_DOWN){
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bottom);
                }else if(action==MotionEvent.ACTION_UP || action ==MotionEvent.ACTION_CANCEL){
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires and sends
        // the key.
        return false;
    }
}
