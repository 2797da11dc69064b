/*
 * Shows and edits the signed-in user's service prices and their written explanation. Every server
 * call goes through HttpConnectUtil.sendPost, whose callbacks only put a Message on handler.
 * handleMessage then runs on the thread that built the activity, stops the loading indicator and
 * acts by msg.what: 1 fills list and the explanation box, 6 reports a saved explanation, 10
 * confirms a deletion, 2 and 3 show error toasts, and 9 starts a deletion. list is the adapter's
 * backing list, so changes become visible through notifyDataSetChanged.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ServicePriceBean;
import com.quadevan.bean.ServicePrices;
import com.quadevan.teacher.adapter.DeletePriceAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SerPriceActivity extends BaseActivity{
    
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.refresh_lv)
	MyListView  pull_refresh;
	@Bind(R.id.tv_name)
	EditText  ed_input;
	@Bind(R.id.allView)
	LinearLayout allView;
	private List<ServicePrices> list = new ArrayList<ServicePrices>();
	/**
	 * CANCLE_OK and SHUOMING_OK are the msg.what values for the delete and save replies; they must
	 * stay distinct from the literal 1, 2, 3 and 9 used in the same switch.
	 */
	private static final int  CANCLE_OK = 10 , SHUOMING_OK = 6;
    private int current_position = 0;
	private DeletePriceAdapter adapter;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			// Concatenation turns a missing obj into the text "null", so the emptiness checks
			// below only catch an empty response body.
			String message = "" + msg.obj;

			switch (msg.what) {
			case 1:
				if (!TextUtils.isEmpty(message)) {
					Gson gson = new Gson();
					ServicePriceBean result = gson.fromJson(message, ServicePriceBean.class);
					
					if ("1".equals(result.getResultState())) {
						
						if (result.getData() != null) {
							// New prices are appended after existing rows; list is emptied in
							// onEventMainThread before that reload, so the append does not double
							// the rows.
							if (result.getData()!=null&&result.getData().getServicePrices().size()>0) {
									list.addAll(list.size(), result.getData().getServicePrices());
							}
							adapter.notifyDataSetChanged();
							ed_input.setText(result.getData().getPriceExplain());
						}
					}
				}
				break;

				case SHUOMING_OK:
				if (!TextUtils.isEmpty(message)) {
					try {
						JSONObject obj = new JSONObject(message);
						if ("1".equals(obj.getString("resultState"))) {
							ToastUtils.showToast("服务价格说明保存成功！", 100);
							// Result code 102 tells the calling activity the explanation was saved
							// before this screen closes.
							setResult(102) ;
							finish();
						} else {
							ToastUtils.showToast(obj.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("服务价格说明保存失败！", 100);
					}
				}
				break;

			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网",100);
				break;
			case 9:
				// arg1 carries the row position; it must be stored before deleteCurrent, which
				// reads the id at current_position, and CANCLE_OK later removes that same index.
				current_position = msg.arg1 ;
				deleteCurrent() ;
				break ;	
				case CANCLE_OK:
				if(!TextUtils.isEmpty(message)){
					try {
						JSONObject jsonObject = new JSONObject(message) ;
						if(jsonObject.getString("resultState").equals("1")){
							ToastUtils.showToast("删除服务价格成功！", 100);
							// The row removed is the one at the index saved when the delete began.
							list.remove(current_position) ;
							adapter.notifyDataSetChanged() ;
						}else {
							ToastUtils.showToast("删除服务价格失败！", 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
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
		return R.layout.activity_t_ser_price;
	}

	@Override
	public void initData() {
		super.initData();
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events only
		// while the activity exists.
		EventBus.getDefault().register(this);
		titlebar.setTitle("服务价格") ;
		setSwipeBackEnable(false);
		titlebar.setRightLayoutVisibility2(View.VISIBLE) ;
		titlebar.setRightTxt("保存");
		// Saving needs both a non-empty explanation and at least one price row; otherwise a toast
		// says which is missing and nothing is sent.
		titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String input = ed_input.getText().toString();
				if(!TextUtils.isEmpty(input)){
					if(list.size()>0){
						String userId = (String) SharedPreferencesUtils.getParam("userId", "");
						String  [] key = {"userId","priceExplain"};
						String [] value = {userId,input};
						getDataForSer(key,value);
					}else{
						ToastUtils.showToast("请添加至少一个服务价格",100);
					}
				}else{
					ToastUtils.showToast("请输入报价说明",100);
				}
			}
		});
		setImmerseLayout(titlebar.layout_title);
		// The adapter shares list and receives handler, so it can post messages into the switch
		// above.
		adapter = new DeletePriceAdapter(this,list,handler);
		pull_refresh.setAdapter(adapter);
		getDataForSer();
	}

	/**
	 * On a MessageEvent whose message is "价格", clears list and fetches again, so rows come back
	 * fresh instead of being appended to old ones.
	 */
	public void onEventMainThread(MessageEvent event) {
		if(event.message.equals("价格")){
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
	 * Posts userId and the explanation; success goes to SHUOMING_OK, failures to 2 or 3 like the
	 * other requests.
	 */
	private void getDataForSer(String [] key,String []value) {
		startLoading();
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/servicePriceApi/saveServerPriceExplain.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = SHUOMING_OK;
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

	@OnClick({R.id.rl_bottom,R.id.btn_title_left})
	public void myClick(View v){
	
		switch (v.getId()) {
		case R.id.btn_title_left:
			onBackPressed();
			break;
			case R.id.rl_bottom:
			// Opens NewPriceActivity to add a price; no result is requested.
			Intent intent = new Intent(this,NewPriceActivity.class) ;
			startActivity(intent) ;
			break ;
		default:
			break;
		}
	}
	
	/**
	 * Loads the user's prices and explanation by the userId read from SharedPreferences, with an
	 * empty string if none is stored; the reply arrives as what 1.
	 */
	private void getDataForSer() {
		startLoading();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		String [] key = {"userId"} ;
		String [] value = {userId};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/servicePriceApi/findMasterServerPrice.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
	/**
	 * Sends the id of the row at current_position; the caller sets that index first.
	 */
	protected void deleteCurrent() {
		startLoading();
		 String ids = list.get(current_position).getId();
		String[] keypass = new String[] { "id" };
		String[] valuepass = new String[] { ids };
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/servicePriceApi/deleteServerPrice.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
