/*
 * Works out the index letter for a brand name. It takes the pinyin of the first character and
 * keeps its first letter in upper case. A null or empty name falls back to "#".
 */
package com.jaltevel.smarthome.ir.brand;

import android.text.TextUtils;

import com.jaltevel.smarthome.pinyin.PinyinUtil;

import java.util.Locale;

public class BrandIndexHelper {
    public static String firstLetter(String name) {
        String section = "#";
        if (!TextUtils.isEmpty(name)) {
            char first = name.charAt(0);
            String pinyin = PinyinUtil.toPinyin(first);
            // Only the first letter of the pinyin is kept, as an upper-case section header.
            pinyin = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
            section = pinyin;
        }
        return section;
    }
}
