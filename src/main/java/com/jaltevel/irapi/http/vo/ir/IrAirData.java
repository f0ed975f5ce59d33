/*
 * Serializable bean for one entry with a generic content payload. Gson fills it field by field
 * from JSON keys that match the field names. IrAirDataVO groups these entries in lists, and
 * IrAirDataComparator orders them by createTime.
 */
package com.jaltevel.irapi.http.vo.ir;

import java.io.Serializable;

public class IrAirData<T> implements Serializable {

    private static final long serialVersionUID = -1L;

    private String id;
    private String airid;
    /**
     * Boxed, so an entry without itemid reads as null rather than 0.
     */
    private Integer itemid;
    private String name;
    private String attrib1;
    private String attrib2;
    private String attrib3;
    /**
     * Kept as text; IrAirDataComparator converts it through TimeUtils and compares whole seconds.
     */
    private String createTime;
    private String updateTime;
    /**
     * When the entry is reached through a raw IrAirData, as in IrAirDataVO, Gson has no type for
     * T. It then fills content with its generic form: a map, list, string, number or boolean.
     */
    private T content;

    public String getAirid() {
        return airid;
    }

    public String getAttrib1() {
        return attrib1;
    }

    public String getAttrib2() {
        return attrib2;
    }

    public String getAttrib3() {
        return attrib3;
    }

    public T getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public Integer getItemid() {
        return itemid;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAirid(String airid) {
        this.airid = airid;
    }

    public void setAttrib1(String attrib1) {
        this.attrib1 = attrib1;
    }

    public void setAttrib2(String attrib2) {
        this.attrib2 = attrib2;
    }

    public void setAttrib3(String attrib3) {
        this.attrib3 = attrib3;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemid(Integer itemid) {
        this.itemid = itemid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * String fields are quoted, while itemid and content print bare; content uses its own
     * toString.
     */
    @Override
    public String toString() {
        return "IrAirData{" +
                "id='" + id + '\'' +
                ", airid='" + airid + '\'' +
                ", itemid=" + itemid +
                ", name='" + name + '\'' +
                ", attrib1='" + attrib1 + '\'' +
                ", attrib2='" + attrib2 + '\'' +
                ", attrib3='" + attrib3 + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", content=" + content +
                '}';
    }
}
