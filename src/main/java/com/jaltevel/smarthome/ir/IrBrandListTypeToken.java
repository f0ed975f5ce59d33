/*
 * Gson TypeToken for List<IrBrandVO>, used by IrBrandListCallback to parse the brand list
 * response.
 */
package com.jaltevel.smarthome.ir;

import com.google.gson.reflect.TypeToken;
import com.jaltevel.irapi.http.vo.ir.IrBrandVO;

import java.util.List;

class IrBrandListTypeToken extends TypeToken<List<IrBrandVO>>{
    final IrBrandListCallback callback;
    IrBrandListTypeToken(IrBrandListCallback cb){
        this.callback = cb;
    }
}
