/*
 * Connects an Or_yuyue_Activity to the views of its layout. bind looks up each required view by
 * resource id in the source, casts it to the field's declared type and stores it on the target. It
 * then attaches debounced click listeners that send three views to the target's single myClick
 * method. unbind sets the same view fields back to null; it leaves the click listeners in place.
 */
package com.quadevan.user.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class Or_yuyue_Activity$$ViewBinder<T extends Or_yuyue_Activity> implements ButterKnife.ViewBinder<T> {

  public Or_yuyue_Activity$$ViewBinder() {
  }

  /**
   * Each lookup is required, so a layout without one of these ids makes ButterKnife fail here. The
   * quoted description names the field or method that needed the view in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup, because each view is stored on the
    // target or given a listener right after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    // castView converts the found view to the field's type on the target. If the layout declares a
    // different view class for this id, binding fails at this point rather than later in the
    // activity.
    target. tv_ser_type= finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.tv_phone2, "field 'tv_phone2'");
    target. tv_phone2= finder.castView(view, R.id.tv_phone2, "field 'tv_phone2'");
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
    target. tv_shuoming= finder.castView(view, R.id.tv_shuoming, "field 'tv_shuoming'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target. tv_phone= finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target. tv_time= finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target. tv_yusuan= finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target. tv_user_name= finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target. iv_head= finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target. tv_time_create= finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target. tv_address1= finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target. titlebar= finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target. tv_tname= finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target. iv_sex= finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target. tv_order_num= finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target. gv_item_click= finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tv_renzheng'");
    target. tv_renzheng= finder.castView(view, R.id.tv_renzheng, "field 'tv_renzheng'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target. tv_user_phone= finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.tv_addresss, "field 'tv_addresss'");
    target. tv_addresss= finder.castView(view, R.id.tv_addresss, "field 'tv_addresss'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target. ll_img= finder.castView(view, R.id.ll_img, "field 'll_img'");
    // This view is not kept in a field; it is looked up only to receive a listener. That is why
    // its description names the method rather than a field.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick. doClick
    // forwards the clicked view, so myClick can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // This listener calls the same target method as the title-bar button. The branch that runs is
    // chosen inside myClick from view.getId().
    view = finder.findRequiredView(source, R.id.tv_cancle_order, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // This is the third view routed to myClick. It has no field on the target, so unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.rl_yyue, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the nineteen view fields are cleared. Code in the target that reads one of them after
   * unbind sees null.
   */
  @Override public void unbind(T target) {
    target. tv_ser_type= null;
    target. tv_phone2= null;
    target. tv_shuoming= null;
    target. tv_phone= null;
    target. tv_time= null;
    target. tv_yusuan= null;
    target. tv_user_name= null;
    target. iv_head= null;
    target. tv_time_create= null;
    target. tv_address1= null;
    target. titlebar= null;
    target. tv_tname= null;
    target. iv_sex= null;
    target. tv_order_num= null;
    target. gv_item_click= null;
    target. tv_renzheng= null;
    target. tv_user_phone= null;
    target. tv_addresss= null;
    target. ll_img= null;
  }
}
