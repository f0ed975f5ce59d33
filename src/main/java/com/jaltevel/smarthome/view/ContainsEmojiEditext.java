/*
 * Each constructor appends one EmojiFilter to whatever filters the view already has. That filter
 * walks each inserted span by code point and removes those that isEmoji matches. Text without a
 * match is accepted as typed.
 */
package com.jaltevel.smarthome.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji from typed or pasted text.
 */
public class ContainsEmojiEditext extends EditText {

    public ContainsEmojiEditext(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public ContainsEmojiEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        // Copying the old array keeps filters the base class already set, such as a length limit,
        // ahead of the emoji filter.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = null;
            int i = start;
            while (i < end) {
                // Stepping by code point keeps surrogate pairs together. For a, U+1F600, b: the a
                // is passed over, the emoji starts sb as "a", and b is appended, giving "ab".
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(source, i, i + len);
                }
                i += len;
            }
            // Null tells the framework to keep the source unchanged. A built result is plain text,
            // so any spans in the inserted source are dropped.
            return sb;
        }
    }
}
