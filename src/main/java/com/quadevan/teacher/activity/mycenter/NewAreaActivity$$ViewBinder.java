/*
 * Connects NewAreaActivity to its layout. bind looks up four required views by id and casts them
 * into the activity's fields. It then gives three more views debounced click listeners, and each
 * of them calls the activity's myClick with the clicked view. unbind nulls the four fields but
 * leaves the click listeners attached.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.sku.TagFlowLayout;

public class NewAreaActivity$$ViewBinder<T extends com.quadevan.teacher.activity.mycenter.NewAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found under source; the quoted text names the field
    // or method in that failure message.
    view = finder.findRequiredView(source, R.id.tv_area1, "field 'tv_area1'");
    target.tv_area1 = finder.castView(view, R.id.tv_area1, "field 'tv_area1'");
    view = finder.findRequiredView(source, R.id.tf_sku_group, "field 'tf_sku_group'");
    target.tf_sku_group = finder.castView(view, R.id.tf_sku_group, "field 'tf_sku_group'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.ck_dist, "field 'ck_dist'");
    target.ck_dist = finder.castView(view, R.id.ck_dist, "field 'ck_dist'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // DebouncingOnClickListener ignores a click that follows too closely after an earlier one, so
    // a quick double tap reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_choose_area, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dist, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_area1 = null;
    target.tf_sku_group = null;
    target.titlebar = null;
    target.ck_dist = null;
  }
}
