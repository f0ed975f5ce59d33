/*
 * Shows the crash toast on a separate thread that prepares its own Looper and then loops so the
 * toast can display; nothing here quits that loop.
 */
package com.jaltevel.smarthome.helper;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {
    final CrashHandler crashHandler;

    ToastThread(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(this.crashHandler.context, "I'm sorry, the program is abnormal, is about to quit", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
