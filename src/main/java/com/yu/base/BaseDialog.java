/*
 * Static helpers that build windows already on screen. Two helpers create a full-width AlertDialog
 * with the AnimBottom animation, placed at a given gravity and dismissed by an outside tap. The
 * third inflates a layout into a focusable full-screen PopupWindow shown below an anchor view.
 */
package com.yu.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quadevan.banganjia.R;

public class BaseDialog {

    /**
     * 显示以layoutId为内容的对话框（已显示）
     */
    public static AlertDialog creatDialog(Context context, int layoutId, int gravity) {
        // The content layout replaces the dialog window's view only after the base overload has
        // called show.
        AlertDialog alertDialog = creatDialog(context, gravity);
        alertDialog.getWindow().setContentView(layoutId);
        return alertDialog;
    }

    /**
     * 显示占满宽度的对话框（已显示），内容由调用者设置
     */
    public static AlertDialog creatDialog(Context context, int gravity) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // show must come first, because AlertDialog sets up its window content on show, and a
        // layout set earlier would be replaced.
        alertDialog.show();
        // Clearing this flag lets an EditText in custom content bring up the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setGravity(gravity);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width fills the screen and the height wraps the content, so a bottom gravity gives a
        // sheet across the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        return alertDialog;
    }

    /**
     * 在anchor下方弹出以layoutId为内容的PopupWindow（已显示）
     */
    public static PopupWindow creatPopupWindow1(View anchor, int layoutId, Context context) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets outside touches and back presses dismiss the popup. Color 0
        // keeps it transparent.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(anchor);
        return pw;
    }
}
