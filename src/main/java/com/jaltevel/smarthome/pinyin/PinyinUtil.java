/*
 * Maps a single character to its pinyin string. Characters in the range 19968–40869 (19968 is
 * 0x4e00) are looked up in packed index tables, with one listed code point returning "LING". Any
 * other character is returned unchanged as a one-character string.
 */
package com.jaltevel.smarthome.pinyin;

public final class PinyinUtil {

    public static String toPinyin(char cn) {
        String pinyin;
        if (isChinese(cn)) {
            if (cn == 12295)
                pinyin = "LING";
            else
                pinyin = PinyinStrings.pinyins[getCharIndex(cn)];
        } else {
            pinyin = String.valueOf(cn);
        }
        return pinyin;
    }

    // Low 8 bits come from the index table, the 9th bit from the packed bit array.
    private static short decodeEntry(byte[] arr, byte[] index, int position) {
        // A 9-bit value from 0 to 511. For example, position 10 reads byte 1 of arr and mask 2; if
        // that bit is set, 0x100 is added to index[10].
        short x = (short) (index[position] & 0xff);

        int sz = position / 8;
        int val = position % 8;
        if ((arr[sz] & PinyinStrings.bitMasks[val]) != 0) {
            x = (short) (x | 0x100);
        }
        return x;
    }

    public static boolean isChinese(char cn) {
        // Because && binds tighter than ||, getCharIndex is called only inside the range, and an
        // index of 0 means the character is not treated as Chinese.
        return (cn >= 19968 && cn <= 40869 && getCharIndex(cn) > 0 || 12295 == cn);
    }

    private static int getCharIndex(char cn) {
        short find;

        // The offset selects a table in blocks of 7000: offset 15000 reads table C at position
        // 1000.
        int index = cn - 0x4e00;
        if (index >= 0 && index < 7000) {
            find = decodeEntry(PinyinIndexA.highBits, PinyinIndexA.lowBytes, index);
        } else if (7000 <= index && index < 14000) {
            find = decodeEntry(PinyinIndexB.highBits, PinyinIndexB.lowBytes, index - 7000);
        } else {
            find = decodeEntry(PinyinIndexC.highBits, PinyinIndexC.lowBytes, index - 14000);
        }
        return find;
    }
}
