/*
 * Changes the user's password. initData shows the old-password row only when a password is stored
 * in preferences. On confirm, getDataForSer validates the inputs locally and posts them, and
 * handler reacts to the reply: on success it shows a dialog that closes itself after 1.5 seconds
 * and then leaves the screen, and it saves the new password; otherwise it shows a toast.
 */
package com.quadevan.user.activity.mycenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * CXiugaipassActivity.java
 */
public class CXiugaipassActivity extends BaseActivity {

	@Bind(R.id.ed_again_pass)
	EditText ed_again_pass;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.layout_old)
	LinearLayout layout_old;
	@Bind(R.id.ed_old_pass)
	EditText ed_old_pass;
	@Bind(R.id.tv_ok)
	TextView tv_ok;
	@Bind(R.id.ed_new_pass)
	EditText ed_new_pass;
	

	

	@Override
	public void initData() {
		super.initData();
		titlebar.setTitle("修改密码");
		setImmerseLayout(titlebar.layout_title);
		// The same stored-password check is repeated in getDataForSer to decide whether the old
		// password is mandatory.
		String psw=(String) SharedPreferencesUtils.getParam("password", "");
		if (!TextUtils.isEmpty(psw)) {
			layout_old.setVisibility(View.VISIBLE);
		}else{
			layout_old.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void addListener() {
		super.addListener();
	}

	/**
	 * Both ids share one method, which branches on the tapped view's id.
	 */
	@OnClick({R.id.btn_title_left,R.id.tv_ok})
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.tv_ok:
			getDataForSer();
			break;
		
		default:
			break;
		}
	}

	@Override
	public int findViewByLayout() {
		return R.layout.activity_cu_xiugai_pass;
	}

	
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Every reply, including errors, ends the loading state that getDataForSer started.
			stopLoading();
			switch (msg.what) {
			case 1:
				String data_str = "" + msg.obj;
				if (!TextUtils.isEmpty(data_str)) {
					try {
						JSONObject jsonObject = new JSONObject(data_str);
						// The server signals success with resultState "1". Otherwise its msg text
						// is shown.
						if ("1".equals(jsonObject.getString("resultState"))) {
							showSuccess();
							// Saving a password here makes the old-password row appear and be
							// required on the next visit.
							SharedPreferencesUtils.setParam("password", ed_again_pass.getText());
						} else {
							ToastUtils.showToast(jsonObject.getString("msg"),
									100);
						}
					} catch (JSONException e) {
						// A malformed reply, or one missing resultState or msg, ends up here.
						e.printStackTrace();
						ToastUtils.showToast("数据解析失败", 100);
					}

				}

				break;

			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;

			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;

			default:
				break;
			}
		};
	};

	//显示成功提示
	private void showSuccess() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window is customised, and setContentView replaces the
		// default dialog content.
		alertDialog.show();

		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(false);
		Window win = alertDialog.getWindow();

		win.setContentView(R.layout.dialog_secuss);
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		// Dismissing after 1500 ms fires the dismiss listener below, which calls onBackPressed and
		// closes the screen.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				alertDialog.dismiss();				
			}
		}, 1500);
		
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onBackPressed();
				
			}
		});
		
	}
	
	
	//http连接 方法
	private void getDataForSer() {
		String userId=(String) SharedPreferencesUtils.getParam("userId", "");
		String account=(String) SharedPreferencesUtils.getParam("account", "");
		String loginPwd=ed_old_pass.getText().toString();
		String nowPwd=ed_new_pass.getText().toString();
		String nowPwd2=ed_again_pass.getText().toString();
		
		String psw=(String) SharedPreferencesUtils.getParam("password", "");
		// The old password is required only when one is stored, which matches the visibility of
		// layout_old.
		if (!TextUtils.isEmpty(psw)) {
			if (TextUtils.isEmpty(loginPwd)) {
				ToastUtils.showToast("请输入原密码", 100);
				return;
			}
		}
		
		// Checks run in order: empty, then length, then equality. For example, "abc12" in both
		// fields has length 5 and is rejected by the 6-12 check before any comparison.
		if (TextUtils.isEmpty(nowPwd)||TextUtils.isEmpty(nowPwd2)) {
			ToastUtils.showToast("密码不能为空", 100);
			return;
		}else if(nowPwd.length()<6||nowPwd.length()>12||nowPwd2.length()<6||nowPwd2.length()>12){
			ToastUtils.showToast("请输入6-12位密码", 100);
			return;
		}else if(!nowPwd.equals(nowPwd2)){
			ToastUtils.showToast("两次密码不一致", 100);
			return;
		}
		
		// Loading starts only after validation passes, so the early returns above never leave a
		// spinner running.
		startLoading();	
		
		String[] key={"id","account","loginPwd","nowPwd"};
		// loginPwd is sent even when the old-password row is hidden, in which case it is whatever
		// that field holds.
		String[] value={userId,account,loginPwd,nowPwd};
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/userApi/updatePwd.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void onError(Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void notNet() {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);
				
			}
		});
		
	}
}
