/*
 * Title bar that inflates head_title into itself, with a left image, a title, a right text button
 * and a right image button. The constructor applies the optional TitleBar attributes for title,
 * left image, right image and background. The setters then change text, colors, images, visibility
 * and click listeners at runtime.
 */
package com.yu.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.banganjia.R;

/**
 * 标题栏：左侧返回、标题、右侧文字按钮和图片按钮（布局head_title）
 */
public class BaseTitleBar extends FrameLayout {

    /**
     * Public root of the inflated layout, so callers can adjust it directly.
     */
    public View layout_title;
    private ImageView leftImage;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against this parent for layout params but not attached, then added once by
        // addView.
        layout_title = LayoutInflater.from(context).inflate(R.layout.head_title, this, false);
        addView(layout_title);
        // findViewById on this view searches the added child, so these lookups depend on the ids
        // in head_title.
        leftImage = (ImageView) findViewById(R.id.btn_title_left);
        titleView = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.btn_title_right2);
        rightImage = (ImageView) findViewById(R.id.btn_title_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_titleBarTitle_st);
        // Without a title attribute, the text from the layout is kept.
        if (title != null) {
            titleView.setText(title);
        }
        int left = a.getResourceId(R.styleable.TitleBar_titleBarLeftImage_st, 0);
        // Resource id 0 means the attribute was absent, so the layout's default image stays.
        if (left != 0) {
            leftImage.setImageResource(left);
        }
        int right = a.getResourceId(R.styleable.TitleBar_titleBarRightImage_st, 0);
        // The right image is forced visible only when an image is given. Otherwise its visibility
        // from the layout stands.
        if (right != 0) {
            setRightImageResource(right);
            rightImage.setVisibility(VISIBLE);
        }
        Drawable bg = a.getDrawable(R.styleable.TitleBar_titleBarBackground_st);
        // A background attribute wins. Without one, a background already set on the view is kept,
        // and white is used only when there is neither.
        if (bg != null) {
            setBackground(bg);
        } else if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The typed array is recycled after the last read, so it cannot be used past this point.
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Colors the right text button, not the title.
     */
    public void setTitleRigthColor(int color) {
        rightText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * The "Layout" setters act on the image views only.
     */
    public void setLeftLayoutVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightTxt(String text) {
        rightText.setText(text);
    }

    /**
     * The setters ending in 2 act on the right text button, not the right image.
     */
    public void setRightLayoutVisibility2(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightLayoutClickListener2(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
