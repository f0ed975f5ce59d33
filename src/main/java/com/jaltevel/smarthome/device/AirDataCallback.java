/*
 * Handles the response that lists the IR controls. Either outcome first stops the fragment's
 * refresh spinner. An error shows its message as a short toast. Success flattens the grouped data,
 * stores it in user preferences and hands a sorted copy to the fragment's adapter.
 */
package com.jaltevel.smarthome.device;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.ResponseEntity;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.irapi.http.vo.ir.IrAirDataComparator;
import com.jaltevel.irapi.http.vo.ir.IrAirDataVO;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class AirDataCallback extends ApiCallback {
    final FragmentAirControls controls;

    AirDataCallback(FragmentAirControls fragmentAirControls) {
        this.controls = fragmentAirControls;
    }

    @Override
    public void onError(int code, String message) {
        controls.refreshLayout.setRefreshing(false);
        Toast.makeText(controls.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String result) {
        controls.refreshLayout.setRefreshing(false);
        DebugLog.logError("获取到的遥控器列表:" + result);
        // The result is parsed into the generic entity and serialized back, so the same JSON can
        // then be read as the typed IrAirDataVO.
        ResponseEntity entity = gson.fromJson(result, ResponseEntity.class);
        String responseJson = gson.toJson(entity);
        IrAirDataVO vo = gson.fromJson(responseJson, IrAirDataVO.class);
        Map<String, List<IrAirData>> datas = vo.getData();
        List<IrAirData> irAirDataList = new ArrayList<>();
        // The values of every key are joined into one list in the map's own key order, and the
        // keys themselves are dropped.
        for (String key : datas.keySet()) {
            irAirDataList.addAll(datas.get(key));
        }
        // This is saved before sorting, so preferences hold the flattened order rather than the
        // comparator's order.
        UserPreferences.getInstance().setIrControlList(gson.toJson(irAirDataList));

        Collections.sort(irAirDataList, new IrAirDataComparator());
        controls.adapter.setAirData(irAirDataList);
    }
}
