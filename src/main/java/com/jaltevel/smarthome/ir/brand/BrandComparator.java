/*
 * Orders brand items by section and then by pinyin. Items in the "@" section go first and items in
 * "#" go last. All others are ordered by String.compareTo on CommonUtils.capitalize of their
 * pinyin.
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
        // The sentinel sections are checked before any pinyin, so an "@" on the left sorts first
        // whatever the right side holds.
        if (o1.getSection().equals("@") || o2.getSection().equals("#")) {
            return -1;
        } else if (o1.getSection().equals("#") || o2.getSection().equals("@")) {
            return 1;
        } else {
            String s1 = CommonUtils.capitalize(o1.getPinyin());
            String s2 = CommonUtils.capitalize(o2.getPinyin());
            return s1.compareTo(s2);
        }
    }
}
