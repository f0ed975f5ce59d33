/*
 * Orders brand items by section and then by pinyin. Items in the "@" section go first and items in
 * "#" go last. Within a section they are ordered by String.compareTo on CommonUtils.capitalize of
 * their pinyin.
 */
package com.jaltevel.smarthome.ir.brand;

import com.jaltevel.smarthome.helper.CommonUtils;

import java.util.Comparator;

/**
 * 品牌排序
 */

public class BrandComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBrands((BrandItem) lhs, (BrandItem) rhs);
    }

    public int compareBrands(BrandItem o1, BrandItem o2) {
        // Items of one section are ordered by pinyin; sections by letter, "@" first and "#" last.
        if (o1.getSection().equals(o2.getSection())) {
            String s1 = CommonUtils.capitalize(o1.getPinyin());
            String s2 = CommonUtils.capitalize(o2.getPinyin());
            return s1.compareTo(s2);
        } else if (o1.getSection().equals("@") || o2.getSection().equals("#")) {
            return -1;
        } else if (o1.getSection().equals("#") || o2.getSection().equals("@")) {
            return 1;
        } else {
            return o1.getSection().compareTo(o2.getSection());
        }
    }
}
