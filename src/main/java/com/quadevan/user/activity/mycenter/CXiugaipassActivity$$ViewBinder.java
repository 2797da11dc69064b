/*
 * Connects the change-password screen's title bar, old-password row, three password inputs and
 * confirm button to the activity's fields. Taps on both the confirm button and the back button go
 * to myClick, and unbind clears the six field references.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class CXiugaipassActivity$$ViewBinder<T extends CXiugaipassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_again_pass, "field 'ed_again_pass'");
    target.ed_again_pass = finder.castView(view, R.id.ed_again_pass, "field 'ed_again_pass'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.layout_old, "field 'layout_old'");
    target.layout_old = finder.castView(view, R.id.layout_old, "field 'layout_old'");
    view = finder.findRequiredView(source, R.id.ed_old_pass, "field 'ed_old_pass'");
    target.ed_old_pass = finder.castView(view, R.id.ed_old_pass, "field 'ed_old_pass'");
    // tv_ok is both a bound field and a click target, so a single lookup serves both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'myClick'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_new_pass, "field 'ed_new_pass'");
    target.ed_new_pass = finder.castView(view, R.id.ed_new_pass, "field 'ed_new_pass'");
    // The back button gets only a forwarding listener and no field.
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
   * Only field references are cleared. The listeners on tv_ok and the back button remain attached.
   */
  @Override public void unbind(T target) {
    target.ed_again_pass = null;
    target.titlebar = null;
    target.layout_old = null;
    target.ed_old_pass = null;
    target.tv_ok = null;
    target.ed_new_pass = null;
  }
}
