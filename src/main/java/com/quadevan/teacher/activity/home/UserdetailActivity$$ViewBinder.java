/*
 * Connects UserdetailActivity's annotated view fields and its myClick handler to the inflated
 * layout. bind looks up each view id in the source, casts it to the field's declared type and
 * stores it on the target. Four of the views also get a click listener that forwards to myClick.
 * unbind later clears the same field references, so bind must run before the activity touches any
 * of these fields.
 */
package com.quadevan.teacher.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

/**
 * The bound fields are package-private, so this binder can only assign them from the same package.
 * It is generic over the target so any UserdetailActivity subtype can be bound with it.
 */
public class UserdetailActivity$$ViewBinder<T extends com.quadevan.teacher.activity.home.UserdetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any listed id fails binding with an
   * error naming the field, rather than leaving a null field behind. The description string is
   * used only in that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Two steps repeat for every field: find the raw View, then castView converts it to the
    // field's type, such as TextView, LinearLayout, BaseTitleBar or MyGridView. The cast fails if
    // the layout view is of another class.
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'll_pay'");
    target.ll_pay = finder.castView(view, R.id.ll_pay, "field 'll_pay'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.tv_address2, "field 'tv_address2'");
    target.tv_address2 = finder.castView(view, R.id.tv_address2, "field 'tv_address2'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_xqshuoming, "field 'tv_xqshuoming'");
    target.tv_xqshuoming = finder.castView(view, R.id.tv_xqshuoming, "field 'tv_xqshuoming'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    // This view is both a field and a click source, so its description names both. The same View
    // object is reused for setOnClickListener after the cast.
    view = finder.findRequiredView(source, R.id.btn_qx, "field 'btn_qx' and method 'myClick'");
    target.btn_qx = finder.castView(view, R.id.btn_qx, "field 'btn_qx'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches myClick once. myClick then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_baoming, "field 'tv_baoming' and method 'myClick'");
    target.tv_baoming = finder.castView(view, R.id.tv_baoming, "field 'tv_baoming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_lianxiren, "field 'tv_lianxiren'");
    target.tv_lianxiren = finder.castView(view, R.id.tv_lianxiren, "field 'tv_lianxiren'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_order_pay, "field 'tv_order_pay'");
    target.tv_order_pay = finder.castView(view, R.id.tv_order_pay, "field 'tv_order_pay'");
    view = finder.findRequiredView(source, R.id.layout_tel, "field 'layout_tel' and method 'myClick'");
    target.layout_tel = finder.castView(view, R.id.layout_tel, "field 'layout_tel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_needpay, "field 'tv_order_needpay'");
    target.tv_order_needpay = finder.castView(view, R.id.tv_order_needpay, "field 'tv_order_needpay'");
    // The title-bar back button has no field, only a listener. It is found but never cast or
    // stored, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, dropping the activity's references to the views. The
   * click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_detail = null;
    target.tv_ser_type = null;
    target.tv_time_create = null;
    target.tv_tname = null;
    target.ll_pay = null;
    target.tv_address1 = null;
    target.tv_address2 = null;
    target.tv_time = null;
    target.titlebar = null;
    target.tv_xqshuoming = null;
    target.ll_img = null;
    target.btn_qx = null;
    target.tv_baoming = null;
    target.tv_order_num = null;
    target.tv_lianxiren = null;
    target.iv_sex = null;
    target.gv_item_click = null;
    target.iv_head = null;
    target.tv_order_pay = null;
    target.layout_tel = null;
    target.tv_order_needpay = null;
  }
}
