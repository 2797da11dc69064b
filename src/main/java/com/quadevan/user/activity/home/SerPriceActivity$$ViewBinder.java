/*
 * Generated ButterKnife binder for SerPriceActivity. bind finds three required views by id and
 * casts them into the activity's fields, then routes back-button clicks to myClick; unbind nulls
 * those fields.
 */
package com.quadevan.user.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyListView;

public class SerPriceActivity$$ViewBinder<T extends com.quadevan.user.activity.home.SerPriceActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = (View) finder.findRequiredView(source, R.id.ll_jiage, "field 'listView'");
        target.listView = (MyListView) finder.castView(view, R.id.ll_jiage, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
        target.tv_shuoming = (TextView) finder.castView(view, R.id.tv_shuoming, "field 'tv_shuoming'");
        // The back button is looked up only to attach its listener and is never stored, so unbind
        // has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        // The debouncing listener ignores rapid repeated clicks, so myClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.myClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titlebar = null;
        target.listView = null;
        target.tv_shuoming = null;
    }
}
