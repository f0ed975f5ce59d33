/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service.
 */
package com.jaltevel.smarthome.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    public static void vibrate2(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

}
