/*
 * Connects a FenLeiOtherActivity's layout to it: bind finds the pull-to-refresh grid and the title
 * bar by id and stores them on the target, then sends clicks on the title bar's left button to
 * myClick through a debouncing listener, and unbind clears the two fields.
 */
package com.quadevan.user.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class FenLeiOtherActivity$$ViewBinder<T extends FenLeiOtherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'refresh_lv'");
    target.refresh_lv = finder.castView(view, R.id.refresh_lv, "field 'refresh_lv'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    // The description string names the member that needed this view, so ButterKnife's error for a
    // missing required view points at myClick.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.refresh_lv = null;
    target.titlebar = null;
  }
}
