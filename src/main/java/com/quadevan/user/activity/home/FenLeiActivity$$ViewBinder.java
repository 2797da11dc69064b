/*
 * Binds an activity's layout views to its fields and its click handler for ButterKnife. bind looks
 * up each required view by id, casts it to the field's type and stores it on the target. It wires
 * the three filter views and the title-bar back button to the target's myClick through debouncing
 * listeners. unbind clears the six stored fields. bind must run after the target's layout has been
 * set, so that every id can be found.
 */
package com.quadevan.user.activity.home;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class FenLeiActivity$$ViewBinder<T extends com.quadevan.user.activity.home.FenLeiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // the layout, so each view named here must exist there.
    view = finder.findRequiredView(source, R.id.choose_paixu, "field 'choose_paixu' and method 'myClick'");
    target.choose_paixu = (CheckedTextView) finder.castView(view, R.id.choose_paixu, "field 'choose_paixu'");
    // Each listener captures the final target, so a click after unbind still reaches myClick on
    // the same object.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.choose_leixing, "field 'choose_leixing' and method 'myClick'");
    target.choose_leixing = (CheckedTextView) finder.castView(view, R.id.choose_leixing, "field 'choose_leixing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_quyu, "field 'choose_quyu' and method 'myClick'");
    target.choose_quyu = (CheckedTextView) finder.castView(view, R.id.choose_quyu, "field 'choose_quyu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_lv, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.refresh_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    // The back button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the listeners set in bind stay attached to their
    // views.
    target.choose_paixu = null;
    target.tv_nodata = null;
    target.choose_leixing = null;
    target.choose_quyu = null;
    target.listView = null;
    target.titlebar = null;
  }
}
