package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

/**
 * A brand of one appliance type; the id travels on as the brand code.
 */
public class IrBrandVO implements Serializable {

    private static final long serialVersionUID = 1l;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
