/*
 * Binds the home fragment's nine view fields from its layout by resource id, and clears them again
 * when the fragment releases its views.
 */
package com.quadevan.teacher.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.view.StickyNavLayout;
import com.yu.view.VerticalTextview;
import com.yu.view.ViewPagerBarnner;
import com.yu.view.ViewPagerCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HTFragment_home$$ViewBinder<T extends com.quadevan.teacher.frag.HTFragment_home> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one view by id and casts it to the field's type. ButterKnife's
   * findRequiredView fails with the quoted field name when the id is missing from the layout, so a
   * layout change surfaces here rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dingwei, "field 'iv_dingwei'");
    target.iv_dingwei = (ImageView) finder.castView(view, R.id.iv_dingwei, "field 'iv_dingwei'");
    view = finder.findRequiredView(source, R.id.marquee_tongzhi, "field 'marquee_tongzhi'");
    target.marquee_tongzhi = (VerticalTextview) finder.castView(view, R.id.marquee_tongzhi, "field 'marquee_tongzhi'");
    view = finder.findRequiredView(source, R.id.findjob_vp, "field 'vp'");
    target.vp = (ViewPagerBarnner) finder.castView(view, R.id.findjob_vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.id_stick, "field 'sticklayout'");
    target.sticklayout = (StickyNavLayout) finder.castView(view, R.id.id_stick, "field 'sticklayout'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'vp_list'");
    target.vp_list = (ViewPagerCompat) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'vp_list'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'magic'");
    target.magic = (MagicIndicator) finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'magic'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.layout_title = (FrameLayout) finder.castView(view, R.id.layout_title, "field 'layout_title'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.findjob_title_left, "field 'findjob_title_left'");
    target.findjob_title_left = (TextView) finder.castView(view, R.id.findjob_title_left, "field 'findjob_title_left'");
  }

  /**
   * Nulls every field that bind sets, so the fragment holds no stale views once they are released;
   * a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_dingwei = null;
    target.marquee_tongzhi = null;
    target.vp = null;
    target.sticklayout = null;
    target.vp_list = null;
    target.magic = null;
    target.layout_title = null;
    target.srl = null;
    target.findjob_title_left = null;
  }
}
