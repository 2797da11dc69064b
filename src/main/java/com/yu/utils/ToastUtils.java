package com.yu.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String msg, int duration) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
