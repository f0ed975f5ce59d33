/*
 * Handles the IR type list response. Both outcomes stop the swipe-refresh spinner. Success parses
 * the JSON list, keeps only a fixed set of type ids, and replaces the adapter's items.
 */
package com.jaltevel.smarthome.ir;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.vo.ir.IrTypeVO;

import java.util.ArrayList;
import java.util.List;

class TypeListCallback extends ApiCallback {
    final IrTypeActivity activity;

    TypeListCallback(IrTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String json) {
        activity.refreshLayout.setRefreshing(false);
        // The generic element type comes from the TypeListToken subclass, so Gson builds IrTypeVO
        // objects rather than plain maps.
        List<IrTypeVO> list = gson.fromJson(json, new TypeListToken(this).getType());
        ArrayList<IrTypeVO> filter = new ArrayList<>();
        // The list is filtered in order; for example, ids 1, 3 and 10 keep only 1 and 10.
        for (IrTypeVO item : list) {
            // 只保留编号为 1、2、10 的类型
            if (item.getId() == 1 || item.getId() == 2 || item.getId() == 10) {
                filter.add(item);
            }
        }
        activity.typeAdapter.setTypes(filter);
    }
}
