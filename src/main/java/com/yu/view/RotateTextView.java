/*
 * A TextView drawn rotated about its centre by degrees, which is read from the degree attribute
 * and defaults to 0. The view's bounds are not rotated, so layout still uses the unrotated size.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadevan.banganjia.R;

/**
 * 旋转角标文字(分期、全款、第N期)
 */
public class RotateTextView extends TextView {

    private int degrees;

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        degrees = a.getInt(R.styleable.RotateTextView_degree, 0);
        a.recycle();
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore wrap the rotation, so it applies only to this view's text and not to
        // anything drawn later on the canvas.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
