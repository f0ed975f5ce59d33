/*
 * Swipe-to-refresh hook for IrChooseControlsActivity. Each pull calls loadControls, and
 * IrControlListCallback later stops the spinner.
 */
package com.jaltevel.smarthome.ir;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新时重新加载遥控器列表
 */
class ControlRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final IrChooseControlsActivity activity;
    ControlRefreshListener(IrChooseControlsActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onRefresh() {
        activity.loadControls();
    }
}
