/*
 * Looks up the no-data text view and the pull-to-refresh list by id in source and assigns them to
 * the fragment's fields, failing with the quoted field name if either view is missing; unbind sets
 * both fields back to null so the fragment stops holding the views.
 */
package com.quadevan.teacher.frag.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;

public class Or_doing_Fragment$$ViewBinder<T extends Or_doing_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
        target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
        view = (View) finder.findRequiredView(source, R.id.refresh_lv, "field 'pull_refresh'");
        target.pull_refresh = (PullToRefreshListView) finder.castView(view, R.id.refresh_lv, "field 'pull_refresh'");
    }

    @Override
    public void unbind(T target) {
        target.tv_nodata = null;
        target.pull_refresh = null;
    }
}
