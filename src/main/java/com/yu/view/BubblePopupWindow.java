/*
 * A wrap-content popup placed above or below an anchor view and centred on it horizontally.
 * setBubbleView must be called before show, because show measures the content to place it.
 */
package com.yu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 气泡弹窗，显示在锚点View的上方或下方
 */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the content view is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * @param gravity Gravity.TOP 显示在上方，其他显示在下方
     * @param offset  水平偏移(px)
     */
    public void show(View parent, int gravity, float offset) {
        View content = getContentView();
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, and the
        // position needs that size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Example: an anchor at x 100 that is 200 wide, content 120 wide and offset 0 give x = 100
        // + 40 = 140.
        int x = location[0] + (parent.getWidth() - content.getMeasuredWidth()) / 2 + (int) offset;
        int y = gravity == Gravity.TOP ? location[1] - content.getMeasuredHeight() : location[1] + parent.getHeight();
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }
}
