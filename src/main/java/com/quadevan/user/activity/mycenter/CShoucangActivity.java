/*
 * Shows the user's favourites as a paged, pull-to-refresh list and lets a row be removed. Every
 * network callback posts a Message to handler, which runs on the main thread and is the one place
 * that changes data, the paging flags and the adapter. onResume and pull-down reset to page 1 and
 * set isRefresh, so the next successful reply replaces the list, and pull-up appends the next page
 * until isNonum is set. The adapter posts message 9 with a row index to start a delete, and the
 * DELETE_OK reply removes that row.
 */
package com.quadevan.user.activity.mycenter;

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
import com.quadevan.bean.CollectionBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.adapter.DeleteShouCangAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * CShoucangActivity.java
 */
public class CShoucangActivity extends BaseActivity{

	@Bind(R.id.refresh_lv)
	PullToRefreshListView listView;
	@Bind(R.id.tv_nodata)
	TextView tv_nodata;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	
	private DeleteShouCangAdapter adapter;
	/**
	 * This list is shared with the adapter, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<TeacherObj> data=new ArrayList<TeacherObj>();
	/**
	 * Set before a page-1 request so that the next successful reply clears data before appending.
	 */
	private boolean isRefresh;
	/**
	 * pageIndex starts at 1. pageSize is both the request size and the threshold for detecting the
	 * last page. position is the row scrolled to after an append.
	 */
	private int pageIndex=1,pageSize=20,position=0;
	/**
	 * Becomes true once a reply holds fewer than pageSize items, and it stops further pull-up
	 * requests.
	 */
	private boolean isNonum;
	/**
	 * Index into data of the row being deleted. It is set by message 9 and read by deleteCurrent
	 * and DELETE_OK.
	 */
	private int current_del_postion=0;
	
	@Override
	public void initData() {
		setImmerseLayout(titlebar.layout_title);
		titlebar.setTitle("我的收藏");
		// The adapter receives handler so it can post message 9 when a row's delete control is
		// used.
		adapter=new DeleteShouCangAdapter(this, data, handler);
		listView.setAdapter(adapter);
		
		setNoImg();
		listView.setEmptyView(tv_nodata);
		// BOTH enables pull-down refresh and pull-up load-more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);//刷新模式
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list reloads from page 1 every time the screen returns to the foreground.
		isRefresh=true;
		pageIndex=1;
		getDataForSer();
	}




	private void setNoImg() {
		Drawable drawable= getResources().getDrawable(R.drawable.icon_no_shoucnag);
		// setCompoundDrawables draws nothing without explicit bounds, so they are set to the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_nodata.setCompoundDrawables(null, drawable, null, null);
	}




	@Override
	public void addListener() {
		super.addListener();
		

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh=true;
				pageIndex=1;
				position=0;
				getDataForSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isNonum) {
					//加载更多
					pageIndex++;
					getDataForSer();
					// The reply arrives later through handler, so data.size() here is still the
					// old count. For example, with 20 rows loaded, page 2 is appended at index 20
					// and the list scrolls to row 20.
					position=data.size();
				}else{
					// Even when there is nothing left to load, the pull-up indicator must still be
					// closed. A delayed runnable does this and then shows the toast.
					listView.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							listView.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);									
						}
					}, 100);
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
	}


	@Override
	public int findViewByLayout() {
		return R.layout.activity_cu_shoucang;
	}

	
	private final int DELETE_OK=10;
	
	@SuppressWarnings("deprecation")
	private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			// Every message closes the loading state and the refresh indicator first, including
			// message 9, whose deleteCurrent then starts loading again.
			stopLoading();
			listView.onRefreshComplete();
			String data_str = "" + msg.obj;
			Gson gson;
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(data_str)) {
					gson = new Gson();
					CollectionBean bean = gson
							.fromJson(data_str, CollectionBean.class);
					// Only a resultState of "1" with a non-null data block changes the list. Other
					// replies leave it unchanged.
					if ("1".equals(bean.getResultState()) && bean.getData() != null) {
						if (isRefresh) {
							data.clear();
							isRefresh=false;
							isNonum=false;
						}
						
						// For example, with pageSize 20, a reply of 7 items marks the last page,
						// and later pull-ups only show the toast.
						if (bean.getData().getServicePrices().size() < pageSize) {
							isNonum=true;
						}
						
						if (bean.getData() != null && bean.getData().getServicePrices().size() > 0) {
							data.addAll(data.size(),bean.getData().getServicePrices());
							listView.getRefreshableView().setSelection(position);
						}
						adapter.notifyDataSetChanged();
					}

				}
				break;

			case 2:
				// arg1 == 1 marks a failed list request. This undoes the pull-up's pageIndex++ so
				// a retry asks for the same page, and page 1 is never lowered. Delete failures
				// leave arg1 at 0, so no rollback happens for them.
				if (msg.arg1 == 1 && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("请求超时", 100);
				break;

			case 3:
				if (msg.arg1 == 1 && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			// Sent by the adapter, with the tapped row's index in arg1.
			case 9:
				//删除position
				current_del_postion=msg.arg1;
				deleteCurrent();
				break;
				
			case DELETE_OK:
				if (!TextUtils.isEmpty(data_str)) {
					JSONObject json;
					try {
						json = new JSONObject(data_str);
						if ("1".equals(json.getString("resultState"))) {
							ToastUtils.showToast("收藏已取消！", 100);
							// Removes the row at the index saved when the delete started.
							data.remove(current_del_postion);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(json.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	
	
	
	/**
	 * Sends the chosen row's id and the stored user id. The reply arrives as DELETE_OK, 2 or 3.
	 */
	protected void deleteCurrent() {
		String objId=data.get(current_del_postion).getUserId();
		startLoading();
		String userId=(String) SharedPreferencesUtils.getParam("userId", "");		
		String[] keypass = {"userId","objId"};
		String[] valuepass = {userId,objId};
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/collectionApi/saveCollectionService.app",
				keypass, valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						Message msg = handler.obtainMessage();
						msg.what = DELETE_OK;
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




	//http连接 方法
	private void getDataForSer() {
		// Sends the current page number and size as strings. Failures set arg1 = 1 so that handler
		// can roll back pageIndex.
		startLoading();
		String userId=(String) SharedPreferencesUtils.getParam("userId", "");		
		String[] keypass = {"userId","pageIndex", "pageSize"};
		String[] valuepass = {userId,pageIndex+"", pageSize+""};
		HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/userApi/getUserCollection.app",
				keypass, valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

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
}
