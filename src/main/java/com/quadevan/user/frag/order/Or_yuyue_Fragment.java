/*
 * Shows a paged, pull-to-refresh list of the user's orders, loaded by POST requests, and lets the
 * user open or cancel an order. Every network result, whether from an HTTP callback or from the
 * worker thread in updateInfo, is posted as a Message to one Handler. That Handler, keyed on
 * msg.what, fills the list, shows error toasts or continues an action. Opening or cancelling
 * always checks the order state first: the click stores action and orderId, and the state reply
 * reads them back when it arrives. A successful cancel, a return from the detail screen, a
 * pull-down and becoming visible all reload from page 1.
 */
package com.quadevan.user.frag.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.order.Or_yuyue_Activity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Or_yuyue_Fragment extends BaseFrament {
	private static final int CODE_STATE_OK = 11;

	@Bind(R.id.refresh_lv)
	PullToRefreshListView pull_refresh;
	@Bind(R.id.tv_nodata)
	TextView tv_nodata;

	/**
	 * Backing list shared with the adapter; the Handler appends to it, and the item click handler
	 * indexes into it.
	 */
	private List<OrderItem> list = new ArrayList<>();
	/**
	 * Set before a page-1 reload, and cleared only when a successful reply arrives, which then
	 * replaces the list instead of appending to it.
	 */
	private boolean isRefresh;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * True once a page came back with fewer rows than pageSize, which stops further pull-up
	 * requests.
	 */
	private boolean isNonum;
	/**
	 * List index to scroll to after a page is appended, so the first newly loaded row is shown.
	 */
	private int position = 0;
	private final int CODE_CEACL = 10;
	private String orderId="";
	/**
	 * "lb" opens the order and "qx" cancels it; the state reply reads this value, so it must not
	 * change while that request is pending.
	 */
	private String action="lb";

	@Override
	public int findViewByLayout() {
		return R.layout.fragment_u_or_yuyue;
	}

	@Override
	public void initData() {
		super.initData();
		list.clear();
		pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh.setAdapter(adapter);
		pull_refresh.setEmptyView(tv_nodata);
		setNoImg();
	}

	private void setNoImg() {
		Drawable top = getResources().getDrawable(R.drawable.icon_no_order);
		// A compound drawable is not drawn until its bounds are set, so they are sized to the
		// image's minimum size.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		tv_nodata.setCompoundDrawables(null, top, null, null);
		tv_nodata.setText("暂无订单");
	}

	@Override
	public void addListener() {
		pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					action = "lb";
					// The click position counts one row ahead of the list data, so position 1 maps
					// to list index 0.
					orderId  = list.get(position - 1).getId();
					getIndentState(orderId);
				}
			}
		});
		pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isRefresh = true;
				pageIndex = 1;
				getDataForSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载
				if(!isNonum){
					pageIndex++;
					getDataForSer();
					// This is recorded after the request starts but before its reply, so it still
					// holds the old size, which is the index of the first new row.
					position = list.size();

				}else{
					pull_refresh.postDelayed(new Runnable() {
						@Override
						public void run() {
							pull_refresh.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容",100);
						}
					}, 100);

				}
			}
		});
		super.addListener();
	}
	/**
	 * Runs the cancel upload off the main thread and hands the raw reply string to the Handler as
	 * CODE_CEACL, which then stops the loading indicator.
	 */
	protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {
		startLoading();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UploadUtil.batchUplodMulti(
						"http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app",
						keypass,
						valuepass,
						keyfile,
						file,0);
				Message msg = handler.obtainMessage();
				msg.what = CODE_CEACL;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private CommonAdapter<OrderItem> adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list,
			R.layout.item_u_order_yuyue) {
		@Override
		public void convert(ViewHolder holder, final OrderItem orderItem) {
			RoundCornerImageView iv_order=(RoundCornerImageView) holder.getView(R.id.iv_order);
			String imgs = orderItem.getImgList();
			if(!TextUtils.isEmpty(imgs)){
				// Only the first comma-separated image path is shown as the order's picture.
				String[] imgsss = imgs.split(",");
				GlideImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/"+imgsss[0], iv_order);
			}else{
				holder.setImageResource(R.id.iv_order, R.drawable.ic_stub);
			}

			holder.setText(R.id.tv_ser_name, "服务类别:" +orderItem.getServiceType());
			holder.setText(R.id.tv_ser_num, "创建时间:" +orderItem.getCreateTime());
			holder.setText(R.id.tv_ser_call, orderItem.getNickname());
			holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg());
			TextView tv_cancle_order=(TextView) holder.getView(R.id.tv_cancle_order);
			tv_cancle_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The order's state is checked before any cancel request is sent, so a stale
					// row cannot cancel an order that has already moved on.
					action = "qx";
					orderId  = orderItem.getId();
					getIndentState(orderId);
				}
			});
		}
	};

	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the fragment, and
	 * list and adapter updates happen there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			stopLoading();
			// Every reply ends the refresh animation and the loading indicator, whatever its type.
			pull_refresh.onRefreshComplete();
			String result = "";
			// Concatenation turns a null obj into the text "null", so the error cases never work
			// with a null string.
			result += msg.obj;
			switch (msg.what) {
				case 1:
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						OrderBean bean = gson.fromJson(result, OrderBean.class);
						if ("1".equals(bean.getResultState())) {
							if(bean.getData() == null){
								return;
							}
							if(isRefresh) {
								list.clear();
								isRefresh = false;
								isNonum = false;
							}
							// For example, with pageSize 20, a page of 7 rows marks the end, while
							// an empty page leaves the flag as it was.
							if(bean.getData().getListMap().size()<pageSize && bean.getData().getListMap().size()>0){
								isNonum = true;
							}
							if(bean.getData() != null && bean.getData().getListMap().size()>0){
								list.addAll(list.size(),bean.getData().getListMap());
								pull_refresh.getRefreshableView().setSelection(position);
							}

							adapter.notifyDataSetChanged();
						}
					}
					break;
				case 2:
					ToastUtils.showToast("请求超时",100);
					// Only list loads set arg1 to 1, so a failed page 3 request moves pageIndex
					// back to 2 and the next pull-up asks for page 3 again; failed state checks
					// leave pageIndex unchanged.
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
				case CODE_CEACL:
					result = "" + msg.obj;
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject= null;
						try {
							jsonObject = new JSONObject(result);
							// A successful cancel reloads from page 1, so the cancelled order
							// disappears from the list.
							if (jsonObject.getString("resultState").equals("1")) {
								isRefresh = true;
								pageIndex = 1;
								getDataForSer();
							} else {
								ToastUtils.showToast(jsonObject.getString("msg"),100);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				case CODE_STATE_OK:
					System.out.println(result);
					if (!TextUtils.isEmpty(result)) {
						JSONObject job= null;
						try {
							job = new JSONObject(result);
							String state=job.getString("resultState");
							if("1".equals(state)){
								// only orders still in state "0" may be opened or cancelled
								String indentState = job.getJSONObject("data").getString("state");
								// Any state other than "0" blocks both actions and asks the user
								// to refresh.
								if("0".equals(indentState)){
									if("lb".equals(action)){
										Intent intent =new Intent(getActivity(),Or_yuyue_Activity.class);
										intent.putExtra("id", orderId);
										// CODE_CEACL is reused as the request code, so
										// onActivityResult reloads the list when the detail screen
										// closes.
										startActivityForResult(intent,CODE_CEACL);
									}else if("qx".equals(action)){
										String userId = (String) SharedPreferencesUtils.getParam("userId", "");
										List<String> key = new ArrayList<>();
										List<String> value = new ArrayList<>();

										// The cancel request sends only the user id and the order
										// id, with empty file lists.
										updateInfo(new String[] { "userId",
												"indentId"
										}, new String[] { userId,
												orderId
										}, key, value);
									}
								}else{
									ToastUtils.showToast("当前订单状态不正确请刷新后再操作！",100);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}break;
				default:
					break;
			}
		}
	};

	private void getDataForSer() {
		startLoading();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		// The list always asks for state "0" with empty content, which matches the only state the
		// click actions accept.
		String state="0";
		String content = "";
		String[] keypass = { "userId", "state", "content", "pageIndex",
				"pageSize" };
		String[] valuepass = { userId, state
				, content, pageIndex + "", pageSize + "" };
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/findUserIndentList.app",
				keypass,
				valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String str) {

						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = str;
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
	/**
	 * Sends the state check whose reply returns as CODE_STATE_OK; the Handler reads the action and
	 * orderId fields, not this argument, when it handles that reply.
	 */
	private void getIndentState(String indentId) {
		startLoading();
		String[] keypass = { "indentId" };
		String[] valuepass = { indentId};
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app",
				keypass,
				valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String str) {
						Message msg = handler.obtainMessage();
						msg.what = CODE_STATE_OK;
						msg.obj = str;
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
	protected void onFragmentVisibleChange(final boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		if (isVisible) {
			isRefresh = true;
			pageIndex = 1;
			getDataForSer();
		}
		((MainActivity)getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (isVisible) {
					isRefresh = true;
					pageIndex = 1;
					getDataForSer();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code reloads, including a plain back press, because only the request code is
		// checked.
		if(CODE_CEACL ==requestCode){
			isRefresh = true;
			pageIndex = 1;
			getDataForSer();
		}
	}
}
