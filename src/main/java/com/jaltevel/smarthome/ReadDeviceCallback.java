package com.jaltevel.smarthome;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import java.util.ArrayList;

class ReadDeviceCallback implements ErrorListener {
    final SmartHomeService service;
    final String gatewaySn;
    final ArrayList deviceList;

    ReadDeviceCallback(SmartHomeService service, String gatewaySn, ArrayList deviceList) {
        this.service = service;
        this.gatewaySn = gatewaySn;
        this.deviceList = deviceList;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("readDevice onError = " + e + " , sn = " + gatewaySn);
        if (service.state == 102) {
            service.handler.removeMessages(1);
            service.handler.sendEmptyMessageDelayed(1, 4000);
        }
    }

    @Override
    public void onMessage(String message) {
        DebugLog.logError("readDevice OK, sn = " + gatewaySn + " , msg = " + message);
        service.resolver.delete(DeviceTable.contentUri, "gatewayid =? ", new String[]{gatewaySn});
        service.handleDeviceJsonData(gatewaySn, message, deviceList);
    }
}
