/*
 * Binds the wallet fragment's four views from its layout by id, using ButterKnife's finder, and
 * clears them again on unbind. Each lookup is required, so a missing id fails at bind time rather
 * than leaving a null field.
 */
package com.quadevan.teacher.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class HTFragment_qianbao$$ViewBinder<T extends HTFragment_qianbao> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        // The layout id refresh_lv fills the field pull_refresh; the quoted field name appears
        // only in the finder's error text.
        view = finder.findRequiredView(source, R.id.refresh_lv, "field 'pull_refresh'");
        target.pull_refresh = finder.castView(view, R.id.refresh_lv, "field 'pull_refresh'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
        target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
        target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the four fields means the fragment holds no references to views from a released
        // layout.
        target.titlebar = null;
        target.pull_refresh = null;
        target.tv_num = null;
        target.tv_nodata = null;
    }
}
