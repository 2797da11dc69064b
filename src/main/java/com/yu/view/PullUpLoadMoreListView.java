/*
 * A ListView that asks its listener for more rows when scrolling stops with the footer in view.
 * isLoading blocks repeat requests until the caller calls setLoadState(false), which also hides
 * the footer content.
 */
package com.yu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quadevan.banganjia.R;

/**
 * 滑到底部自动加载更多的ListView
 */
public class PullUpLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private final View footerContent;
    private boolean isLoading = false;

    public PullUpLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullUpLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout footer = new FrameLayout(context);
        footerContent = LayoutInflater.from(context).inflate(R.layout.refresh_load_more, footer, false);
        footer.addView(footerContent);
        footerContent.setVisibility(GONE);
        // The footer stays attached and only its inner view is hidden, so getCount always includes
        // it. It is added as not selectable.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadState(boolean loading) {
        isLoading = loading;
        footerContent.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 10 rows, no header and this footer give a count of 11, so loading starts when
        // position 10, the footer, is the last visible one. The count check skips a list with no
        // rows.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && onLoadMoreListener != null
                && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            setLoadState(true);
            onLoadMoreListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
