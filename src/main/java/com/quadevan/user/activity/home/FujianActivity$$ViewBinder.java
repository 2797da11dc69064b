/*
 * Connects a FujianActivity's layout to it: bind finds the title bar and the image grid by id and
 * stores them on the target, then sends clicks on the title bar's left button to myClick through a
 * debouncing listener, and unbind clears the two fields.
 */
package com.quadevan.user.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

public class FujianActivity$$ViewBinder<T extends FujianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.iv_zhizhao, "field 'iv_zhizhao'");
    target.iv_zhizhao = finder.castView(view, R.id.iv_zhizhao, "field 'iv_zhizhao'");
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
   * Only the two fields are cleared; the button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.titlebar = null;
    target.iv_zhizhao = null;
  }
}
