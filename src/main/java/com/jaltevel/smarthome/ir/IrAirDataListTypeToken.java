/*
 * Gson TypeToken for List<IrAirData>. IrChooseControlsActivity.readIntent passes its getType() to
 * Gson to parse the stored air data list.
 */
package com.jaltevel.smarthome.ir;

import com.google.gson.reflect.TypeToken;
import com.jaltevel.irapi.http.vo.ir.IrAirData;

import java.util.List;

class IrAirDataListTypeToken extends TypeToken<List<IrAirData>>{
    final IrChooseControlsActivity activity;
    IrAirDataListTypeToken(IrChooseControlsActivity activity) {
        this.activity = activity;
    }
}
