/*
 * Fills HFragment_order's indicator, title bar and pager fields from views looked up by resource
 * id and cast to each field's type. unbind nulls all three so the fragment drops its view
 * references.
 */
package com.quadevan.user.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.ViewPagerCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HFragment_order$$ViewBinder<T extends HFragment_order> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id stops binding with an error naming the field.
    view = finder.findRequiredView(source, R.id.magic, "field 'magic'");
    target.magic = finder.castView(view, R.id.magic, "field 'magic'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.vp_list, "field 'vp_list'");
    target.vp_list = finder.castView(view, R.id.vp_list, "field 'vp_list'");
  }

  @Override
  public void unbind(T target) {
    target.magic = null;
    target.titlebar = null;
    target.vp_list = null;
  }
}
