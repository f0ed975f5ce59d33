/*
 * Splash screen that plays the Titanic text animation while it decides where to go. If the service
 * has already started, onResume routes right away. Otherwise it schedules message 2, a 3.3 s
 * timeout that shows a toast and exits, which onServiceConnected cancels before routing. Routing
 * runs once, guarded by started, and posts its target message with a 2.8 s delay. The handler then
 * opens MainActivity (0) or ActivityUser (1 or 3), and finishes this activity.
 */
package com.jaltevel.smarthome.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.StatusBarHelper;
import com.jaltevel.smarthome.helper.UserPreferences;
import com.jaltevel.smarthome.user.ActivityUser;
import com.jaltevel.smarthome.view.Titanic;
import com.jaltevel.smarthome.view.TitanicTextView;

import java.lang.ref.WeakReference;

/**
 * 启动画面
 *
 */
public class SplashScreenActivity extends MyBaseActivity {

    private final Titanic titanicAnimator = new Titanic();
    /**
     * onResume and onServiceConnected can both reach proceedWhenReady. This flag keeps the pair to
     * a single posted route message.
     */
    private boolean started = false;
    private final SplashHandler handler = new SplashHandler(this);

    private static class SplashHandler extends Handler {
        private final WeakReference<SplashScreenActivity> activityRef;

        SplashHandler(SplashScreenActivity activity) {
            activityRef = new WeakReference<SplashScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SplashScreenActivity activity = activityRef.get();
            switch (message.what) {
                case 0:
                    Intent intentMain = new Intent(activity, MainActivity.class);
                    activity.startActivity(intentMain);
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    activity.finish();
                    break;
                case 1:
                    Intent intentAdd = new Intent(activity, ActivityUser.class);
                    // ActivityUser gets extra_typeid 6 here and 1 in case 3. That extra is the
                    // only difference between the two routes.
                    intentAdd.putExtra("extra_typeid", 6);
                    activity.startActivity(intentAdd);
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    activity.finish();
                    break;
                case 2:
                    Toast.makeText(activity, "后台服务无法启动,程序自动退出", Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                case 3:
                    Intent intentUser = new Intent(activity, ActivityUser.class);
                    intentUser.putExtra("extra_typeid", 1);
                    activity.startActivity(intentUser);
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    activity.finish();
                    break;
            }
        }

    }

    private void proceedWhenReady() {
        if (!started) {
            started = true;
            boolean hasuser = UserPreferences.getInstance().hasUser();
            boolean hasdevice = UserPreferences.getInstance().hasDevice();
            // The status only matters when a user exists but no device does: connected (102) posts
            // message 0 (MainActivity), any other status posts message 1.
            int mqttStatus = SmartHomeServiceHelper.getMqttConnectStatus();
            DebugLog.logError( "mqttStatus = " + mqttStatus);
            if (!hasuser) {
                // 检测到还没有帐号数据，需要添加帐号数据
                handler.sendEmptyMessageDelayed(3, 2800);
            } else {
                if (!hasdevice && mqttStatus != 102) {
                    // 有user,但是没有添加设备，而且中心没有返回成功，跳转到用户添加设备的界面
                    handler.sendEmptyMessageDelayed(1, 2800);
                } else {
                    // 有user,而且有设备，或者中心返回成功
                    handler.sendEmptyMessageDelayed(0, 2800);
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarTint(this, android.R.color.transparent);
        setContentView(R.layout.activity_splash_screen_new);
        final TitanicTextView tv = (TitanicTextView) findViewById(R.id.titanic_tv);
        titanicAnimator.start(tv);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes the screen. Other keys reach the default handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pending message is cancelled on pause; onResume schedules the route again.
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检查服务是否已经启动
        if (!SmartHomeServiceHelper.isServiceStarted()) {
            handler.sendEmptyMessageDelayed(2, 3300);
        } else {
            proceedWhenReady();
        }

    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        handler.removeMessages(2);
        proceedWhenReady();

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }

}
