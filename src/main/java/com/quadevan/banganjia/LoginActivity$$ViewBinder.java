/*
 * Connects the login screen's views to LoginActivity's fields and sends clicks on six views to its
 * one onClick method. bind finds each id in the source, casts it to the field's type and stores
 * it, then adds a debouncing click listener where a click handler is declared. unbind clears the
 * six stored view fields.
 */
package com.quadevan.banganjia;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yu.base.BaseTitleBar;

/**
 * T is LoginActivity or a subclass, so every listener can call target.onClick directly and every
 * field is reachable by name.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text is only used in the error message if the id is not found; iv_weixin
        // is both a field and a click source, so the same view is cast, stored and then given the
        // listener.
        view = (View) finder.findRequiredView(source, R.id.iv_weixin, "field 'iv_weixin' and method 'onClick'");
        target.iv_weixin = (ImageView) finder.castView(view, R.id.iv_weixin, "field 'iv_weixin'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the earlier click
        // has been handled and the listener re-enabled, so a double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_login_password, "field 'activity_login_password'");
        target.activity_login_password = (EditText) finder.castView(view, R.id.activity_login_password, "field 'activity_login_password'");
        view = (View) finder.findRequiredView(source, R.id.activity_login_phone, "field 'activity_login_phone'");
        target.activity_login_phone = (EditText) finder.castView(view, R.id.activity_login_phone, "field 'activity_login_phone'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = (View) finder.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'onClick'");
        target.iv_qq = (ImageView) finder.castView(view, R.id.iv_qq, "field 'iv_qq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four ids only take clicks and have no field, so the found view is given a listener
        // but is neither cast nor stored.
        view = (View) finder.findRequiredView(source, R.id.btn_title_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_login_loging, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.to_regist, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_login_forget, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Only the six fields are nulled; the click listeners stay attached to their views.
        target.iv_weixin = null;
        target.activity_login_password = null;
        target.activity_login_phone = null;
        target.tv_title = null;
        target.titlebar = null;
        target.iv_qq = null;

    }
}
