/*
 * Connects HFragment_home's view fields to the views of its inflated layout and later releases
 * them. bind looks up each resource id in the source through the ButterKnife finder and casts the
 * view into the matching field. The finder fails if a view is absent or has the wrong type. unbind
 * sets the same thirteen fields back to null. The quoted field names appear only in those failure
 * messages, so they should match the fields' real names.
 */
package com.quadevan.user.frag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.view.MyGridView;
import com.yu.view.MySwipeRefreshLayout;
import com.yu.view.StickyNavLayout;
import com.yu.view.VerticalTextview;
import com.yu.view.ViewPagerBarnner;
import com.yu.view.ViewPagerCompat;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HFragment_home$$ViewBinder<T extends com.quadevan.user.frag.HFragment_home> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is inflated and before the fragment uses any of these fields. The
   * lookups are independent of each other, so their order does not matter. Several ids differ from
   * their field names: id_stickynavlayout_viewpager fills vp_list, id_stick fills sticklayout and
   * id_stickynavlayout_indicator fills magic.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.findjob_vp, "field 'vp'");
    target.vp = (ViewPagerBarnner) finder.castView(view, R.id.findjob_vp, "field 'vp'");
    view = (View) finder.findRequiredView(source, R.id.gv_item_click, "field 'gv_item_click'");
    target.gv_item_click = (MyGridView) finder.castView(view, R.id.gv_item_click, "field 'gv_item_click'");
    view = (View) finder.findRequiredView(source, R.id.findjob_title_search, "field 'findjob_title_search'");
    target.findjob_title_search = (TextView) finder.castView(view, R.id.findjob_title_search, "field 'findjob_title_search'");
    view = (View) finder.findRequiredView(source, R.id.iv_erweima, "field 'iv_erweima'");
    target.iv_erweima = (ImageView) finder.castView(view, R.id.iv_erweima, "field 'iv_erweima'");
    view = (View) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (MySwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'srl'");
    view = (View) finder.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.layout_title = (FrameLayout) finder.castView(view, R.id.layout_title, "field 'layout_title'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'vp_list'");
    target.vp_list = (ViewPagerCompat) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'vp_list'");
    view = (View) finder.findRequiredView(source, R.id.findjob_title_left, "field 'findjob_title_left'");
    target.findjob_title_left = (TextView) finder.castView(view, R.id.findjob_title_left, "field 'findjob_title_left'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'magic'");
    target.magic = (MagicIndicator) finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'magic'");
    view = (View) finder.findRequiredView(source, R.id.id_stick, "field 'sticklayout'");
    target.sticklayout = (StickyNavLayout) finder.castView(view, R.id.id_stick, "field 'sticklayout'");
    view = (View) finder.findRequiredView(source, R.id.marquee_tongzhi, "field 'marquee_tongzhi'");
    target.marquee_tongzhi = (VerticalTextview) finder.castView(view, R.id.marquee_tongzhi, "field 'marquee_tongzhi'");
    view = (View) finder.findRequiredView(source, R.id.iv_dingwei, "field 'iv_dingwei'");
    target.iv_dingwei = (ImageView) finder.castView(view, R.id.iv_dingwei, "field 'iv_dingwei'");
    view = (View) finder.findRequiredView(source, R.id.tv_tuijian, "field 'tv_tuijian'");
    target.tv_tuijian = (TextView) finder.castView(view, R.id.tv_tuijian, "field 'tv_tuijian'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no reference to the old view tree; any
   * later access to these fields sees null.
   */
  @Override public void unbind(T target) {
    target.vp = null;
    target.gv_item_click = null;
    target.findjob_title_search = null;
    target.iv_erweima = null;
    target.srl = null;
    target.layout_title = null;
    target.vp_list = null;
    target.findjob_title_left = null;
    target.magic = null;
    target.sticklayout = null;
    target.marquee_tongzhi = null;
    target.iv_dingwei = null;
    target.tv_tuijian = null;
  }
}
