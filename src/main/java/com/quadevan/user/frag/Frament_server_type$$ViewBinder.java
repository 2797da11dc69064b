/*
 * Looks up the list view by id in bind and assigns it to the fragment's listView field, and sets
 * that field back to null in unbind.
 */
package com.quadevan.user.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;

public class Frament_server_type$$ViewBinder<T extends Frament_server_type> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'listView'");
    target.listView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
