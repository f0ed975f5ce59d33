/*
 * Handles a tap on a row of the add-gateway list. If the row's gateway serial is already stored
 * locally, it shows a notice with only an OK button. Otherwise it hands the serial to the
 * fragment's listener with action code 10.
 */
package com.jaltevel.smarthome.gateway;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DeviceDao;

class BindGatewayClickListener implements View.OnClickListener {

	final FragmentAddGatewayList.MyRecyclerAdapter.ViewHolder holder;
	final FragmentAddGatewayList.MyRecyclerAdapter adapter;

    BindGatewayClickListener(FragmentAddGatewayList.MyRecyclerAdapter.ViewHolder holder, FragmentAddGatewayList.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
		// The context and serial both come through the holder's own adapter chain.
		if (DeviceDao.hasGateway(holder.adapter.fragment.context, holder.gatewaySn)) {
			AlertDialog dialog = new AlertDialog.Builder(holder.adapter.fragment.context)
					.setMessage(R.string.gateway_binded_alreadly)
					.setPositiveButton(R.string.ok, null)
					.create();
			// Not cancelable, so only the OK button closes the notice.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			holder.adapter.fragment.fragmentListener.onResultAction(10, holder.gatewaySn);

		}
	}
}
