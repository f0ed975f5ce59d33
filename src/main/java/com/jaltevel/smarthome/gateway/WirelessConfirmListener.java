/*
 * Dialog button handler on the second wireless setup screen that passes action 0 to the fragment's
 * listener, whichever button index it is attached to.
 */
package com.jaltevel.smarthome.gateway;

import android.content.DialogInterface;

class WirelessConfirmListener implements DialogInterface.OnClickListener {

    final FragmentAddGatewayWireless_2 fragment;

    WirelessConfirmListener(FragmentAddGatewayWireless_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		fragment.fragmentListener.onFragmentAction(0);

	}
}
