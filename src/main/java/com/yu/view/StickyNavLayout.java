/*
 * A vertical layout that scrolls its own content between 0 and getMaxScroll, which is the top
 * view's height minus titleHeight, so the top slides away and the nav stops below the title area.
 * It intercepts vertical drags while the top is still visible, or when pulling down with the
 * pager's content at its top. Drags use scrollBy, and flings use an OverScroller stepped in
 * computeScroll. Every move passes through the clamping scrollTo, which also reports to the
 * listener. The three child ids must be present after inflation.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.quadevan.banganjia.R;

/**
 * 头部(id_stickynavlayout_topview)上滑后，标签栏(id_stickynavlayout_indicator)吸附在标题栏下方，
 * 下面的ViewPager(id_stickynavlayout_viewpager)占满剩余高度
 */
public class StickyNavLayout extends LinearLayout {

    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);
    }

    private View mTop, mNav, mViewPager;
    /**
     * titleHeight comes from stickOffset or setTitleView. When navHeight is above 0, it replaces
     * the nav view's measured height in onMeasure.
     */
    private int titleHeight, navHeight;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop, mMaxVelocity, mMinVelocity;
    /**
     * mDownX and mDownY anchor the slop checks for a gesture; mLastY is the point of the previous
     * scroll step.
     */
    private float mLastY, mDownX, mDownY;
    private boolean mDragging;
    private onStickStateChangeListener listener;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickNavLayout);
        titleHeight = (int) a.getDimension(R.styleable.StickNavLayout_stickOffset, 0);
        a.recycle();
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /** 标题栏高度(含状态栏) */
    public void setTitleView(int height) {
        titleHeight = height;
        requestLayout();
    }

    /** 标签栏高度 */
    public void setNavaTitleView(int height) {
        navHeight = height;
        requestLayout();
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Jumps straight to the stuck position without animation.
     */
    public void setStickNavAndScrollToNav() {
        scrollTo(0, getMaxScroll());
    }

    private int getMaxScroll() {
        return Math.max(0, mTop.getMeasuredHeight() - titleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top view is remeasured at its natural height, and the pager is given exactly the
        // height left below the nav and the title. Example: an 1800px layout, 120px nav and 150px
        // title give a 1530px pager. A 600px top gives a max scroll of 450.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTop.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int nav = navHeight > 0 ? navHeight : mNav.getMeasuredHeight();
        int vpHeight = Math.max(0, getMeasuredHeight() - nav - titleHeight);
        mViewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(vpHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-clamps the offset to a maximum that may have changed and tells the listener.
        scrollTo(0, getScrollY());
    }

    /**
     * Hidden views count as at top, and lists and scroll views check whether they can still scroll
     * up. Other containers need every child at top, and plain leaf views count as at top.
     */
    private boolean innerAtTop(View v) {
        if (v.getVisibility() != VISIBLE) {
            return true;
        }
        if (v instanceof AbsListView || v instanceof ScrollView) {
            return !v.canScrollVertically(-1);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!innerAtTop(g.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = mDownY = y;
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mDownY;
                // Only a move past the slop that is more vertical than horizontal counts, so
                // horizontal swipes stay with the children.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    boolean topHidden = getScrollY() >= getMaxScroll();
                    if (!topHidden || (dy > 0 && innerAtTop(mViewPager))) {
                        mDragging = true;
                        // Resetting mLastY here keeps the first scroll step from jumping by the
                        // slop distance.
                        mLastY = y;
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops the fling where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A downward finger move gives a positive dy, which lowers scrollY and brings
                    // the top back. View.scrollBy goes through the clamping scrollTo.
                    scrollBy(0, (int) -dy);
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                int vy = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(vy) > mMinVelocity) {
                    // Velocity is negated because an upward swipe is negative while it must raise
                    // scrollY. invalidate starts computeScroll.
                    mScroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, getMaxScroll());
                    invalidate();
                }
            // ACTION_UP falls through to here, so both actions end the drag and recycle the
            // tracker.
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: with a max of 450, y 500 becomes 450, giving percent 1 and isStick true. A max
        // of 0 gives percent 0 and never sticks.
        y = Math.max(0, Math.min(y, getMaxScroll()));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // The listener hears every call, including calls that do not move the view.
        if (listener != null) {
            int max = getMaxScroll();
            listener.scrollPercent(max == 0 ? 0 : y * 1f / max);
            listener.isStick(max > 0 && y == max);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's next position and asks for another frame until the
        // fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
