/*
 * Welcome screen that waits for the base class's service binding and then routes exactly once.
 * When the binding reports connected, it posts message 1 to its own handler, which runs on the
 * main thread. The handler picks the next screen from the stored user and device flags and from
 * whether the service has started, launches it, and finishes this activity. A started service with
 * both a user and a device leads to MainActivity; every other combination leads to
 * SplashScreenActivity. The handler holds the activity only through a weak reference.
 */
package com.jaltevel.smarthome.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;

import java.lang.ref.WeakReference;

/**
 * 欢迎页
 *
 */
public class FirstActivity extends MyBaseActivity {

    private static class ActivityHandler extends Handler {
        private final WeakReference<FirstActivity> activityRef;

        ActivityHandler(FirstActivity fragment) {
            activityRef = new WeakReference<FirstActivity>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FirstActivity activity = activityRef.get();
            //检查刷新界面消息
            switch (message.what) {
                case 1:
                    activity.startNextScreen();
                    break;
            }
        }
    }

    private ActivityHandler handler = new ActivityHandler(this);

    /**
     * Both flags come from the UserPreferences singleton. Only the all-true case (service started,
     * user, device) reaches MainActivity. finish() runs after every branch, so this screen does
     * not stay behind the one it opens.
     */
    private void startNextScreen() {
        boolean hasuser = UserPreferences.getInstance().hasUser();
        boolean hasdevice = UserPreferences.getInstance().hasDevice();
        if (SmartHomeServiceHelper.isServiceStarted()) {
                if(hasuser &&hasdevice) {
                	 Intent intentMain = new Intent(FirstActivity.this,MainActivity.class);
                     startActivity(intentMain);
                }
                else{
                	Intent intentAdd = new Intent(FirstActivity.this,SplashScreenActivity.class);
                    startActivity(intentAdd);
                }
        }
        else{
        	Intent intentAdd = new Intent(FirstActivity.this,SplashScreenActivity.class);
            startActivity(intentAdd);
        }
        this.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.logError( "FirstActivity onServiceConnected");
        // The routing is posted to the handler instead of being called directly. The handler was
        // created while the activity was being constructed, so its work runs on that thread's
        // looper.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
