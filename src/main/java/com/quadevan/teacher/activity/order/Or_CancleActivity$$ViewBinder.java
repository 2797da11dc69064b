/*
 * Connects an Or_CancleActivity to its inflated layout. bind looks up each required view by id
 * through the finder and casts it into the matching field of the target. It also puts a debounced
 * click listener on btn_title_left that forwards to myClick. unbind clears the same five view
 * fields, so the fields are usable only between the two calls.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class Or_CancleActivity$$ViewBinder<T extends Or_CancleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is missing from
        // the layout, so the layout must contain every bound id.
        view = finder.findRequiredView(source, R.id.tv_reson1, "field 'tv_reson1'");
        target.tv_reson1 = finder.castView(view, R.id.tv_reson1, "field 'tv_reson1'");
        view = finder.findRequiredView(source, R.id.tv_reson, "field 'tv_reson'");
        target.tv_reson = finder.castView(view, R.id.tv_reson, "field 'tv_reson'");
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.tv_reson2, "field 'tv_reson2'");
        target.tv_reson2 = finder.castView(view, R.id.tv_reson2, "field 'tv_reson2'");
        view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
        target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
        view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so rapid taps reach myClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity from holding views after unbinding.
        target.tv_reson1 = null;
        target.tv_reson = null;
        target.titlebar = null;
        target.tv_reson2 = null;
        target.gv_item_click = null;
    }
}
