/*
 * Wires the views of the Or_doing_Activity layout into the activity's fields and sends their
 * clicks to its myClick method, in the ButterKnife binder form. bind finds each view by resource
 * id in the source, casts it to the field's declared type and stores it on the target. Five views
 * also get a debounced click listener that forwards to target.myClick. Two of those,
 * btn_title_left and rl_yyue, are bound for clicks only and store no field. unbind clears every
 * field that bind set, so the activity stops referencing its views, but it leaves the click
 * listeners on them.
 */
package com.quadevan.user.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

/**
 * The bound T lets bind assign the package-private fields of Or_doing_Activity directly, which
 * works only because this binder is in the same package.
 */
public class Or_doing_Activity$$ViewBinder<T extends Or_doing_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes the whole
   * bind throw, with the quoted description in the error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so every setOnClickListener call has to stay right
    // after the lookup of its own view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    // castView checks the found view against the field's declared type, so an id that points at a
    // different widget class fails here during binding.
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_order_needpay, "field 'tv_order_needpay'");
    target.tv_order_needpay = finder.castView(view, R.id.tv_order_needpay, "field 'tv_order_needpay'");
    view = finder.findRequiredView(source, R.id.tv_xqshuoming, "field 'tv_xqshuoming'");
    target.tv_xqshuoming = finder.castView(view, R.id.tv_xqshuoming, "field 'tv_xqshuoming'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.iv_order_havepay, "field 'iv_order_havepay'");
    target.iv_order_havepay = finder.castView(view, R.id.iv_order_havepay, "field 'iv_order_havepay'");
    view = finder.findRequiredView(source, R.id.tv_phone2, "field 'tv_phone2'");
    target.tv_phone2 = finder.castView(view, R.id.tv_phone2, "field 'tv_phone2'");
    view = finder.findRequiredView(source, R.id.tv_order_havepay, "field 'tv_order_havepay'");
    target.tv_order_havepay = finder.castView(view, R.id.tv_order_havepay, "field 'tv_order_havepay'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tv_renzheng'");
    target.tv_renzheng = finder.castView(view, R.id.tv_renzheng, "field 'tv_renzheng'");
    // The description names both the field and myClick because this view is bound for both
    // purposes.
    view = finder.findRequiredView(source, R.id.tv_pay_order, "field 'tv_pay_order' and method 'myClick'");
    target.tv_pay_order = finder.castView(view, R.id.tv_pay_order, "field 'tv_pay_order'");
    // DebouncingOnClickListener ignores clicks on debounced views until the current click has been
    // handled on the main thread. myClick adds its own FastDoubleClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on so that myClick can switch on its id; all five listeners
        // share that one method.
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fr_tips, "field 'fr_tips'");
    target.fr_tips = finder.castView(view, R.id.fr_tips, "field 'fr_tips'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.tv_time_reciver, "field 'tv_time_reciver'");
    target.tv_time_reciver = finder.castView(view, R.id.tv_time_reciver, "field 'tv_time_reciver'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
    target.tv_shuoming = finder.castView(view, R.id.tv_shuoming, "field 'tv_shuoming'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.tv_addresss, "field 'tv_addresss'");
    target.tv_addresss = finder.castView(view, R.id.tv_addresss, "field 'tv_addresss'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // ll_had_pay is a layout container used as a tap target; it is bound both as a field and for
    // clicks.
    view = finder.findRequiredView(source, R.id.ll_had_pay, "field 'll_had_pay' and method 'myClick'");
    target.ll_had_pay = finder.castView(view, R.id.ll_had_pay, "field 'll_had_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tv_cancle_order' and method 'myClick'");
    target.tv_cancle_order = finder.castView(view, R.id.tv_cancle_order, "field 'tv_cancle_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target.tv_yusuan = finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    // Bound for the click only, with no field stored, so unbind has nothing to clear for
    // btn_title_left or rl_yyue.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yyue, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set; the listeners added in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_order_needpay = null;
    target.tv_xqshuoming = null;
    target.tv_phone = null;
    target.ll_img = null;
    target.iv_sex = null;
    target.tv_time_create = null;
    target.tv_ser_type = null;
    target.iv_order_havepay = null;
    target.tv_phone2 = null;
    target.tv_order_havepay = null;
    target.tv_renzheng = null;
    target.tv_pay_order = null;
    target.fr_tips = null;
    target.tv_user_phone = null;
    target.tv_time_reciver = null;
    target.tv_order_num = null;
    target.tv_tname = null;
    target.tv_shuoming = null;
    target.scrollView = null;
    target.tv_tips = null;
    target.tv_addresss = null;
    target.iv_head = null;
    target.ll_had_pay = null;
    target.tv_cancle_order = null;
    target.tv_yusuan = null;
    target.gv_item_click = null;
    target.tv_address1 = null;
    target.tv_user_name = null;
    target.titlebar = null;
  }
}
