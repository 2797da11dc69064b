/*
 * Generated ButterKnife binder for PayOkActivity: it binds the evaluation text view and the title
 * bar, and sends clicks on that text view and on the title bar's left button to the same myClick,
 * which branches on the view id.
 */
package com.quadevan.user.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class PayOkActivity$$ViewBinder<T extends com.quadevan.user.activity.order.PayOkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pingjia, "field 'tv_pingjia' and method 'myClick'");
    target.tv_pingjia = finder.castView(view, R.id.tv_pingjia, "field 'tv_pingjia'");
    // tv_pingjia is both a bound field and a click source, so the listener goes on the view that
    // was just found.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    // The left button has no field and is looked up only to attach its click listener.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_pingjia = null;
    target.titlebar = null;
  }
}
