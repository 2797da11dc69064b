/*
 * Binds the views of CancleOrderActivity to its annotated fields by id and sends their clicks to
 * the activity's myClick method. Each listener is a DebouncingOnClickListener. The back button and
 * publish button get a click handler but no field. unbind sets the bound fields back to null.
 */
package com.quadevan.user.activity.order;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadevan.banganjia.R;
import com.yu.base.BaseTitleBar;
import com.yu.view.MyGridView;

public class CancleOrderActivity$$ViewBinder<T extends com.quadevan.user.activity.order.CancleOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup. It holds the view that was just found, so the
    // listener set after it attaches to that view.
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field or method for that error message.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (MyGridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = (BaseTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.ck_4, "field 'ck_4' and method 'myClick'");
    target.ck_4 = (CheckedTextView) finder.castView(view, R.id.ck_4, "field 'ck_4'");
    // All five checkboxes use the same myClick. It toggles whichever view was tapped, going by the
    // id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_5, "field 'ck_5' and method 'myClick'");
    target.ck_5 = (CheckedTextView) finder.castView(view, R.id.ck_5, "field 'ck_5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_1, "field 'ck_1' and method 'myClick'");
    target.ck_1 = (CheckedTextView) finder.castView(view, R.id.ck_1, "field 'ck_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_liyou, "field 'ed_liyou'");
    target.ed_liyou = (EditText) finder.castView(view, R.id.ed_liyou, "field 'ed_liyou'");
    view = finder.findRequiredView(source, R.id.ck_3, "field 'ck_3' and method 'myClick'");
    target.ck_3 = (CheckedTextView) finder.castView(view, R.id.ck_3, "field 'ck_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_2, "field 'ck_2' and method 'myClick'");
    target.ck_2 = (CheckedTextView) finder.castView(view, R.id.ck_2, "field 'ck_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // These two views are only wired for clicks and stored in no field, so unbind has nothing to
    // reset for them.
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'myClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only views kept in fields are nulled, which releases the activity's view references.
    target.mGridView = null;
    target.titlebar = null;
    target.ck_4 = null;
    target.ck_5 = null;
    target.ck_1 = null;
    target.ed_liyou = null;
    target.ck_3 = null;
    target.ck_2 = null;
  }
}
