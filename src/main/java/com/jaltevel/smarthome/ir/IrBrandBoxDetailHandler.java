/*
 * Android Handler subclass that keeps a reference to its IrBrandBoxDetailActivity. Its
 * handleMessage defers to the base Handler.
 */
package com.jaltevel.smarthome.ir;

import android.os.Handler;
import android.os.Message;

class IrBrandBoxDetailHandler extends Handler{
    final IrBrandBoxDetailActivity activity;
    IrBrandBoxDetailHandler(IrBrandBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }
}
