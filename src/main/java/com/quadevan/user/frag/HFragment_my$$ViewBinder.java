/*
 * Binds the views of HFragment_my's layout to its fields and routes clicks on five views to its
 * myClick method. bind finds each id in source through the finder, casts the view to the field's
 * declared type and stores it on the target. tv_yue, tv_dongjie and tv_mingxi get both a field and
 * a click listener, while tv_login and tv_regist get only a listener. unbind nulls the nineteen
 * stored fields and leaves the listeners on the views, so it should run once the fragment no
 * longer uses its view.
 */
package com.quadevan.user.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.view.LSettingItem;
import com.yu.view.PullableScrollView;

/**
 * T is the fragment type, so the binder can write its package-visible view fields and call its
 * public myClick directly.
 */
public class HFragment_my$$ViewBinder<T extends HFragment_my> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup, so each setOnClickListener call must come
    // straight after the findRequiredView for its own id, or the listener lands on the wrong view.
    View view;
    // findRequiredView raises an error when the id is missing from source, and the quoted text
    // appears only in that error or in a failed cast, to name the binding that broke.
    view = (View) finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = (ImageView) finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = (View) finder.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.iv_top_bg = (ImageView) finder.castView(view, R.id.iv_top_bg, "field 'iv_top_bg'");
    view = (View) finder.findRequiredView(source, R.id.it_wodexuqiu, "field 'it_wodexuqiu'");
    target.it_wodexuqiu = (LSettingItem) finder.castView(view, R.id.it_wodexuqiu, "field 'it_wodexuqiu'");
    // The description names both the field and the method because this one lookup serves both
    // bindings.
    view = (View) finder.findRequiredView(source, R.id.tv_yue, "field 'tv_yue' and method 'myClick'");
    target.tv_yue = (TextView) finder.castView(view, R.id.tv_yue, "field 'tv_yue'");
    // ButterKnife's debouncing listener drops clicks that arrive before its pending re-enable has
    // run on the main thread, so a double tap in one frame reaches myClick once. myClick then
    // applies its own FastDoubleClick check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The view is passed on so that myClick can switch on its id. One method serves all five
        // views.
        target.myClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'srl'");
    view = (View) finder.findRequiredView(source, R.id.tv_dongjie, "field 'tv_dongjie' and method 'myClick'");
    target.tv_dongjie = (TextView) finder.castView(view, R.id.tv_dongjie, "field 'tv_dongjie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.it_zhuxiao, "field 'it_zhuxiao'");
    target.it_zhuxiao = (LSettingItem) finder.castView(view, R.id.it_zhuxiao, "field 'it_zhuxiao'");
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = (View) finder.findRequiredView(source, R.id.it_lianxiwomen, "field 'it_lianxiwomen'");
    target.it_lianxiwomen = (LSettingItem) finder.castView(view, R.id.it_lianxiwomen, "field 'it_lianxiwomen'");
    view = (View) finder.findRequiredView(source, R.id.it_info, "field 'it_info'");
    target.it_info = (LSettingItem) finder.castView(view, R.id.it_info, "field 'it_info'");
    view = (View) finder.findRequiredView(source, R.id.it_chanpinshuoming, "field 'it_chanpinshuoming'");
    target.it_chanpinshuoming = (LSettingItem) finder.castView(view, R.id.it_chanpinshuoming, "field 'it_chanpinshuoming'");
    view = (View) finder.findRequiredView(source, R.id.sc_root, "field 'sc_root'");
    target.sc_root = (PullableScrollView) finder.castView(view, R.id.sc_root, "field 'sc_root'");
    view = (View) finder.findRequiredView(source, R.id.it_wodepinglun, "field 'it_wodepinglun'");
    target.it_wodepinglun = (LSettingItem) finder.castView(view, R.id.it_wodepinglun, "field 'it_wodepinglun'");
    view = (View) finder.findRequiredView(source, R.id.it_yijianfankui, "field 'it_yijianfankui'");
    target.it_yijianfankui = (LSettingItem) finder.castView(view, R.id.it_yijianfankui, "field 'it_yijianfankui'");
    view = (View) finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_mingxi, "field 'tv_mingxi' and method 'myClick'");
    target.tv_mingxi = (TextView) finder.castView(view, R.id.tv_mingxi, "field 'tv_mingxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.it_wodeshoucnag, "field 'it_wodeshoucnag'");
    target.it_wodeshoucnag = (LSettingItem) finder.castView(view, R.id.it_wodeshoucnag, "field 'it_wodeshoucnag'");
    view = (View) finder.findRequiredView(source, R.id.rl_back1, "field 'rl_back1'");
    target.rl_back1 = (LinearLayout) finder.castView(view, R.id.rl_back1, "field 'rl_back1'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // tv_login and tv_regist have no field on the fragment, so unbind has nothing to clear for
    // them.
    view = (View) finder.findRequiredView(source, R.id.tv_login, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_regist, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myClick(view);
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned, in a different order. After this, any code in
   * the fragment that touches these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.iv_sex = null;
    target.iv_top_bg = null;
    target.it_wodexuqiu = null;
    target.tv_yue = null;
    target.srl = null;
    target.tv_dongjie = null;
    target.it_zhuxiao = null;
    target.iv_head = null;
    target.it_lianxiwomen = null;
    target.it_info = null;
    target.it_chanpinshuoming = null;
    target.sc_root = null;
    target.it_wodepinglun = null;
    target.it_yijianfankui = null;
    target.rl_back = null;
    target.tv_mingxi = null;
    target.it_wodeshoucnag = null;
    target.rl_back1 = null;
    target.tv_name = null;
  }
}
