/*
 * Click listener for a dashboard row that keeps a reference to that row's holder and the adapter
 * it belongs to.
 */
package com.jaltevel.smarthome.dashboard;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final FragmentDashboard.StatsAdapter.RowHolder holder;
    final FragmentDashboard.StatsAdapter adapter;

    RowClickListener(FragmentDashboard.StatsAdapter.RowHolder holder, FragmentDashboard.StatsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
