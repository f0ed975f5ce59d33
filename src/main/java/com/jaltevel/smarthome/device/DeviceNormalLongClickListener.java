/*
 * Long-press handler for a normal device item. It forwards the view and the holder's current
 * adapter position to the adapter's item listener, if one is set.
 */
package com.jaltevel.smarthome.device;

import android.view.View;

class DeviceNormalLongClickListener implements View.OnLongClickListener {
    final DeviceRecyclerAdapter.ViewHolder_Normal holder;
    final DeviceRecyclerAdapter adapter;

    DeviceNormalLongClickListener(DeviceRecyclerAdapter.ViewHolder_Normal holder, DeviceRecyclerAdapter adapter) {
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
