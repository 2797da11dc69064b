/*
 * App-wide debounce: a click counts as a repeat when it comes less than 500 ms after the last
 * accepted click.
 */
package com.yu.utils;

public class FastDoubleClick {

    private static long lastClickTime;

    /**
     * 500毫秒内再次点击视为连点
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp, so tapping every 300 ms accepts every second
        // tap (0, 600, 1200 ms).
        lastClickTime = time;
        return false;
    }
}
