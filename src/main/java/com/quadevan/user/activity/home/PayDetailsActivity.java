/*
 * Shows one order's payment details, lets the user offset part of the amount with account balance,
 * chooses Alipay or WeChat Pay and submits the payment. Every network callback posts to one shared
 * Handler, which parses the replies on the activity's thread. The details reply must succeed
 * first: it sets orderItem and result, and setDataToUI installs the input watcher and the
 * payment-way listeners. The submit reply either opens a payment SDK or reports a balance-only
 * payment, and each success path ends at the completion screen.
 */
package com.quadevan.user.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.Erpay;
import com.quadevan.user.activity.order.PayOkActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.RoundCornerImageView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户端的付款详情页
 */

public class PayDetailsActivity extends BaseActivity {
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_pay_money)
    TextView tv_pay_money;
    @Bind(R.id.need_pay)
    TextView need_pay;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.ck_zfb)
    CheckedTextView ck_zfb;
    @Bind(R.id.ck_weixin)
    CheckedTextView ck_weixin;
    @Bind(R.id.iv_order)
    RoundCornerImageView iv_order;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.ed_input)
    EditText ed_input;
    @Bind(R.id.tv_yyue)
    TextView tv_yyue;
    /**
     * Payment-record id from the launching intent; it is sent with both the details request and
     * the submit request.
     */
    private String payFeesLogId;
    /**
     * Submitted as payWay and checked by the submit reply to pick the SDK. Only the listeners
     * installed in setDataToUI change it, so it stays "alipay" until the details load.
     */
    private String payWay = "alipay";
    private String balancePrice;
    /**
     * Amount due before balance: receive money minus subscription money. It is set in setDataToUI
     * and is null until then.
     */
    private BigDecimal result;//应付金额

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_pay_details;
    }

    /**
     * Handler message codes. The handler uses 1, 2 and 3 as literals for details loaded, timeout
     * or error, and no network, so these values must stay distinct from them.
     */
    private static final int PAY_SUBSCRIBE_OK = 10;
    private static final int FINISH_PAY_OK = 11;


    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("付款详情");
        setImmerseLayout(titlebar.layout_title);
        // The extra named resultString carries the payment-record id; it is kept in a field
        // because the submit request sends it again.
        payFeesLogId = getIntent().getStringExtra("resultString");
        getDataForSer(payFeesLogId);
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    /**
     * The binder routes these four ids here. For ck_zfb and ck_weixin this holds only until
     * setDataToUI replaces their click listeners; these branches only toggle the checks, and
     * payWay is set by the later listeners.
     */
    @OnClick({R.id.btn_title_left, R.id.tv_publish, R.id.ck_zfb, R.id.ck_weixin})
    public void myClick(View id) {
        switch (id.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_publish:
                balancePrice = ed_input.getText().toString();//输入的余额
                // orderItem is null until the details reply succeeds. This guard also keeps result
                // non-null for the comparison below and keeps the order id available to the
                // completion step.
                if (orderItem == null) {
                    ToastUtils.showToast("付款详情未加载", 100);
                    break;
                }
                // An empty field skips the check and is submitted as "". Otherwise the entered
                // balance may not exceed the amount due: with result 100.00, 100 passes and 100.01
                // is rejected.
                if (!TextUtils.isEmpty(balancePrice) && new BigDecimal(balancePrice).compareTo(result) > 0) {
                    ToastUtils.showToast("请输入正确的金额", 100);
                    break;
                }
                payToService(payFeesLogId, balancePrice, payWay);

                break;
            case R.id.ck_zfb:
                ck_zfb.setChecked(true);
                ck_weixin.setChecked(false);
                break;
            case R.id.ck_weixin:
                ck_zfb.setChecked(false);
                ck_weixin.setChecked(true);
                break;
        }
    }


    Erpay.ErpayBean orderItem;
    /**
     * Created with no Looper argument, so handleMessage runs on the looper of the thread that
     * builds the activity, whatever thread HttpConnectUtil calls back on. All request replies and
     * SDK results meet here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every request path calls startLoading first, so each reply or failure message ends
            // the loading state here.
            stopLoading();
            String a = msg.obj + "";
            switch (msg.what) {
                case 1://获取付款详情
                    if (!TextUtils.isEmpty(a)) {
                        Gson gson = new Gson();
                        Erpay bean = gson.fromJson(a, Erpay.class);
                        // resultState "1" means success; any other state leaves the page and shows
                        // the server's message.
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            setDataToUI();
                        } else {
                            onBackPressed();
                            ToastUtils.showToast(bean.getMsg(), 1000);
                        }
                    }

                    break;
                case PAY_SUBSCRIBE_OK://调起支付
                    if (!TextUtils.isEmpty(a)) {
                        try {
                            JSONObject job = new JSONObject(a);
                            // "1" returns SDK parameters in data. "10" means the balance covered
                            // the whole payment, so no SDK opens and the flow goes straight to
                            // completion. Anything else shows msg.
                            if ("1".equals(job.getString("resultState"))) {
                                String pay_param = job.getString("data");
                                if ("wechat".equals(payWay)) {
                                    String wx_appid = "YOUR_WX_APP_ID";
                                    wchatpay(wx_appid, pay_param);
                                } else {
                                    aliPay(pay_param);
                                }
                            } else if ("10".equals(job.getString("resultState"))) {//余额支付成功
                                handler.sendEmptyMessage(FINISH_PAY_OK);
                            } else {
                                ToastUtils.showToast(job.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("支付失败", 100);
                        }
                    }
                    break;
                case FINISH_PAY_OK:
                    Bundle bun = new Bundle();
                    // Reads the order id from orderItem, which the submit guard ensures is loaded
                    // before any payment reaches this point.
                    bun.putString("id", orderItem.getIndentId());
                    //跳转到完成付款页面
                    mystartActivity(PayOkActivity.class, bun);
                    break;
                case 2://超时或异常
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3://没有网络
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Fills the views from orderItem and installs the listeners that depend on it; handleMessage
     * calls it on each successful details reply.
     */
    protected void setDataToUI() {
        String imgs = orderItem.getImgList();
        if (!TextUtils.isEmpty(imgs)) {
            // imgList is comma-separated; only the first entry is shown, appended to the server
            // base path. An empty list falls back to the stub image.
            String[] imgsss = imgs.split(",");
            GlideImageLoadUtils.showImageView(this, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgsss[0], iv_order);
        } else {
            iv_order.setImageResource(R.drawable.ic_stub);
        }
        tv_type.setText("服务类别:" + orderItem.getServiceType());
        tv_num.setText("订单编号:" + orderItem.getIndentNum());
        tv_name.setText(orderItem.getNickname());
        GlideImageLoadUtils.showImageView(this, R.drawable.ic_launcher_circle, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), iv_head);

        String paymoney = orderItem.getReceiveMoney();//付款金额
        String subscribeMoney = orderItem.getSubscribeMoney();//预约金

        tv_pay_money.setText("￥" + paymoney);
        tv_yyue.setText("￥" + subscribeMoney);
        final BigDecimal num1 = new BigDecimal(paymoney);
        final BigDecimal num2 = new BigDecimal(subscribeMoney);
        // Worked example: receive money "120.00" and subscription "20.00" give 100.00, shown with
        // the operands' two-digit scale. Both strings must parse as decimals.
        result = num1.subtract(num2);
        need_pay.setText("" + result);
        // The hint shows the account balance, but submit and the watcher compare the input against
        // result, not against this balance.
        ed_input.setHint("当前可输入￥" + orderItem.getBalance());

        //输入监听
        ed_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow, so the text is cut to "12.34". setText fires the watcher again,
                // and the second pass finds only two decimals and stops.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_input.setText(s);
                        ed_input.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_input.setText(s);
                    ed_input.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_input.setText(s.subSequence(0, 1));
                        ed_input.setSelection(1);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows result minus the entered balance. With result 100.00, an input of 30 shows
                // 70.00. An input of 150 gives -50.00, so it shows a toast and displays the full
                // 100.00 instead.
                String yue = ed_input.getText().toString();
                if (!TextUtils.isEmpty(yue)) {
                    BigDecimal num2 = new BigDecimal(yue);
                    final BigDecimal need = result.subtract(num2);
                    if (need.compareTo(BigDecimal.ZERO) == -1) {
                        ToastUtils.showToast("请输入正确的金额", 100);
                        need_pay.setText("" + String.valueOf(result));
                    } else {
                        need_pay.setText("" + need);
                    }
                } else {
                    need_pay.setText("" + String.valueOf(result));
                }
            }
        });

        //选中监听
        ck_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These listeners replace the binder's myClick forwarders on both checks and are
                // the only place payWay changes.
                ck_zfb.setChecked(true);
                ck_weixin.setChecked(false);
                payWay = "alipay";//默认支付宝
            }
        });
        ck_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ck_weixin.setChecked(true);
                ck_zfb.setChecked(false);
                payWay = "wechat";
            }
        });
    }


    /**
     * 获取用户端订单付款详情页数据
     */
    private void getDataForSer(String payFeesLogId) {
        // Paired with stopLoading at the top of handleMessage, which every outcome reaches.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"payFeesLogId", "userId"};
        String[] value = {payFeesLogId, userId};
        String url = "http://203.0.113.10:8088/helpHome/indentApi/findIndentPayDetailPage.app";
        // The key and value arrays are parallel. Success posts the body as code 1; failure posts 2
        // and no network posts 3, both without a body.
        HttpConnectUtil.sendPost(url, key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * 用户端付款
     *
     * @param payFeesLogId 付款记录id
     * @param balancePrice 使用的余额
     * @param payWay       支付方式
     */
    protected void payToService(String payFeesLogId, String balancePrice, String payWay) {
        // The balance may be empty, in which case "" is sent. The reply goes to PAY_SUBSCRIBE_OK
        // with the body; failures reuse codes 2 and 3.
        startLoading();
        String url = "http://203.0.113.10:8088/helpHome/indentApi/payIndent.app";
        String[] key = {"payFeesLogId", "balancePrice", "payWay"};
        String[] value = {payFeesLogId, balancePrice, payWay};
        HttpConnectUtil.sendPost(url, key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * 付款完成
     */
    protected void payFinish(String indentNum) {
        // Posts the order number; a successful reply goes straight to FINISH_PAY_OK, whose handler
        // ignores the body and opens the completion screen.
        startLoading();
        String url = "http://203.0.113.10:8088/helpHome/indentApi/payIndentAccomplishHandleFake.app";
        String[] key = {"indentNum"};
        String[] value = {indentNum};
        HttpConnectUtil.sendPost(url, key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * 微信付款
     *
     * @param wx_appid  微信应用id
     * @param pay_param 服务端返回的支付参数
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        // Only success posts FINISH_PAY_OK. Error and cancel do nothing, so the user stays on this
        // page.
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
     * Builds the Alipay client with the server's parameters and a callback, then starts it with
     * doPay. Only onSuccess moves on, posting FINISH_PAY_OK without a body; dealing, error and
     * cancel leave the page as it is.
     */
    protected void aliPay(String pay_param) {
        Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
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
        });
        alipay.doPay();
    }

}
