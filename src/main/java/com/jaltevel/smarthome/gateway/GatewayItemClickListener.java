/*
 * Handles a tap on a gateway row in the gateway list. If a row menu is open, the tap only closes
 * it; otherwise it opens the details screen for this gateway with a slide transition.
 */
package com.jaltevel.smarthome.gateway;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

class GatewayItemClickListener implements View.OnClickListener {

	final ActivityGatewayList.GatewayAdapter owner;
	final GatewayEntry gateway;

	GatewayItemClickListener(ActivityGatewayList.GatewayAdapter owner, GatewayEntry gateway) {
		this.owner = owner;
		this.gateway = gateway;
	}

	@Override
	public void onClick(View v) {
		if (owner.hasOpenMenu()) {
			owner.closeOpenMenu();
		} else {
			Intent intent = new Intent(owner.activity, ActivityGatewayDetails.class);
			// The serial travels under the extra_roomname key, so the details screen must read
			// that same key.
			intent.putExtra("extra_roomname", gateway.sn);
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
		}
	}
}
