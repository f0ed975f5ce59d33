/*
 * A pull-to-refresh gesture reloads the IR types. TypeListCallback turns the spinner off again on
 * success or error.
 */
package com.jaltevel.smarthome.ir;

import android.support.v4.widget.SwipeRefreshLayout;

class TypeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final IrTypeActivity activity;

    TypeRefreshListener(IrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadIrTypes();
    }
}
