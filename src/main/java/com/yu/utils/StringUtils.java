/*
 * Treats a TextView as empty when its text is empty or only whitespace.
 */
package com.yu.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {

    public static boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(tv.getText().toString().trim());
    }
}
