/*
 * Receives the result of the remote rename request and reports it to the user. Both outcomes first
 * send what=0 to the fragment's loading helper.
 */
package com.jaltevel.smarthome.device;

import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.callback.ApiCallback;

class AirUpdateResponseHandler extends ApiCallback {
    final AirNameInputListener parent;

    AirUpdateResponseHandler(AirNameInputListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        parent.fragment.loadingHelper.sendMessageWhat(0);
        Toast.makeText(parent.fragment.context, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.google.gson.Gson response, String source) {
        parent.fragment.loadingHelper.sendMessageWhat(0);
        // On success the fragment's controls are refreshed locally, and after the toast they are
        // fetched again from the server.
        parent.fragment.refreshControls();
        Toast.makeText(parent.fragment.getActivity(), R.string.modify_successed, Toast.LENGTH_SHORT).show();
        parent.fragment.fetchIrControls();
    }
}
