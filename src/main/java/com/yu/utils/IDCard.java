/*
 * Validates an identity number: accepts 15 digits, or 17 digits plus a digit or X, checks that the
 * embedded birth date is a real date not in the future, and for the 18-character form compares the
 * last character with a check code from a weighted digit sum. The declared ParseException never
 * leaves the method because parsing errors are caught inside.
 */
package com.yu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验（15位或18位，18位含校验码）
 */
public class IDCard {

    private static final int[] WI = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CODES = "10X98765432";

    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null) {
            return false;
        }
        // Uppercasing lets a lowercase x check character match.
        id = id.trim().toUpperCase();
        String birth;
        if (id.matches("\\d{15}")) {
            // The 15-digit form carries a six-digit yyMMdd birth date, taken to be in the 1900s.
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[0-9X]")) {
            birth = id.substring(6, 14);
        } else {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Strict parsing rejects impossible dates such as 19990230 instead of rolling them
            // into March.
            format.setLenient(false);
            if (format.parse(birth).getTime() > System.currentTimeMillis()) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WI[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, and CODES at index 2 is 'X', so the
        // last character must be X.
        return CODES.charAt(sum % 11) == id.charAt(17);
    }
}
