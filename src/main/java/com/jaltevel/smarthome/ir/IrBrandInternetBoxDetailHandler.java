/*
 * Android Handler subclass that keeps a reference to its IrBrandInternetBoxDetailActivity. Its
 * handleMessage defers to the base Handler implementation.
 */
package com.jaltevel.smarthome.ir;

import android.os.Handler;
import android.os.Message;

class IrBrandInternetBoxDetailHandler extends Handler{
    final IrBrandInternetBoxDetailActivity activity;
    IrBrandInternetBoxDetailHandler(IrBrandInternetBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

    }
}
