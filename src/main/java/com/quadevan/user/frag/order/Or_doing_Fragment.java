/*
 * Shows the user's in-progress orders in a pull-to-refresh list, twenty per page, and lets each
 * row be opened, cancelled or paid. Every network call posts its reply to the one handler with a
 * message code, and handleMessage does the follow-up: it fills the list, opens screens, shows the
 * payment dialog, or starts Alipay or WeChat Pay. Row taps and buttons first record an action
 * string and the chosen order, then ask the server for the order's state. The recorded action goes
 * ahead only when that state is 1, 2 or 3. A successful cancel, closing the pay dialog, returning
 * from a launched screen, and becoming visible all reload from page one.
 */
package com.quadevan.user.frag.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.activity.order.CancleOrderActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Or_doing_Fragment extends BaseFrament {

    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    /**
     * The adapter was built on this same list instance. The list is only cleared or appended to,
     * never reassigned, so notifyDataSetChanged always shows the current rows.
     */
    private List<OrderItem> list = new ArrayList<>();

    /**
     * Set before a page-one reload. The next successful list reply clears the old rows first, so
     * the old rows stay on screen until new data arrives.
     */
    private boolean isRefresh;
    /**
     * Becomes true once a page returns fewer than pageSize rows, for example 7 of 20. After that,
     * pull-up only shows a no-more toast.
     */
    private boolean isNonum;
    /**
     * The 1-based page number sent to the server. Pull-up increments it, and handleMessage rolls
     * it back when that load fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The row count taken just before a pull-up, used to scroll to the first appended row. For
     * example, with 20 rows loaded, page 2 is shown starting at row 20.
     */
    private int position = 0;

    /**
     * These message codes are used alongside the literal codes 1, 2 and 3, which mean list data,
     * request error and no network.
     */
    private static final int PAY_SUBSCRIBE_OK = 10;
    private static final int FINISH_PAY_OK = 11;
    /**
     * Reply code for the cancel upload sent by updateInfo.
     */
    private final int CODE_CEACL = 20;
    private static final int SUB_MONEY_OK = 12;
    /**
     * Copied from the order when payment starts. FINISH_PAY_OK reads it to decide whether to send
     * the finish broadcast.
     */
    private String pType = "";//当前订单的支付类型
    /**
     * Set by the click that triggered getIndentState and read when its reply arrives. A row tap
     * sets lb, the cancel button sets qx, and the pay button sets zf.
     */
    private String action = "lb";//列表对于指定订单要执行的动作
    /**
     * Id of the tapped row, passed to the detail screen once its state check passes.
     */
    private String intentId = "";
    private static final int CODE_STATE_OK = 13;
    /**
     * The order whose cancel or pay button was pressed last. The qx and zf branches read it.
     */
    private OrderItem myorderItem;
    /**
     * The order being paid. It is set before getYuyueJin, whose request and reply both read it.
     */
    private OrderItem orderItem_cur;

    /**
     * Handles every reply posted by the request callbacks. Stopping the loading indicator and the
     * refresh animation first means any finished request, success or failure, clears both.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            pull_refresh.onRefreshComplete();
            String message = msg.obj + "";
            // Only list loads set arg1 = 1, so a failed pay or state request leaves the page
            // number alone. The pageIndex > 1 test keeps a failed page-one reload from going to 0.
            // For example, a pull-up from page 2 sets pageIndex to 3, and a timeout returns it to
            // 2.
            if ((msg.what == 2 || msg.what == 3) && msg.arg1 == 1 && pageIndex > 1) {
                pageIndex--;//列表加载失败，回退页码
            }
            switch (msg.what) {//获取数据
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        OrderBean bean;
                        try {
                            // A reply that Gson cannot parse is logged and dropped, and the list
                            // stays as it was.
                            bean = gson.fromJson(message, OrderBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            break;
                        }
                        // A reply whose resultState is not "1", or that has no data, is ignored
                        // without a message.
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // Clearing here rather than when the refresh starts keeps the old
                                // rows until the new page arrives. A fresh first page also turns
                                // pull-up paging back on.
                                if (isRefresh) {
                                    list.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }

                                // A short page marks the end of the list. A full page of exactly
                                // 20 leaves paging on, so the next pull-up may return an empty
                                // page, and that empty page then sets the flag.
                                if (bean.getData().getListMap().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null) {
                                    if (bean.getData().getListMap().size() > 0) {
                                        list.addAll(list.size(), bean.getData().getListMap());
                                        // Scrolls to position, the row count taken before the
                                        // pull-up, which is the first appended row.
                                        pull_refresh.getRefreshableView().setSelection(position);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // Reply to payToService. resultState 1 carries the payment parameters for the SDK
                // chosen in the dialog. Code 10 needs no SDK step and is handled as a finished
                // payment. Any other value shows the server's msg.
                case PAY_SUBSCRIBE_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject job = new JSONObject(message);
                            if ("1".equals(job.getString("resultState"))) {
                                String pay_param = job.getString("data");
                                // showDialogPay resets payWay to alipay each time it opens, so
                                // WeChat Pay is used only if that option was tapped in the current
                                // dialog.
                                if ("wechat".equals(payWay)) {
                                    wchatpay("WECHAT_APP_ID_PLACEHOLDER", pay_param);
                                } else {
                                    aliPay(pay_param);
                                }
                            } else if ("10".equals(job.getString("resultState"))) {
                                Message msg2 = handler.obtainMessage();
                                msg2.what = FINISH_PAY_OK;
                                handler.sendMessage(msg2);
                            } else {
                                ToastUtils.showToast(job.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("支付请求失败，请稍后重试", 100);
                        }
                    }
                    break;
                // Reached from either SDK's success callback, from a resultState 10 pay reply, or
                // from payFinish. The finish broadcast is sent only for a full payment or a last
                // instalment, judged by the pType recorded when payment began. The EventBus post
                // reaches any subscriber for MessageEvent.
                case FINISH_PAY_OK:
                    if ("fullPayment".equals(pType) || "stagesEnd".equals(pType)) {
                        Intent intent = new Intent();
                        intent.setAction("com.yu.finish");
                        getActivity().sendBroadcast(intent);
                    }
                    ToastUtils.showToast("订单支付成功！", 100);
                    EventBus.getDefault().post(new MessageEvent("完成"));
                    break;
                // Reply to getYuyueJin. Its amounts, together with orderItem_cur's fee log id and
                // payMoney, feed showDialogPay.
                case SUB_MONEY_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject job = new JSONObject(message);
                            if ("1".equals(job.getString("resultState"))) {
                                JSONObject data = job.getJSONObject("data");
                                String subscribeMoney = data.getString("subscribeMoney");
                                String balance = data.getString("balance");
                                // An empty subscribeMoney becomes 0.00 so the dialog's BigDecimal
                                // subtraction can parse it. For example, a payMoney of 300 then
                                // shows 300.00 still owed.
                                if (TextUtils.isEmpty(subscribeMoney)) {
                                    subscribeMoney = "0.00";
                                }
                                showDialogPay(orderItem_cur.getPayFeesLogId(), orderItem_cur.getPayMoney(), subscribeMoney, balance);
                            } else {
                                ToastUtils.showToast("获取支付信息失败，请稍后重试", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("获取支付信息失败，请稍后重试", 100);
                        }
                    }
                    break;
                // Reply to getIndentState. The live server state must be 1, 2 or 3 before the
                // action recorded by the last click runs. A reply whose resultState is not "1"
                // does nothing.
                case CODE_STATE_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject job = new JSONObject(message);
                            String state = job.getString("resultState");
                            if ("1".equals(state)) {
                                job = job.getJSONObject("data");
                                String indentState = job.getString("state");
                                if ("1".equals(indentState) || "2".equals(indentState) || "3".equals(indentState)) {
                                    // A row tap opens the detail screen. Request code 101 makes
                                    // onActivityResult reload the list when that screen returns.
                                    if ("lb".equals(action)) {
                                        Intent intent = new Intent(getActivity(), Or_doing_Activity.class);
                                        intent.putExtra("id", intentId);
                                        startActivityForResult(intent, 101);
                                    } else if ("qx".equals(action)) {
                                        // Local state 2 is the state the row shows as cancelling,
                                        // so a second cancel press does nothing.
                                        if (!"2".equals(myorderItem.getState())) {

                                            // When nothing has been paid (payPrice empty or "0"),
                                            // the cancel is sent at once with empty file lists.
                                            // Otherwise the cancel screen opens, and its return
                                            // reloads the list through code 101.
                                            if (TextUtils.isEmpty(myorderItem.getPayPrice())
                                                    || "0".equals(myorderItem.getPayPrice())) {
                                                String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                                                String id = myorderItem.getId();
                                                List<String> key = new ArrayList<String>();
                                                List<String> value = new ArrayList<String>();
                                                updateInfo(new String[]{"userId", "indentId"}, new String[]{userId, id}, key, value);
                                            } else {
                                                Intent intent = new Intent(getActivity(), CancleOrderActivity.class);
                                                intent.putExtra("id", myorderItem.getId());
                                                startActivityForResult(intent, 101);
                                            }

                                        }
                                    } else if ("zf".equals(action)) {
                                        // Payment is refused while the order is cancelling. An
                                        // empty payState shows the cannot-pay dialog, which
                                        // matches the row's no-amount text.
                                        if ("2".equals(myorderItem.getState())) {
                                            ToastUtils.showToast("订单取消中，无法支付。", 100);
                                        } else {
                                            pType = myorderItem.getPayType();
                                            String payState = myorderItem.getPayState();
                                            if (TextUtils.isEmpty(payState)) {
                                                showDialogCannotPay();
                                            } else {
                                                // orderItem_cur must be set before getYuyueJin,
                                                // which reads it to build the request, and
                                                // SUB_MONEY_OK reads it again to open the dialog.
                                                orderItem_cur = myorderItem;
                                                getYuyueJin();
                                            }
                                        }
                                    }

                                } else {
                                    ToastUtils.showToast("当前订单状态不正确请刷新后再操作！", 100);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Code 2 comes from any onError callback and code 3 from any notNet callback. Each
                // only shows a toast here; the page rollback happens above.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Reply to updateInfo. A successful cancel reloads page one because the cancelled
                // order changes the list; a failure shows the server's msg.
                case CODE_CEACL:
                    message = msg.obj + "";
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String resultState = jsonObject.getString("resultState");
                            if (resultState.equals("1")) {
                                isRefresh = true;
                                pageIndex = 1;
                                getDataForSer();
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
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
     * The payment channel sent to the server and used to pick the SDK. Besides the reset in
     * showDialogPay, only the dialog's two options change it.
     */
    private String payWay = "alipay";
    /**
     * Built on the application context and the shared list. convert rebuilds each row from its
     * OrderItem, and the row's buttons record the action and the item before asking for the order
     * state.
     */
    private CommonAdapter<OrderItem> adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_u_order_doing) {
        @Override
        public void convert(ViewHolder holder, final OrderItem orderItem) {

            RoundCornerImageView iv_order = holder.getView(R.id.iv_order);
            String imgs = orderItem.getImgList();
            if (!TextUtils.isEmpty(imgs)) {
                // imgList is comma-separated, and only the first image is loaded. An empty value
                // falls back to the stub drawable.
                String[] imgsss = imgs.split(",");
                GlideImageLoadUtils.showImageView(getActivity(), R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgsss[0], iv_order);
            } else {
                holder.setImageResource(R.id.iv_order, R.drawable.ic_stub);
            }
            holder.setText(R.id.tv_ser_name, "服务类别:" + orderItem.getServiceType());
            if (!TextUtils.isEmpty(orderItem.getReceiveTime())) {
                holder.setText(R.id.tv_ser_num, "开始时间:" + orderItem.getReceiveTime());
            } else {
                holder.setText(R.id.tv_ser_num, "开始时间:暂无");
            }

            TextView tv_zhifu_num = holder.getView(R.id.tv_zhifu_num);
            TextView tv_zhifu_fangshi = holder.getView(R.id.tv_zhifu_fangshi);

            TextView tv_cancle_order = holder.getView(R.id.tv_cancle_order);
            TextView tv_pay_order = holder.getView(R.id.tv_pay_order);
            // State 2 shows the cancel button greyed out as in progress; any other state shows it
            // as active.
            if (orderItem.getState().equals("2")) {
                tv_cancle_order.setText("取消中...");//主要是加载的时候根据状态加载不同操作按钮
                tv_cancle_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
            } else {
                tv_cancle_order.setText("取消订单");
                tv_cancle_order.setBackgroundResource(R.drawable.circle_button_blue);
            }


            // The amount text depends on payType. Empty hides the amount. stages shows the period
            // and amount; for example, periods 2 and payMoney 150 give 第2期:￥150. stagesEnd and
            // fullPayment show payMoney with their own labels.
            String payType = orderItem.getPayType();
            if (TextUtils.isEmpty(payType)) {
                tv_zhifu_num.setVisibility(View.GONE);
                tv_zhifu_fangshi.setText("未设置金额");
            } else if (payType.equals("stages")) {//分期
                tv_zhifu_num.setVisibility(View.VISIBLE);
                tv_zhifu_fangshi.setText("分期");
                String pay_money = orderItem.getPayMoney();
                String payState = orderItem.getPayState();
                // Without a payState no amount has been set, so the instalment text is not built.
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
            } else if (payType.equals("stagesEnd")) {//分期
                tv_zhifu_num.setVisibility(View.VISIBLE);
                tv_zhifu_fangshi.setText("分期");
                tv_zhifu_num.setText("最后一期:￥" + orderItem.getPayMoney());
            } else if (payType.equals("fullPayment")) {//全额支付
                tv_zhifu_num.setVisibility(View.VISIBLE);
                tv_zhifu_fangshi.setText("全额");
                tv_zhifu_num.setText("金额:￥" + orderItem.getPayMoney());
            }

            // Both buttons set action before the request and remember the item right after it. The
            // reply is handled later through the handler's message queue, so myorderItem is
            // already set when it is read.
            tv_cancle_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    action = "qx";
                    getIndentState(orderItem.getId());
                    myorderItem = orderItem;
                }
            });
            tv_pay_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    action = "zf";
                    getIndentState(orderItem.getId());
                    myorderItem = orderItem;
                }
            });
            // Constants.ISOPEN of "0" disables paying on every row. Both branches set the
            // background, colour and enabled state, since a row view may be reused for another
            // order.
            if ("0".equals(Constants.ISOPEN)) {
                tv_pay_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
                tv_pay_order.setTextColor(getResources().getColor(R.color.white));
                tv_pay_order.setEnabled(false);
            } else {
                tv_pay_order.setBackgroundResource(R.drawable.circle_paidan_blue);
                tv_pay_order.setTextColor(getResources().getColor(R.color.orgff));
                tv_pay_order.setEnabled(true);
            }

        }
    };

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_u_or_doing;
    }

    /**
     * Clears any rows kept from an earlier view and enables both pull directions: down reloads, up
     * loads the next page. tv_nodata shows while the list is empty. The data itself loads on the
     * visibility change.
     */
    @Override
    public void initData() {
        list.clear();
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();
    }

    private void setNoImg() {
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
        // drawable's minimum size.
        Drawable top = getResources().getDrawable(R.drawable.icon_no_order);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        //drawableLeft, drawableTop, drawableRight, drawableBottom
        tv_nodata.setCompoundDrawables(null, top, null, null);
        tv_nodata.setText("暂无订单");
    }

    @Override
    public void addListener() {
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips a rapid repeat tap so one row does not send several state requests.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    action = "lb";
                    // The list view counts a header row before the data, so position 1 maps to
                    // list index 0.
                    intentId = list.get(position - 1).getId();
                    getIndentState(intentId);
                }
            }
        });
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1. The old rows are cleared only when the reply
                // arrives.
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    // position is taken after the request starts but before its reply can be
                    // handled, so it still holds the row count from before the load.
                    position = list.size();
                } else {
                    // With no more pages, the refresh is completed 100 ms later rather than inside
                    // this callback, and a toast tells the user.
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
        super.addListener();

    }

    /**
     * Sends the cancel as a multipart upload on a new thread, because batchUplodMulti returns its
     * result synchronously. The reply goes to the handler as CODE_CEACL. keyfile and file hold any
     * files; the state-check cancel passes empty lists.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass,
                              final List<String> keyfile, final List<String> file) {//取消订单
        startLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {

                String result;
                result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app", keypass, valuepass,
                        keyfile, file, 0);

                Message msg = handler.obtainMessage();
                msg.what = CODE_CEACL;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * A dialog with no buttons, closed by touching outside it. show() runs before setContentView
     * so the custom layout replaces the default AlertDialog content.
     */
    private void showDialogCannotPay() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);//点击外部区域关闭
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
     * Owed amount = paymoney minus subscribePrice; for example, 300.00 − 50.00 = 250.00. The user
     * may cover part of it from balance, and need_pay shows the remainder. paymoney and
     * subscribePrice must parse as decimals, or the BigDecimal constructor throws.
     */
    private void showDialogPay(final String payFeesLogId, String paymoney, String subscribePrice, String balance) {//尾款支付
        // Each dialog starts with payWay set to alipay, whatever was chosen in an earlier dialog.
        payWay = "alipay";
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        // AlertDialog blocks the soft keyboard when it had no editable view at creation. Clearing
        // this flag lets ed_input bring the keyboard up.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);//点击外部区域关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay_detail);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        ImageView close = win.findViewById(R.id.iv_close);
        TextView tv_pay_money = win.findViewById(R.id.tv_pay_money);
        TextView tv_yyue = win.findViewById(R.id.tv_yyue);
        final TextView need_pay = win.findViewById(R.id.need_pay);

        final EditText ed_input = win.findViewById(R.id.ed_input);

        tv_pay_money.setText("￥" + paymoney);
        tv_yyue.setText("￥" + subscribePrice);//预约金

        final BigDecimal num1 = new BigDecimal(paymoney);
        final BigDecimal num2 = new BigDecimal(subscribePrice);

        final BigDecimal result = num1.subtract(num2); // 相减

        need_pay.setText(result + "");
        ed_input.setHint("当前可输入￥" + balance);

        ed_input.addTextChangedListener(new TextWatcher() {


            // Normalises the typed amount, and each setText re-enters this watcher with the
            // corrected text. More than two decimals are cut, so 12.345 becomes 12.34. A lone "."
            // becomes "0." with the cursor after it. A leading 0 followed by a digit keeps only
            // the 0, so 05 becomes 0.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制最多小数位数
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_input.setText(s);
                        ed_input.setSelection(s.length());
                    }
                }
                //开头小数点则0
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

            // Recomputes the remainder after each edit. With 250.00 owed, entering 100 shows
            // 150.00. Entering 300 would go below zero, so a toast shows and need_pay falls back
            // to 250.00. An empty field also shows 250.00.
            @Override
            public void afterTextChanged(Editable s) {
                String yue = ed_input.getText().toString();
                if (!TextUtils.isEmpty(yue)) {
                    BigDecimal num2 = new BigDecimal(yue);
                    BigDecimal need = result.subtract(num2);
                    if (need.compareTo(BigDecimal.ZERO) == -1) {
                        ToastUtils.showToast("请输入正确的金额", 100);
                        need_pay.setText(result + "");
                    } else {
                        need_pay.setText(need + "");
                    }
                } else {
                    need_pay.setText(result + "");
                }

            }
        });
        TextView sure = win.findViewById(R.id.tv_ok_pay);

        final CheckedTextView tv_zfb = win.findViewById(R.id.tv_zfb);
        final CheckedTextView tv_weixin = win.findViewById(R.id.tv_weixin);

        // The two options work as a radio pair and set payWay. payToService sends payWay, and the
        // pay reply uses it to choose the SDK.
        tv_zfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tv_zfb.setChecked(true);
                tv_weixin.setChecked(false);
                payWay = "alipay";
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tv_weixin.setChecked(true);
                tv_zfb.setChecked(false);
                payWay = "wechat";
            }
        });

        // Closing without paying also reloads page one.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }
        });
        // A balance above the owed amount is rejected and the dialog stays open. An empty field
        // passes and is sent as an empty balancePrice.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String yue = ed_input.getText().toString();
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
     * Asks the server to start payment, and the reply goes to PAY_SUBSCRIBE_OK. Its error messages
     * carry no arg1, so they never roll back pageIndex.
     */
    protected void payToService(String payFeesLogId, String balancePrice, String payWay) {
        startLoading();

        String[] key = new String[]{"payFeesLogId", "balancePrice", "payWay"};
        String[] value = new String[]{payFeesLogId, balancePrice, payWay};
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
     * Requests one page of state-1 orders for the stored userId, using the current pageIndex and
     * pageSize. The reply is handled as code 1. Failures set arg1 = 1 so the handler can undo a
     * pageIndex increment.
     */
    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String state = "1";//1进行中
        String content = "";

        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findUserIndentList.app", new String[]{"userId", "state", "content",
                        "pageIndex", "pageSize"},
                new String[]{userId, state, content, pageIndex + "", pageSize + ""}, new HttpConnectUtil.HttpCallbackListener() {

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

    /**
     * Fetches the subscribeMoney and balance for orderItem_cur. A successful reply opens the
     * payment dialog through SUB_MONEY_OK.
     */
    private void getYuyueJin() {//获取支付金额
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentPayDetailPage.app", new String[]{"payFeesLogId", "userId", "indentId"},
                new String[]{orderItem_cur.getPayFeesLogId(), orderItem_cur.getUserId(), orderItem_cur.getId()}, new HttpConnectUtil.HttpCallbackListener() {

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
     * Only success reaches the handler. Error and cancel post nothing, so the dialog stays closed
     * and the list is not reloaded.
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        WXPay wxPay = WXPay.init(getContext(), wx_appid);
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
     * Builds the Alipay request from the server's parameters and starts it with doPay. Only
     * onSuccess posts FINISH_PAY_OK.
     */
    protected void aliPay(String pay_param) {
        Alipay alipay = new Alipay(this.getContext(), pay_param, new Alipay.AlipayResultCallBack() {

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

    /**
     * 通知服务器订单支付完成
     */
    protected void payFinish(String indentNum) {
        startLoading();
        // Success is handled as FINISH_PAY_OK, the same path as an SDK success.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/payIndentAccomplishHandleFake.app", new String[]{"indentNum"},
                new String[]{indentNum}, new HttpConnectUtil.HttpCallbackListener() {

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

    /**
     * 获取订单状态
     */
    private void getIndentState(String indentId) {
        startLoading();
        String[] keypass = new String[]{"indentId"};
        String[] valuepass = new String[]{indentId};
        // The reply is handled under CODE_STATE_OK, which reads action, intentId and myorderItem
        // as they stand when the reply arrives.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_STATE_OK;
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
    protected void onFragmentVisibleChange(final boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
        ((MainActivity) getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {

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
        // Both the detail screen and the cancel screen use request code 101. Any result code
        // reloads page one.
        if (101 == requestCode) {
            //刷新进行中页面
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }

}
