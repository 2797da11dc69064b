/*
 * Connects the views of AnLiDetailsUserActivity to its fields and click handler. bind looks up
 * each required view by ID in source, casts it to the field's type and stores it on target; unbind
 * clears those fields again. bind must run before the activity reads any of these fields.
 */
package com.quadevan.user.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

/**
 * T is the activity type, so target may be any subclass, and its package-visible fields are
 * assigned directly.
 */
public class AnLiDetailsUserActivity$$ViewBinder<T extends com.quadevan.user.activity.home.AnLiDetailsUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the ID is absent,
    // so every one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_comm2, "field 'll_comm2'");
    target.ll_comm2 = (LinearLayout) finder.castView(view, R.id.ll_comm2, "field 'll_comm2'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = (MyGridView) finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.ll_comm1, "field 'll_comm1'");
    target.ll_comm1 = (LinearLayout) finder.castView(view, R.id.ll_comm1, "field 'll_comm1'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'myClick'");
    target.tv_delete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    // The debouncing listener drops rapid repeat clicks, then forwards to myClick, which tells
    // tv_delete and btn_title_left apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'");
    target.iv_user_head = (ImageView) finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
    view = finder.findRequiredView(source, R.id.tv_time_comm, "field 'tv_time_comm'");
    target.tv_time_comm = (TextView) finder.castView(view, R.id.tv_time_comm, "field 'tv_time_comm'");
    view = finder.findRequiredView(source, R.id.tv_cont, "field 'tv_cont'");
    target.tv_cont = (TextView) finder.castView(view, R.id.tv_cont, "field 'tv_cont'");
    // btn_title_left has no field on the activity; only its click listener is set.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ll_comm2 = null;
    target.titlebar = null;
    target.gridview = null;
    target.ll_comm1 = null;
    target.tv_delete = null;
    target.tv_name = null;
    target.iv_user_head = null;
    target.tv_time_comm = null;
    target.tv_cont = null;
  }
}
