/*
 * Two color helpers: one tints a drawable through the support library, the other blends two ARGB
 * colors channel by channel.
 */
package com.yu.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class BitmapUtils {

    /**
     * 给图片着色
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate() keeps the tint from reaching other drawables that share the same constant
        // state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * 按比例计算两颜色之间的颜色
     */
    public static int evaluateColor(int startColor, int endColor, float fraction) {
        // Each channel is taken out by shifting and masking to the range 0 to 255.
        int a = (startColor >> 24) & 0xff, r = (startColor >> 16) & 0xff, g = (startColor >> 8) & 0xff, b = startColor & 0xff;
        int ea = (endColor >> 24) & 0xff, er = (endColor >> 16) & 0xff, eg = (endColor >> 8) & 0xff, eb = endColor & 0xff;
        // Linear interpolation per channel, truncated toward zero; e.g. red from 0 to 255 at
        // fraction 0.5 gives 0 + (int) 127.5 = 127. Fractions outside 0 to 1 can push a channel
        // past eight bits and into its neighbor.
        return ((a + (int) (fraction * (ea - a))) << 24) | ((r + (int) (fraction * (er - r))) << 16)
                | ((g + (int) (fraction * (eg - g))) << 8) | (b + (int) (fraction * (eb - b)));
    }
}
