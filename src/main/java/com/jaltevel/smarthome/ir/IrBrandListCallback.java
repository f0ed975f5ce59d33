/*
 * Handles the IR server's brand-list response for IrBrandActivity. Both paths hide the loading
 * indicator. On success the JSON array of IrBrandVO is parsed and each entry is turned into an
 * IrBrand (name, id). The activity then builds BrandItems from them, keeps that list in brandList
 * and displays it.
 */
package com.jaltevel.smarthome.ir;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.irapi.http.callback.ApiCallback;
import com.jaltevel.irapi.http.vo.ir.IrBrandVO;
import com.jaltevel.smarthome.ir.brand.BrandItem;
import com.jaltevel.smarthome.ir.brand.IrBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载品牌列表回调
 */
class IrBrandListCallback extends ApiCallback {
    final IrBrandActivity activity;
    IrBrandListCallback(IrBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, String body) {
        activity.loadingHelper.sendMessageWhat(0);
        Toast.makeText(activity, body, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Gson gson, String body) {
        activity.loadingHelper.sendMessageWhat(0);
        // IrBrandListTypeToken supplies the generic List<IrBrandVO> type, which a plain class
        // literal cannot express to Gson.
        List<IrBrandVO> irBrandVOList = gson.fromJson(body, new IrBrandListTypeToken(this).getType());
        List<IrBrand> brandList = new ArrayList<>();
        for(IrBrandVO irBrandVO:irBrandVOList){
            brandList.add(new IrBrand(irBrandVO.getName(),irBrandVO.getId()));
        }
        List<BrandItem> brandItems = activity.buildBrandItems(brandList);
        // The built items are stored on the activity as well as shown, so later lookups use the
        // same list that is on screen.
        activity.brandList = brandItems;
        activity.showBrands(brandItems);
    }
}
