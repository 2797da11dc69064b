/*
 * Connects NewPriceActivity to its layout. bind looks up four required views by id and casts them
 * into the activity's fields, then gives the title-bar back button a debounced listener that calls
 * myClick. unbind nulls the four fields.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class NewPriceActivity$$ViewBinder<T extends com.quadevan.teacher.activity.mycenter.NewPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tv_danwei'");
    target.tv_danwei = finder.castView(view, R.id.tv_danwei, "field 'tv_danwei'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    // Only btn_title_left gets a listener here; it passes the clicked view on so myClick can
    // switch on its id.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.titlebar = null;
    target.tv_danwei = null;
    target.tv_price = null;
  }
}
