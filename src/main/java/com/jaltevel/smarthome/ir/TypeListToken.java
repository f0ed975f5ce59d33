/*
 * Subclasses TypeToken so that the List<IrTypeVO> type stays readable at runtime for Gson.
 */
package com.jaltevel.smarthome.ir;

import com.google.gson.reflect.TypeToken;
import com.jaltevel.irapi.http.vo.ir.IrTypeVO;

import java.util.List;

class TypeListToken extends TypeToken<List<IrTypeVO>> {
    final TypeListCallback owner;

    TypeListToken(TypeListCallback owner) {
        this.owner = owner;
    }
}
