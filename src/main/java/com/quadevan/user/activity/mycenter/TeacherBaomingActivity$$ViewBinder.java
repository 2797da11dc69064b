/*
 * Connects the activity's annotated fields and its click handler to the inflated layout. bind
 * looks up each required view by id in the given source, casts it to the field's type and stores
 * it on the target. It then attaches a debouncing listener to three views, each forwarding to
 * myClick. unbind clears only the five view fields; the click listeners set on the views stay in
 * place.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class TeacherBaomingActivity$$ViewBinder<T extends TeacherBaomingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these ids stops binding at that point instead of leaving a null field
    // behind.
    view = (View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = (View) finder.findRequiredView(source, R.id.refresh_lv, "field 'listView'");
    target.listView = (PullToRefreshListView) finder.castView(view, R.id.refresh_lv, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = (View) finder.findRequiredView(source, R.id.choose_paixu, "field 'choose_paixu'");
    target.choose_paixu = (CheckedTextView) finder.castView(view, R.id.choose_paixu, "field 'choose_paixu'");
    view = (View) finder.findRequiredView(source, R.id.choose_quyu, "field 'choose_quyu'");
    target.choose_quyu = (CheckedTextView) finder.castView(view, R.id.choose_quyu, "field 'choose_quyu'");
    view = (View) finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // Each listener passes the clicked view through, so myClick tells the three sources apart by
    // view id; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_paixu, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_quyu, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_nodata = null;
    target.listView = null;
    target.titlebar = null;
    target.choose_paixu = null;
    target.choose_quyu = null;
  }
}
