/*
 * Binds TecherDetailsActivity's two @Bind fields, titlebar and tv_yuyue, by id through
 * ButterKnife's finder, which fails when a required view is missing or has the wrong type.
 */
package com.quadevan.user.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;

public class TecherDetailsActivity$$ViewBinder<T extends com.quadevan.user.activity.home.TecherDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.tv_yuyue, "field 'tv_yuyue'");
        target.tv_yuyue = finder.castView(view, R.id.tv_yuyue, "field 'tv_yuyue'");
    }

    /**
     * Nulls both fields so the activity stops holding the bound views once the binding is
     * released.
     */
    @Override
    public void unbind(T target) {
        target.titlebar = null;
        target.tv_yuyue = null;
    }
}
