/*
 * Records the chosen connection type on the step-1 fragment. The wireless radio sets its step
 * field to 1, device search sets it to 2, and any other id leaves it unchanged.
 */
package com.jaltevel.smarthome.gateway;

import android.widget.RadioGroup;

import com.jaltevel.hankhome.R;

class ConnectionTypeListener implements RadioGroup.OnCheckedChangeListener {

    final FragmentAddGatewayStep1 step;

    ConnectionTypeListener(FragmentAddGatewayStep1 step) {
        this.step = step;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_wireless) {
			step.step = 1;
		} else if (checkedId == R.id.rb_SearchDevices) {
			step.step = 2;
		}
	}
}
