/*
 * Shows the current master's orders, requested with state "5", as a paged pull-to-refresh list.
 * Pull-down reloads page 1, and pull-up asks for the next page until a short page marks the end.
 * Every HTTP outcome goes to one Handler. That Handler merges pages into the list shared with the
 * adapter, or rolls back the page number on failure. Tapping a row opens its detail screen, and
 * any MessageEvent closes this activity.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerHadFinishActivity extends BaseActivity {

	@Bind(R.id.tv_nodata)
	TextView tv_nodata;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.refresh_lv)
	PullToRefreshListView listView;
	CommonAdapter<OrderItem> adapter;
	
	private List<OrderItem> list = new ArrayList<>();
	/**
	 * 1-based page number, sent as text with pageSize 20.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * List size before the latest pull-up; after the next page is appended, the list scrolls to
	 * this row.
	 */
	private int position = 0;
	/**
	 * When true, the next successful response replaces the list instead of extending it.
	 */
	private boolean isRefresh;//是否刷新
	/**
	 * Set once a page returns fewer than pageSize items; it blocks further pull-up requests.
	 */
	private boolean isNonum;//是否加载无数据
	
	

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			// Ends the pull indicator whatever the outcome.
			listView.onRefreshComplete();
			String message = "" + msg.obj;
			switch (msg.what) {
				case 1:
					//网络请求成功
					if (!TextUtils.isEmpty(message)) {
						Gson gson = new Gson();
						OrderBean bean = gson.fromJson(message, OrderBean.class);
						if ("1".equals(bean.getResultState()) && bean.getData() != null) {
							// The list is cleared only after new data arrives, so a failed refresh
							// keeps the old rows.
							if (isRefresh) {
								list.clear();
								isRefresh = false;
								isNonum = false;
							}

							// A page of 13 items sets isNonum. A full page of 20 does not, so one
							// more pull-up may return an empty page.
							if (bean.getData().getListMap().size() < pageSize) {
								isNonum = true;
							}

							if (bean.getData() != null && bean.getData().getListMap().size() >0) {
								list.addAll(list.size(), bean.getData().getListMap());
								listView.getRefreshableView().setSelection(position);
							}
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case 2:
					//网络请求失败
					ToastUtils.showToast("请求超时",100);
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again. For example, failing on page 3 sets pageIndex back to 2. Page 1 is
					// never decremented.
					if (pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					break;
				case 3:
					//网络连接异常
					ToastUtils.showToast("世界最远的距离就是没有网",100);
					if (pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					break;
			}
		}
	};


	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_serhadfinish;
	}

	@Override
	public void initData() {
		EventBus.getDefault().register(this);
		setImmerseLayout(titlebar.layout_title);
		titlebar.setTitle("已有服务案例");
		setNoImg();
		adapter = new CommonAdapter<OrderItem>(SerHadFinishActivity.this, list, R.layout.item_t_anli_had) {
			@Override
			public void convert(ViewHolder holder, OrderItem orderItem) {
				// headImg is appended to the server base path to form the avatar URL.
				holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.1:8088/helpHome/" + orderItem.getHeadImg());
				holder.setText(R.id.tv_tname,orderItem.getNickname());
				String sex = orderItem.getSex();
				// Only "0" picks icon_nv; any other value, including null, picks icon_nan.
				if ("0".equals(sex)) {
					holder.setImageResource(R.id.iv_sex,R.drawable.icon_nv);
				}else {
					holder.setImageResource(R.id.iv_sex,R.drawable.icon_nan);
				}
				holder.setText(R.id.tv_experience,"订单号:" + orderItem.getIndentNum());
				StringBuffer stringBuffer = new StringBuffer();

				//设置服务类型
				stringBuffer.append(orderItem.getServiceType());
				String choosecity = orderItem.getProvincialCity();
				if (!TextUtils.isEmpty(choosecity)) {
					// "A-B-C" gives citys[2] = "C". A value with fewer than three parts adds no
					// city segment.
					String[] citys = choosecity.split("-");
					if (citys.length > 2) {
						stringBuffer.append(" | " + citys[2]);
					}
				}
				//预算
				String budget = orderItem.getBudgetPrice();
				if (TextUtils.isEmpty(budget)) {
					stringBuffer.append(" | " + "预算暂无");
				}else {
					stringBuffer.append(" | " + "预算");
					stringBuffer.append(budget);
				}
				holder.setText(R.id.tv_phone,""+stringBuffer);
			}
		};
		listView.setAdapter(adapter);
		listView.setEmptyView(tv_nodata);
		// Makes the first response replace the list. Both pull directions are enabled below.
		isRefresh = true;
		listView.setMode(PullToRefreshBase.Mode.BOTH);//支持上拉和下拉
		getDataForSer();
	}

	
	/**
	 * 没有数据和网络失败时使用
	 */
	private void setNoImg()
	{
		Drawable top = getResources().getDrawable(R.drawable.icon_no_publish);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		tv_nodata.setCompoundDrawables(null, top, null, null);
		tv_nodata.setText("暂无服务案例");
	}
	
	

	@Override
	public void addListener() {
		super.addListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 点击位置包含下拉刷新的头部
				int index = arg2 - listView.getRefreshableView().getHeaderViewsCount();
				if (index >= 0 && index < list.size() && list.get(index) != null) {
					Intent intent = new Intent(SerHadFinishActivity.this, AnLiDetailsTeaActivity.class);
					intent.putExtra("order",(Serializable) list.get(index));
					intent.putExtra("from","已有");
					startActivity(intent);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//下拉刷新，刷新第一页
				isRefresh = true;
				// Restarts from page 1. isNonum is cleared only when the reply arrives, through
				// the isRefresh branch.
				pageIndex = 1;
				getDataForSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉刷新
				if (!isNonum) {
					//有数据
					pageIndex = pageIndex + 1;
					getDataForSer();
					// Recorded right after the request is sent, so it marks where the new page's
					// first row lands.
					position = list.size();
				}else {
					// With no more pages, the pull is ended after 100 ms and a toast is shown
					// instead of a request.
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容",100);
						}
					},100);
				}
			}
		});
	}

	@OnClick({R.id.btn_title_left})
	public void myClick(View view){
		switch (view.getId()) {
			case R.id.btn_title_left:
				onBackPressed();
				break;

			default:
				break;
		}
	};
	
	private void getDataForSer() {
		startLoading();
		String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
		// state "5" and flag "1" are fixed values; only the page fields change between calls.
		String state = "5";
		String[] key ={"masterUserId","state","pageIndex","pageSize","flag"};
		String[] value = {masterUserId,state,pageIndex+"",pageSize+"","1"};
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/findMasterIndentList.app", key, value, new HttpConnectUtil.HttpCallbackListener() {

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

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any MessageEvent closes this screen, whatever its message.
	 */
	public void onEventMainThread(MessageEvent event) {
		finish();
	}
	
	
}
