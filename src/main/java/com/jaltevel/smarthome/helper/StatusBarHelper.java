package com.jaltevel.smarthome.helper;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.jaltevel.smarthome.view.SystemBarTintManager;

public class StatusBarHelper {

    public static void setStatusBarTint(Activity activity,int coloRes){
        // 以下为沉浸式状态栏的设置，需要安卓4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The mask limits the change to the inset-decor bit, so in-screen layout is not
            // actually set here.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            Window window = activity.getWindow();
            // Translucent status bar
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            // On API levels below 19 nothing happens and the colour resource is ignored.
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(coloRes);

        }
    }

}
