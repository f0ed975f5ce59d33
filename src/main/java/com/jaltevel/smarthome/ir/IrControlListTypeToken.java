/*
 * Gson TypeToken for List<IrControlVO>. IrControlListCallback uses its getType() to parse the
 * control list response.
 */
package com.jaltevel.smarthome.ir;

import com.google.gson.reflect.TypeToken;
import com.jaltevel.irapi.http.vo.ir.IrControlVO;

import java.util.List;

class IrControlListTypeToken extends TypeToken<List<IrControlVO>> {
    final IrControlListCallback callback;
    IrControlListTypeToken(IrControlListCallback irControlListCallback) {
        this.callback = irControlListCallback;
    }
}
