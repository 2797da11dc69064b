/*
 * Binds the views of PayDetailsActivity for ButterKnife. bind looks up each required view in
 * source by id and casts it into the matching target field. For four ids it also attaches a
 * debouncing click listener that forwards to target.myClick. unbind nulls the same twelve fields
 * again.
 */
package com.quadevan.user.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class PayDetailsActivity$$ViewBinder<T extends com.quadevan.user.activity.home.PayDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the layout lacks that id; the description string only
   * feeds that error message. The views are found in source, so the layout must already be in
   * place before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
    view = finder.findRequiredView(source, R.id.need_pay, "field 'need_pay'");
    target.need_pay = finder.castView(view, R.id.need_pay, "field 'need_pay'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // One lookup serves both the field and the click handler, so ck_zfb and ck_weixin start out
    // routed to myClick until the activity replaces these listeners.
    view = finder.findRequiredView(source, R.id.ck_zfb, "field 'ck_zfb' and method 'myClick'");
    target.ck_zfb = finder.castView(view, R.id.ck_zfb, "field 'ck_zfb'");
    // DebouncingOnClickListener drops any click that arrives before its reset is posted back on
    // the main thread, so a double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_weixin, "field 'ck_weixin' and method 'myClick'");
    target.ck_weixin = finder.castView(view, R.id.ck_weixin, "field 'ck_weixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_order, "field 'iv_order'");
    target.iv_order = finder.castView(view, R.id.iv_order, "field 'iv_order'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.ed_input, "field 'ed_input'");
    target.ed_input = finder.castView(view, R.id.ed_input, "field 'ed_input'");
    view = finder.findRequiredView(source, R.id.tv_yyue, "field 'tv_yyue'");
    target.tv_yyue = finder.castView(view, R.id.tv_yyue, "field 'tv_yyue'");
    // The back button and the submit button have no field; they are looked up only to attach the
    // click forwarder.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titlebar = null;
    target.tv_type = null;
    target.tv_name = null;
    target.tv_pay_money = null;
    target.need_pay = null;
    target.iv_head = null;
    target.ck_zfb = null;
    target.ck_weixin = null;
    target.iv_order = null;
    target.tv_num = null;
    target.ed_input = null;
    target.tv_yyue = null;
  }
}
