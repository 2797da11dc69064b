/*
 * Binds OrderSearchChooseActivity's views after its layout is set. bind looks up each id with
 * findRequiredView, which fails if the id is absent, and stores the title bar and both filter tabs
 * in the activity's fields. Clicks on the two tabs and on the title-bar back button are routed to
 * myClick. unbind clears the three fields; the back button has no field and is tied to the
 * activity only by its listener.
 */
package com.quadevan.user.activity.order;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;

public class OrderSearchChooseActivity$$ViewBinder<T extends com.quadevan.user.activity.order.OrderSearchChooseActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
		target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
		view = finder.findRequiredView(source, R.id.choose_leixing, "field 'choose_leixing' and method 'myClick'");
		target.choose_leixing = finder.castView(view, R.id.choose_leixing, "field 'choose_leixing'");
		// DebouncingOnClickListener ignores a repeated click until the main thread has handled the
		// previous one, then forwards it to myClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.myClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.choose_paixu, "field 'choose_paixu' and method 'myClick'");
		target.choose_paixu = finder.castView(view, R.id.choose_paixu, "field 'choose_paixu'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.myClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.myClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.titlebar = null;
		target.choose_leixing = null;
		target.choose_paixu = null;
	}
}
