package com.quadevan.teacher.activity.mycenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class AnLiDetailsTeaActivity$$ViewBinder<T extends com.quadevan.teacher.activity.mycenter.AnLiDetailsTeaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ser, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_ser, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'myClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview_anli, "field 'gridview_anli'");
    target.gridview_anli = finder.castView(view, R.id.gridview_anli, "field 'gridview_anli'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'myClick'");
    target.tv_finish = finder.castView(view, R.id.tv_finish, "field 'tv_finish'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.ed_ser_address, "field 'ed_ser_address'");
    target.ed_ser_address = finder.castView(view, R.id.ed_ser_address, "field 'ed_ser_address'");
    view = finder.findRequiredView(source, R.id.ll_anli, "field 'll_img'");
    target.ll_img = finder.castView(view, R.id.ll_anli, "field 'll_img'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_type = null;
    target.tv_next = null;
    target.gridview_anli = null;
    target.tv_finish = null;
    target.tv_time = null;
    target.titlebar = null;
    target.tv_content = null;
    target.ed_ser_address = null;
    target.ll_img = null;
    target.tv_price = null;
  }
}
