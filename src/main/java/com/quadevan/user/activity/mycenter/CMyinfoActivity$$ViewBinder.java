/*
 * Connects the views of the activity's layout to its fields and click handler. bind looks up each
 * id in source through the finder, casts it to the field's type and stores it on target. For six
 * ids it also installs a debouncing click listener that passes the clicked view to target.myClick,
 * which tells them apart by id. unbind clears the eight view fields and is meant to follow bind on
 * the same target.
 */
package com.quadevan.user.activity.mycenter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;

/**
 * Typed on the activity class so it can assign the activity's package-visible view fields directly
 * from this package.
 */
public class CMyinfoActivity$$ViewBinder<T extends com.quadevan.user.activity.mycenter.CMyinfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes bind fail when the id is absent from source; the quoted text only
        // names the member in that failure message.
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
        target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
        view = finder.findRequiredView(source, R.id.rl_choose_time, "field 'rl_choose_time' and method 'myClick'");
        target.rl_choose_time = finder.castView(view, R.id.rl_choose_time, "field 'rl_choose_time'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one is
        // handled, so a quick double tap reaches myClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_choose_address, "field 'rl_choose_address' and method 'myClick'");
        target.rl_choose_address = finder.castView(view, R.id.rl_choose_address, "field 'rl_choose_address'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'myClick'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'");
        target.ed_name = finder.castView(view, R.id.ed_name, "field 'ed_name'");
        view = finder.findRequiredView(source, R.id.tv_addre, "field 'tv_addre'");
        target.tv_addre = finder.castView(view, R.id.tv_addre, "field 'tv_addre'");
        view = finder.findRequiredView(source, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
        target.ed_xiang_addres = finder.castView(view, R.id.ed_xiang_addres, "field 'ed_xiang_addres'");
        // The back button, save button and sex row have no field, so only their listeners are set
        // and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_title_right2, "method 'myClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_choose_sex, "method 'myClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the same eight fields that bind assigned, releasing the activity's references to
        // those views.
        target.tv_sex = null;
        target.rl_choose_time = null;
        target.rl_choose_address = null;
        target.titlebar = null;
        target.iv_head = null;
        target.ed_name = null;
        target.tv_addre = null;
        target.ed_xiang_addres = null;
    }
}
