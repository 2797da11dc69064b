/*
 * Binds the views of NewAnliActivity's layout to its fields and sends their clicks to myClick,
 * then clears those fields again on unbind. bind looks up each view by resource id with
 * findRequiredView and casts it into the matching target field. For the clickable ids it also
 * attaches a listener that forwards to target.myClick. btn_title_left and ll_botom get only a
 * listener and no field, and unbind nulls the nine fields that bind assigned.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

public class NewAnliActivity$$ViewBinder<T extends NewAnliActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // One local is reused for every lookup, so each listener must be attached before the next
      // findRequiredView overwrites it.
      View view;
      // The description string is what ButterKnife puts in its error when a required view is
      // missing from the layout, so a layout without this id fails at bind time instead of leaving
      // a null field.
      view = finder.findRequiredView(source, R.id.tv_time2, "field 'tv_time2' and method 'myClick'");
      target.tv_time2 = finder.castView(view, R.id.tv_time2, "field 'tv_time2'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession and only then
        // calls doClick, so a double tap reaches myClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.myClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
      target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
      view = finder.findRequiredView(source, R.id.rl_choose_sertype, "field 'rl_choose_sertype' and method 'myClick'");
      target.rl_choose_sertype = finder.castView(view, R.id.rl_choose_sertype, "field 'rl_choose_sertype'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.myClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_ser, "field 'tv_ser'");
      target.tv_ser = finder.castView(view, R.id.tv_ser, "field 'tv_ser'");
      view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
      target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
      view = finder.findRequiredView(source, R.id.ed_area, "field 'ed_area'");
      target.ed_area = finder.castView(view, R.id.ed_area, "field 'ed_area'");
      view = finder.findRequiredView(source, R.id.ed_content, "field 'ed_content'");
      target.ed_content = finder.castView(view, R.id.ed_content, "field 'ed_content'");
      view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'myClick'");
      target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.myClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
      target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
      // This view is looked up only to attach the click listener; the activity keeps no field for
      // it.
      view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.myClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.ll_botom, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.myClick(p0);
          }
        });
    }

    @Override
    public void unbind(T target) {
      // Only the field references are cleared here; listeners set in bind stay attached to the
      // views themselves.
      target.tv_time2 = null;
      target.titlebar = null;
      target.rl_choose_sertype = null;
      target.tv_ser = null;
      target.tv_price = null;
      target.ed_area = null;
      target.ed_content = null;
      target.tv_time = null;
      target.mGridView = null;
    }
}
