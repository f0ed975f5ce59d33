/*
 * Passes a gateway's scene-list reply, unparsed, to the service's handleSceneJson along with the
 * serial number given at construction. Errors are only logged, using the serial read from the
 * gateway object.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class GetSceneListCallback implements SceneCommands.SceneListCallback {
    final SmartHomeService service;
    final String gatewaySn;
    final Gateway gateway;

    GetSceneListCallback(SmartHomeService service, String gatewaySn, Gateway gateway) {
        this.service = service;
        this.gatewaySn = gatewaySn;
        this.gateway = gateway;
    }

    @Override
    public void onError(EnumErrorCode e) {
        DebugLog.logError("getSceneList gw = " + gateway.getSn() + " , onError = " + e);
    }

    @Override
    public void onSuccess(String message) {
        service.handleSceneJson(gatewaySn, message);
    }
}
