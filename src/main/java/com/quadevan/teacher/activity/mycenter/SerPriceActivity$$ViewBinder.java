/*
 * Connects SerPriceActivity to its inflated views: bind finds each required view by id and casts
 * it into the target field, and sends clicks on the back button and bottom bar to target.myClick;
 * unbind nulls the four fields.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class SerPriceActivity$$ViewBinder<T extends SerPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the layout, so
    // binding fails at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'pull_refresh'");
    target.pull_refresh = finder.castView(view, R.id.refresh_lv, "field 'pull_refresh'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'ed_input'");
    target.ed_input = finder.castView(view, R.id.tv_name, "field 'ed_input'");
    view = finder.findRequiredView(source, R.id.allView, "field 'allView'");
    target.allView = finder.castView(view, R.id.allView, "field 'allView'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // The debouncing listener ignores a repeat click fired before the first is handled, so a quick
    // double tap calls myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.titlebar = null;
    target.pull_refresh = null;
    target.ed_input = null;
    target.allView = null;
  }
}
