/*
 * Serializable bean describing one control with a generic keys payload. Gson fills it from JSON
 * keys named like its fields, and toString prints every field.
 */
package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

public class IrControlVO<T> implements Serializable {

    private static final long serialVersionUID = 1l;

    private String irId;
    private String name;
    private String bid;
    /**
     * tid and version are boxed, so absent values stay null instead of 0.
     */
    private Integer tid;
    private Integer version;
    private String modelB;
    private String model;
    /**
     * Its concrete type depends on the type Gson is given. With the raw class, it becomes a
     * generic map, list or primitive form.
     */
    private T keys;

    public String getBid() {
        return bid;
    }

    public String getIrId() {
        return irId;
    }

    public T getKeys() {
        return keys;
    }

    public String getModel() {
        return model;
    }

    public String getModelB() {
        return modelB;
    }

    public String getName() {
        return name;
    }

    public Integer getTid() {
        return tid;
    }

    public Integer getVersion() {
        return version;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setIrId(String irId) {
        this.irId = irId;
    }

    public void setKeys(T keys) {
        this.keys = keys;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelB(String modelB) {
        this.modelB = modelB;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Strings are quoted, while tid, version and keys print bare; keys uses its own toString.
     */
    @Override
    public String toString() {
        return "IrControlVO{" +
                "irId='" + irId + '\'' +
                ", name='" + name + '\'' +
                ", bid='" + bid + '\'' +
                ", tid=" + tid +
                ", version=" + version +
                ", modelB='" + modelB + '\'' +
                ", model='" + model + '\'' +
                ", keys=" + keys +
                '}';
    }
}
