/*
 * Connects the completed-order screen's layout views to the activity's fields and sends taps on
 * three of those views to the activity's single click handler. bind looks up each id in source,
 * casts the view to its field's type and stores it. Two views are wired for clicks only and never
 * stored. unbind clears the stored references again, so fields are usable only between bind and
 * unbind. All three click listeners forward to myClick, which tells the views apart by id.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;
import com.yu.view.RotateTextView;

/**
 * The bound type is a type parameter, so any subclass of the activity can be bound with this same
 * class.
 */
public class Or_finish_Activity$$ViewBinder<T extends Or_finish_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so an id missing from source stops binding with
   * an error. The quoted text names the field or method that needed the view, which makes that
   * error readable. castView then fails if the view found is not the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn. It is needed only long enough to cast it, or to
    // attach a listener to it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_hadshoukuan, "field 'tv_hadshoukuan'");
    target.tv_hadshoukuan = finder.castView(view, R.id.tv_hadshoukuan, "field 'tv_hadshoukuan'");
    view = finder.findRequiredView(source, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    target.tv_xiuqiushuoming = finder.castView(view, R.id.tv_xiuqiushuoming, "field 'tv_xiuqiushuoming'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_ser_type, "field 'tv_ser_type'");
    target.tv_ser_type = finder.castView(view, R.id.tv_ser_type, "field 'tv_ser_type'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'");
    target.iv_user_head = finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
    view = finder.findRequiredView(source, R.id.tv_address1, "field 'tv_address1'");
    target.tv_address1 = finder.castView(view, R.id.tv_address1, "field 'tv_address1'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.rb_taidu, "field 'rb_taidu'");
    target.rb_taidu = finder.castView(view, R.id.rb_taidu, "field 'rb_taidu'");
    view = finder.findRequiredView(source, R.id.tv_addressss, "field 'tv_addressss'");
    target.tv_addressss = finder.castView(view, R.id.tv_addressss, "field 'tv_addressss'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.fr_tips, "field 'fr_tips'");
    target.fr_tips = finder.castView(view, R.id.fr_tips, "field 'fr_tips'");
    // This view is both stored in a field and made clickable, which is why its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.tv_order_contine, "field 'tv_order_contine' and method 'myClick'");
    target.tv_order_contine = finder.castView(view, R.id.tv_order_contine, "field 'tv_order_contine'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. A fast double tap on the delete button therefore opens only one confirmation.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked view is passed through unchanged, so myClick can switch on its id.
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.iv_zonge, "field 'iv_zonge'");
    target.iv_zonge = finder.castView(view, R.id.iv_zonge, "field 'iv_zonge'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_cont, "field 'tv_cont'");
    target.tv_cont = finder.castView(view, R.id.tv_cont, "field 'tv_cont'");
    view = finder.findRequiredView(source, R.id.tv_tname, "field 'tv_tname'");
    target.tv_tname = finder.castView(view, R.id.tv_tname, "field 'tv_tname'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.tv_time_comm, "field 'tv_time_comm'");
    target.tv_time_comm = finder.castView(view, R.id.tv_time_comm, "field 'tv_time_comm'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = finder.findRequiredView(source, R.id.ll_comm_root, "field 'll_comm_root'");
    target.ll_comm_root = finder.castView(view, R.id.ll_comm_root, "field 'll_comm_root'");
    view = finder.findRequiredView(source, R.id.tv_cont2, "field 'tv_cont2'");
    target.tv_cont2 = finder.castView(view, R.id.tv_cont2, "field 'tv_cont2'");
    view = finder.findRequiredView(source, R.id.tv_time_finish, "field 'tv_time_finish'");
    target.tv_time_finish = finder.castView(view, R.id.tv_time_finish, "field 'tv_time_finish'");
    view = finder.findRequiredView(source, R.id.ll_botom, "field 'll_botom'");
    target.ll_botom = finder.castView(view, R.id.ll_botom, "field 'll_botom'");
    view = finder.findRequiredView(source, R.id.ll_img, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_img, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.tv_time_rece, "field 'tv_time_rece'");
    target.tv_time_rece = finder.castView(view, R.id.tv_time_rece, "field 'tv_time_rece'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_yusuan, "field 'tv_yusuan'");
    target.tv_yusuan = finder.castView(view, R.id.tv_yusuan, "field 'tv_yusuan'");
    // The back button gets a listener but no field, because the activity only needs its clicks.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myClick(p0);
        }
      });
    // The row behind the payment-details icon is handled the same way: its clicks are wired, but
    // it is never stored.
    view = finder.findRequiredView(source, R.id.ll_zong, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.myClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views. Any
   * activity code that touches these fields after unbind would hit null.
   */
  @Override public void unbind(T target) {
    target.tv_hadshoukuan = null;
    target.tv_xiuqiushuoming = null;
    target.iv_head = null;
    target.tv_ser_type = null;
    target.iv_user_head = null;
    target.tv_address1 = null;
    target.titlebar = null;
    target.tv_time_create = null;
    target.rb_taidu = null;
    target.tv_addressss = null;
    target.tv_tips = null;
    target.fr_tips = null;
    target.tv_order_contine = null;
    target.gridview = null;
    target.iv_zonge = null;
    target.tv_user_name = null;
    target.tv_name = null;
    target.tv_cont = null;
    target.tv_tname = null;
    target.tv_time = null;
    target.iv_sex = null;
    target.tv_time_comm = null;
    target.tv_phone = null;
    target.gv_item_click = null;
    target.ll_comm_root = null;
    target.tv_cont2 = null;
    target.tv_time_finish = null;
    target.ll_botom = null;
    target.ll_img = null;
    target.tv_time_rece = null;
    target.tv_order_num = null;
    target.tv_yusuan = null;
  }
}
