/*
 * Cleans up after a gateway is unbound. On success the gateway is dropped from the service's
 * in-memory registry if it is found there. Its row in the gateway table and its rows in the device
 * and scene tables are then deleted, each followed by a change notification, and 19 is broadcast
 * under 1007 last. Errors go out as 20 with the enum name.
 */
package com.jaltevel.smarthome;

import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.UserGatewayApi;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

class UnbindGatewayCallback implements UserGatewayApi.UnbindCallback {

	final SmartHomeService service;
	final String gatewayId;

	UnbindGatewayCallback (SmartHomeService service, String gatewayId) {
		this.service = service;
		this.gatewayId = gatewayId;
	}

	@Override
	public void onSuccess() {
		DebugLog.logError("unBindGateway onSuccess");
		Gateway gateway = service.gatewayRegistry.findGateway(gatewayId);
		if (gateway != null) {
			service.gatewayRegistry.removeGateway(gateway);
		}
		// The gateway table keys the id as sn, while the device and scene tables use gatewayid;
		// these rows are deleted even when the registry had no such gateway.
		service.resolver.delete(DatabaseContract.GatewayTable.contentUri, "sn =?",
				new String[] { gatewayId });
		service.resolver.notifyChange(DatabaseContract.GatewayTable.contentUri, null, false);
		
		service.resolver.delete(DatabaseContract.DeviceTable.contentUri,
				"gatewayid =? ", new String[] { gatewayId });
		service.resolver.notifyChange(DatabaseContract.DeviceTable.contentUri,
				null, false);

		service.resolver.delete(DatabaseContract.SceneTable.contentUri,
				"gatewayid =? ", new String[] { gatewayId });
		service.resolver.notifyChange(DatabaseContract.SceneTable.contentUri,
				null, false);
		service.broadcastToClients(1007, 19, null);
	}

	@Override
	public void onError(EnumErrorCode errorCode) {
		DebugLog.logError("unBindGateway onError = " + errorCode);
		String error = "unBindGateway faild = " + errorCode;
		service.broadcastToClients(1007, 20, error);
	}
}
