/*
 * Connects CDongjieActivity's titlebar and tv_reson fields to views found by id in the source, and
 * routes clicks on the btn_title_left view to the activity's myClick through a debouncing
 * listener. unbind nulls the two fields but leaves the click listener in place.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class CDongjieActivity$$ViewBinder<T extends CDongjieActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_reson, "field 'tv_reson'");
    target.tv_reson = finder.castView(view, R.id.tv_reson, "field 'tv_reson'");
    // This view is looked up only to attach the listener; it is not stored on the target.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titlebar = null;
    target.tv_reson = null;
  }
}
