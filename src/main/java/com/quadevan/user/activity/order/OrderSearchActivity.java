/*
 * Searches the signed-in user's orders by typed text and shows them in a pull-to-refresh list
 * whose row layout depends on the "state" extra: "0" and "1" use inline adapters and "5" uses
 * DeleteOrderAdapter. Every network request and payment callback posts a Message to the one
 * Handler field, so parsing and view updates run on the main thread; that handler is also given to
 * DeleteOrderAdapter and takes message 9 to start a delete. Paging fields (pageIndex, isRefresh,
 * isNonum, position) are shared by search, pull-down, pull-up, EventBus and post-payment reloads.
 * For in-progress orders, a pay tap fetches the deposit, opens a payment dialog, submits the
 * payment and passes the returned parameters to the chosen payment SDK, whose success reloads the
 * list.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.adapter.DeleteOrderAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询界面
 *
 */
public class OrderSearchActivity extends BaseActivity {
	PullToRefreshListView pull_refresh;
	/**
	 * Backing list shared by whichever adapter is active; the handler appends pages to it and
	 * removes deleted rows from it.
	 */
	private List<OrderItem> list = new ArrayList<OrderItem>();
	private CommonAdapter<OrderItem> adapter;
	private EditText tv_search;
	private TextView cancel;
	/**
	 * Status filter taken from the launching Intent; it is sent as the "state" request parameter
	 * and picks the adapter and the click behaviour. Only "0", "1" and "5" get an adapter.
	 */
	private String state;
	/**
	 * Search text sent with every list request; it is set only when a search action fires, so it
	 * stays null until then.
	 */
	private String content;
	private FrameLayout framelayout;
	/**
	 * One-based page number sent to the server; a page shorter than pageSize (20) marks the end of
	 * the results.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * When true, the next successful list response replaces the list instead of appending to it,
	 * and the handler then clears the flag.
	 */
	private boolean isRefresh;
	/**
	 * Set once a page returns fewer than pageSize rows; pull-up then loads nothing until a refresh
	 * clears it.
	 */
	private boolean isNonum;
	/**
	 * List size taken just before a pull-up load; the handler scrolls to this index so the first
	 * newly appended row is selected.
	 */
	private int position = 0;
	private ImageView img_back;
	/**
	 * Handler message codes: 1 list page, 2 request failure, 3 no network, 8 delete response, 9
	 * delete tapped, 10 payment submitted, 11 payment finished, 12 deposit amount received.
	 */
	private static final int PAY_SUBSCRIBE_OK = 10;
	private static final int FINISH_PAY_OK = 11;
	private OrderItem orderItem;
	/**
	 * Row whose pay button was tapped; the deposit response reads its fee log id and amount when
	 * it opens the payment dialog.
	 */
	private OrderItem payOrderItem;
	private static final int SUB_MONEY_OK = 12;
	/**
	 * Either "alipay" or "wechat"; it is read when the payment response arrives to decide which
	 * SDK receives the parameters.
	 */
	private String payWay = "alipay";
	private int current_del_pos = 0;
	/**
	 * Id of the row being deleted, captured when the request is sent, so the response removes that
	 * row by id even if positions have shifted.
	 */
	private String current_del_id;
	private final int DELETE_OK = 8;
	private DeleteOrderAdapter adapter_det;

	@Override
	public int findViewByLayout() {
		return R.layout.activity_search;
	}

	@Override
	public void initView() {
		framelayout = (FrameLayout) findViewById(R.id.layout_title);
		tv_search = (EditText) findViewById(R.id.activity_search_tv);
		cancel = (TextView) findViewById(R.id.activity_search_cancel);
		pull_refresh = (PullToRefreshListView) findViewById(R.id.activity_search_listview);
		img_back = (ImageView) findViewById(R.id.img_back);

	}

