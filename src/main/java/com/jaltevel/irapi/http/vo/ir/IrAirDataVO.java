/*
 * Wraps a map from string keys to lists of IrAirData, the shape Gson fills from a JSON object of
 * arrays.
 */
package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IrAirDataVO implements Serializable {

    private static final long serialVersionUID = -1L;

    /**
     * The elements are raw IrAirData, so each entry's content is untyped.
     */
    private Map<String, List<IrAirData>> data;

    public Map<String, List<IrAirData>> getData() {
        return data;
    }

    public void setData(Map<String, List<IrAirData>> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IrAirDataVO{" +
                "data=" + data +
                '}';
    }
}
