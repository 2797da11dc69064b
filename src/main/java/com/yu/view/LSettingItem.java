/*
 * A settings row inflated from settingitem and configured from LSettingView attributes. The
 * attributes set the left text and icon, the text size and colour, an optional underline, and a
 * right-hand widget chosen by rightStyle. Clicking the row toggles that widget's checkbox, if
 * there is one, and then calls the listener.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;

/**
 * 设置条目：左图标 + 文字 + 右侧(箭头/隐藏/复选框/开关) + 下划线
 */
public class LSettingItem extends RelativeLayout {

    /**
     * Receives the whole item, so one listener can tell which row was clicked.
     */
    public interface OnLSettingItemClick {
        void click(LSettingItem v);
    }

    private OnLSettingItemClick mOnLSettingItemClick;
    private CheckBox rightCheck, rightSwitch;
    /**
     * 0 shows the right icon, 2 the switch and 3 the checkbox. Any other value, such as 1, hides
     * all three.
     */
    private int rightStyle;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.settingitem, this);
        TextView leftText = (TextView) findViewById(R.id.tv_lefttext);
        ImageView leftIcon = (ImageView) findViewById(R.id.iv_lefticon);
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_righticon);
        rightCheck = (CheckBox) findViewById(R.id.rightcheck);
        rightSwitch = (CheckBox) findViewById(R.id.rightswitch);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LSettingView);
        leftText.setText(a.getString(R.styleable.LSettingView_leftText));
        // An icon is replaced only when its attribute is given; otherwise the layout's own
        // drawable stays.
        Drawable left = a.getDrawable(R.styleable.LSettingView_leftIcon);
        if (left != null) {
            leftIcon.setImageDrawable(left);
        }
        Drawable right = a.getDrawable(R.styleable.LSettingView_rightIcon);
        if (right != null) {
            rightIcon.setImageDrawable(right);
        }
        if (a.hasValue(R.styleable.LSettingView_textSize)) {
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
            // second time.
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.LSettingView_textSize, 0));
        }
        if (a.hasValue(R.styleable.LSettingView_textColor)) {
            leftText.setTextColor(a.getColor(R.styleable.LSettingView_textColor, 0));
        }
        findViewById(R.id.underline).setVisibility(
                a.getBoolean(R.styleable.LSettingView_isShowUnderLine, true) ? VISIBLE : GONE);
        rightStyle = a.getInt(R.styleable.LSettingView_rightStyle, 0);
        // Recycled once every attribute has been read; the TypedArray must not be used after this.
        a.recycle();
        rightIcon.setVisibility(rightStyle == 0 ? VISIBLE : GONE);
        rightSwitch.setVisibility(rightStyle == 2 ? VISIBLE : GONE);
        rightCheck.setVisibility(rightStyle == 3 ? VISIBLE : GONE);
        findViewById(R.id.rootLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling before the callback lets the listener read the new checked state.
                if (rightStyle == 2) {
                    rightSwitch.toggle();
                } else if (rightStyle == 3) {
                    rightCheck.toggle();
                }
                if (mOnLSettingItemClick != null) {
                    mOnLSettingItemClick.click(LSettingItem.this);
                }
            }
        });
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick mOnLSettingItemClick) {
        this.mOnLSettingItemClick = mOnLSettingItemClick;
    }
}
