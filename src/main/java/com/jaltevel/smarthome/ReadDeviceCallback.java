/*
 * Reconciles stored devices for one gateway after a device read. The reply goes to
 * handleDeviceJsonData, and whatever it places in read is appended to the shared deviceList.
 * Device table rows for this gateway whose devid is not among those read are then deleted. On
 * error, while the state is 102, handler message 1 is rescheduled after 4000 ms.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.device.DeviceRecord;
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
        ArrayList<DeviceRecord> read = new ArrayList<>();
        service.handleDeviceJsonData(gatewaySn, message, read);
        deviceList.addAll(read);
        // saveDevice updates the rows it finds, so they keep their room and favourite; only the
        // rows of devices this gateway no longer lists are deleted.
        StringBuilder where = new StringBuilder("gatewayid =? AND devid NOT IN (''");
        String[] args = new String[read.size() + 1];
        args[0] = gatewaySn;
        for (int i = 0; i < read.size(); i++) {
            where.append(",?");
            args[i + 1] = "" + read.get(i).devId;
        }
        service.resolver.delete(DeviceTable.contentUri, where.append(")").toString(), args);
    }
}
