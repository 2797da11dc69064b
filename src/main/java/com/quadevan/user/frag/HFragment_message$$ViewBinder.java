/*
 * Connects HFragment_message's four view fields to views in its inflated layout and releases them
 * again. bind looks each view up by resource id through the Finder, casts it to the field's
 * declared type and stores it on the target.
 */
package com.quadevan.user.frag;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class HFragment_message$$ViewBinder<T extends HFragment_message> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // so all four ids must exist there.
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.rl_zanwu, "field 'rl_zanwu'");
    target.rl_zanwu = finder.castView(view, R.id.rl_zanwu, "field 'rl_zanwu'");
    view = finder.findRequiredView(source, R.id.pull_refresh, "field 'pull_refresh'");
    target.pull_refresh = finder.castView(view, R.id.pull_refresh, "field 'pull_refresh'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the fragment holds no references to views that belong to a
    // destroyed layout.
    target.tv_nodata = null;
    target.titlebar = null;
    target.rl_zanwu = null;
    target.pull_refresh = null;
  }
}
