/*
 * Connects TShiMingActivity to its inflated layout. bind finds each view by id in the source,
 * casts it into the matching target field, and for four of those ids adds a click listener that
 * passes the clicked view to target.myClick. unbind clears the fields that bind filled, so bind
 * must run before the activity reads them.
 */
package com.quadevan.teacher.activity.mycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class TShiMingActivity$$ViewBinder<T extends TShiMingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes bind fail when the id is absent from the layout, and the text
        // names the field and method in that failure. Every id here must therefore exist in the
        // layout the activity inflates.
        view = finder.findRequiredView(source, R.id.upload_id_zheng, "field 'imgZheng' and method 'myClick'");
        target.imgZheng = (ImageView) finder
                .castView(view, R.id.upload_id_zheng, "field 'imgZheng'");
        // The debouncing listener filters rapid repeated clicks before forwarding to myClick,
        // which also runs its own FastDoubleClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.titlebar, "field 'titleBar'");
        target.titleBar = (BaseTitleBar) finder
                .castView(view, R.id.titlebar, "field 'titleBar'");

        view = finder.findRequiredView(source, R.id.upload_id_fan, "field 'imgFan' and method 'myClick'");
        target.imgFan = (ImageView) finder
                .castView(view, R.id.upload_id_fan, "field 'imgFan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.ed_name, "field 'ed_name'");
        target.ed_name = (EditText) finder.castView(view, R.id.ed_name, "field 'ed_name'");

        view = finder.findRequiredView(source, R.id.tv_tijiao, "field 'tv_tijiao' and method 'myClick'");
        target.tv_tijiao = (TextView) finder.castView(view, R.id.tv_tijiao, "field 'tv_tijiao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.ed_num, "field 'ed_num'");
        target.ed_num = (EditText) finder.castView(view, R.id.ed_num, "field 'ed_num'");

        // btn_title_left gets only a click listener and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    /**
     * Only the six view fields are nulled. The listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.imgZheng = null;
        target.titleBar = null;
        target.imgFan = null;
        target.ed_name = null;
        target.tv_tijiao = null;
        target.ed_num = null;
    }
}
