/*
 * Shows a toast on the application context, using the long length for any duration over 2000 and
 * the short one otherwise.
 */
package com.yu.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.getContext(), msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
