/*
 * Discovery callback for the gateway search screen. It logs the found list and stores it on the
 * fragment. It then drops any queued message 2 from the fragment's handler and posts message 1.
 */
package com.jaltevel.smarthome.gateway;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.GatewayDiscovery;
import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.util.List;

class SearchGatewaysCallback implements GatewayDiscovery.DiscoveryListener {

    final FragmentSearchGateways fragment;

    SearchGatewaysCallback(FragmentSearchGateways fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGatewaysFound(List<GatewayInfo> list) {
        DebugLog.logInfo("搜索到的网关列表list = " + list);
        fragment.gatewayList = list;
        // Removing 2 before sending 1 keeps a queued message 2 from running after results have
        // arrived.
        fragment.handler.removeMessages(2);
        fragment.handler.sendEmptyMessage(1);
    }
}
