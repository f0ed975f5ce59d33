package com.jaltevel.smarthome.device;

import android.view.View;

class DeviceHolderLongClickListener implements View.OnLongClickListener {
    final DeviceRecyclerAdapter.ViewHolder_Switch holder;
    final DeviceRecyclerAdapter adapter;

    DeviceHolderLongClickListener(DeviceRecyclerAdapter.ViewHolder_Switch holder, DeviceRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemLongClick(v, holder.getAdapterPosition());
        }
        return true;
    }
}
