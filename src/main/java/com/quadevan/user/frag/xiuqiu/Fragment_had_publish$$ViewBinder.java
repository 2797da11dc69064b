/*
 * Copies the list view and the empty-state text view from an inflated layout into the fragment's
 * package-visible fields by resource id. A missing view fails with the quoted field name, and
 * unbind clears both fields again.
 */
package com.quadevan.user.frag.xiuqiu;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;

public class Fragment_had_publish$$ViewBinder<T extends Fragment_had_publish> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'pull_refresh'");
    target.pull_refresh = finder.castView(view, R.id.refresh_lv, "field 'pull_refresh'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
  }

  @Override
  public void unbind(T target) {
    target.pull_refresh = null;
    target.tv_nodata = null;
  }
}
