/*
 * Shows a loading dialog with a spinning image that does not close on outside touches. The dialog
 * is built once and reused while it is shown. stopProgressDialog dismisses it and drops it, so the
 * next start builds a fresh one from the context given then. Each start restarts the animation.
 */
package com.yu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quadevan.banganjia.R;

/**
 * 加载中进度框
 */
public class Wating {

    private Dialog dialog;

    public void startProgressDialog(Context context) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog_load);
            dialog.setContentView(R.layout.dialog_load);
            dialog.setCanceledOnTouchOutside(false);
        }
        ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);
        iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_round));
        dialog.show();
    }

    public void stopProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
