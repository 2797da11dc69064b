/*
 * Shows service categories in a pull-to-refresh grid, loaded from a server one page at a time.
 * initData builds the adapter over gv_datas and asks for page 1. Pulling down resets pageIndex and
 * sets isRefresh; pulling up moves to the next page unless isNonum says the last page has arrived.
 * getDataForSer posts the page number and size, and its callbacks pass the outcome to handler,
 * which clears or appends to gv_datas and redraws the grid, or steps pageIndex back on failure.
 * Tapping a cell opens FenLeiActivity with that category's name.
 */
package com.quadevan.user.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.AllServerTypes;
import com.quadevan.bean.Servicetypes;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FenLeiOtherActivity extends BaseActivity {

	@Bind(R.id.refresh_lv)
	PullToRefreshGridView refresh_lv;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;

	/**
	 * The handler changes gv_datas and then calls notifyDataSetChanged on this adapter, so the
	 * grid shows the new items.
	 */
	CommonAdapter<Servicetypes> adapter_gridviw;// gridview的适配器
	List<Servicetypes> gv_datas;// 首页gridview的数据集合
	/**
	 * isRefresh means the next successful reply replaces the list instead of extending it. isNonum
	 * turns on after a short page and blocks pull-up loads until a refresh succeeds.
	 */
	private boolean isRefresh, isNonum;
	/**
	 * pageIndex starts at 1. pageSize is sent to the server and also marks the last page: any
	 * reply with fewer items ends paging.
	 */
	private int pageIndex = 1, pageSize = 20;
	private int position = 0;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_u_fenlei_other;
	}

	@Override
	public void initData() {
		setImmerseLayout(titlebar.layout_title);
		titlebar.setTitle("服务类别");
		gv_datas = new ArrayList<Servicetypes>();
		adapter_gridviw = new CommonAdapter<Servicetypes>(FenLeiOtherActivity.this, gv_datas, R.layout.item_home_gv) {
			@Override
			public void convert(ViewHolder holder, Servicetypes t) {
				holder.setText(R.id.tv_name, t.gettypeName());
				String type_img = t.getImg();
				// A category with no image name gets a local fallback icon instead of a network
				// load.
				if (TextUtils.isEmpty(type_img)) {
					holder.setImageResource(R.id.iv_iconshow, R.drawable.icon_qita);
				} else {
					holder.setImageByUrl(R.id.iv_iconshow, "http://203.0.113.10:8088/helpHome/" + t.getImg());
				}
			}
		};
		refresh_lv.setAdapter(adapter_gridviw);
	    // isRefresh is still false here, so the first page is appended to the empty list.
	    getDataForSer();
	}

	@Override
	public void addListener() {
		super.addListener();
		refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase arg0) {
				// 刷新
				isRefresh = true;
				// The list is not cleared here. It is cleared only when the reply succeeds, so a
				// failed refresh keeps the old items on screen.
				pageIndex = 1;
				getDataForSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase arg0) {
				// 加载更多
				if (!isNonum) {
					pageIndex++;
					getDataForSer();
					position = gv_datas.size();
				} else {
					// No request is sent in this branch, so the pull indicator is closed by hand
					// after 100 ms rather than by the handler.
					refresh_lv.postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh_lv.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}
		});
		refresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Double taps are ignored. This position parameter hides the field of the same
				// name and indexes gv_datas directly.
				if (!FastDoubleClick.isFastDoubleClick()) {
					Bundle bundle=new Bundle();
					bundle.putString("from", gv_datas.get(position).gettypeName());
					mystartActivity(FenLeiActivity.class,bundle);
				}
			}
		});
	}

	@OnClick({ R.id.btn_title_left })
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
		}
	}
	
	
	
	/**
	 * Created with no Looper argument, this Handler runs on the thread that built the activity.
	 * Every message closes the loading view and the pull indicator first, whatever the outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			refresh_lv.onRefreshComplete();
			// Joining with an empty string turns a null obj into the text "null". Only case 1
			// reads this value.
			String resurt = msg.obj + "";
			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(resurt)) {
					Gson gson = new Gson();
					AllServerTypes bean;
					try {
						// Malformed JSON leaves bean null, so the list and the adapter stay
						// unchanged.
						bean = gson.fromJson(resurt, AllServerTypes.class);
					} catch (JsonSyntaxException e) {
						bean = null;
					}
					if (bean != null && "1".equals(bean.getResultState()) && bean.getData() != null) {
						if (isRefresh) {
							// Clearing also resets isNonum, which lets pull-up loading run again
							// after a refresh.
							gv_datas.clear();
							isRefresh = false;
							isNonum = false;
						}
						// With pageSize 20, a page of 0 to 19 items is taken as the last one. A
						// full page leaves isNonum as it was.
						if (bean.getData().getServiceTypes().size() < pageSize) {
							isNonum = true;
						}
						if (bean.getData() != null && bean.getData().getServiceTypes().size() > 0) {
							gv_datas.addAll(gv_datas.size(), bean.getData().getServiceTypes());
						}
						adapter_gridviw.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				// A failed load-more has already advanced pageIndex, so it is stepped back. For
				// example, a failed request for page 3 leaves pageIndex at 2, and the next pull-up
				// asks for 3 again. Page 1 is never reduced.
				if (pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				if (pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			}
		};
	};
	/**
	 * Shows the loading view and posts the current page. Each callback becomes a handler message:
	 * 1 carries the response body, 2 means an error, and 3 means no network.
	 */
	private void getDataForSer() {
		startLoading();
		String url = "http://203.0.113.10:8088/helpHome/serviceTypeApi/findServiceTypeList.app";
		String[] keypass = { "pageIndex", "pageSize" };
		String[] valuepass = { pageIndex+"", pageSize + "" };
		HttpConnectUtil.sendPost(url, keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String response) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = response;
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
