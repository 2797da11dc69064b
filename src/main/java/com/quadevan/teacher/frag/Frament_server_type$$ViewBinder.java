/*
 * ButterKnife binder for Frament_server_type. bind finds the required view
 * id_stickynavlayout_innerscrollview in source, casts it and stores it in listView, and unbind
 * sets that field back to null.
 */
package com.quadevan.teacher.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.view.PullUpLoadMoreListView;

public class Frament_server_type$$ViewBinder<T extends Frament_server_type> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'listView'");
    target.listView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
