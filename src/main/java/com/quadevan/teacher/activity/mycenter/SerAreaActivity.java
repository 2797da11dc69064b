/*
 * Lists the current master's service cities and lets the user delete them or go on to add more.
 * HTTP callbacks turn results into Messages for one Handler: what 1 for load success, 2 for
 * timeout, 3 for no network, CANCLE_OK for delete success. Message 9, with the row index in arg1,
 * starts a delete; this class never sends it itself but passes the handler to the adapter.
 * Provinces from the load response are flattened into one city list shared with the adapter. An
 * EventBus MessageEvent reading "区域" clears the list and reloads it.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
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
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ServiceAreaBean;
import com.quadevan.teacher.adapter.DeleteAreaAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 师傅服务区域
 *
 */
public class SerAreaActivity extends BaseActivity {

	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;

	@Bind(R.id.refresh_lv)
	ListView pull_refresh;
	@Bind(R.id.tv_nodata)
	TextView tv_nodata;
	
	private DeleteAreaAdapter adapter ;
	
	/**
	 * The adapter holds this same list instance, so each change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> list = new ArrayList<>();
	/**
	 * Set from message 9 and read twice: by deleteCurrent to pick the id, and by CANCLE_OK to
	 * remove that row.
	 */
	private int current_position = 0;//当前删除的position
	
	private static final int CANCLE_OK = 10;//删除区域成功
	
	/**
	 * This Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is stopped for every message, including 9, which then starts
			// it again through deleteCurrent.
			stopLoading();
			String message = "" + msg.obj;
			LogUtil.e("ser_area_message", message);
			switch (msg.what) {
			case 1:
				//网络请求成功
				if (!TextUtils.isEmpty(message)) {
					Gson gson = new Gson();
					ServiceAreaBean bean = gson.fromJson(message, ServiceAreaBean.class);
					// Only resultState "1" adds rows; any other state leaves the list unchanged.
					if ("1".equals(bean.getResultState())) {
						if (bean.getData() != null) {//获取区域
							if (bean.getData() != null) {
								List<ServiceAreaBean.ServiceArea.ProviceItem> prio_list = bean.getData().getCityList();
								//将每个省里面的市都添加到list中
								if (prio_list != null) {
									int size = prio_list.size();
									for (int i = 0; i < size; i++) {
										// Cities are appended in province order without clearing
										// the list. For example, provinces with 3 and 2 cities add
										// 5 rows. Reloads rely on the caller clearing the list
										// first.
										List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> city_list = prio_list.get(i).getChildrens();
										int city_size = city_list.size();
										for (int j = 0; j < city_size; j++) {
											list.add(city_list.get(j));
										}
									}
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 2:
				//网络请求失败
				ToastUtils.showToast("请求超时",100);
				break;
			case 3:
				//网络连接异常
				ToastUtils.showToast("世界最远的距离就是没有网",100);
				break;
			case 9:
				current_position = msg.arg1;
				deleteCurrent();
				break;
			case CANCLE_OK:
				if (!TextUtils.isEmpty(message)) {
					JSONObject json =  null;
					try {
						json = new JSONObject(message);
						// getString throws JSONException when resultState is absent, and that
						// lands in the failure toast below.
						if (json.getString("resultState").equals("1")) {
							ToastUtils.showToast("删除服务区域成功！",100);
							// Removes by index, so the list must not be reordered between the
							// delete request and this response.
							list.remove(current_position);
							adapter.notifyDataSetChanged();
						}else {
							ToastUtils.showToast("删除服务区域失败！",100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("删除服务区域失败！",100);
					}
				}
				break;

			default:
				break;
			}
			
			
			
			
		}
		
	};
	
	
	@Override
	public int findViewByLayout() {
		return R.layout.activity_t_ser_area;
	}

	@Override
	public void initData() {
		super.initData();
		// The activity is registered before the first load and unregistered in onDestroy.
		EventBus.getDefault().register(this);

		titlebar.setTitle("服务区域");
		setSwipeBackEnable(false);
		setImmerseLayout(titlebar.layout_title);
		// The handler is passed to the adapter, which is how message 9 can reach this activity.
		adapter = new DeleteAreaAdapter(SerAreaActivity.this,list,handler);
		pull_refresh.setAdapter(adapter);
		pull_refresh.setEmptyView(tv_nodata);
		setNoImg();
		getDataForSer();
	}
	
	/**
	 * EventBus calls this method on the main thread. Only the message "区域" triggers the clear and
	 * reload.
	 */
	public void onEventMainThread(MessageEvent event) {   
		if(event.message.equals("区域"))
		{
			list.clear();
			getDataForSer();
		}
        
    }
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 没有数据和网络失败时使用
	 */
	private void setNoImg()
	{
		Drawable top = getResources().getDrawable(R.drawable.icon_nomessage);
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		tv_nodata.setCompoundDrawables(null, top, null, null);
		tv_nodata.setText("暂无数据");
	}

	@OnClick({R.id.btn_title_left,R.id.rl_bottom})
	public void myClick(View view){
		switch (view.getId()) {
			case R.id.btn_title_left:
				onBackPressed();
				break;
			case R.id.rl_bottom:
				Intent intent = new  Intent(this,NewAreaActivity.class);
				this.startActivityForResult(intent, 102);
				break;
			default:
				break;
		}
	};
	
	
	
	private void getDataForSer() {
		startLoading();
		// The user id comes from shared preferences with an empty default, and level is always
		// sent as "0".
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		String level = "0";
		
		String[] key ={"masterUserId","level"};
		String[] value = {userId,level};
		
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/cityApi/findCityLevelListByEntity.app", key, value, new HttpConnectUtil.HttpCallbackListener() {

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

	protected void deleteCurrent() {
		startLoading();
		// Sends only the selected row's id, under the key "ids".
		String ids = list.get(current_position).getId();
		//{"ids": "1f6e2bbfbf6a47a791f4842ce457c1ff"}
		String[] keypass = {"ids"};
		String[] valuepass = {ids};
		 HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/cityApi/deleteEntity.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

			@Override
			public void onSuccess(String result) {
            	Message msg = handler.obtainMessage();
            	msg.what = CANCLE_OK;
				msg.obj = result;
				handler.sendMessage(msg);
			}

			// Delete failures reuse codes 2 and 3, so they show the same toasts as a failed load.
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
