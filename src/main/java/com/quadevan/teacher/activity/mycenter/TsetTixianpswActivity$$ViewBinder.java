/*
 * Looks up the four views that TsetTixianpswActivity uses in the given source and stores them in
 * the matching target fields. unbind sets those same fields back to null.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class TsetTixianpswActivity$$ViewBinder<T extends TsetTixianpswActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description when the id is not found. Binding
        // stops at the first missing view, so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.ed_tixian_pass2, "field 'ed_tixian_pass2'");
        target.ed_tixian_pass2 = finder.castView(view, R.id.ed_tixian_pass2, "field 'ed_tixian_pass2'");
        view = finder.findRequiredView(source, R.id.ed_linkman, "field 'ed_linkman'");
        target.ed_linkman = finder.castView(view, R.id.ed_linkman, "field 'ed_linkman'");
        view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.ed_tixian_pass, "field 'ed_tixian_pass'");
        target.ed_tixian_pass = finder.castView(view, R.id.ed_tixian_pass, "field 'ed_tixian_pass'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the target must not use these fields again, since each one is now null.
        target.ed_tixian_pass2 = null;
        target.ed_linkman = null;
        target.titlebar = null;
        target.ed_tixian_pass = null;
    }
}
