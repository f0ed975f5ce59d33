/*
 * Answers the delete confirmation for one IR control. On confirm it signals the fragment's loading
 * helper, shows the deleting message and sends the removal request; on cancel it does nothing.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.util.HashMap;
import java.util.Map;

class DeleteHandlerHolder implements ConfirmDialog.ConfirmListener {
    final FragmentAirControls controls;
    final IrAirData data;

    DeleteHandlerHolder(FragmentAirControls fragmentAirControls, IrAirData irAirData) {
        this.controls = fragmentAirControls;
        this.data = irAirData;
    }

    @Override
    public void onConfirm() {
        controls.loadingHelper.sendMessageWhat(1);
        controls.loadingHelper.showMessage(controls.getString(R.string.msg_detelting));
        Map<String, Object> params = new HashMap<>();
        params.put("airid", data.getAirid());
        params.put("itemid", data.getItemid());
        // The request carries the control's airid and itemid. Its result goes to
        // DeleteDeviceCallback, which receives this holder and through it reaches both the
        // fragment and the item.
        IrHttpClient.getInstance().get(ServerSettings.getIrServer() + "cloud_platform_ir/airs/delIrControl", params, new DeleteDeviceCallback(this));
    }

    @Override
    public void onCancel() {

    }
}
