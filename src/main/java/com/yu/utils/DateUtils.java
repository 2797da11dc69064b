/*
 * Compares two date strings parsed with the same pattern, returning true when the first is not
 * later than the second.
 */
package com.yu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * a早于或等于b时返回true
     */
    public static boolean compareDate(String a, String b, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(a).getTime() <= format.parse(b).getTime();
        } catch (ParseException e) {
            // Unparseable input returns false, the same answer as a later first date, so callers
            // cannot tell the two apart.
            return false;
        }
    }
}
