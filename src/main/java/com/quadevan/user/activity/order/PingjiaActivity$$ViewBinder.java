/*
 * Binds seven views from the activity's layout into its fields, and sends clicks on the back
 * button and the publish view to the activity's myClick. Call bind before those fields are used;
 * unbind sets the fields back to null.
 */
package com.quadevan.user.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;
import com.yu.view.RatingBar;

public class PingjiaActivity$$ViewBinder<T extends PingjiaActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in that error; castView likewise fails when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.ed_content, "field 'ed_content'");
    target.ed_content = (EditText) finder.castView(view, R.id.ed_content, "field 'ed_content'");
    view = finder.findRequiredView(source, R.id.rb_taidu, "field 'rb_taidu'");
    target.rb_taidu = (RatingBar) finder.castView(view, R.id.rb_taidu, "field 'rb_taidu'");
    view = finder.findRequiredView(source, R.id.tv_zhiliang, "field 'tv_zhiliang'");
    target.tv_zhiliang = (TextView) finder.castView(view, R.id.tv_zhiliang, "field 'tv_zhiliang'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.tv_taidu, "field 'tv_taidu'");
    target.tv_taidu = (TextView) finder.castView(view, R.id.tv_taidu, "field 'tv_taidu'");
    view = finder.findRequiredView(source, R.id.rb_zhiliang, "field 'rb_zhiliang'");
    target.rb_zhiliang = (RatingBar) finder.castView(view, R.id.rb_zhiliang, "field 'rb_zhiliang'");
    // The id and the field name differ here, so the error text names the field, mGridView, not the
    // id.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (MyGridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    // The debouncing listener drops a click that arrives right after another one has been handled,
    // so a double tap calls myClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'myClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myClick(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the two click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.ed_content = null;
    target.rb_taidu = null;
    target.tv_zhiliang = null;
    target.titlebar = null;
    target.tv_taidu = null;
    target.rb_zhiliang = null;
    target.mGridView = null;
  }
}
