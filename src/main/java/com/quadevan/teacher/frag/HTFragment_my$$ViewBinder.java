/*
 * Connects the fields of HTFragment_my to views found in its layout and sends taps on four of
 * those views to the fragment's myClick method. bind looks up each view by resource id through the
 * Finder, casts it to the field's declared type and stores it in the target. unbind later sets the
 * same fields back to null. The two methods must cover the same set of fields, so a view field
 * added to one has to be added to the other as well.
 */
package com.quadevan.teacher.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.view.LSettingItem;

/**
 * The type parameter accepts HTFragment_my or any subclass of it, so one binder serves all of
 * them.
 */
public class HTFragment_my$$ViewBinder<T extends HTFragment_my> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each click listener has to be attached right after
    // its own lookup, before the next lookup overwrites the variable.
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted text names the
    // field in that error. Note that the field tv_lefttext3 is filled from the view whose id is
    // tv_righttext3.
    view = finder.findRequiredView(source, R.id.tv_righttext3, "field 'tv_lefttext3'");
    target.tv_lefttext3 = finder.castView(view, R.id.tv_righttext3, "field 'tv_lefttext3'");
    view = finder.findRequiredView(source, R.id.tv_ser_state, "field 'tv_ser_state'");
    target.tv_ser_state = finder.castView(view, R.id.tv_ser_state, "field 'tv_ser_state'");
    // The description mentions both the field and the method because this view is stored in a
    // field and also gets a click handler.
    view = finder.findRequiredView(source, R.id.it_zhngtai, "field 'it_zhngtai' and method 'myClick'");
    target.it_zhngtai = finder.castView(view, R.id.it_zhngtai, "field 'it_zhngtai'");
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, so each
    // tap reaches myClick at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same myClick, which tells the views apart by switching on
        // the clicked view's id.
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_righttext, "field 'tv_righttext'");
    target.tv_righttext = finder.castView(view, R.id.tv_righttext, "field 'tv_righttext'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'iv_sex'");
    target.iv_sex = finder.castView(view, R.id.iv_sex, "field 'iv_sex'");
    view = finder.findRequiredView(source, R.id.it_zhuxiao, "field 'it_zhuxiao'");
    target.it_zhuxiao = finder.castView(view, R.id.it_zhuxiao, "field 'it_zhuxiao'");
    view = finder.findRequiredView(source, R.id.it_wodebaoming, "field 'it_wodebaoming'");
    target.it_wodebaoming = finder.castView(view, R.id.it_wodebaoming, "field 'it_wodebaoming'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.tv_had_finish, "field 'tv_had_finish'");
    target.tv_had_finish = finder.castView(view, R.id.tv_had_finish, "field 'tv_had_finish'");
    view = finder.findRequiredView(source, R.id.it_yijianfankui, "field 'it_yijianfankui'");
    target.it_yijianfankui = finder.castView(view, R.id.it_yijianfankui, "field 'it_yijianfankui'");
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tv_renzheng'");
    target.tv_renzheng = finder.castView(view, R.id.tv_renzheng, "field 'tv_renzheng'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.it_renzheng, "field 'it_renzheng' and method 'myClick'");
    target.it_renzheng = finder.castView(view, R.id.it_renzheng, "field 'it_renzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.it_info, "field 'it_info' and method 'myClick'");
    target.it_info = finder.castView(view, R.id.it_info, "field 'it_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // tv_dongjie is a plain TextView, yet it gets a click handler like the three layout items
    // above it.
    view = finder.findRequiredView(source, R.id.tv_dongjie, "field 'tv_dongjie' and method 'myClick'");
    target.tv_dongjie = finder.castView(view, R.id.tv_dongjie, "field 'tv_dongjie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_top_bg, "field 'iv_top_bg'");
    target.iv_top_bg = finder.castView(view, R.id.iv_top_bg, "field 'iv_top_bg'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.tv_dian, "field 'tv_dian'");
    target.tv_dian = finder.castView(view, R.id.tv_dian, "field 'tv_dian'");
    view = finder.findRequiredView(source, R.id.it_anquan, "field 'it_anquan'");
    target.it_anquan = finder.castView(view, R.id.it_anquan, "field 'it_anquan'");
    view = finder.findRequiredView(source, R.id.tv_righttext2, "field 'tv_righttext2'");
    target.tv_righttext2 = finder.castView(view, R.id.tv_righttext2, "field 'tv_righttext2'");
    view = finder.findRequiredView(source, R.id.it_lianxiwomen, "field 'it_lianxiwomen'");
    target.it_lianxiwomen = finder.castView(view, R.id.it_lianxiwomen, "field 'it_lianxiwomen'");
    view = finder.findRequiredView(source, R.id.it_chanpinshuoming, "field 'it_chanpinshuoming'");
    target.it_chanpinshuoming = finder.castView(view, R.id.it_chanpinshuoming, "field 'it_chanpinshuoming'");
  }

  /**
   * After unbind the target no longer holds any of these views. Listeners set in bind stay
   * attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound, which makes it easy to check the
    // two lists against each other.
    target.tv_lefttext3 = null;
    target.tv_ser_state = null;
    target.it_zhngtai = null;
    target.tv_righttext = null;
    target.iv_sex = null;
    target.it_zhuxiao = null;
    target.it_wodebaoming = null;
    target.srl = null;
    target.tv_had_finish = null;
    target.it_yijianfankui = null;
    target.tv_renzheng = null;
    target.iv_head = null;
    target.tv_name = null;
    target.it_renzheng = null;
    target.it_info = null;
    target.tv_dongjie = null;
    target.iv_top_bg = null;
    target.rl_back = null;
    target.tv_dian = null;
    target.it_anquan = null;
    target.tv_righttext2 = null;
    target.it_lianxiwomen = null;
    target.it_chanpinshuoming = null;
  }
}
