/*
 * Connects a TixianNextActivity instance to its layout. bind looks up six required views by
 * resource id and casts each into the matching target field. It then attaches debounced click
 * listeners to the back button and the publish button, and both forward to the target's myClick.
 * unbind clears the six fields again.
 */
package com.quadevan.teacher.activity.qianbao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class TixianNextActivity$$ViewBinder<T extends com.quadevan.teacher.activity.qianbao.TixianNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.tv_num2, "field 'tv_num2'");
    target.tv_num2 = finder.castView(view, R.id.tv_num2, "field 'tv_num2'");
    view = finder.findRequiredView(source, R.id.tv_zhanghu, "field 'tv_zhanghu'");
    target.tv_zhanghu = finder.castView(view, R.id.tv_zhanghu, "field 'tv_zhanghu'");
    // The view id tv_shows is assigned to the field tv_show, so the description string names the
    // field rather than the id.
    view = finder.findRequiredView(source, R.id.tv_shows, "field 'tv_show'");
    target.tv_show = finder.castView(view, R.id.tv_shows, "field 'tv_show'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap triggers myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
        
      ) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
        
      ) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the six view fields are nulled here; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.titlebar = null;
    target.tv_num = null;
    target.tv_num2 = null;
    target.tv_zhanghu = null;
    target.tv_show = null;
  }
}
