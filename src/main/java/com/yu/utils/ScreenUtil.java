/*
 * Reads the status bar height and the screen size in pixels from the current resources.
 */
package com.yu.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, returning 0 when no such
        // resource id is found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕宽高(px)
     */
    public static int[] getScreenDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Returned as {width, height} from the current display metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
