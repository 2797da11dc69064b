/*
 * Binds the pager, title bar and indicator views from the layout into CXiuqiuActivity's fields by
 * id, and routes back-button clicks to myClick. unbind nulls those three fields, so they hold
 * views only between the two calls.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.ViewPagerCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CXiuqiuActivity$$ViewBinder<T extends CXiuqiuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with this description if the id is absent from the layout, rather than leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.vp_list, "field 'vp_list'");
    target.vp_list = finder.castView(view, R.id.vp_list, "field 'vp_list'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.magic, "field 'magic'");
    target.magic = finder.castView(view, R.id.magic, "field 'magic'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // The debouncing listener keeps a rapid second tap from triggering a second back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.vp_list = null;
    target.titlebar = null;
    target.magic = null;
  }
}
