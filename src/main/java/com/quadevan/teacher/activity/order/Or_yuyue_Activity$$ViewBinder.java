/*
 * Binds the order-detail activity's view fields and click handlers to the views found in the
 * layout source, and clears those fields again in unbind. bind looks up each required view by id
 * and casts it into the matching field of the target. For the phone, back, cancel and pay views it
 * also attaches a listener that forwards the click to target.myClick. unbind must run after bind,
 * and it only touches fields that bind set.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

// Generated code from Butter Knife. Do not modify!
public class Or_yuyue_Activity$$ViewBinder<T extends Or_yuyue_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that Butter Knife puts into its error if the id is
   * absent from source. A layout missing any of these views therefore fails here at bind time, not
   * later with a null field in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_cont, "field 'tv_cont'");
    target.tv_cont = finder.castView(view, R.id.tv_cont, "field 'tv_cont'");
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target.tv_yusuan = finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The phone view is both a field and a click target, so its description names both. The same
    // view reference is reused for the listener right after the cast.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'myClick'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // The debouncing listener ignores further taps until a reset posted after the first tap runs,
    // so a quick double tap does not call myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.details_address, "field 'details_address'");
    target.details_address = finder.castView(view, R.id.details_address, "field 'details_address'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    target.tv_xiuqiushuoming = finder.castView(view, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    // The back, cancel and pay views are bound for clicks only and have no field in the target,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancle_order, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_order, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Nulls the sixteen view fields set in bind so the target no longer holds references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_cont = null;
    target.tv_yusuan = null;
    target.titlebar = null;
    target.tv_tname = null;
    target.tv_address1 = null;
    target.iv_head = null;
    target.tv_phone = null;
    target.tv_ser_type = null;
    target.iv_sex = null;
    target.gv_item_click = null;
    target.details_address = null;
    target.tv_time_create = null;
    target.tv_user_name = null;
    target.ll_img = null;
    target.tv_xiuqiushuoming = null;
  }
}
