/*
 * Sets up the application process. It initializes the two preference singletons and, in the main
 * process only, starts SmartHomeService and binds to it through SmartHomeServiceHelper. It then
 * installs the crash handler in every process. The class serves as its own ServiceConnection,
 * whose callbacks only log.
 */
package com.jaltevel.smarthome;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltevel.smarthome.helper.CrashHandler;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;
import com.jaltevel.smarthomeapi.prefs.AppPreferences;

import java.util.List;

public class MyApplication extends Application implements ServiceConnection {

    /**
     * Holds the binding returned by bindToService, and stays null in any process that is not the
     * main one.
     */
    public SmartHomeServiceHelper.ServiceBinding serviceHelper = null;


    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logError("MyApplication onCreate");

        AppPreferences.getInstance().init(this);
        UserPreferences.getInstance().init(this);
        // Application.onCreate runs once per app process, so the process name decides whether this
        // is the main process, which is named after the package.
        String processName = getProcessName(this, android.os.Process.myPid());
        // An unknown process name skips both starting and binding the service.
        if (processName != null) {
            boolean defaultProcess = processName.equalsIgnoreCase(getPackageName());
            if (defaultProcess) {
                startService(new Intent(this, SmartHomeService.class));
                // Binding is skipped only when a helper already exists and the helper reports the
                // service as started.
                if (serviceHelper == null || !SmartHomeServiceHelper.isServiceStarted()) {
                    serviceHelper = SmartHomeServiceHelper.bindToService(this, this);
                }
            }

        }

        registerHelper();
    }

    private static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated the same as an unmatched pid.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void registerHelper() {
        CrashHandler.getInstance().init(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ServiceConnection#onServiceConnected(android.content.
     * ComponentName, android.os.IBinder)
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        DebugLog.logError("MyApplication onServiceConnected");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ServiceConnection#onServiceDisconnected(android.content
     * .ComponentName)
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        DebugLog.logError("MyApplication onServiceDisconnected");
    }

}
