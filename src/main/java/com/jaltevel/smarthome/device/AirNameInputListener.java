/*
 * Handles the rename dialog for an air-conditioner remote. On input it closes the dialog, shows a
 * loading indicator and posts the new name as a form to the IR server. AirUpdateResponseHandler
 * then clears the loading state and reports the outcome.
 */
package com.jaltevel.smarthome.device;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.dialog.InputDialog;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改空调遥控器名称并提交到服务器
 */
class AirNameInputListener implements InputDialog.InputListener {
    final FragmentAirControls fragment;
    final IrAirData data;

    AirNameInputListener(FragmentAirControls fragment, IrAirData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onInput(String inputText) {
        fragment.modifyDialog.dismiss();
        fragment.loadingHelper.sendMessageWhat(1);
        fragment.loadingHelper.showMessage(fragment.getString(R.string.text_loading));

        Map<String, Object> map = new HashMap<>();
        map.put("airid", data.getAirid());
        map.put("itemid", data.getItemid());
        map.put("name", inputText);
        // The remote's existing content is sent back alongside the new name, together with its air
        // id and item id.
        map.put("irControl", data.getContent());
        IrHttpClient.getInstance().postForm(ServerSettings.getIrServer() + "cloud_platform_ir/airs/updateIrControl", map, new AirUpdateResponseHandler(this));
    }
}
