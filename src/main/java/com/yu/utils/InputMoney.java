/*
 * Input filter that accepts an edit only when the resulting text is digits with an optional point
 * and at most two decimals.
 */
package com.yu.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制金额输入格式：最多两位小数
 */
public class InputMoney implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text as it would read after the edit by placing the replacement between the
        // untouched prefix and suffix.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.matches("\\d*(\\.\\d{0,2})?")) {
            // null keeps the edit and "" drops it; "12.3" plus "4" gives "12.34" and is kept,
            // "12.345" is dropped, and a lone "." is kept.
            return null;
        }
        return "";
    }
}
