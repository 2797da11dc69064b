/*
 * Lists the signed-in user's applications page by page and lets the user cancel one. Requests go
 * out through HttpConnectUtil.sendPost, and their callbacks post Messages to handler, which on the
 * activity's thread stops the loading indicator, ends any pull gesture and dispatches on msg.what.
 * pageIndex, isRefresh, isNonum and position are shared by the pull listeners, onResume and
 * handleMessage: a refresh restarts at page 1 and clears data on its reply, while a pull-up asks
 * for the next page and scrolls to the first new row.
 */
package com.quadevan.teacher.activity.mycenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.ApplyBean;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.NeedsItem;
import com.quadevan.teacher.adapter.DeleteBaomingAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TMyBaomingActivity  extends  BaseActivity {
   @Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.refresh_lv)
	PullToRefreshListView  listView;
	@Bind(R.id.tv_nodata)
	TextView  tv_nodata;

	private static final int CANCLE_OK = 10;

	private DeleteBaomingAdapter adapter;
	private List<NeedsItem>data = new ArrayList<NeedsItem>();
	/**
	 * Pages are numbered from 1; pageSize 20 is sent with each request and also decides when the
	 * last page has been reached.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * position is the row count before a pull-up, used to scroll to the first appended row;
	 * current_position is the row being cancelled.
	 */
	private int  position = 0;
	private int current_position = 0 ;
	/**
	 * isRefresh asks the next list reply to replace data; isNonum records that the last page was
	 * shorter than pageSize, so pull-up stops requesting.
	 */
	private boolean isRefresh;
	private boolean isNonum;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			listView.onRefreshComplete();
			String message = "" + msg.obj;

			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(message)) {

					Gson gson = new Gson();
					ApplyBean result = gson.fromJson(message, ApplyBean.class);
					if ("1".equals(result.getResultState())) {
						if (result.getData() != null) {
							if (isRefresh) {
								data.clear();
								isRefresh = false;
								isNonum = false;
							}
							// A short page marks the end: with pageSize 20, a reply of 13 rows
							// sets isNonum and the next pull-up only shows a toast.
							if (result.getData().getApplys().size() < pageSize
									&& result.getData().getApplys().size() >= 0) {
								isNonum = true;
							}

							if (result.getData()!=null&&result.getData().getApplys().size() > 0) {
									data.addAll(data.size(), result.getData()
											.getApplys());
									// Scrolls to the row that was first below the old data, so
									// after a pull-up the user sees the start of the new page.
									listView.getRefreshableView()
											.setSelection(position);
							}

							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showToast(result.getMsg(),100);
					}

				}
				break;

			case 2:
				ToastUtils.showToast("请求超时", 100);
				// Only list requests set arg1 to 1, so a failed page load rolls back its
				// increment: page 3 failing leaves pageIndex 2, and the next pull-up asks for 3
				// again. Page 1 is never rolled back.
				if (msg.arg1 == 1 && pageIndex > 1) {
					pageIndex--;
				}
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网",100);
				if (msg.arg1 == 1 && pageIndex > 1) {
					pageIndex--;
				}
				break;
			case 9:
				current_position = msg.arg1 ;
				deleteCurrent() ;
				break ;	
				case CANCLE_OK:
				if(!TextUtils.isEmpty(message)){
					try {
						JSONObject jsonObject = new JSONObject(message) ;
						if(jsonObject.getString("resultState").equals("1")){
							ToastUtils.showToast("取消报名成功！", 100);
							data.remove(current_position) ;
							adapter.notifyDataSetChanged() ;
							EventBus.getDefault().post(new MessageEvent("报名"));
						}else {
							ToastUtils.showToast("取消报名失败！", 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("取消报名失败！", 100);
					}
					
				}
				break ;
			default:
				break;
			}
		}
	};
	
	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_my_baoming;
	}


	@Override
	public void initData() {
		setSwipeBackEnable(false);
		setImmerseLayout(titlebar.layout_title);
		titlebar.setTitle("我的报名");
		adapter = new DeleteBaomingAdapter(this,data,handler);
		listView.setAdapter(adapter);
		setNoImg();
		listView.setEmptyView(tv_nodata);
		isRefresh = true;
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	@Override
	protected void onResume() {
		super.onResume();
		isRefresh = true;
		pageIndex = 1;
		getDataForSer();
	}
	
	private void setNoImg() {
		Drawable top = getResources().getDrawable(R.drawable.icon_no_baoming);
		// setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
		// first, or the icon would not be drawn.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		tv_nodata.setCompoundDrawables(null, top, null, null);
	}

	@Override
	public void addListener() {
		super.addListener();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getDataForSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isNonum) {
					// pageIndex is advanced before the request so it carries the next page;
					// position is set afterwards, still before the reply, which is handled on this
					// same thread.
					pageIndex++;
					getDataForSer();
					position = data.size();
				} else {
					// No request is made; the pull indicator is closed after 100 ms and a toast
					// says nothing more can be loaded.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容",100);
						}
					}, 100);
				}
			}
		});
		
	}
	@OnClick({ R.id.btn_title_left})
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private void getDataForSer() {
		startLoading();
		// Sends the stored userId as masterUserId, with an empty string if none is saved, plus
		// pageIndex and pageSize as text.
		String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
		String[] keypass = new String[] { "masterUserId", "pageIndex", "pageSize"};
		String[] valuepass = new String[] { masterUserId, pageIndex + "", pageSize + "" };
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/applyApi/findApplyedList.app", keypass,valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
				// arg1 1 marks the failure as a list request so handleMessage can undo the page
				// step.
				msg.arg1 = 1;
				handler.sendMessage(msg);

			}

			@Override
			public void notNet() {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		});
	}

	protected void deleteCurrent() {
		startLoading();
		// Sends the applyId of the row at current_position; deletion errors leave arg1 at 0, so
		// they do not touch pageIndex.
		String applyId = data.get(current_position).getApplyId();
		String[] keypass = new String[] { "applyId" };
		String[] valuepass = new String[] { applyId };
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/applyApi/cancelApply.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = CANCLE_OK;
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
