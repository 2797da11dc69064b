/*
 * Lists the user's orders for one state, passed in the launching intent, page by page, with month
 * and service-type filters, and lets the user open cancellation, pay for an order or delete it.
 * Every network call (order list, booking deposit, payment, delete) reports back as a message to
 * one Handler, whose codes drive list updates, the pay dialog and the hand-off to the payment SDK.
 * The paging state (pageIndex, isRefresh, isNonum, position) is shared by the pull-to-refresh
 * listener, the filter pickers and the handler. Payment runs in order: pay button, getYuyueJin,
 * showDialogPay, payToService, then WeChat or Alipay, and a reported success reloads page one.
 */
package com.quadevan.user.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.adapter.DeleteOrderAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MaxListView;
import com.yu.view.RoundCornerImageView;
import com.yu.view.data.PopDateHelperBirth;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSearchChooseActivity extends BaseActivity {

	/**
	 * Not bound by annotation; initView looks it up by id.
	 */
	PullToRefreshListView pull_refresh;
	@Bind(R.id.titlebar)
	BaseTitleBar titlebar;
	@Bind(R.id.choose_leixing)
	CheckedTextView choose_leixing;
	@Bind(R.id.choose_paixu)
	CheckedTextView choose_paixu;

	/**
	 * Row last checked in the service-type popup, kept so that checking another row can uncheck
	 * it.
	 */
	CheckedTextView tView;
	/**
	 * Service-type popup currently open; the PW_DISMISS message closes it and clears this field.
	 */
	PopupWindow pw;
	/**
	 * Service-type names loaded from preferences by getChooseData and shown in the popup.
	 */
	List<String> data3 = new ArrayList<>();
	List<String> data2 = new ArrayList<>();
	private List<OrderItem> list = new ArrayList<>();
	/**
	 * 1-based page number sent with each list request; it is reset to 1 whenever the list is
	 * reloaded from scratch.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Row to scroll to after a page is appended; it is set to the row count whenever a further
	 * page is requested.
	 */
	private int position = 0;
	/**
	 * When true, the next successful list response replaces the rows instead of appending to them.
	 */
	private boolean isRefresh;//刷新
	/**
	 * Set once a page returns fewer than pageSize rows, after which pulling up only shows a toast.
	 * Example: with pageSize 20, a page of 13 rows sets it.
	 */
	private boolean isNonum;//无数据
	/**
	 * Order state from the intent; it selects the row layout and adapter and is also sent as a
	 * request filter.
	 */
	private String state;
	private CommonAdapter<OrderItem> adapter;
	private DeleteOrderAdapter adapter_det;
	/**
	 * Row index of a pending delete; current_del_id holds that row's id at the moment the request
	 * is sent.
	 */
	private int current_del_pos = 0;
	private String current_del_id;
	private final int DELETE_OK = 8;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_search_choose;
	}

	@Override
	public void initView() {
		pull_refresh = (PullToRefreshListView) findViewById(R.id.activity_search_listview);
	}

	@Override
	public void initData() {
		EventBus.getDefault().register(this);

		setImmerseLayout(titlebar.layout_title);
		titlebar.setTitle("订单");

		state = getIntent().getStringExtra("state");

		// "0" and "1" use inline row adapters and "5" uses DeleteOrderAdapter with the handler;
		// any other state gets no adapter.
		if (state.equals("0")) {
			adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_u_order_yuyue) {

				@Override
				public void convert(ViewHolder holder, OrderItem orderItem) {
					RoundCornerImageView iv_order = (RoundCornerImageView) holder.getView(R.id.iv_order);

					// imgList is a comma-separated list of image paths; only the first is shown,
					// joined to the server base path, and a stub is shown when the list is empty.
					String imgs = orderItem.getImgList();
					if (!TextUtils.isEmpty(imgs)) {
						String[] imgsss = imgs.split(",");
						GlideImageLoadUtils.showImageView(OrderSearchChooseActivity.this, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgsss[0], iv_order);
					} else {
						holder.setImageResource(R.id.iv_order, R.drawable.ic_stub);
					}

					holder.setText(R.id.tv_ser_name, "服务类别:" + orderItem.getServiceType());
					holder.setText(R.id.tv_ser_num, "创建时间:" + orderItem.getCreateTime());
					holder.setText(R.id.tv_ser_call, orderItem.getNickname());
					holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg());
					TextView tv_cancle_order = (TextView) holder.getView(R.id.tv_cancle_order);
					// In this state cancelling starts the cancel screen without waiting for a
					// result.
					tv_cancle_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OrderSearchChooseActivity.this, CancleOrderActivity.class);
							intent.putExtra("id", orderItem.getId());
							startActivity(intent);

						}
					});
				}
			};
			pull_refresh.setAdapter(adapter);
		} else if (state.equals("1")) {
			adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_u_order_doing) {

				@Override
				public void convert(ViewHolder holder, final OrderItem orderItem) {
					OrderSearchChooseActivity.this.orderItem = orderItem;
					RoundCornerImageView iv_order = (RoundCornerImageView) holder.getView(R.id.iv_order);

					String imgs = orderItem.getImgList();
					if (!TextUtils.isEmpty(imgs)) {
						String[] imgsss = imgs.split(",");
						GlideImageLoadUtils.showImageView(OrderSearchChooseActivity.this, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgsss[0], iv_order);
					} else {
						holder.setImageResource(R.id.iv_order, R.drawable.ic_stub);
					}

					holder.setText(R.id.tv_ser_name, "服务类别:" + orderItem.getServiceType());
					holder.setText(R.id.tv_ser_num, "开始时间:" + orderItem.getReceiveTime());
					TextView tv_zhifu_num = (TextView) holder.getView(R.id.tv_zhifu_num);
					TextView tv_zhifu_fangshi = (TextView) holder.getView(R.id.tv_zhifu_fangshi);

					TextView tv_cancle_order = (TextView) holder.getView(R.id.tv_cancle_order);
					TextView tv_pay_order = (TextView) holder.getView(R.id.tv_pay_order);
					// State "2" is shown as a cancellation in progress, and the click handlers
					// below block both cancel and pay for it.
					if (orderItem.getState().equals("2")) {
						tv_cancle_order.setText("取消中...");
						tv_cancle_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
					} else {
						tv_cancle_order.setText("取消订单");
						tv_cancle_order.setBackgroundResource(R.drawable.circle_button_blue);
					}

					// The payment label follows payType. Empty means no amount is set; "stages"
					// shows the current period and its amount once payState is set; "stagesEnd"
					// shows the last period; "fullPayment" shows the full amount. Example: periods
					// 2 with payMoney 50.00 gives "第2期:￥50.00".
					String payType = orderItem.getPayType();
					if (TextUtils.isEmpty(payType)) {
						tv_zhifu_num.setVisibility(View.GONE);
						tv_zhifu_fangshi.setText("未设置金额");
					} else if (payType.equals("stages")) {
						tv_zhifu_fangshi.setText("支付方式:分期");
						String pay_money = orderItem.getPayMoney();
						String payState = orderItem.getPayState();
						if (TextUtils.isEmpty(payState)) {
							tv_zhifu_num.setText("未设置金额");
						} else {
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("第");
							stringBuffer.append(orderItem.getPeriods());
							stringBuffer.append("期:￥");
							stringBuffer.append(pay_money);
							tv_zhifu_num.setText("" + stringBuffer);
						}

					} else if (payType.equals("stagesEnd")) {
						tv_zhifu_fangshi.setText("支付方式:分期");
						tv_zhifu_num.setText("最后一期:￥" + orderItem.getPayMoney());
					} else if (payType.equals("fullPayment")) {
						tv_zhifu_fangshi.setText("支付方式:全额");
						tv_zhifu_num.setText("金额:￥" + orderItem.getPayMoney());
					}

					tv_cancle_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empty branch: tapping cancel on an order that is already being
							// cancelled does nothing.
							if (orderItem.getState().equals("2")) {
							} else {
								Intent intent = new Intent(OrderSearchChooseActivity.this, CancleOrderActivity.class);
								intent.putExtra("id", orderItem.getId());
								startActivityForResult(intent, 10);
							}

						}
					});

					tv_pay_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (orderItem.getState().equals("2")) {
								ToastUtils.showToast("订单取消中，无法支付。", 100);
							} else {
								String payState = orderItem.getPayState();
								// An empty payState means the order cannot be paid yet, so only an
								// informational dialog is shown.
								if (TextUtils.isEmpty(payState)) {
									showDialogCannotPay();
								} else {
									// the pay dialog reads the order from this field
									payOrderItem = orderItem;
									getYuyueJin(orderItem.getId());
								}
							}
						}
					});


				}
			};
			pull_refresh.setAdapter(adapter);
		} else if (state.equals("5")) {
			adapter_det = new DeleteOrderAdapter(this, list, handler);
			pull_refresh.setAdapter(adapter_det);
		}

		// getChooseData runs before the first request so the service-type popup has its entries;
		// the first page then loads with empty month and type filters.
		getChooseData();

		getDataForSer();

	}

	private void getChooseData() {
		// serTypes holds a JSON array of strings, which Gson parses into a list.
		String serTypes = (String)SharedPreferencesUtils.getParam("serTypes", "");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		List<String> gList = gson.fromJson(serTypes, type);
		data3.addAll(gList);
	}

	private OrderItem orderItem;
	private OrderItem payOrderItem;

	@OnClick({R.id.btn_title_left, R.id.choose_leixing, R.id.choose_paixu})
	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.choose_paixu://按月份筛选

				// The two filter tabs work as a pair: opening one marks it checked and unchecks
				// the other.
				choose_paixu.setChecked(true);
				choose_leixing.setChecked(false);
				showTime(choose_paixu, choose_paixu);
				break;

			case R.id.choose_leixing://服务类型

				choose_leixing.setChecked(true);
				choose_paixu.setChecked(false);
				showShaixuanPop(choose_leixing, data3);
				break;

			case R.id.btn_title_left:
				onBackPressed();
				break;

		}
	}

	private String dateTime = "";
	private String serviceType = "";

	private void showTime(View view, final CheckedTextView tv_show) {
		PopDateHelperBirth date = new PopDateHelperBirth(this);
		date.setViewGone(3);
		date.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
			@Override
			public void onClickOk(String dateStr) {
				// dateStr is split on "-", and its first two parts become both the tab label and
				// the year-month filter, so it needs at least two parts; choosing a month reloads
				// from page 1.
				if (!TextUtils.isEmpty(dateStr)) {
					String[] times = dateStr.split("-");
					tv_show.setText(times[0] + "年" + times[1] + "月");
					dateTime = times[0] + "-" + times[1];
					isRefresh = true;
					pageIndex = 1;
					getDataForSer();

				}
			}
		});
		date.show(view);
	}

	private void showShaixuanPop(final CheckedTextView choose_txt, List<String> data) {
		// The popup is anchored on the month tab's view and takes its content from pop_list.
		pw = BaseDialog.creatPopupWindow1(choose_paixu, R.layout.pop_list, OrderSearchChooseActivity.this);
		View view = pw.getContentView();

		MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
		listView.setListViewHeight(800);
		LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		// Tapping the outer layout closes the popup without changing the filter.
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		CommonAdapter<String> adapter = new CommonAdapter<String>(OrderSearchChooseActivity.this, data, R.layout.item_string) {
			@Override
			public void convert(ViewHolder holder, final String t) {
				final CheckedTextView textView = (CheckedTextView) holder.getView(R.id.tv_chk);
				textView.setText(t);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the last tapped row stays checked: the previous row is unchecked
						// before the new one is checked.
						if (tView != null) {
							tView.setChecked(false);
							tView = textView;
							tView.setChecked(true);
						} else {
							tView = textView;
							tView.setChecked(true);
						}
						//搜索内容
						serviceType = t;
						// "全部" clears the type filter by sending an empty serviceType.
						if (t.equals("全部")) serviceType = "";
						choose_txt.setText(t);
						// The reload starts at once, but the popup is closed 500 ms later through
						// the handler message.
						handler.sendEmptyMessageDelayed(PW_DISMISS, 500);
						isRefresh = true;
						pageIndex=1;
						getDataForSer();//刷新数据

					}
				});
			}
		};
		listView.setAdapter(adapter);

	}

	private static final int PW_DISMISS = 6;
	private static final int PAY_SUBSCRIBE_OK = 10;
	private static final int FINISH_PAY_OK = 11;
	private static final int SUB_MONEY_OK = 12;
	/**
	 * Created on the main thread, so the network callbacks reach the UI only through these
	 * messages. Codes: 1 list page, 2 request error, 3 no network, 6 close popup, 8 delete result,
	 * 9 delete request, 10 payment parameters, 11 payment done, 12 deposit amount.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including PW_DISMISS and 9, and ends any loading indicator
			// and pull animation.
			stopLoading();
			pull_refresh.onRefreshComplete();
			String message = msg.obj + "";
			// A failed list request carries arg1 1, so the page advanced by a pull-up is taken
			// back and the next pull retries it. Example: pageIndex goes from 2 to 3, the request
			// fails, and it returns to 2. Other requests leave arg1 at 0 and never change
			// pageIndex.
			if ((msg.what == 2 || msg.what == 3) && msg.arg1 == 1 && pageIndex > 1) {
				pageIndex--;
			}
			switch (msg.what) {
				case 1:
					if (!TextUtils.isEmpty(message)) {
						Gson gson = new Gson();
						OrderBean bean = gson.fromJson(message, OrderBean.class);
						// A response whose resultState is not "1", or that has no data, leaves the
						// list unchanged.
						if ("1".equals(bean.getResultState())) {
							if (bean.getData() != null) {

								// A reload clears the old rows only once its response has arrived,
								// and it also resets the end-of-data flag.
								if (isRefresh) {
									list.clear();
									isRefresh = false;
									isNonum = false;
								}

								if (bean.getData().getListMap().size() < pageSize) {
									isNonum = true;
								}
								if (bean.getData() != null && bean.getData().getListMap().size() > 0) {
									list.addAll(list.size(), bean.getData().getListMap());
									// After appending, the list scrolls to position, which is the
									// first row of the new page.
									pull_refresh.getRefreshableView().setSelection(position);
								}
								// Notifies whichever adapter initData attached for this state.
								if (state.equals("0") || state.equals("1")) {
									adapter.notifyDataSetChanged();
								} else {
									adapter_det.notifyDataSetChanged();
								}

							}
						}
					}
					break;
				case 2:
					ToastUtils.showToast("请求超时", 100);
					break;

				case 3:
					ToastUtils.showToast("世界最远的距离就是没有网", 100);
					break;
				case PW_DISMISS:
					if (pw != null) {
						pw.dismiss();
						pw = null;
					}
					break;
				case PAY_SUBSCRIBE_OK:
					if (!TextUtils.isEmpty(message)) {
						try {
							JSONObject job = new JSONObject(message);
							if ("1".equals(job.getString("resultState"))) {
								String pay_param = job.getString("data");
								// data is the payment parameter string, handed to the SDK that
								// matches payWay as last set in the pay dialog.
								if ("wechat".equals(payWay)) {
									wchatpay("YOUR_WX_APP_ID", pay_param);
								} else {
									aliPay(pay_param);
								}
							} else {
								ToastUtils.showToast(job.getString("msg"), 100);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Reached on SDK payment success; it reloads the list from page 1.
				case FINISH_PAY_OK:
					isRefresh = true;
					pageIndex = 1;
					getDataForSer();//刷新数据
					ToastUtils.showToast("模拟支付完成！", 100);
					break;
				case SUB_MONEY_OK:

					if (!TextUtils.isEmpty(message)) {
						try {
							JSONObject jsonObject = new JSONObject(message);
							// data.subscribeMoney is the booking deposit; an empty value counts as
							// "0.00", and the pay dialog deducts it from payOrderItem's amount.
							String subscribeMoney = jsonObject.getJSONObject("data").getString("subscribeMoney");

							if (TextUtils.isEmpty(subscribeMoney)) subscribeMoney = "0.00";
							showDialogPay(payOrderItem.getPayFeesLogId(), payOrderItem.getPayMoney(), subscribeMoney);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast("获取预约金失败", 100);
						}
					}

					break;
				case DELETE_OK:

					if (!TextUtils.isEmpty(message)) {
						try {
							JSONObject obj = new JSONObject(message);
							if ("1".equals(obj.getString("resultState"))) {
								ToastUtils.showToast("订单已删除！", 100);
								// The row is found by the id saved in deleteOrder rather than by
								// its index, so a reload between request and response cannot
								// remove a different order; only the first match is removed.
								for (int i = 0; i < list.size(); i++) {
									if (TextUtils.equals(list.get(i).getId(), current_del_id)) {
										list.remove(i);
										break;
									}
								}
								adapter_det.notifyDataSetChanged();
							} else {
								ToastUtils.showToast(obj.getString("msg"), 100);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					break;
				// Message 9 carries a row index in arg1 and starts deleteOrder; the handler is
				// given to DeleteOrderAdapter in initData.
				case 9:
					current_del_pos = msg.arg1;
					deleteOrder();
					break;

			}
		}
	};

	@Override
	public void addListener() {

		/**
		 * 跳转详情
		 */
		pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (state.equals("0")) {
					Intent intent = new Intent(OrderSearchChooseActivity.this, Or_yuyue_Activity.class);
					// Subtracting one maps the clicked position back into list, offset by the
					// pull-to-refresh header row; only states "0" and "1" open a detail screen.
					intent.putExtra("id", list.get(position - 1).getId());
					startActivityForResult(intent, 10);
				} else if (state.equals("1")) {
					Intent intent = new Intent(OrderSearchChooseActivity.this, Or_doing_Activity.class);
					intent.putExtra("id", list.get(position - 1).getId());
					startActivityForResult(intent, 10);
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
				// Pull-up loads the next page unless the last page was short; position records the
				// current row count so the handler can scroll to the first new row.
				if (!isNonum) {
					pageIndex++;
					getDataForSer();
					position = list.size();
				} else {
					// The pull animation is ended 100 ms later by a posted runnable.
					pull_refresh.postDelayed(new Runnable() {
						@Override
						public void run() {
							pull_refresh.onRefreshComplete();
							ToastUtils.showToast("无更多加载内容", 100);
						}
					}, 100);
				}
			}
		});
	}

	/**
	 * Requests one page of orders using the current state, month, service type and paging values.
	 * The outcome comes back as handler message 1, 2 or 3; messages 2 and 3 carry arg1 1 so the
	 * handler can roll back pageIndex.
	 */
	private void getDataForSer() {
		startLoading();
		String userId = (String)SharedPreferencesUtils.getParam("userId", "");
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findUserIndentList.app", new String[]{"userId", "state", "dateTime", "serviceType", "pageIndex", "pageSize"},
				new String[]{userId, state, dateTime, serviceType, pageIndex + "", pageSize + ""}, new HttpConnectUtil.HttpCallbackListener() {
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

	private String payWay = "alipay";


	private void showDialogCannotPay() {

		// Shows the not-payable notice as a centred, full-width dialog, with its layout set on the
		// window after show().
		android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_cannot_pay);//显示的View
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.AnimBottom);//添加动画
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度占据全屏
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
		win.setAttributes(lp);

	}

	/**
	 * Fetches the booking deposit for an order. Success arrives as SUB_MONEY_OK and opens the pay
	 * dialog; failures arrive as 2 or 3 without arg1, so paging is untouched.
	 */
	private void getYuyueJin(String id) {
		startLoading();
		String[] key = {"indentId"};
		String[] value = {id};
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentSubscribeMoney.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = SUB_MONEY_OK;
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

	private void showDialogPay(final String payFeesLogId, String paymoney, String subscribePrice) {
		// Every time the dialog opens, Alipay is selected again, whatever was chosen last time.
		payWay = "alipay";
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
		alertDialog.show();
		// AlertDialog marks its window ALT_FOCUSABLE_IM when it has no input view; clearing the
		// flag lets ed_input bring up the soft keyboard.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_pay_detail);//显示的View
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);//添加动画
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度占据全屏
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
		win.setAttributes(lp);

		ImageView close = (ImageView) win.findViewById(R.id.iv_close);
		TextView tv_pay_money = (TextView) win.findViewById(R.id.tv_pay_money);
		TextView tv_yyue = (TextView) win.findViewById(R.id.tv_yyue);
		final TextView need_pay = (TextView) win.findViewById(R.id.need_pay);
		final EditText ed_input = (EditText) win.findViewById(R.id.ed_input);
		tv_pay_money.setText("￥" + paymoney);
		tv_yyue.setText("￥" + subscribePrice);//预约金
		BigDecimal num1 = new BigDecimal(paymoney);
		BigDecimal num2 = new BigDecimal(subscribePrice);
		// result is the amount still due, payMoney minus the deposit. Example: 120.00 and 20.00
		// give 100.00.
		final BigDecimal result = num1.subtract(num2);
		need_pay.setText(result+"");

		ed_input.setHint("当前可输入￥0");
		ed_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Keeps the entry a money amount: more than two decimals are cut ("12.345" becomes
				// "12.34"), a lone "." becomes "0.", and a leading zero followed by a digit is cut
				// back to "0". Each setText fires this watcher again on the corrected text.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						ed_input.setText(s);
						ed_input.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					ed_input.setText(s);
					ed_input.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						ed_input.setText(s.subSequence(0, 1));
						ed_input.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// need_pay shows result minus the entered balance, and an entry above result shows
				// a toast and falls back to the full amount. Example: with result 100.00, an entry
				// of 30 gives 70.00, while 150 gives the toast and 100.00.
				String yue = ed_input.getText().toString();
				if(!TextUtils.isEmpty(yue)){
					BigDecimal num2 = new BigDecimal(yue);
					BigDecimal need = result.subtract(num2);
					if(need.compareTo(BigDecimal.ZERO)==-1){
						ToastUtils.showToast("请输入正确的金额", 100);
						need_pay.setText(""+String.valueOf(result));//实付款
					}else {
						need_pay.setText(""+need);
					}
				}else {
					need_pay.setText(""+String.valueOf(result));
				}


			}
		});



		TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
		final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
		final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);

		tv_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_zfb.setChecked(true);
				tv_weixin.setChecked(false);
				payWay = "alipay";
			}
		});

		tv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_weixin.setChecked(true);
				tv_zfb.setChecked(false);
				payWay = "wechat";
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yue = ed_input.getText().toString();
				// Confirm refuses a balance above the amount due; an empty entry is sent as an
				// empty balancePrice.
				if (!TextUtils.isEmpty(yue) && new BigDecimal(yue).compareTo(result) > 0) {
					ToastUtils.showToast("请输入正确的金额", 100);
					return;
				}
				alertDialog.dismiss();
				payToService(payFeesLogId, ed_input.getText().toString(), payWay);
			}
		});


	}

	/**
	 * 订单支付
	 *
	 */
	protected void payToService(String payFeesLogId, String balancePrice, String payWay) {
		startLoading();
		String[] key = {"payFeesLogId", "balancePrice", "payWay"};
		String[] value = {payFeesLogId, balancePrice, payWay};
		// The result arrives as PAY_SUBSCRIBE_OK, whose data is passed to the chosen payment SDK.
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/payIndent.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = PAY_SUBSCRIBE_OK;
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
	 * EventBus delivers any MessageEvent here on the main thread, and each one reloads the list
	 * from page 1.
	 */
	public void onEventMainThread(MessageEvent event) {
		isRefresh = true;
		pageIndex = 1;
		getDataForSer();
	}

	/**
	 * 模拟支付完成
	 */
	protected void payFinish(String indentNum) {
		startLoading();
		// Success posts FINISH_PAY_OK, which reloads the list.
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/payIndentAccomplishHandleFake.app", new String[]{"indentNum"}, new String[]{indentNum}, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = handler.obtainMessage();
				msg.what = FINISH_PAY_OK;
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

	protected void deleteOrder() {
		startLoading();
		String userId = (String)SharedPreferencesUtils.getParam("userId", "");

		// Reads the id at current_del_pos now and saves it, so the DELETE_OK handler can find the
		// row by id.
		String indentId = list.get(current_del_pos).getId();
		current_del_id = indentId;
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/deleteIndent.app", new String[]{"indentId", "userId"}, new String[]{indentId,userId}, new HttpConnectUtil.HttpCallbackListener() {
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

	/**
	 * 微信支付
	 *
	 */
	protected void wchatpay(String wx_appid, final String pay_param) {
		// Only success is acted on, by posting FINISH_PAY_OK; the error and cancel callbacks do
		// nothing.
		WXPay wxPay = WXPay.init(this, wx_appid);
		wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {
			@Override
			public void onSuccess() {
				Log.e("wxpay", "---------ok");
				Message msg = handler.obtainMessage();
				msg.what = FINISH_PAY_OK;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int error_code) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * 支付宝支付
	 *
	 */
	protected void aliPay(final String pay_param) {
		// As with WeChat, only success posts FINISH_PAY_OK; the dealing, error and cancel
		// callbacks do nothing.
		Alipay.AlipayResultCallBack callBack = new Alipay.AlipayResultCallBack() {
			@Override
			public void onSuccess() {
				Log.e("alipay", "---------ok");
				Message msg = handler.obtainMessage();
				msg.what = FINISH_PAY_OK;
				handler.sendMessage(msg);
			}

			@Override
			public void onDealing() {

			}

			@Override
			public void onError(int error_code) {

			}

			@Override
			public void onCancel() {

			}
		};
		Alipay alipay = new Alipay(this, pay_param, callBack);
		alipay.doPay();
	}

	@Override
	public void onDestroy() {
		// Paired with the register call in initData.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
