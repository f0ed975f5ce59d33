/*
 * Handles the reply to a delete request for the IR control held by a DeleteHandlerHolder. Both
 * outcomes first send message 0 to the controls' loading helper. On error, the server's message is
 * shown as a toast. On success, the item is removed from the adapter, a confirmation toast is
 * shown, and the control list is fetched again.
 */
package com.jaltevel.smarthome.device;

import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;

class DeleteDeviceCallback extends ApiCallback {

    final DeleteHandlerHolder owner;

    DeleteDeviceCallback(DeleteHandlerHolder fd) {
        owner = fd;
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        owner.controls.loadingHelper.sendMessageWhat(0);
        Toast.makeText(owner.controls.context, errMsg,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.google.gson.Gson jsonRoot, String msg) {
        owner.controls.loadingHelper.sendMessageWhat(0);
        owner.controls.adapter.removeAirData(owner.data);
        Toast.makeText(owner.controls.getActivity(),
                R.string.deteleted_successfully,
                Toast.LENGTH_SHORT).show();
        owner.controls.fetchIrControls();
    }

}
