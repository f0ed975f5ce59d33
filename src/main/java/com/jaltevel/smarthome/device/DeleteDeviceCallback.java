package com.jaltevel.smarthome.device;

import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;

/**
 * Completion handler for a device delete request; both outcomes hide the progress view first so it
 * never stays visible after the call returns.
 */
class DeleteDeviceCallback extends ApiCallback {

    final DeleteHandlerHolder owner;

    DeleteDeviceCallback(DeleteHandlerHolder fd) {
        owner = fd;
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        owner.fragment.progressView.a(0);
        Toast.makeText(owner.fragment.context, errMsg,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.google.gson.Gson jsonRoot, String msg) {
        owner.fragment.progressView.a(0);
        // Drop the device from the local list before refresh so the deleted row disappears even if
        // the refresh runs later.
        owner.fragment.deviceList.a(owner.device);
        Toast.makeText(owner.fragment.getActivity(),
                R.string.deteleted_successfully,
                Toast.LENGTH_SHORT).show();
        owner.fragment.refresh();
    }

}
