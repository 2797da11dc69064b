/*
 * Builds confirmation dialogs on one custom layout: create shows an AlertDialog and installs that
 * layout, showDialog fills its title and message and wires both buttons, and showDialogLogin
 * reuses it to offer the login screen. Each dialog is already on screen when it is returned.
 */
package com.yu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quadevan.banganjia.LoginActivity;
import com.quadevan.banganjia.R;

public class DialogUtils {

    /**
     * 确认对话框，点确定时执行listener并关闭
     */
    public static AlertDialog showDialog(String title, String message, Context context, final View.OnClickListener listener) {
        final AlertDialog dialog = create(context);
        // The custom views exist only because create has already shown the dialog and set its
        // content, so the lookups below depend on that order.
        Window window = dialog.getWindow();
        ((TextView) window.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_dialog_context)).setText(message);
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before running the listener means the listener can open another
                // screen or dialog without this one left open behind it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return dialog;
    }

    /**
     * 提示登录，点确定进入登录页
     */
    public static void showDialogLogin(final Context context) {
        AlertDialog dialog = showDialog("提示", "您还未登录，是否前往登录？", context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        ((Button) dialog.getWindow().findViewById(R.id.btn_ok)).setText("去登录");
    }

    private static AlertDialog create(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes first because an AlertDialog installs its own content when shown, which
        // would replace a layout set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full-width, content-height window, centered on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }
}
