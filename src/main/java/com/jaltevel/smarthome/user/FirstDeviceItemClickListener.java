package com.jaltevel.smarthome.user;

import android.view.View;

/**
 * Handles a tap on a row of the first-device list; the gateway row (0) asks the host to add a
 * gateway (action 8).
 */
class FirstDeviceItemClickListener implements View.OnClickListener {

    final FragmentAddFirstDevice.MyRecyclerAdapter.ViewHolder holder;
    final FragmentAddFirstDevice.MyRecyclerAdapter adapter;

    FirstDeviceItemClickListener(FragmentAddFirstDevice.MyRecyclerAdapter.ViewHolder holder, FragmentAddFirstDevice.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (holder.position) {
            case 0:
                adapter.fragment.fragmentListener.onFragmentAction(8);
                break;
            default:
                break;
        }
    }
}
