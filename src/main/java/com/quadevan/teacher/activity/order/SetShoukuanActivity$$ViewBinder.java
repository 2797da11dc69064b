/*
 * Wires SetShoukuanActivity's views to its fields and its click handler. bind looks up each view
 * by resource id in the given source and casts it into the matching field. It attaches debouncing
 * listeners that send both the submit tap and the title-bar back tap to the same myClick method.
 * unbind clears every field it set, so the activity's view fields hold views only between bind and
 * unbind.
 */
package com.quadevan.teacher.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;

public class SetShoukuanActivity$$ViewBinder<T extends com.quadevan.teacher.activity.order.SetShoukuanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks this id, naming the quoted field in its
        // message, so every view listed here must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.noticeTv, "field 'noticeTv'");
        target.noticeTv = finder.castView(view, R.id.noticeTv, "field 'noticeTv'");
        view = finder.findRequiredView(source, R.id.tv_sub, "field 'tv_sub' and method 'myClick'");
        target.tv_sub = finder.castView(view, R.id.tv_sub, "field 'tv_sub'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.myClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ed_pay, "field 'ed_pay'");
        target.ed_pay = finder.castView(view, R.id.ed_pay, "field 'ed_pay'");
        view = finder.findRequiredView(source, R.id.ed_shuoming, "field 'ed_shuoming'");
        target.ed_shuoming = finder.castView(view, R.id.ed_shuoming, "field 'ed_shuoming'");
        // The back button gets only a listener and no field, so unbind has nothing to clear for
        // it.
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
        target.titlebar = null;
        target.noticeTv = null;
        target.tv_sub = null;
        target.ed_pay = null;
        target.ed_shuoming = null;
    }
}
