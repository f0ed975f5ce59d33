/*
 * Shows a TV remote-control screen for one infrared device and sends each pressed key through
 * SmartHomeServiceHelper.setIrControl. onCreate inflates the layout, binds the annotated views,
 * reads the device and its key table from the launching Intent in initData, then wires the
 * buttons. Clicks go through onClick to sendKey, which finds the key's number in keysJson and
 * sends it with a rising sequence number. Touches on the volume, channel, OK and arrow buttons
 * only swap images and labels. Once the service connects, a callback forwards event 1023 results
 * to the handler as message 36, and onDestroy clears pending messages and unregisters that
 * callback.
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

public class IrBrandTVDetailActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {

    private String gatewaySn;
    private int devId;
    /**
     * Stays 0 when the launching Intent has no "serId" extra, since initData uses the same
     * default.
     */
    private int serId = 0;
    private IrAirData airData;
    /**
     * Set from the "keys" member of the device content in initData. sendKey reads key numbers from
     * it by name, so it must be set before any button press is handled.
     */
    private com.google.gson.JsonObject keysJson;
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
     * Registered only when the service connects; onDestroy unregisters it and then drops the
     * reference.
     */
    private ServiceEventCallback serviceCallback = new ServiceEventCallback();
    /**
     * Goes up by one on every setIrControl call, even when the result code is then shown as an
     * error, so the first press sends 0 and the second sends 1. As an int it wraps to
     * Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    private int sendSeq = 0;
    private Handler handler = new IrBrandTVDetailHandler(IrBrandTVDetailActivity.this);


    //1023 按键转发
    private class ServiceEventCallback extends IServiceCallBack.Stub {
        /**
         * May be called off the main thread when invoked through the service binder, so it does no
         * UI work itself. It copies the event id, result code and response text into a message
         * with what set to 36 and posts it to the handler. Any event id other than 1023 is
         * dropped.
         */
        @Override
        public void handlerServiceEvent(int eventId, int resCode, String response) throws RemoteException {
            if (eventId == 1023) {
                Message msg = handler.obtainMessage();
                msg.what = 36;
                msg.arg1 = eventId;
                msg.arg2 = resCode;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Turns a setIrControl result code into feedback. Codes 100, 20 and -1 each show a short
     * toast; for example, a return of 20 shows "Gateway IS NULL". Code 18 is only logged, and
     * every other code produces nothing.
     */
    private void showResultMessage(int resCode) {
        switch (resCode) {
            case 100:
                Toast.makeText(IrBrandTVDetailActivity.this, "NETWORK_STATUS_NOT_CONNECT", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                Toast.makeText(IrBrandTVDetailActivity.this, "Gateway IS NULL", Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(IrBrandTVDetailActivity.this, "RESULT_CODE_SERVICE_NULL", Toast.LENGTH_SHORT).show();
                break;
            case 18:
                DebugLog.logError("\u6b63\u5728\u53d1\u9001\u6309\u952e\u6307\u4ee4\u4e2d...");
                break;
            default:
                break;
        }
    }

    /**
     * The key name is passed to get on keysJson. If that gives null, or isJsonNull() is true for
     * the entry, the method returns before vibrating or sending, so that button does nothing. Otherwise it
     * calls VibratorHelper.vibrate2 with 100L and takes the key code from getAsInt() on the entry.
     * setIrControl then gets the stored gateway, device and service ids, the current sendSeq and
     * the device item id.
     */
    private void sendKey(String key) {
        if (keysJson.get(key) == null || keysJson.get(key).isJsonNull()) return;
        VibratorHelper.vibrate2(IrBrandTVDetailActivity.this, 100L);
        int keyCode = keysJson.get(key).getAsInt();
        int resCode = SmartHomeServiceHelper.setIrControl(gatewaySn, devId, serId, sendSeq++, airData.getItemid(), keyCode);
        showResultMessage(resCode);
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout. The
     * launching Intent must carry the "irAirData" extra: its content is parsed at once, and its
     * name becomes the action bar title.
     */
    private void initData() {
        Intent intent = getIntent();
        airData = (IrAirData) intent.getSerializableExtra("irAirData");
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id", 0);
        serId = intent.getIntExtra("serId", 0);
        // The content is turned into a string before parsing, so whatever its type, its text form
        // must be JSON that CommonUtils.parseJsonObject accepts.
        com.google.gson.JsonObject jsonObject = CommonUtils.parseJsonObject(airData.getContent().toString());
        DebugLog.logError("jsonObject#Content:" + jsonObject.toString());
        keysJson = jsonObject.getAsJsonObject("keys");
        DebugLog.logError("keys:" + keysJson.toString());


        // The toolbar becomes the action bar only if the layout has one. The title and the up
        // arrow are set on whichever action bar is present, and onOptionsItemSelected handles the
        // up arrow.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(airData.getName());
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);

        }
    }

    /**
     * Every key button gets the click listener. Only volume, channel, OK and the four arrows also
     * get the touch listener, matching the ids that onTouch handles.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_power).setOnClickListener(this);
        findViewById(R.id.btn_input_source).setOnClickListener(this);
        findViewById(R.id.btn_home_page).setOnClickListener(this);
        findViewById(R.id.btn_mute).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_vol_plus).setOnClickListener(this);
        findViewById(R.id.btn_vol_sub).setOnClickListener(this);
        findViewById(R.id.btn_ch_plus).setOnClickListener(this);
        findViewById(R.id.btn_ch_sub).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_bottom).setOnClickListener(this);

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

    /**
     * Maps each button id to the name that sendKey looks up. The home button sends "boot" and the
     * bottom arrow sends "down", so these strings, not the view ids, must match the key table. Ids
     * not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_power://电源键
                sendKey("power");
                break;
            case R.id.btn_input_source://选择输入
                sendKey("signal");
                break;
            case R.id.btn_mute://静音
                sendKey("mute");
                break;
            case R.id.btn_ok://确认键
                sendKey("ok");
                break;
            case R.id.btn_vol_plus://音量+
                sendKey("vol+");
                break;
            case R.id.btn_vol_sub://音量-
                sendKey("vol-");
                break;
            case R.id.btn_ch_plus://电视频道加
                sendKey("ch+");
                break;
            case R.id.btn_ch_sub://电视频道减
                sendKey("ch-");
                break;
            case R.id.btn_menu://电视菜单
                sendKey("menu");
                break;
            case R.id.btn_back://电视返回
                sendKey("back");
                break;
            case R.id.btn_up://电视上
                sendKey("up");
                break;
            case R.id.btn_left://电视左
                sendKey("left");
                break;
            case R.id.btn_right://电视右
                sendKey("right");
                break;
            case R.id.btn_bottom://电视下
                sendKey("down");
                break;

            case R.id.btn_home_page://电视首页
                sendKey("boot");
                break;
            case R.id.btn_exit://电视退出
                sendKey("exit");
                break;
        }
    }

    /**
     * The order matters. The layout is inflated before ButterKnife.bind fills the annotated
     * fields, and both happen before initData and bindClickListeners, which call findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irbrand_tv_details);
        ButterKnife.bind(this);
        initData();
        bindClickListeners();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and runnable on the handler, so
     * no queued message 36 is handled after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    /**
     * Registers the callback each time the service connects; this is the only path by which event
     * 1023 results reach the handler.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Back finishes the screen with the same slide transition as the toolbar up arrow. Other key
     * codes go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }


    /**
     * The up arrow (android.R.id.home) closes the screen. overridePendingTransition is called
     * right after finish so the slide animation applies to this exit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        return true;
    }

    /**
     * Gives press feedback only. ACTION_DOWN shows a label and a pressed background; ACTION_UP or
     * ACTION_CANCEL clears the label and restores the base background; other actions change
     * nothing. Returning false leaves the event unconsumed, so the button still fires onClick,
     * which is what sends the key.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.btn_vol_plus://音量+ 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_plus);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
            case R.id.btn_vol_sub://音量- 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    tv_vol_label.setText(R.string.text_vol_label);
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_sub);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tv_vol_label.setText("");
                    rl_vol_bg.setBackgroundResource(R.drawable.ic_ir_vol_bg);
                }
                break;
            // The channel buttons reuse the volume plus and minus pressed images but restore the
            // channel background on release.
            case R.id.btn_ch_plus://频道+ 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    tv_ch_label.setText(R.string.text_ch_label);
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_vol_plus);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tv_ch_label.setText("");
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_ch_bg);
                }
                break;
            case R.id.btn_ch_sub://频道- 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    tv_ch_label.setText(R.string.text_ch_label);
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_vol_sub);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    tv_ch_label.setText("");
                    rl_ch_bg.setBackgroundResource(R.drawable.ic_ir_ch_bg);
                }
                break;
            // OK and the four arrows share one wheel. While any of them is pressed, btn_ok shows
            // the OK text over a direction-specific wheel image; on release, both reset to the
            // base wheel and empty text.
            case R.id.btn_ok://ok 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_ok);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_up://上 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_top);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_left://左 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_left);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_right://右 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_right);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
            case R.id.btn_bottom://下 按下事件
                if (action == MotionEvent.ACTION_DOWN) {
                    btn_ok.setText(R.string.ok);
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bottom);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btn_ok.setText("");
                    rl_steer_wheel.setBackgroundResource(R.drawable.ic_ir_steer_wheel_bg);
                }
                break;
        }
        return false;
    }
}
