/*
 * A plain holder for one brand entry: a code, the pinyin used for sorting, and the index section;
 * the sections "@" and "#" get special order in BrandComparator.
 */
package com.jaltevel.smarthome.ir.brand;

public class BrandItem {
    private String code;
    private String pinyin;
    private String section;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
