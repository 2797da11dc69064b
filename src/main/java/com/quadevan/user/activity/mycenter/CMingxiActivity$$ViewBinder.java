/*
 * Connects CMingxiActivity's list, no-data text, title bar and amount text fields to views found
 * by id in the source. Clicks on btn_title_left go to the activity's myClick through a debouncing
 * listener. findRequiredView fails when an id is absent, so the layout must contain each of these
 * ids. unbind nulls the four fields only.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class CMingxiActivity$$ViewBinder<T extends CMingxiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field listView is filled from the xiaofei_lv id; the quoted text only names the field in
    // failure messages.
    view = finder.findRequiredView(source, R.id.xiaofei_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.xiaofei_lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.tv_num, "field 'tv_num'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.tv_nodata = null;
    target.titlebar = null;
    target.tv_num = null;
  }
}
