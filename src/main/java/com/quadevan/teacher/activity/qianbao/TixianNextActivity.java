/*
 * Shows a withdrawal form for the payout method chosen by the caller, prefills the account and
 * name, and submits the withdrawal request. initData reads the "getWay" intent extra to pick the
 * method and restores a locally saved account. It then asks the server for the latest withdrawal
 * on that method, while myClick routes the back and publish buttons. Both network calls answer
 * through HttpConnectUtil callbacks that post a Message to the shared handler, which stops the
 * loading indicator and then updates views or shows a toast by message code. A successful submit
 * sets result code 102 and closes the screen.
 */
package com.quadevan.teacher.activity.qianbao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianNextActivity extends BaseActivity {

    /**
     * Payee name; it is filled from the server's latest withdrawal record and must be non-empty to
     * submit.
     */
    @Bind(R.id.tv_name)
    EditText tv_name;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_num)
    EditText tv_num;
    /**
     * Confirmation copy of the account number; submitting requires it to equal tv_num exactly.
     */
    @Bind(R.id.tv_num2)
    EditText tv_num2;
    @Bind(R.id.tv_zhanghu)
    TextView tv_zhanghu;
    @Bind(R.id.tv_shows)
    TextView tv_show;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_tixian2;
    }

    @Override
    public void initData() {
        super.initData();

        titlebar.setTitle("提现");
        setImmerseLayout(titlebar.layout_title);

        // Only the two literal method names are handled; for any other value the labels stay unset
        // and getWayType keeps its default "alipay".
        String getWay = getIntent().getStringExtra("getWay");
        if (getWay.equals("支付宝")) {
            getWayType = "alipay";
            tv_show.setText("支付宝账号");
            // Restores the account saved by an earlier submit that passed validation, so the field
            // is filled before the server response arrives.
            String zhifbao_num = (String) SharedPreferencesUtils.getParam("zfb_num", "");
            if (!TextUtils.isEmpty(zhifbao_num)) {
                tv_num.setText(zhifbao_num);
            }
        } else if (getWay.equals("微信")) {
            getWayType = "wx";
            tv_show.setText("微信账号");
            String wx_num = (String) SharedPreferencesUtils.getParam("wx_num", "");
            if (!TextUtils.isEmpty(wx_num)) {
                tv_num.setText(wx_num);
            }
        }
        tv_zhanghu.setText(getWay);
        // Runs after getWayType is set because the lookup sends that value; a successful response
        // overwrites the prefilled name and account.
        getTixian();
    }

    @Override
    public void addListener() {
        super.addListener();
    }


    @OnClick({R.id.btn_title_left, R.id.tv_publish})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_publish:
                getDataForSer();
                break;
        }
    }

    /**
     * Sent unchanged with every submit; nothing in this class reassigns it.
     */
    private String typeName = "支付宝";
    private String getWayType = "alipay";

    private void getDataForSer() {
        String price = getIntent().getStringExtra("price");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String userName = tv_name.getText() + "";
        String getWay;
        // The submit path derives the method from the intent again instead of reading getWayType,
        // and any value other than the Alipay name maps to "wechat".
        if (getIntent().getStringExtra("getWay").equals("支付宝")) {
            getWay = "alipay";
        } else {
            getWay = "wechat";
        }
        String account = tv_num.getText().toString();
        String account2 = tv_num2.getText().toString();

        // Checks run in order and only the first failure is shown: empty name, empty account,
        // empty confirmation, then mismatch. For example, "abc" and "abd" pass the empty checks
        // and stop at the mismatch toast.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入用户名！", 100);
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号！", 100);
        } else if (TextUtils.isEmpty(account2)) {
            ToastUtils.showToast("请再次输入账号！", 100);
        }else if (!account.equals(account2)){
            ToastUtils.showToast("两次输入账号不一致！", 100);
        }
        else {

            // The account is stored under the key initData reads for this method, and it is
            // written before the request is sent, so it is kept even if the request fails.
            if (getWay.equals("alipay")) {
                SharedPreferencesUtils.setParam("zfb_num", account);
            } else {
                SharedPreferencesUtils.setParam("wx_num", account);
            }

            startLoading();
            // smi and action are parallel arrays: each parameter name pairs with the value at the
            // same index, so their order must match.
            String[] smi = {"userId", "price", "userName", "getWay", "account", "typeName"};
            String[] action = {userId, price, userName, getWay, account, typeName};
            HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/withdrawalApi/save.app", smi, action, new HttpConnectUtil.HttpCallbackListener() {
                @Override
                public void onSuccess(String result) {
                    // The result is handed to the handler so that views and toasts are updated in
                    // handleMessage rather than inside the callback.
                    Message msg = handler.obtainMessage();
                    msg.what = CODE_SUBMIT_OK;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = CODE_REQUEST_ERROR;
                    handler.sendMessage(msg);
                }

                @Override
                public void notNet() {
                    Message msg = handler.obtainMessage();
                    msg.what = CODE_NETWORK_ERROR;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    private void getTixian() {
        // Loading is stopped in handleMessage, whichever of the three callbacks fires.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] smi = {"userId", "getWay"};
        String[] action = {userId, getWayType};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/withdrawalApi/findNearWithdrawalLog.app", smi, action, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_TIXIAN_OK;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_REQUEST_ERROR;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = CODE_NETWORK_ERROR;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The two error codes are shared by submit and lookup, so the handler shows the same toast
     * whichever request failed.
     */
    private static final int CODE_SUBMIT_OK = 1;
    private static final int CODE_REQUEST_ERROR = 2;
    private static final int CODE_NETWORK_ERROR = 3;
    private static final int CODE_TIXIAN_OK = 10;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, so handleMessage runs where it can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first for every message, including codes not matched below.
            stopLoading();
            switch (msg.what) {
                case CODE_SUBMIT_OK: {
                    // Concatenating with "" turns a null obj into the text "null", which is not
                    // empty and goes on to fail parsing into the catch.
                    String echo = "" + msg.obj;
                    if (!TextUtils.isEmpty(echo)) {
                        try {
                            JSONObject jsbj = new JSONObject(echo);
                            String resultState = jsbj.getString("resultState");
                            // Only resultState "1" counts as success; any other value shows the
                            // server's msg field and leaves the form open.
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("提现申请成功！", 100);
                                setResult(102);
                                finish();
                            } else {
                                ToastUtils.showToast(jsbj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks resultState or msg, is only
                            // logged and no toast appears.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case CODE_TIXIAN_OK:
                    String echo = "" + msg.obj;
                    if (!TextUtils.isEmpty(echo)) {
                        try {
                            JSONObject jsbj = new JSONObject(echo);
                            String resultState = jsbj.getString("resultState");
                            if ("1".equals(resultState)) {
                                // The record's account fills both account fields, so the
                                // confirmation check passes without retyping.
                                jsbj = jsbj.getJSONObject("data");
                                String account = jsbj.getString("account");
                                String userName = jsbj.getString("userName");
                                tv_name.setText(userName);
                                tv_num.setText(account);
                                tv_num2.setText(account);
                            } else {
                                ToastUtils.showToast(jsbj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CODE_REQUEST_ERROR:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case CODE_NETWORK_ERROR:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

            }
        }
    };

}
