/*
 * Binds the views of HadPublishActivity to its annotated fields and routes clicks on four of them
 * to its myClick method. bind looks up each view by id in the source, casts it to the field's type
 * and stores it on the target. unbind clears those fields again. The view without a field,
 * btn_title_left, only gets a listener.
 */
package com.quadevan.user.activity.home;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

/**
 * Each field it writes must be non-private in HadPublishActivity, because the binder assigns it
 * directly from this package.
 */
public class HadPublishActivity$$ViewBinder<T extends HadPublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when an id is missing from the inflated layout. The
   * quoted description names the field or method in that error message, so a layout change that
   * drops an id stops binding at once rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each listener must be attached right
    // after its lookup and before the next one overwrites view.
    view = finder.findRequiredView(source, R.id.ll_gv, "field 'll_gv'");
    target.ll_gv = (LinearLayout) finder.castView(view, R.id.ll_gv, "field 'll_gv'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'myClick'");
    target.tv_publish = (TextView) finder.castView(view, R.id.tv_publish, "field 'tv_publish'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled. It then calls doClick, which hands the clicked view to myClick, and myClick tells
    // the sources apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yuyue, "field 'tv_yuyue'");
    target.tv_yuyue = (TextView) finder.castView(view, R.id.tv_yuyue, "field 'tv_yuyue'");
    view = finder.findRequiredView(source, R.id.ck_publish, "field 'ck_publish' and method 'myClick'");
    target.ck_publish = (CheckedTextView) finder.castView(view, R.id.ck_publish, "field 'ck_publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_linkman, "field 'tv_linkman'");
    target.tv_linkman = (TextView) finder.castView(view, R.id.tv_linkman, "field 'tv_linkman'");
    view = finder.findRequiredView(source, R.id.tv_baoming_num, "field 'tv_baoming_num'");
    target.tv_baoming_num = (TextView) finder.castView(view, R.id.tv_baoming_num, "field 'tv_baoming_num'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (MyGridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.tv_is_publish, "field 'tv_is_publish'");
    target.tv_is_publish = (TextView) finder.castView(view, R.id.tv_is_publish, "field 'tv_is_publish'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ri_baoming, "field 'ri_baoming' and method 'myClick'");
    target.ri_baoming = (RelativeLayout) finder.castView(view, R.id.ri_baoming, "field 'ri_baoming'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_addre, "field 'tv_addre'");
    target.tv_addre = (TextView) finder.castView(view, R.id.tv_addre, "field 'tv_addre'");
    view = finder.findRequiredView(source, R.id.tv_time_create, "field 'tv_time_create'");
    target.tv_time_create = (TextView) finder.castView(view, R.id.tv_time_create, "field 'tv_time_create'");
    view = finder.findRequiredView(source, R.id.ed_xuqiy, "field 'ed_xuqiy'");
    target.ed_xuqiy = (TextView) finder.castView(view, R.id.ed_xuqiy, "field 'ed_xuqiy'");
    view = finder.findRequiredView(source, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
    target.ed_xiang_addres = (TextView) finder.castView(view, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
    view = finder.findRequiredView(source, R.id.tv_ser, "field 'tv_ser'");
    target.tv_ser = (TextView) finder.castView(view, R.id.tv_ser, "field 'tv_ser'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // btn_title_left gets a listener but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
  }

  /**
   * Sets each of the seventeen bound fields back to null so the activity holds no view references
   * after unbinding. Click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ll_gv = null;
    target.tv_publish = null;
    target.tv_yuyue = null;
    target.ck_publish = null;
    target.tv_linkman = null;
    target.tv_baoming_num = null;
    target.mGridView = null;
    target.tv_is_publish = null;
    target.tv_time = null;
    target.ri_baoming = null;
    target.titlebar = null;
    target.tv_addre = null;
    target.tv_time_create = null;
    target.ed_xuqiy = null;
    target.ed_xiang_addres = null;
    target.tv_ser = null;
    target.tv_phone = null;
  }
}
