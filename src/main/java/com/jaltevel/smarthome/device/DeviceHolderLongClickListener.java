/*
 * Long-press handler for a circle device item. It forwards the view and the holder's current
 * adapter position to the adapter's item listener, if one is set.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

class DeviceHolderLongClickListener implements View.OnLongClickListener {
    final DeviceRecyclerAdapter.CircleViewHolder holder;
    final DeviceRecyclerAdapter adapter;

    DeviceHolderLongClickListener(DeviceRecyclerAdapter.CircleViewHolder holder, DeviceRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
        // Returning true consumes the long press.
        return true;
    }
}
