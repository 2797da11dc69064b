/*
 * Accepts only 11 digits that start with 1 and have 3 to 9 as the second digit; null gives false.
 */
package com.yu.utils;

public class Verify {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNum(String mobiles) {
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }
}
