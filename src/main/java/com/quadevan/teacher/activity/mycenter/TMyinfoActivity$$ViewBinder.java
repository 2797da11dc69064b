/*
 * Connects the activity's annotated fields and click handler to views in its layout. bind finds
 * the title bar and the case list by id, casts each one to its field type, and wires both
 * title-bar buttons to myClick. unbind clears the two fields.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class TMyinfoActivity$$ViewBinder<T extends com.quadevan.teacher.activity.mycenter.TMyinfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field when the id is not in the layout,
    // so the failure shows up at bind time.
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = (View) finder.findRequiredView(source, R.id.ll_anli, "field 'll_anli'");
    target.ll_anli = (PullToRefreshListView) finder.castView(view, R.id.ll_anli, "field 'll_anli'");
    view = (View) finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners set in bind stay on their views.
    target.titlebar = null;
    target.ll_anli = null;
  }
}
