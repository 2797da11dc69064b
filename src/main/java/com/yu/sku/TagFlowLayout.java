/*
 * Flow layout whose children are rebuilt from a TagAdapter. setAdapter subscribes to the adapter's
 * change notification and builds the tags at once, and each rebuild removes all children, asks the
 * adapter for one view per position and routes each tag's click to the tag listener. Selection is
 * not tracked here; callers update the adapter and then call notifyDataChanged.
 */
package com.yu.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局，标签由TagAdapter生成，选中状态由调用方通过adapter设置
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        // After this, notifyDataChanged on the adapter rebuilds this layout; the adapter keeps
        // only one listener, so giving it to a second layout moves the notifications there.
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private void changeAdapter() {
        // Clearing first keeps repeated notifications from stacking duplicate tags.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getAttribute());
            // Per-iteration copy of the index captured by the click handler, so each tag reports
            // its own position.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setAdapter; its boolean result is ignored.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
