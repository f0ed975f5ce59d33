/*
 * Shows a remote-control screen for one IR device and sends a key code through
 * SmartHomeServiceHelper whenever one of its buttons is clicked. onCreate reads the device record
 * and gateway ids from the launching intent and builds keysJson from the record's content. It then
 * wires the buttons to onClick, which maps each one to a key name for sendKey. The direction and
 * volume buttons are also wired to onTouch, which only changes their look. Service events reach
 * ServiceCallback and are posted to handler; onDestroy clears both.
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

public class IrBrandInternetBoxDetailActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Filled in initData from the "keys" entry of the device content; sendKey reads key codes from
     * it by name, so it must be set before any button is wired.
     */
    private com.google.gson.JsonObject keysJson;
    private String gatewaySn;
    private int devId;
    private IrAirData irAirData;
    @BindView(R.id.rl_vol_bg)
    RelativeLayout rl_vol_bg;
    @BindView(R.id.rl_steer_wheel)
    RelativeLayout rl_steer_wheel;
    @BindView(R.id.tv_vol_label)
    TextView tv_vol_label;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    /**
     * Registered in onServiceConnected, then unregistered and set to null in onDestroy; the null
     * check there stops that from running twice.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();
    /**
     * Starts at 0 for each new activity and grows by one per send whether or not the send
     * succeeds; as an int it wraps to negative after Integer.MAX_VALUE sends.
     */
    private int keySeq = 0;
    private int serId = 0;

    /**
     * Turns the result of setIrControl into feedback: -1, 100 and 20 each show a short toast with
     * a fixed text, 18 is only logged, and any other value shows nothing.
     */
    private void showResultCode(int resultCode) {
        switch (resultCode) {
            case -1:
                Toast.makeText(this, "RESULT_CODE_SERVICE_NULL", Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(this, "NETWORK_STATUS_NOT_CONNECT", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                Toast.makeText(this, "Gateway IS NULL", Toast.LENGTH_SHORT).show();
                break;
            case 18:
                DebugLog.logError("正在发送按键指令中...");
                break;
        }
    }

    /**
     * Sends nothing when keysJson.get(keyName) is null or its isJsonNull() is true, so names
     * missing from the table are ignored. Otherwise it vibrates for 100 ms and passes the value
     * from getAsInt() as the key code, along with the current keySeq, which it then increments.
     * For example, the first press of mute sends keySeq 0 and leaves keySeq at 1.
     */
    private void sendKey(String keyName) {
        if (keysJson.get(keyName) != null && !keysJson.get(keyName)
                .isJsonNull()) {
            VibratorHelper.vibrate2(this, 100L);
            int keyCode = keysJson.get(keyName)
                    .getAsInt();
            int result = SmartHomeServiceHelper.setIrControl(gatewaySn, devId, serId, keySeq++, irAirData.getItemid().intValue(), keyCode);
            showResultCode(result);
        }
    }

    /**
     * Must run after setContentView, since it looks up the toolbar. The intent must carry
     * irAirData, because its content and name are read with no null check; dev_id and serId fall
     * back to 0.
     */
    private void initData() {
        Intent intent = getIntent();
        irAirData = (IrAirData) intent.getSerializableExtra("irAirData");
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id", 0);
        serId = intent.getIntExtra("serId", 0);
        keysJson = CommonUtils.parseJsonObject(irAirData.getContent()
                .toString())
                .getAsJsonObject("keys");
        DebugLog.logError("keys:" + keysJson.toString());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The action bar title is the device name, and its up arrow is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(irAirData.getName());
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
    }

    /**
     * Every button goes to onClick; the pad, OK and volume buttons also go to onTouch, which
     * leaves the click free to fire.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_power_switch).setOnClickListener(this);
        findViewById(R.id.btn_tv_switch).setOnClickListener(this);
        findViewById(R.id.btn_input_choose).setOnClickListener(this);
        findViewById(R.id.btn_mute).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_vol_plus).setOnClickListener(this);
        findViewById(R.id.btn_vol_sub).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_bottom).setOnClickListener(this);

        findViewById(R.id.btn_vol_plus).setOnTouchListener(this);
        findViewById(R.id.btn_vol_sub).setOnTouchListener(this);
        findViewById(R.id.btn_ok).setOnTouchListener(this);
        findViewById(R.id.btn_up).setOnTouchListener(this);
        findViewById(R.id.btn_left).setOnTouchListener(this);
        findViewById(R.id.btn_right).setOnTouchListener(this);
        findViewById(R.id.btn_bottom).setOnTouchListener(this);
    }

    // On Click events
    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing. Home sends "boot" and the lower pad button sends "down".
        switch (view.getId()) {
            case R.id.btn_ok:
                sendKey("ok");
                break;
            case R.id.btn_tv_switch:
                sendKey("tvpower");
                break;
            case R.id.btn_input_choose:
                sendKey("signal");
                break;
            case R.id.btn_vol_plus:
                sendKey("vol+");
                break;
            case R.id.btn_vol_sub:
                sendKey("vol-");
                break;
            case R.id.btn_mute:
                sendKey("mute");
                break;
            case R.id.btn_home:
                sendKey("boot");
                break;
            case R.id.btn_menu:
                sendKey("menu");
                break;
            case R.id.btn_up:
                sendKey("up");
                break;
            case R.id.btn_left:
                sendKey("left");
                break;
            case R.id.btn_right:
                sendKey("right");
                break;
            case R.id.btn_bottom:
                sendKey("down");
                break;
            case R.id.btn_back:
                sendKey("back");
                break;
            case R.id.btn_power_switch:
                sendKey("power");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind can find the bound views, and initData
        // must fill keysJson before any listener can call sendKey.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irbrand_internetbox_details);
        ButterKnife.bind(this);
        initData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message so that none reaches this activity after it is gone.
        handler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here; every other key is passed on to the base handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen with the same animation as the back key; every item
        // reports as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Binder callback from the service; it may run off the main thread, so it touches no views and
     * only posts to handler.
     */
    private class ServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int arg1, int arg2, String arg3) throws RemoteException {
            // Forward IR control responses to the UI thread
            if (arg1 == 1023) {
                // Only events with arg1 1023 pass, as message 36 carrying both ints and the
                // string; all others are dropped.
                Message message = handler.obtainMessage();
                message.what = 36;
                message.arg1 = arg1;
                message.arg2 = arg2;
                message.obj = arg3;
                handler.sendMessage(message);
            }
        }
    }

    private Handler handler = new IrBrandInternetBoxDetailHandler(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a pad button is down, rl_steer_wheel shows that button's pressed image and btn_ok
        // shows the OK label. On up or cancel, the plain background and the empty label come back.
        // The volume buttons do the same with rl_vol_bg and tv_vol_label, and other actions such
        // as move change nothing.
        int onTouch = event.getAction();
        switch (v.getId()) {
            //方向盘
            case R.id.btn_ok:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_ok);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_up:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_top);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_left:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_left);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_right:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_right);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_bottom:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bottom);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;

            //音量
            case R.id.btn_vol_plus:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_plus);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
            case R.id.btn_vol_sub:
                if (onTouch == MotionEvent.ACTION_DOWN) {
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_sub);
                } else if (onTouch == MotionEvent.ACTION_UP || onTouch == MotionEvent.ACTION_CANCEL) {
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button still gets its click and
        // onClick sends the key.
        return false;
    }
}
