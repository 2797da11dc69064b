/*
 * Connects PublishActivity's layout to its fields and its click handler. bind finds each view by
 * id in source, casts it to the field's type and stores it on target. For seven ids it also
 * installs a listener that forwards the click to target.myClick. unbind nulls the same eighteen
 * fields, so the activity drops its view references, but the click listeners stay on the views.
 * bind must run before any code reads these fields, and the ids handled here must match the @Bind
 * and @OnClick annotations in PublishActivity.
 */
package com.quadevan.user.activity.publish;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local, view, is reused for every lookup. findRequiredView fails with the quoted
    // description when an id is absent from source, so a layout missing any of these ids stops
    // binding at that point instead of leaving a null field behind.
    View view;
    view = finder.findRequiredView(source, R.id.ed_linkman, "field 'ed_linkman'");
    target.ed_linkman = finder.castView(view, R.id.ed_linkman, "field 'ed_linkman'");
    view = finder.findRequiredView(source, R.id.rl_choose_address, "field 'rl_choose_address' and method 'myClick'");
    target.rl_choose_address = finder.castView(view, R.id.rl_choose_address, "field 'rl_choose_address'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap on a bound view reaches myClick once. Every bound view shares that one
    // method, which tells them apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_addre, "field 'tv_addre'");
    target.tv_addre = finder.castView(view, R.id.tv_addre, "field 'tv_addre'");
    view = finder.findRequiredView(source, R.id.ck_publish, "field 'ck_publish' and method 'myClick'");
    target.ck_publish = finder.castView(view, R.id.ck_publish, "field 'ck_publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ser_address, "field 'tv_ser_address'");
    target.tv_ser_address = finder.castView(view, R.id.tv_ser_address, "field 'tv_ser_address'");
    view = finder.findRequiredView(source, R.id.ed_xuqiy, "field 'ed_xuqiy'");
    target.ed_xuqiy = finder.castView(view, R.id.ed_xuqiy, "field 'ed_xuqiy'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_ser, "field 'tv_ser'");
    target.tv_ser = finder.castView(view, R.id.tv_ser, "field 'tv_ser'");
    // The layout id gridview fills a field with a different name, mGridView; the description
    // string names the field, not the id.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_publish, "field 'll_publish'");
    target.ll_publish = finder.castView(view, R.id.ll_publish, "field 'll_publish'");
    view = finder.findRequiredView(source, R.id.rl_create_time, "field 'rl_create_time'");
    target.rl_create_time = finder.castView(view, R.id.rl_create_time, "field 'rl_create_time'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'myClick'");
    target.tv_publish = finder.castView(view, R.id.tv_publish, "field 'tv_publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_choose_sertype, "field 'rl_choose_sertype' and method 'myClick'");
    target.rl_choose_sertype = finder.castView(view, R.id.rl_choose_sertype, "field 'rl_choose_sertype'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'myClick'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'ed_phone'");
    target.ed_phone = finder.castView(view, R.id.ed_phone, "field 'ed_phone'");
    view = finder.findRequiredView(source, R.id.ed_yusuan, "field 'ed_yusuan'");
    target.ed_yusuan = finder.castView(view, R.id.ed_yusuan, "field 'ed_yusuan'");
    view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2' and method 'myClick'");
    target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
    target.ed_xiang_addres = finder.castView(view, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
    // btn_title_left is bound only for its click, so it has no field and nothing for it is cleared
    // in unbind.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  /**
   * Only the activity's references are dropped; the listeners set in bind remain on the views, and
   * any read of these fields after unbind yields null.
   */
  @Override
  public void unbind(T target) {
    target.ed_linkman = null;
    target.rl_choose_address = null;
    target.tv_addre = null;
    target.ck_publish = null;
    target.tv_ser_address = null;
    target.ed_xuqiy = null;
    target.titlebar = null;
    target.tv_ser = null;
    target.mGridView = null;
    target.ll_publish = null;
    target.rl_create_time = null;
    target.tv_publish = null;
    target.rl_choose_sertype = null;
    target.tv_time = null;
    target.ed_phone = null;
    target.ed_yusuan = null;
    target.tv_time2 = null;
    target.ed_xiang_addres = null;
  }
}
