/*
 * Draws a vertical wheel of text rows, five rows tall, with the selected row centred between two
 * divider lines. offset is the scroll position in pixels, and row i is centred when offset equals
 * i times itemHeight. Drags change offset directly, flings and snaps animate it through the
 * Scroller, and computeScroll copies the scroller position back. In loop mode offset is unbounded
 * and row indices wrap by the list size; otherwise both are clamped to the list. select maps a row
 * to a list index and notifies the listener once per change.
 */
package com.yu.view.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private float offset = 0;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private LoopListener listener;
    private int current = 0;
    /**
     * The last index reported to the listener; -1 makes the next select report again.
     */
    private int notified = -1;
    /**
     * Set once a fling has chosen its target, so the snap on touch-up is skipped.
     */
    private boolean flinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(16 * d);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffd7d7d7);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, which moves offset toward later rows.
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Loop mode allows a fling range of a hundred million pixels either way; otherwise
                // the fling stays between the first and last rows.
                int min = loop ? -100000000 : 0;
                int max = loop ? 100000000 : (int) maxOffset();
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                // The fling's end point is rounded to the nearest row and the scroller is
                // retargeted there. For example, itemHeight 80 and an end of 250 give row 3 and a
                // final offset of 240.
                int i = Math.round(scroller.getFinalY() / (float) itemHeight);
                scroller.setFinalY(i * itemHeight);
                flinging = true;
                // The selection is reported when the fling starts, before the animation ends.
                select(i);
                invalidate();
                return true;
            }
        });
    }

    public void setList(List<String> list) {
        items = list;
        offset = 0;
        current = 0;
        notified = -1;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setCurrentItem(int position) {
        scroller.forceFinished(true);
        offset = position * itemHeight;
        select(position);
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
        notified = -1;
        // Resetting notified makes a newly set listener hear the current index at once.
        select(current);
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private float clamp(float value) {
        return loop ? value : Math.max(0, Math.min(value, maxOffset()));
    }

    private int index(int i) {
        int n = items.size();
        // Loop mode wraps any index into [0, n), negatives included: n 12 and i -1 give 11.
        // Otherwise the index is clamped to the ends, and an empty list maps everything to 0.
        return n == 0 ? 0 : loop ? ((i % n) + n) % n : Math.max(0, Math.min(i, n - 1));
    }

    private void select(int i) {
        current = index(i);
        if (listener != null && items.size() > 0 && current != notified) {
            notified = current;
            listener.onItemSelect(current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            // A drag that ends without a fling snaps to the nearest row over 200 ms. For example,
            // offset 130 with 80-pixel rows rounds to row 2 and scrolls +30.
            int i = Math.round(offset / itemHeight);
            scroller.startScroll(0, (int) offset, 0, i * itemHeight - (int) offset, 200);
            select(i);
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height; resolveSize lets an exact or smaller limit from the parent
        // take priority.
        int h = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Starts three rows above the row nearest the top of the current position and draws
        // VISIBLE_ITEMS + 3 rows, which covers partly visible rows at both edges while scrolling.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!loop && (i < 0 || i >= items.size())) {
                continue;
            }
            // Row i sits i rows below the centre, shifted up by the scroll offset.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // Only the row within half a row of the centre is drawn in the dark colour.
            paint.setColor(distance < itemHeight / 2 ? 0xff333333 : 0xffafafaf);
            // Subtracting the average of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index(i)), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
