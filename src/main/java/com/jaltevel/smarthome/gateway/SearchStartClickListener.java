/*
 * Click handler on the third wireless setup screen. It asks the fragment's listener for action 8
 * only once the fragment's timedOut flag is set; before that, clicks do nothing.
 */
package com.jaltevel.smarthome.gateway;

import android.view.View;

class SearchStartClickListener implements View.OnClickListener {

    final FragmentAddGatewayWireless_3 fragment;

    SearchStartClickListener(FragmentAddGatewayWireless_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.timedOut) {
            fragment.fragmentListener.onFragmentAction(8);

        }
    }
}
