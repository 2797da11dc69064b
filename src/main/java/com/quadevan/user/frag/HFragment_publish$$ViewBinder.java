/*
 * Assigns HFragment_publish's one pull-to-refresh list from the view found by its resource id and
 * cast to the field type. unbind clears the field again.
 */
package com.quadevan.user.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;

public class HFragment_publish$$ViewBinder<T extends HFragment_publish> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh, "field 'pull_refresh'");
    target.pull_refresh = finder.castView(view, R.id.pull_refresh, "field 'pull_refresh'");
  }

  @Override
  public void unbind(T target) {
    target.pull_refresh = null;
  }
}
