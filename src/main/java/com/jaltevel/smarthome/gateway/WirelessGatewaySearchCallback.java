/*
 * Discovery callback for the third wireless setup screen that works like the search screen's
 * callback. It logs the found list, stores it on the fragment, cancels any queued message 2 on its
 * handler and posts message 1.
 */
package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.GatewayDiscovery;
import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.util.List;

class WirelessGatewaySearchCallback implements GatewayDiscovery.DiscoveryListener {

    final FragmentAddGatewayWireless_3 fragment;

    WirelessGatewaySearchCallback(FragmentAddGatewayWireless_3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGatewaysFound(List<GatewayInfo> list) {
        DebugLog.logInfo("list = " + list);
        fragment.gatewayList = list;
        // Cancelling 2 before posting 1 keeps a stale message 2 from running once results are in.
        fragment.handler.removeMessages(2);
        fragment.handler.sendEmptyMessage(1);
    }
}
