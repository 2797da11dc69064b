/*
 * Shows a bottom-anchored dialog holding a wheel picker, and reports the chosen string and its
 * index when OK is tapped. The constructor inflates the picker layout, creates the dialog and
 * shows it at once. setData then fills the wheel and wires both buttons. Wheel scrolling updates
 * select_item and position. OK dismisses the dialog and calls the OK listener 500 ms later, so
 * setOnClickOkPosListener should be called before the user can tap OK.
 */
package com.quadevan.teacher.activity.mycenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.quadevan.banganjia.R;
import com.yu.view.data.LoopListener;
import com.yu.view.data.LoopView;

import java.util.List;

public class PopDateTextViewHelper {
	
	private View view;
	AlertDialog alertDialog;
	private List<String> listString;
	private OnClickOkPosListener onClickOkPosListener;
	/**
	 * Index of the current wheel choice. It stays 0 until the wheel reports a selection.
	 */
	private int position;
	/**
	 * Text of the current choice. It stays null until setData receives a non-empty list.
	 */
	private String select_item;
	private Context context;

	public interface OnClickOkPosListener{
		public void onClickOk(String select_item, int position);
	}

	public PopDateTextViewHelper(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are ignored. initPop
		// sets the window attributes that decide the final size.
		view = inflater.inflate(R.layout.picker_tv, null);
		alertDialog = new AlertDialog.Builder(context).create();
		initPop();
	}


	private void initPop() {
		// The dialog is shown before its window content is replaced. Clearing
		// FLAG_ALT_FOCUSABLE_IM lets a soft keyboard appear over the dialog.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(view);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);
		// The window spans the full screen width and is only as tall as the picker, sitting at the
		// bottom edge.
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Each call swaps the list and runs initView again, which re-fills the wheel and replaces the
	 * button and wheel listeners.
	 */
	public void setData(List<String> liststrs) {
		this.listString = liststrs;
		initView();
	}

	private void initView() {
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnOk = (Button) view.findViewById(R.id.btnOK);
		LoopView loopView1 = (LoopView) view.findViewById(R.id.loopView1);
		loopView1.setList(listString);
		loopView1.setNotLoop();
		loopView1.setCyclic(true);
		loopView1.setCurrentItem(0);
		// With a null or empty list, select_item and position keep their earlier values.
		if (listString != null && !listString.isEmpty()) {
			select_item = listString.get(0);
			position = 0;
		}
		loopView1.setListener(new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// item is used directly as an index into listString. For example, item 2 selects
				// the third string.
				select_item = listString.get(item);
				position = item;
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				// This Handler is tied to the looper of the thread running onClick. The listener
				// therefore runs on that thread 500 ms after the dismiss call.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onClickOkPosListener.onClickOk(select_item, position);
					}
				}, 500);
			}
		});
	}

	/**
	 * Adapts a PopupWindow dismiss listener to the dialog. A null argument is allowed, and the
	 * wrapper then does nothing. It fires on Cancel, on OK and on an outside touch.
	 */
	public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
	}

	public void setOnClickOkPosListener(OnClickOkPosListener onClickOkPosListener) {
		this.onClickOkPosListener = onClickOkPosListener;
	}
}
