/*
 * Wraps ViewPager with a switch that, when set, makes it neither intercept nor handle touches, so
 * pages change only through calls in code while child views still receive their touches.
 */
package com.yu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动翻页的ViewPager(翻页只由标签切换)
 */
public class ViewPagerCompat extends ViewPager {

    private boolean viewTouchMode = false;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean b) {
        viewTouchMode = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While viewTouchMode is false this behaves as a plain ViewPager.
        return !viewTouchMode && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !viewTouchMode && super.onTouchEvent(ev);
    }
}
