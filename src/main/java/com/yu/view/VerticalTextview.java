/*
 * Shows one string of a list at a time and, once started, moves to the next every stillTime
 * milliseconds using the switcher's in and out animations. The posted runnable next drives the
 * cycle: it wraps currentId around the list and reposts itself. start, stop and the window attach
 * and detach hooks add or remove that runnable. scrolling records whether the cycle should resume
 * after the view is attached again.
 */
package com.yu.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的公告栏
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<String> textList = new ArrayList<>();
    private int currentId = 0;
    private float textSize = 14;
    private int padding = 3;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    private boolean scrolling = false;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps back to 0 after the last entry, so with 3 texts the index runs 0, 1, 2, 0.
                // An empty list just waits for the next tick.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            // Reposting even when the list is empty keeps the cycle alive, so texts set later
            // start scrolling without another start call.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                styleText(t);
                return t;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && textList.size() > 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            // Both child text views are restyled so the incoming and outgoing lines match.
            styleText((TextView) getChildAt(i));
        }
        if (textList.size() > 0) {
            // setCurrentText swaps without animation and shows the same entry again in the new
            // style.
            setCurrentText(textList.get(currentId));
        }
    }

    private void styleText(TextView t) {
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        // Restarts from the first entry so currentId stays within the new list.
        currentId = 0;
        if (textList.size() > 0) {
            setCurrentText(textList.get(0));
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming view slides up from one view height below, and the outgoing view leaves
        // upward by one height, giving a bottom-to-top roll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Removing the runnable first keeps two copies from running, which would halve the
        // interval.
        handler.removeCallbacks(next);
        scrolling = true;
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting while detached; scrolling stays set so onAttachedToWindow resumes the
        // cycle.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startAutoScroll();
        }
    }
}
