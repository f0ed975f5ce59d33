package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

/**
 * The param of a device service; for an IR library service its id is the airid.
 */
public class Param implements Serializable {

    private static final long serialVersionUID = 1l;

    private String id;

    public String getId() {
        return id;
    }
}
