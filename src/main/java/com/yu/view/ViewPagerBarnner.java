/*
 * Stacks a ViewPager of image pages under a bottom-centred row of dot indicators and advances the
 * pager every three seconds. addImageUrls replaces the url list that the adapter reads, rebuilds
 * one dot per url and resets to the first page. Each page change then resizes and fades the dots
 * through updateIndicator. The autoScroll runnable runs while the view is attached, and a touch
 * pauses it until the finger lifts, when the full wait starts again.
 */
package com.yu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片广告，底部带圆点指示器
 */
public class ViewPagerBarnner extends FrameLayout {

    public interface ViewPagerClick {
        void viewPagerOnClick(View view, int position);
    }

    /**
     * Milliseconds between automatic page turns, and also the wait after a touch ends.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<String> urls = new ArrayList<>();
    /**
     * Dot diameter, selected-dot diameter and gap, in pixels. The defaults are 6, 8 and 6 dp
     * scaled by density, for example 12, 16 and 12 px at density 2.
     */
    private final int dotSize, dotBigSize, dotInterval;
    private ViewPagerClick viewPagerClick;
    private final Handler handler = new Handler();
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps from the last page back to 0. With fewer than two images it only reposts,
                // so a later list starts turning on its own.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ViewPagerBarnner(Context context) {
        this(context, null);
    }

    public ViewPagerBarnner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPager);
        dotSize = (int) a.getDimension(R.styleable.ViewPager_indicatorSize, 6 * d);
        dotBigSize = (int) a.getDimension(R.styleable.ViewPager_indicatorBigSize, 8 * d);
        dotInterval = (int) a.getDimension(R.styleable.ViewPager_indicatorInterval, 6 * d);
        int marginBottom = (int) a.getDimension(R.styleable.ViewPager_indicatorMarginBottom, 10 * d);
        a.recycle();
        viewPager = new ViewPager(context);
        // The pager is added first, so the indicator added after it draws on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = marginBottom;
        addView(indicator, lp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged rebuild every existing page, so a new
                // url list replaces the images already shown.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loads the url into the page, with the bundled banner drawable as the
                // placeholder.
                GlideImageLoadUtils.showImageView(getContext(), R.drawable.banner, urls.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPagerClick != null) {
                            // position is captured when the page is built; pages are rebuilt after
                            // every list change, so it stays matched to urls.
                            viewPagerClick.viewPagerOnClick(v, position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void addImageUrls(List<String> imageUrls) {
        urls.clear();
        urls.addAll(imageUrls);
        // The adapter is notified right after urls changes so that its count agrees with the list
        // before the pager lays out again.
        viewPager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // The loop condition builds no dots when there are fewer than two urls, so a single image
        // shows no indicator.
        for (int i = 0; urls.size() > 1 && i < urls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.WHITE);
            dot.setBackgroundDrawable(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half the gap on each side gives dotInterval between neighbouring dots.
            lp.leftMargin = lp.rightMargin = dotInterval / 2;
            indicator.addView(dot, lp);
        }
        viewPager.setCurrentItem(0, false);
        // Called directly because setCurrentItem(0) reports no page selection when the pager is
        // already on page 0.
        updateIndicator(0);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            ViewGroup.LayoutParams lp = dot.getLayoutParams();
            // The selected dot is drawn larger and opaque, and the others at dotSize and half
            // alpha; setLayoutParams triggers the relayout.
            lp.width = lp.height = i == position ? dotBigSize : dotSize;
            dot.setAlpha(i == position ? 1f : 0.5f);
            dot.setLayoutParams(lp);
        }
    }

    public void setViewPagerClick(ViewPagerClick viewPagerClick) {
        this.viewPagerClick = viewPagerClick;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press cancels the pending turn so the page does not move under the finger.
            handler.removeCallbacks(autoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(autoScroll);
            // Lift or cancel restarts the full interval instead of resuming the earlier countdown.
            handler.postDelayed(autoScroll, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The runnable is removed first so that attaching again never queues a second copy.
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
