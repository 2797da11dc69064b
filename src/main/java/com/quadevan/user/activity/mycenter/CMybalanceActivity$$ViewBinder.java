/*
 * Binds the balance screen's views: bind looks up each of seven required views by resource id in
 * the source, casts it to the field's type and stores it on the target activity, and unbind clears
 * the same seven fields. Each lookup and cast passes a field description so the Finder can name
 * the field when it reports a failure.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class CMybalanceActivity$$ViewBinder<T extends CMybalanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same pattern: findRequiredView fetches the view by id, then castView
   * narrows it to the declared field type. The view local is reused for every pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance_kyuyue, "field 'tv_balance_kyuyue'");
    target.tv_balance_kyuyue = (TextView) finder.castView(view, R.id.tv_balance_kyuyue, "field 'tv_balance_kyuyue'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = (ImageView) finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.tv_balance_kedikou, "field 'tv_balance_kedikou'");
    target.tv_balance_kedikou = (TextView) finder.castView(view, R.id.tv_balance_kedikou, "field 'tv_balance_kedikou'");
    view = finder.findRequiredView(source, R.id.lv_balance_list, "field 'lv_balance_list'");
    target.lv_balance_list = (ListView) finder.castView(view, R.id.lv_balance_list, "field 'lv_balance_list'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.tv_mybalance, "field 'tv_mybalance'");
    target.tv_mybalance = (TextView) finder.castView(view, R.id.tv_mybalance, "field 'tv_mybalance'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (BaseTitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
  }

  /**
   * Sets every field bound above back to null, so the target no longer holds those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_balance_kyuyue = null;
    target.iv_more = null;
    target.tv_balance_kedikou = null;
    target.lv_balance_list = null;
    target.layout = null;
    target.tv_mybalance = null;
    target.titleBar = null;
  }
}