	@Override
	public void initData() {
		// Registration is paired with the unregister call in onDestroy; any MessageEvent then
		// triggers a page-1 reload through onEventMainThread.
		EventBus.getDefault().register(this);
		setImmerseLayout(framelayout);
		tv_search.setHint("时间、服务类别、区域");
		Intent intent = getIntent();
		state = intent.getStringExtra("state");// 0预约1进行中
		if (state.equals("0")) {// 预约中
			adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(),
					list, R.layout.item_u_order_yuyue) {
				@Override
				public void convert(ViewHolder holder, final OrderItem type) {
					RoundCornerImageView iv_order = (RoundCornerImageView) holder
							.getView(R.id.iv_order);
					String imgs = type.getImgList();
					if (!TextUtils.isEmpty(imgs)) {
						// Only the first of the comma-separated image names is shown; for
						// "a.jpg,b.jpg" just a.jpg is loaded.
						String[] imgsss = imgs.split(",");
						GlideImageLoadUtils.showImageView(
								OrderSearchActivity.this, R.drawable.ic_stub,
								"http://203.0.113.10:8088/helpHome/"
										+ imgsss[0], iv_order);
					} else {
						holder.setImageResource(R.id.iv_order,
								R.drawable.ic_stub);
					}
					holder.setText(R.id.tv_ser_name, "服务类别:"
							+ type.getServiceType());
					holder.setText(R.id.tv_ser_num,
							"创建时间:" + type.getCreateTime());
					holder.setText(R.id.tv_ser_call, type.getNickname());
					holder.setImageByUrlCircle(
							R.id.iv_head,
							"http://203.0.113.10:8088/helpHome/"
									+ type.getHeadImg());
					TextView tv_cancle_order = (TextView) holder
							.getView(R.id.tv_cancle_order);
					// The cancel screen is started without a request code, so returning from it
					// does not reload this list.
					tv_cancle_order.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OrderSearchActivity.this,
									CancleOrderActivity.class);
							intent.putExtra("id", type.getId());
							startActivity(intent);
						}
					});

				}
			};
			pull_refresh.setAdapter(adapter);
		} else if (state.equals("1")) {// 进行中
			adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(),
					list, R.layout.item_u_order_doing) {
				@Override
				public void convert(ViewHolder holder, final OrderItem orderItem) {
					// Each bound row overwrites this field; the click listeners below use their
					// own final orderItem parameter instead.
					OrderSearchActivity.this.orderItem = orderItem;
					RoundCornerImageView iv_order = (RoundCornerImageView) holder
							.getView(R.id.iv_order);
					String imgs = orderItem.getImgList();
					if (!TextUtils.isEmpty(imgs)) {
						String[] imgsss = imgs.split(",");
						GlideImageLoadUtils.showImageView(
								OrderSearchActivity.this, R.drawable.ic_stub,
								"http://203.0.113.10:8088/helpHome/"
										+ imgsss[0], iv_order);
					} else {
						holder.setImageResource(R.id.iv_order,
								R.drawable.ic_stub);
					}
					holder.setText(R.id.tv_ser_name, "服务类别:"
							+ orderItem.getServiceType());
					holder.setText(R.id.tv_ser_num,
							"开始时间:" + orderItem.getReceiveTime());

					TextView tv_zhifu_num = (TextView) holder.getView(R.id.tv_zhifu_num);
					TextView tv_zhifu_fangshi = (TextView) holder
							.getView(R.id.tv_zhifu_fangshi);
					TextView tv_cancle_order = (TextView) holder
							.getView(R.id.tv_cancle_order);
					TextView tv_pay_order = (TextView) holder
							.getView(R.id.tv_pay_order);

					// State "2" means a cancellation is pending: the cancel button is greyed out
					// and ignores taps, and the pay button only shows a toast.
					if (orderItem.getState().equals("2")) {
						tv_cancle_order.setText("取消中...");
						tv_cancle_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
					} else {
						tv_cancle_order.setText("取消订单");
						tv_cancle_order.setBackgroundResource(R.drawable.circle_button_blue);
					}

					// Empty payType hides the amount and shows "no amount set". "stages" shows the
					// period and amount only when payState is set, e.g. periods 2 and payMoney 150
					// give "第2期:￥150". "stagesEnd" shows the last instalment and "fullPayment" the
					// full amount; any other value sets neither text.
					String payType = orderItem.getPayType();
					if (TextUtils.isEmpty(payType)) {
						tv_zhifu_num.setVisibility(View.GONE);
						tv_zhifu_fangshi.setText("未设置金额");
					} else {
						if (payType.equals("stages")) {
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
								tv_zhifu_num.setText(stringBuffer + "");
							}
						} else if (payType.equals("stagesEnd")) {
							tv_zhifu_fangshi.setText("支付方式:分期");
							tv_zhifu_num
									.setText("最后一期:￥" + orderItem.getPayMoney());
						} else if (payType.equals("fullPayment")) {
							tv_zhifu_fangshi.setText("支付方式:全额");
							tv_zhifu_num.setText("金额:￥" + orderItem.getPayMoney());
						}
					}

					tv_cancle_order.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (orderItem.getState().equals("2")) {// 正在取消中
							} else {// 正常执行取消订单
								Intent intent = new Intent(
										OrderSearchActivity.this,
										CancleOrderActivity.class);
								intent.putExtra("id", orderItem.getId());
								startActivityForResult(intent, PAY_SUBSCRIBE_OK);
							}
						}
					});

					tv_pay_order.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (orderItem.getState().equals("2")) {// 正在取消中
								ToastUtils.showToast("订单取消中，无法支付。", 100);
							} else {// 正常执行支付
								// No payState means no payable amount yet, so a notice dialog is
								// shown; otherwise the row is remembered and its deposit is
								// fetched first.
								String payState = orderItem.getPayState();
								if (TextUtils.isEmpty(payState)) {
									showDialogCannotPay();
								} else {
									// 记住被点击的订单，供支付弹窗使用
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
	}

	@Override
	public void addListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Clearing the text does not start a new search or clear the list.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_search.setText("");
			}
		});
		tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Triggers on the IME send action or a hardware Enter key. For key events only
				// ACTION_UP searches, so one Enter press does not send two requests; an IME action
				// without an event is treated as ACTION_UP. Both cases return true to consume the
				// action.
				boolean handled = false;
				if ((actionId == EditorInfo.IME_ACTION_SEND)
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
					case KeyEvent.ACTION_UP:
						// Concatenating with "" always gives a String, so content is never null
						// after this line.
						content = tv_search.getText() + "";
						if (content == null) {
							content = "";
						}
						// A new search starts over: page 1 in replace mode, so the handler clears
						// the old rows before adding the new ones.
						isRefresh = true;
						pageIndex = 1;
						getDataForSer();
						break;
					}
					handled = true;
				}
				return handled;
			}
		});
		pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// With state "5" a tap on a row opens nothing.
				if (state.equals("0")) {// 预约中
					Intent intent = new Intent(OrderSearchActivity.this,
							Or_yuyue_Activity.class);
					// The tapped position is one ahead of the list index because of the header row
					// the pull-to-refresh list puts first; position 1 maps to list.get(0).
					intent.putExtra("id", list.get(position - 1).getId());
					startActivityForResult(intent, PAY_SUBSCRIBE_OK);
				} else if (state.equals("1")) {// 进行中
					Intent intent = new Intent(OrderSearchActivity.this,
							Or_doing_Activity.class);
					intent.putExtra("id", list.get(position - 1).getId());
					startActivityForResult(intent, PAY_SUBSCRIBE_OK);
				}
			}
		});
		pull_refresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefresh = true;
						pageIndex = 1;
						getDataForSer();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Loads the next page unless the last response was short. At the end, the
						// refresh indicator is closed 100 ms later and a "no more content" toast
						// is shown.
						if (isNonum == false) {
							pageIndex++;
							getDataForSer();
							// Assigned after the request is sent, but the response is handled by a
							// main-thread message, which cannot run before this callback returns,
							// so the value is ready when it is needed.
							position = list.size();
						} else {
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
	 * Sends userId, state, content and paging values. Outcomes become messages 1, 2 or 3; failures
	 * also carry arg1 = 1 so the handler can undo the page increment. startLoading is matched by
	 * the stopLoading at the start of every handled message.
	 */
	private void getDataForSer() {
		startLoading();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		HttpConnectUtil
				.sendPost(
						"http://203.0.113.10:8088/helpHome/indentApi/findUserIndentList.app",
						new String[] { "userId", "state", "content",
								"pageIndex", "pageSize" },
						new String[] { userId, state, content,
								pageIndex + "", pageSize + "" },
						new HttpConnectUtil.HttpCallbackListener() {
							@Override
							public void onSuccess(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = result;
								handler.sendMessage(msg);
							}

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
	 * 提示用户无法进行支付
	 */
	private void showDialogCannotPay() {
		// Shown centred and closable by an outside touch; the dialog has no buttons wired here.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();// 必须在window.setContentView之前
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_cannot_pay);
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * Asks the server for the order's deposit amount. Success becomes SUB_MONEY_OK; failures send
	 * 2 or 3 without arg1, so pageIndex is left alone.
	 */
	private void getYuyueJin(String id) {
		startLoading();
		String[] key = { "indentId" };
		String[] value = { id };
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/findIndentSubscribeMoney.app", key, value,
				new HttpConnectUtil.HttpCallbackListener() {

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

	/**
	 * 弹出支付界面
	 */
	private void showDialogPay(final String payFeesLogId, String paymoney,
			String subscribePrice) {
		// Reset on every opening so a choice made in an earlier dialog does not carry over.
		payWay = "alipay";
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();// 必须在window.setContentView之前
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		win.setContentView(R.layout.dialog_pay_detail);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		ImageView close = (ImageView) win.findViewById(R.id.iv_close);
		final TextView tv_pay_money = (TextView) win.findViewById(R.id.tv_pay_money);
		TextView tv_yyue = (TextView) win.findViewById(R.id.tv_yyue);
		final TextView need_pay = (TextView) win.findViewById(R.id.need_pay);
		final EditText ed_input = (EditText) win.findViewById(R.id.ed_input);
		tv_pay_money.setText("￥" + paymoney);
		tv_yyue.setText("￥" + subscribePrice);
		// Amount still due is payMoney minus deposit, e.g. 300.00 - 50.00 = 250.00. Both strings
		// must parse as decimals, otherwise the BigDecimal constructor throws
		// NumberFormatException.
		BigDecimal num1 = new BigDecimal(paymoney);
		BigDecimal num2 = new BigDecimal(subscribePrice);
		final BigDecimal result = num1.subtract(num2);
		need_pay.setText(result + "");
		ed_input.setHint("当前可输入￥0");
		ed_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Limits the entered balance to two decimals, e.g. "12.345" becomes "12.34". A
				// lone "." becomes "0.", and a leading zero followed by a digit, as in "05", is
				// cut back to "0". Each setText re-enters this watcher, and setSelection keeps the
				// cursor at the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						ed_input.setText(s);
						ed_input.setSelection(s.length());
					}
				}
				// substring(0) returns the whole trimmed string, so this matches input that is
				// exactly ".".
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows result minus the entered balance, e.g. 250.00 - 30 = 220.00. A balance
				// above result shows a toast and the full result; empty input also shows the full
				// result.
				String yue = ed_input.getText().toString();
				if (!TextUtils.isEmpty(yue)) {
					BigDecimal num2 = new BigDecimal(yue);
					BigDecimal need = result.subtract(num2);
					if (need.compareTo(BigDecimal.ZERO) == -1) {
						ToastUtils.showToast("请输入正确的金额", 100);
						need_pay.setText("" + result.toString());
					} else {
						need_pay.setText("" + need);
					}
				} else {
					need_pay.setText("" + result.toString());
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
		// Rejects only a balance greater than result, so a balance equal to result (nothing left
		// to pay) is allowed. Empty input passes and is sent as an empty balancePrice.
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yue = ed_input.getText().toString();
				if (!TextUtils.isEmpty(yue) && new BigDecimal(yue).compareTo(result) > 0) {
					ToastUtils.showToast("请输入正确的金额", 100);
					return;
				}
				alertDialog.dismiss();
				payToService(payFeesLogId, ed_input.getText().toString(),
						payWay);
			}
		});
	}

	/**
	 * 提交订单支付
	 *
	 */
	protected void payToService(String payFeesLogId, String balancePrice,
			String payWay) {
		// Submits the fee log id, the balance text and the payment way. A success response becomes
		// PAY_SUBSCRIBE_OK, whose data string is handed to the selected payment SDK.
		startLoading();
		String key[] = { "payFeesLogId", "balancePrice", "payWay" };
		String vaule[] = { payFeesLogId, balancePrice, payWay };
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/payIndent.app", key, vaule,
				new HttpConnectUtil.HttpCallbackListener() {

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
	 * EventBus calls methods with this name on the main thread. Every MessageEvent, whatever it
	 * contains, reloads page 1 with the current search text.
	 */
	public void onEventMainThread(MessageEvent event) {
		isRefresh = true;
		pageIndex = 1;
		getDataForSer();
	}

	/**
	 * 通知服务器支付完成（模拟）
	 *
	 */

	protected void payFinish(String indentNum) {
		// Sends the order number; success becomes FINISH_PAY_OK, which reloads the list and shows
		// a toast.
		startLoading();
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/payIndentAccomplishHandleFake.app",
				new String[] { "indentNum" }, new String[] { indentNum },
				new HttpConnectUtil.HttpCallbackListener() {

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



	/** 删除订单 */
	protected void deleteOrder() {
		// current_del_pos must already hold a valid index into list; message 9 sets it just before
		// calling this method.
		startLoading();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		String indentId = list.get(current_del_pos).getId();
		current_del_id = indentId;
		String key[] = { "indentId", "userId" };
		String vaule[] = { indentId, userId };
		HttpConnectUtil.sendPost(
				"http://203.0.113.10:8088/helpHome/indentApi/deleteIndent.app", key, vaule,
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

	/**
	 * Created with the no-argument constructor while the activity is being built on the main
	 * thread, so handleMessage runs on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends the loading state and the pull refresh, including message 9,
			// which then starts its own loading in deleteOrder.
			stopLoading();
			pull_refresh.onRefreshComplete();
			// A null obj becomes the text "null", so the isEmpty checks below only catch an empty
			// response body.
			String result = msg.obj + "";

			// A failed list request (arg1 1) on a page above 1 steps pageIndex back, e.g. a failed
			// page 3 returns it to 2, so the next pull-up asks for page 3 again.
			if ((msg.what == 2 || msg.what == 3) && msg.arg1 == 1 && pageIndex > 1) {
				pageIndex--;
			}
			switch (msg.what) {
			// Only resultState "1" with data is applied. A pending refresh clears the rows and the
			// end flag, a short page (e.g. 13 rows) sets the end flag, the new rows are appended,
			// and the adapter chosen by state is told to redraw; any state other than "0" or "1"
			// uses adapter_det.
			case 1:
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					OrderBean bean = gson.fromJson(result, OrderBean.class);
					if ("1".equals(bean.getResultState())) {
						if (bean.getData() != null) {
							if (isRefresh) {
								list.clear();
								isRefresh = false;
								isNonum = false;
							}

							if (bean.getData().getListMap().size() < pageSize) {
								isNonum = true;
							}

							if (bean.getData() != null
									&& bean.getData().getListMap().size() > 0) {
								list.addAll(list.size(), bean.getData()
										.getListMap());
								pull_refresh.getRefreshableView().setSelection(
										position);
							}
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
			// Reads data.subscribeMoney and uses "0.00" when it is empty. A missing key throws
			// JSONException, which is only logged, so no dialog opens.
			case SUB_MONEY_OK:
				if (!TextUtils.isEmpty(result)) {
					try {
						String subscribePrice = "";
						JSONObject job = new JSONObject(result);
						JSONObject job_data = job.getJSONObject("data");
						subscribePrice = job_data.getString("subscribeMoney");
						if (TextUtils.isEmpty(subscribePrice)) {
							subscribePrice = "0.00";
						}
						showDialogPay(payOrderItem.getPayFeesLogId(),
								payOrderItem.getPayMoney(), subscribePrice);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// resultState "1" passes the data string to WeChat or Alipay according to payWay; any
			// other state shows the server's msg.
			case PAY_SUBSCRIBE_OK:
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject job = new JSONObject(result);
						if ("1".equals(job.getString("resultState"))) {
							String pay_param = job.getString("data");
							if ("wechat".equals(payWay)) {
								wchatpay("YOUR_WECHAT_APP_ID", pay_param);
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
			// Sent by either SDK's success callback or by payFinish; the list is reloaded from
			// page 1.
			case FINISH_PAY_OK:// 支付回调OK
				isRefresh = true;
				pageIndex = 1;
				getDataForSer();
				ToastUtils.showToast("模拟支付完成！", 100);
				break;

			// arg1 holds the index of the row to delete.
			case 9:// 点击了删除订单
				current_del_pos = msg.arg1;
				deleteOrder();
				break;
			// Removes only the first row whose id matches current_del_id and then refreshes
			// adapter_det.
			case 8:// 删除订单回调
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject job = new JSONObject(result);
						if ("1".equals(job.getString("resultState"))) {
							ToastUtils.showToast("订单已删除！", 100);
							for (int i = 0; i < list.size(); i++) {
								if (TextUtils.equals(list.get(i).getId(), current_del_id)) {
									list.remove(i);
									break;
								}
							}
							adapter_det.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(job.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	/**
	 * 微信支付
	 *
	 * @param wx_appid
	 * @param pay_param
	 */
	protected void wchatpay(String wx_appid, String pay_param) {
		// Only success posts FINISH_PAY_OK; errors and cancellation do nothing, so the list is not
		// reloaded and no message appears.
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
	 * 调起支付宝窗口
	 */
	protected void aliPay(String pay_param) {
		// As with WeChat, only onSuccess reloads the list; errors, pending and cancelled results
		// are ignored. doPay starts the payment once the callback is attached.
		Alipay alipay = new Alipay(this, pay_param,
				new com.yu.pay.alipay.client.Alipay.AlipayResultCallBack() {
					@Override
					public void onSuccess() {
						Log.e("alipay", "---------ok");
						Message msg = handler.obtainMessage();
						msg.what = FINISH_PAY_OK;
						handler.sendMessage(msg);
					}

					@Override
					public void onError(int error_code) {

					}

					@Override
					public void onDealing() {

					}

					@Override
					public void onCancel() {

					}
				});
		alipay.doPay();
	}

	@Override
	public void onDestroy() {
		// Unregistering balances the register call in initData; otherwise EventBus keeps a
		// reference to this destroyed activity and would go on delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
