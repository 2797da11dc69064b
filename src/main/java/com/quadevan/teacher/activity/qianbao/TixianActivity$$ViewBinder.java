/*
 * Binds TixianActivity's nine view fields by resource id. It routes clicks on the three payout
 * choices, the all-amount view, the submit view and the title-bar back button to the activity's
 * single myClick method, each through a debouncing listener. unbind nulls exactly the nine fields
 * that bind assigned.
 */
package com.quadevan.teacher.activity.qianbao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class TixianActivity$$ViewBinder<T extends com.quadevan.teacher.activity.qianbao.TixianActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws if the id is absent from the layout and names the field in the
        // message, so one missing view stops binding there and leaves the later fields unset.
        view = finder.findRequiredView(source, R.id.tv_pay_num, "field 'tv_pay_num'");
        target.tv_pay_num = finder.castView(view, R.id.tv_pay_num, "field 'tv_pay_num'");
        // Views described as both field and method get the cast field and a listener. The view
        // variable is reused, so the listener must be attached before the next lookup overwrites
        // it.
        view = finder.findRequiredView(source, R.id.ch_backCar, "field 'ch_backCar' and method 'myClick'");
        target.ch_backCar = finder.castView(view, R.id.ch_backCar, "field 'ch_backCar'");
        // DebouncingOnClickListener ignores a click that follows a previous debounced click too
        // closely, which keeps a quick double tap from running myClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_yue, "field 'tv_yue'");
        target.tv_yue = finder.castView(view, R.id.tv_yue, "field 'tv_yue'");
        view = finder.findRequiredView(source, R.id.ch_zhfb, "field 'ch_zhfb' and method 'myClick'");
        target.ch_zhfb = finder.castView(view, R.id.ch_zhfb, "field 'ch_zhfb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tv_tixian' and method 'myClick'");
        target.tv_tixian = finder.castView(view, R.id.tv_tixian, "field 'tv_tixian'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'myClick'");
        target.tv_all = finder.castView(view, R.id.tv_all, "field 'tv_all'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
        target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
        view = finder.findRequiredView(source, R.id.ch_weixin, "field 'ch_weixin' and method 'myClick'");
        target.ch_weixin = finder.castView(view, R.id.ch_weixin, "field 'ch_weixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        // The back button is bound for its click only; no field holds it, so unbind leaves it
        // untouched.
        view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.tv_pay_num = null;
        target.ch_backCar = null;
        target.tv_yue = null;
        target.ch_zhfb = null;
        target.tv_tixian = null;
        target.titlebar = null;
        target.tv_all = null;
        target.tv_tips = null;
        target.ch_weixin = null;
    }
}
