package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

/**
 * An appliance type of the IR library.
 */
public class IrTypeVO implements Serializable {

    private static final long serialVersionUID = 1l;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
