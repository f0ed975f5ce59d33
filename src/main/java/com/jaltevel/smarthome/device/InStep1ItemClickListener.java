package com.jaltevel.smarthome.device;

import android.view.View;

/**
 * Forwards a tap on a step one list item to the host's onResultAction, passing 3 and the holder's
 * position.
 */
class InStep1ItemClickListener implements View.OnClickListener {

    final FragmentInStep1.MyRecyclerAdapter.ViewHolder holder;
    final FragmentInStep1.MyRecyclerAdapter adapter;

    InStep1ItemClickListener(FragmentInStep1.MyRecyclerAdapter.ViewHolder vh,
            FragmentInStep1.MyRecyclerAdapter ma) {
        holder = vh;
        adapter = ma;
    }

    @Override
    public void onClick(View v) {
        // The position stored on the holder is used, not one looked up at click time.
        holder.adapter.fragment.fragmentListener.onResultAction(
                3,
                holder.position);
    }

}
