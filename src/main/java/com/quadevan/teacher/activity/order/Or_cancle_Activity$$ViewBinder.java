/*
 * Binds each annotated view field of the cancel-order screen to its view in the inflated layout,
 * and wires the clickable views to the screen's single click handler. bind looks up each view by
 * resource id through the supplied Finder, casts it to the field's declared type and stores it on
 * the target. Five of the views also get a debouncing listener that forwards to myClick, which
 * tells them apart by view id. unbind is meant to follow bind and clears the same fields, so the
 * target no longer holds the views.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;

/**
 * The fields are written directly, so they must not be private and this class has to share the
 * activity's package. The type bound lets one binder serve the activity and any subclass of it.
 */
public class Or_cancle_Activity$$ViewBinder<T extends com.quadevan.teacher.activity.order.Or_cancle_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each castView reads the view found just before it.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source. A
    // layout missing any of these ids therefore stops binding at that point instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    // The description names the method too, because this view is both stored in a field and given
    // a click listener.
    view = finder.findRequiredView(source, R.id.tv_pay_order, "field 'tv_pay_order' and method 'myClick'");
    target.tv_pay_order = finder.castView(view, R.id.tv_pay_order, "field 'tv_pay_order'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The listener suppresses rapid repeat clicks before calling through, and myClick
          // applies its own FastDoubleClick check as well, so a tap must pass both checks to take
          // effect.
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cont, "field 'tv_cont'");
    target.tv_cont = finder.castView(view, R.id.tv_cont, "field 'tv_cont'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'myClick'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_time_rece, "field 'tv_time_rece'");
    target.tv_time_rece = finder.castView(view, R.id.tv_time_rece, "field 'tv_time_rece'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.tv_addressss, "field 'tv_addressss'");
    target.tv_addressss = finder.castView(view, R.id.tv_addressss, "field 'tv_addressss'");
    view = finder.findRequiredView(source, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    target.tv_xiuqiushuoming = finder.castView(view, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    view = finder.findRequiredView(source, R.id.tv_order_contine, "field 'tv_order_contine' and method 'myClick'");
    target.tv_order_contine = finder.castView(view, R.id.tv_order_contine, "field 'tv_order_contine'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.tv_cancle_reson, "field 'tv_cancle_reson' and method 'myClick'");
    target.tv_cancle_reson = finder.castView(view, R.id.tv_cancle_reson, "field 'tv_cancle_reson'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target.tv_yusuan = finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    view = finder.findRequiredView(source, R.id.ll_botom, "field 'll_botom'");
    target.ll_botom = finder.castView(view, R.id.ll_botom, "field 'll_botom'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    // The title-bar back button has no field, only a listener, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.myClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on their views and still reference the
    // target until those views are released.
    target.tv_time_create = null;
    target.tv_ser_type = null;
    target.tv_order_num = null;
    target.tv_pay_order = null;
    target.tv_cont = null;
    target.tv_user_name = null;
    target.titlebar = null;
    target.tv_phone = null;
    target.iv_head = null;
    target.tv_time_rece = null;
    target.tv_time = null;
    target.ll_img = null;
    target.tv_addressss = null;
    target.tv_xiuqiushuoming = null;
    target.tv_order_contine = null;
    target.gv_item_click = null;
    target.tv_tname = null;
    target.tv_cancle_reson = null;
    target.iv_sex = null;
    target.tv_yusuan = null;
    target.ll_botom = null;
    target.tv_address1 = null;
  }
}
