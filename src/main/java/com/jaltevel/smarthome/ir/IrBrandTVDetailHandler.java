/*
 * Android Handler subclass that keeps a reference to its IrBrandTVDetailActivity. Its
 * handleMessage defers to the base Handler.
 */
package com.jaltevel.smarthome.ir;

import android.os.Handler;
import android.os.Message;

class IrBrandTVDetailHandler extends Handler{
    final IrBrandTVDetailActivity activity;
    IrBrandTVDetailHandler(IrBrandTVDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }
}
