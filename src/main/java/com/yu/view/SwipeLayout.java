/*
 * Lays out the first child to fill the view and the second just past its right edge, and lets a
 * horizontal drag slide both together to reveal the second. A ViewDragHelper captures either child
 * and clamps its left edge, and each position change moves the other child by the same dx.
 * dispatchSwipeEvent then derives CLOSE, OPEN or DRAGGING from the front child's left edge and
 * fires listener callbacks. On release the pair settles open or closed, advanced frame by frame
 * through computeScroll, and onLayout reads status so a relayout keeps the current position.
 */
package com.yu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑显示删除按钮的条目。第一个子View为前景(条目内容)，第二个子View为背景(删除按钮，位于前景右侧)
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);

        void onClose(SwipeLayout swipeLayout);
    }

    private static final int CLOSE = 0, OPEN = 1, DRAGGING = 2;
    private final ViewDragHelper helper;
    private View frontView, backView;
    /**
     * Width of the back child, refreshed on every layout; it is both the drag range and the open
     * offset of the front child.
     */
    private int range;
    private int status = CLOSE;
    private SwipeListener swipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return true;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The front child's left edge is kept in [-range, 0], and the back child's in [w -
                // range, w], which is the same slide seen from the back child. Example: w 300 and
                // range 80 clamp a front drag to -120 at -80.
                if (child == frontView) {
                    return Math.max(-range, Math.min(0, left));
                }
                int w = getWidth();
                return Math.max(w - range, Math.min(w, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (changedView == frontView) {
                    // The helper moves only the dragged child, so shifting the other by dx keeps
                    // the back child fixed to the front child's right edge.
                    backView.offsetLeftAndRight(dx);
                } else {
                    frontView.offsetLeftAndRight(dx);
                }
                dispatchSwipeEvent();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens. With no fling the pair opens only past half the range:
                // with range 80 it opens at -41 and closes at -40. A rightward fling always
                // closes.
                if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range / 2)) {
                    open();
                } else {
                    close(true, true);
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public View getFrontView() {
        return frontView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so the layout must declare the front child first and the
        // back child second.
        frontView = getChildAt(0);
        backView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        range = backView.getMeasuredWidth();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The front child's left edge comes from status so that a requestLayout does not snap the
        // pair back: OPEN pins it at -range, DRAGGING keeps the current edge and CLOSE uses 0.
        int l = status == OPEN ? -range : status == DRAGGING ? frontView.getLeft() : 0;
        frontView.layout(l, 0, l + w, h);
        backView.layout(l + w, 0, l + w + range, h);
    }

    private void dispatchSwipeEvent() {
        int preStatus = status;
        int left = frontView.getLeft();
        // Status comes from position alone, so it is OPEN or CLOSE only when the left edge is
        // exactly -range or 0.
        status = left == 0 ? CLOSE : left == -range ? OPEN : DRAGGING;
        if (swipeListener == null || preStatus == status) {
            return;
        }
        if (status == CLOSE) {
            swipeListener.onClose(this);
        } else if (status == OPEN) {
            swipeListener.onOpen(this);
        } else if (preStatus == CLOSE) {
            swipeListener.onStartOpen(this);
        } else {
            swipeListener.onStartClose(this);
        }
    }

    private void open() {
        if (helper.smoothSlideViewTo(frontView, -range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The smooth path ignores notifyListener, and onClose arrives from dispatchSwipeEvent when the
     * slide reaches 0. The instant path aborts any slide and relays out at 0, and it notifies only
     * if the layout was not already closed.
     */
    public void close(boolean isSmooth, boolean notifyListener) {
        if (isSmooth) {
            if (helper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            return;
        }
        helper.abort();
        int preStatus = status;
        status = CLOSE;
        requestLayout();
        if (notifyListener && swipeListener != null && preStatus != CLOSE) {
            swipeListener.onClose(this);
        }
    }

    @Override
    public void computeScroll() {
        if (helper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private float downX, downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is more horizontal than vertical, ancestors such as a scrolling
                // list are told not to take the rest of it.
                if (Math.abs(event.getRawX() - downX) > Math.abs(event.getRawY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        helper.processTouchEvent(event);
        return true;
    }
}
