/*
 * Connects the in-progress order screen's fields to the views in its layout, and routes taps on
 * chosen views to the screen's one click handler. bind walks the layout once. For each required id
 * it finds the view, casts it to the field's declared type and assigns it. Where the activity's
 * click handler must receive taps, it also attaches a debouncing listener. unbind later clears the
 * field references that bind set, so fields can only be read between the two calls.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

/**
 * Generic over the activity type, so a subclass of the activity gets the same field assignments
 * and click wiring.
 */
public class Or_doing_Activity$$ViewBinder<T extends Or_doing_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, and finder decides how that search is done.
   * The description string passed with each lookup is used only to word the failure when an id is
   * absent. In that case the lookup throws instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and used both for the field and for the listener, so the field
    // and the click target are always the same view instance.
    view = finder.findRequiredView(source, R.id.ll_had_pay, "field 'll_had_pay' and method 'myClick'");
    target.ll_had_pay = finder.castView(view, R.id.ll_had_pay, "field 'll_had_pay'");
    // Every listener in this method forwards the tapped view to myClick, which tells the cases
    // apart by view id. The debouncing wrapper ignores taps that arrive before the main thread has
    // finished handling an earlier one, so a fast double tap does not run an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.tv_time_rece, "field 'tv_time_rece'");
    target.tv_time_rece = finder.castView(view, R.id.tv_time_rece, "field 'tv_time_rece'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_order_contine, "field 'tv_order_contine' and method 'myClick'");
    target.tv_order_contine = finder.castView(view, R.id.tv_order_contine, "field 'tv_order_contine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_addressss, "field 'tv_addressss'");
    target.tv_addressss = finder.castView(view, R.id.tv_addressss, "field 'tv_addressss'");
    view = finder.findRequiredView(source, R.id.tv_pay_order, "field 'tv_pay_order' and method 'myClick'");
    target.tv_pay_order = finder.castView(view, R.id.tv_pay_order, "field 'tv_pay_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fr_tips, "field 'fr_tips'");
    target.fr_tips = finder.castView(view, R.id.fr_tips, "field 'fr_tips'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.tv_phone2, "field 'tv_phone2' and method 'myClick'");
    target.tv_phone2 = finder.castView(view, R.id.tv_phone2, "field 'tv_phone2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tv_cancle_order'");
    target.tv_cancle_order = finder.castView(view, R.id.tv_cancle_order, "field 'tv_cancle_order'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.ll_need_pay, "field 'll_need_pay' and method 'myClick'");
    target.ll_need_pay = finder.castView(view, R.id.ll_need_pay, "field 'll_need_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.tv_erweima, "field 'tv_erweima' and method 'myClick'");
    target.tv_erweima = finder.castView(view, R.id.tv_erweima, "field 'tv_erweima'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    // The layout id and the field name differ here: the view with id tv_tips fills the field
    // tv_tip, cast to the rotating text view type the activity declares.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tips, "field 'tv_tip'");
    // No cast is needed because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_shoukuan, "field 'tv_shoukuan'");
    target.tv_shoukuan = finder.castView(view, R.id.tv_shoukuan, "field 'tv_shoukuan'");
    view = finder.findRequiredView(source, R.id.ll_botom, "field 'll_botom'");
    target.ll_botom = finder.castView(view, R.id.ll_botom, "field 'll_botom'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_hadshoukuan, "field 'tv_hadshoukuan'");
    target.tv_hadshoukuan = finder.castView(view, R.id.tv_hadshoukuan, "field 'tv_hadshoukuan'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target.tv_yusuan = finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    view = finder.findRequiredView(source, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    target.tv_xiuqiushuoming = finder.castView(view, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    // The back button and the lll2 view have no matching fields. They are looked up only to attach
    // the click listener, so unbind never touches them.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lll2, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Sets every field that bind assigned back to null, in the same order, so the activity stops
   * holding the views. The listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ll_had_pay = null;
    target.tv_tname = null;
    target.tv_time_rece = null;
    target.tv_phone = null;
    target.gv_item_click = null;
    target.tv_time_create = null;
    target.tv_order_contine = null;
    target.tv_ser_type = null;
    target.tv_time = null;
    target.tv_addressss = null;
    target.tv_pay_order = null;
    target.fr_tips = null;
    target.tv_address1 = null;
    target.tv_phone2 = null;
    target.tv_cancle_order = null;
    target.tv_user_name = null;
    target.ll_need_pay = null;
    target.iv_more = null;
    target.tv_erweima = null;
    target.iv_head = null;
    target.ll_img = null;
    target.tv_tip = null;
    target.line = null;
    target.tv_shoukuan = null;
    target.ll_botom = null;
    target.titlebar = null;
    target.tv_hadshoukuan = null;
    target.iv_sex = null;
    target.tv_yusuan = null;
    target.tv_xiuqiushuoming = null;
    target.tv_order_num = null;
  }
}
