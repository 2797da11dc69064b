/*
 * A row of star ImageViews that show a rating using filled, half and empty drawables. Touches on a
 * clickable bar set the rating from the finger's x position. Star count, size, spacing, drawables
 * and the initial value come from RatingBar attributes. The listener hears only the changes made
 * by touch.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadevan.banganjia.R;

/**
 * 星级评分
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;
    private final boolean clickable;
    private final boolean half;
    private final int starEmpty, starFill, starHalf;
    /**
     * Holds the value last drawn. setStar in the constructor replaces the -1, and touches compare
     * against it so the listener fires only on a change.
     */
    private float rating = -1;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        float d = getResources().getDisplayMetrics().density;
        int size = (int) a.getDimension(R.styleable.RatingBar_starImageSize, 20 * d);
        int padding = (int) a.getDimension(R.styleable.RatingBar_starPadding, 5 * d);
        int count = a.getInt(R.styleable.RatingBar_starCount, 5);
        starEmpty = a.getResourceId(R.styleable.RatingBar_starEmpty, R.drawable.star_empty);
        starFill = a.getResourceId(R.styleable.RatingBar_starFill, R.drawable.star_full);
        // Without a half drawable, a partial star is drawn filled.
        starHalf = a.getResourceId(R.styleable.RatingBar_starHalf, starFill);
        clickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        // Half steps are on only when stepSize is 0.
        half = a.getInt(R.styleable.RatingBar_stepSize, 1) == 0;
        float step = a.getFloat(R.styleable.RatingBar_starStep, 0);
        a.recycle();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            // The last star gets no margin, so the row ends at its edge.
            lp.rightMargin = i < count - 1 ? padding : 0;
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(iv);
        }
        setStar(step);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void setStar(float count) {
        rating = count;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView iv = (ImageView) getChildAt(i);
            // Example: count 2.5 draws stars 1 and 2 filled, star 3 half because 2 < 2.5, and the
            // rest empty.
            iv.setImageResource(i + 1 <= count ? starFill : i < count ? starHalf : starEmpty);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || getChildCount() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            // Other actions, such as cancel, are consumed without changing the rating.
            return true;
        }
        float x = event.getX();
        float value = 0;
        // The last star whose left edge is at or before x wins. Example with half steps and 20px
        // stars at lefts 0, 25 and 50: x 55 is past star 3's left but before its middle at 60,
        // giving 2.5. x 47, in the gap after star 2, gives 2, and an x before the first star keeps
        // 0.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView iv = (ImageView) getChildAt(i);
            if (x >= iv.getLeft()) {
                value = half && x < (iv.getLeft() + iv.getRight()) / 2f ? i + 0.5f : i + 1;
            }
        }
        if (value != rating) {
            setStar(value);
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(value);
            }
        }
        return true;
    }
}
