package com.quadevan.teacher.activity.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;

import cn.jpush.android.api.JPushInterface;

import com.quadevan.banganjia.R;
import com.quadevan.teacher.frag.HTFragment_home;
import com.quadevan.teacher.frag.HTFragment_my;
import com.quadevan.teacher.frag.HTFragment_order;
import com.quadevan.teacher.frag.HTFragment_qianbao;
import com.quadevan.user.frag.HFragment_message;
import com.yu.utils.ActivityCollector;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTActivity extends FragmentActivity implements View.OnClickListener {
	private CheckedTextView btn_main_index_1, btn_main_index_2,
			btn_main_index_3, btn_main_index_4, btn_main_index_5;
	private BadgeView bg_num;
	private FragmentManager fManager;// fragment 由于 Activity 开始设计就有多个外观
										// 或行为，而发展出来的一种产物。Fragment
										// 是一种基于 Activity 的 UI
										// 碎片模块，用来帮助程序员模块化并重复利用 UI
										// 的设计，写一次就可以被不同的Activity 用来最大化重复使用。

	private HTFragment_my fragment_Personal;
	private HTFragment_home fragment_home;
	private HTFragment_qianbao fragment_qianbao;
	private HFragment_message frament_Message;
	private HTFragment_order frament_YiBaoMing;
	private static final int GET_MSG_NUM = 11;// 从服务器读取消息数
	public static final int READ_CODE = 10;
	/**
	 * 结束标记,1秒内双击
	 */
	private long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_t); // 加载初始布局
		ActivityCollector.addActivity(this);
		initView();
		initData();
		addListener();
		// 发送标记
		sendMessLogin();
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yu.rengz");
		receiver = new MyReceiver();
		registerReceiver(receiver, filter);
	}

	private MyReceiver receiver;

	/**
	 * 实现发送消息登录
	 */
	private void sendMessLogin() {
		boolean isLogin = (boolean) SharedPreferencesUtils.getParam("isLogin",
				false);
		if (isLogin) {
			handler.sendEmptyMessageDelayed(12, 600000);
		}
	}

	public void initView() {
		btn_main_index_1 = (CheckedTextView) findViewById(R.id.btn_main_index_1t);
		btn_main_index_2 = (CheckedTextView) findViewById(R.id.btn_main_index_2t);
		btn_main_index_3 = (CheckedTextView) findViewById(R.id.btn_main_index_3t);
		btn_main_index_4 = (CheckedTextView) findViewById(R.id.btn_main_index_4t);
		btn_main_index_5 = (CheckedTextView) findViewById(R.id.btn_main_index_5t);
		bg_num = (BadgeView) findViewById(R.id.bg_num);
	}

	public void initData() {
		bg_num.setVisibility(View.INVISIBLE);
		fManager = getSupportFragmentManager(); // 通过该方法可以获得一个
												// FragmentManager
												// 的引用，有了可以操作

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, READ_CODE);
		}
		setChioceItem(0);
	}

	public void addListener() {
		btn_main_index_1.setOnClickListener(this);
		btn_main_index_2.setOnClickListener(this);
		btn_main_index_3.setOnClickListener(this);
		btn_main_index_4.setOnClickListener(this);
		btn_main_index_5.setOnClickListener(this);
		HFragment_message.setOnFilshListener(new HFragment_message.OnFilshListener() {

			@Override
			public void onFilsh() {
				getMsgnum();
			}
		});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_index_1t:
			setChioceItem(0);
			break;
		case R.id.btn_main_index_2t:
			setChioceItem(1);
			break;
		case R.id.btn_main_index_3t:
			if (onRefreshListener2!=null) {
				onRefreshListener2.onRefresh();
			}
			setChioceItem(2);
			break;
		case R.id.btn_main_index_4t:
			setChioceItem(3);
			break;
		case R.id.btn_main_index_5t:
			setChioceItem(4);
			break;
		}
	}

	public void setChioceItem(int index) {
		getMsgnum();
		// 重置按钮
		btn_main_index_1.setChecked(false);
		btn_main_index_2.setChecked(false);
		btn_main_index_3.setChecked(false);
		btn_main_index_4.setChecked(false);
		btn_main_index_5.setChecked(false);

		// 开启一个Fragment事务
		FragmentTransaction transaction = fManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);

		switch (index) {
		case 0:
			if (fragment_home == null) {
				fragment_home = new HTFragment_home();
				transaction.add(R.id.layout_main, fragment_home, "tab");
			} else {
				transaction.show(fragment_home);
			}

			btn_main_index_1.setChecked(true);
			break;
		case 1:
			if (frament_Message == null) {
				frament_Message = new HFragment_message();
				transaction.add(R.id.layout_main, frament_Message, "tab1");
			} else {

				transaction.show(frament_Message);
			}
			btn_main_index_2.setChecked(true);
			break;

		case 2:
			if (frament_YiBaoMing == null) {
				frament_YiBaoMing = new HTFragment_order();
				transaction.add(R.id.layout_main, frament_YiBaoMing, "tab2");
			} else {
				transaction.show(frament_YiBaoMing);
			}
			btn_main_index_3.setChecked(true);

			break;
		case 3:
			if (fragment_qianbao == null) {
				fragment_qianbao = new HTFragment_qianbao();
				transaction.add(R.id.layout_main, fragment_qianbao, "tab3");
			} else {
				transaction.show(fragment_qianbao);
			}
			btn_main_index_4.setChecked(true);
			break;
		case 4:
			if (fragment_Personal == null) {
				fragment_Personal = new HTFragment_my();
				transaction.add(R.id.layout_main, fragment_Personal, "tab4");
			} else {
				transaction.show(fragment_Personal);
			}
			btn_main_index_5.setChecked(true);
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment_home != null) {
			transaction.hide(fragment_home);
		} else {
			fragment_home = (HTFragment_home) fManager.findFragmentByTag("tab");
		}
		if (frament_Message != null) {
			transaction.hide(frament_Message);
		} else {
			frament_Message = (HFragment_message) fManager
					.findFragmentByTag("tab1");
		}
		if (frament_YiBaoMing != null) {
			transaction.hide(frament_YiBaoMing);
		} else {
			frament_YiBaoMing = (HTFragment_order) fManager
					.findFragmentByTag("tab2");
		}
		if (fragment_qianbao != null) {
			transaction.hide(fragment_qianbao);
		} else {
			fragment_qianbao = (HTFragment_qianbao) fManager
					.findFragmentByTag("tab3");
		}
		if (fragment_Personal != null) {
			transaction.hide(fragment_Personal);
		} else {
			fragment_Personal = (HTFragment_my) fManager
					.findFragmentByTag("tab4");
		}

	}

	/**
	 * 退出程序
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long endTime = System.currentTimeMillis();

			if ((endTime - firstTime) <= 1000) {// 短时间连续按两次推出系统
				ActivityCollector.finishAll();
			} else {
				ToastUtils.showToast("再按一次回到桌面", 50);
				firstTime = endTime;
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	protected void upDataInfo() {
		boolean isLogin = (boolean) SharedPreferencesUtils.getParam("isLogin",
				false);
		if (isLogin) {
			String userId = (String) SharedPreferencesUtils.getParam("userId",
					"");
			String[] keypass = { "userId", "state" };
			String[] valuepass = { userId, "1" };
			HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/updateUserLoginState.app", keypass,
					valuepass, new HttpConnectUtil.HttpCallbackListener() {

						@Override
						public void onSuccess(String result) {

						}

						@Override
						public void onError(Exception e) {

						}

						@Override
						public void notNet() {

						}
					});
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setChioceItem(4);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		getMsgnum();
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void getMsgnum() {
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		if (!TextUtils.isEmpty(userId)) {
			HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/countUserMessageNum.app", new String[] { "userId" },
					new String[] { userId }, new HttpConnectUtil.HttpCallbackListener() {

						@Override
						public void onSuccess(String result) {
							Message msg = handler.obtainMessage();
							msg.what = GET_MSG_NUM;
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

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_MSG_NUM:
				String res = msg.obj + "";
				if (!TextUtils.isEmpty(res)) {
					try {
						JSONObject job = new JSONObject(res);
						String state = job.getString("resultState");
						if ("1".equals(state)) {
							String num = job.getString("data");
							if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
								bg_num.setText(num);
								bg_num.setVisibility(View.VISIBLE);
							} else {
								bg_num.setVisibility(View.GONE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// 更新登录状态并再次定时
			upDataInfo();
			sendMessLogin();
		}
	};

	public OnTRefreshListener2 onRefreshListener2;
	
	public interface OnTRefreshListener2 {
		public void onRefresh();
	}

	public void setOnRefreshListener2(OnTRefreshListener2 l) {
		onRefreshListener2 = l;
	}

}
