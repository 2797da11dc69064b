/*
 * Withdrawal screen that shows the balance passed in by the caller, loads a reminder text into
 * tv_tips, and lets the user pick one of three payout methods and enter an amount. On submit it
 * checks that the amount is present, numeric, above zero and no greater than the balance. It then
 * passes the amount and the chosen method to one of two follow-up screens, started with request
 * code 102. When that screen returns result 102, this one finishes too.
 */
package com.quadevan.teacher.activity.qianbao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends BaseActivity {
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_yue)
    TextView tv_yue;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.tv_tixian)
    TextView tv_tixian;
    @Bind(R.id.ch_zhfb)
    CheckedTextView ch_zhfb;
    @Bind(R.id.ch_weixin)
    CheckedTextView ch_weixin;
    @Bind(R.id.ch_backCar)
    CheckedTextView ch_backCar;
    @Bind(R.id.tv_pay_num)
    EditText tv_pay_num;
    @Bind(R.id.tv_all)
    TextView tv_all;

    /**
     * Balance text from the intent; the all tap copies it into the amount field, and it is the
     * upper bound for a withdrawal.
     */
    String totalMoney;
    /**
     * Payout method sent to the next screen, recomputed from the checked boxes on each submit.
     */
    String getWay = "支付宝";


    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_tixian;
    }

    /**
     * Handles only the reminder request: 1 fills tv_tips from data.moneyRemind, 2 and 3 show error
     * toasts, and a bad reply is only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String msg2;
            String msgBean = "" + msg.obj;
            switch (msg.what) {
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;


                case 1:
                    if (!TextUtils.isEmpty(msgBean)) {
                        try {
                            JSONObject job = new JSONObject(msgBean);
                            String state = job.getString("resultState");

                            if (state.equals("1")) {

                                String str = job.getJSONObject("data").getString("moneyRemind");
                                tv_tips.setText(str);

                            } else {
                                msg2 = job.getString("msg");
                                ToastUtils.showToast(msg2, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("提现");
        setImmerseLayout(titlebar.layout_title);

        totalMoney = getIntent().getStringExtra("totalMoney");
        tv_yue.setText("余额￥" + totalMoney + ",");

        // The first method starts checked, and each method click checks one box and clears the
        // other two, so exactly one stays checked.
        ch_zhfb.setChecked(true);
        getTipsMsg();
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    @OnClick({R.id.btn_title_left, R.id.tv_all, R.id.tv_tixian, R.id.ch_backCar, R.id.ch_zhfb, R.id.ch_weixin})
    public void myClick(View view) {

        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.ch_zhfb://支付宝
                ch_zhfb.setChecked(true);
                ch_weixin.setChecked(false);
                ch_backCar.setChecked(false);
                break;
            case R.id.ch_weixin://微信
                ch_weixin.setChecked(true);
                ch_zhfb.setChecked(false);
                ch_backCar.setChecked(false);
                break;
            case R.id.ch_backCar://银行卡
                ch_backCar.setChecked(true);
                ch_zhfb.setChecked(false);
                ch_weixin.setChecked(false);
                break;
            // Copies the balance text unchanged into the amount field, and the submit checks then
            // compare it with the balance itself.
            case R.id.tv_all://全提
                tv_pay_num.setText(totalMoney);
                break;
            case R.id.tv_tixian://提现
                String num = tv_pay_num.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast("请输入提现金额！", 100);
                    return;
                }
                // BigDecimal rejects text such as 1.2.3 with NumberFormatException, while 0.00
                // parses to 0 and is refused by the check below.
                float v;
                try {
                    v = new BigDecimal(num).floatValue();
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入有效的提现金额！", 100);
                    return;
                }
                // Negative entries such as -5 also stop here, and the field is cleared.
                if (v <= 0) {
                    tv_pay_num.setText("");
                    ToastUtils.showToast("提现金额不能小于等于0", 100);
                    return;
                }

                // BigDecimal compareTo ignores scale. A balance of 100.50 with an entry of 100.5
                // gives 0 and is allowed, while an entry of 100.51 gives -1 and is refused.
                BigDecimal num1 = new BigDecimal(totalMoney);
                BigDecimal num2 = new BigDecimal(num);
                int returnnum = num1.compareTo(num2);//小于返回-1  等于返回0 大于返回1  则只能1 和0 才算是大于或者等于

                if (returnnum == 1 || returnnum == 0) {
                } else {
                    ToastUtils.showToast("提现金额超出了余额！", 100);
                    tv_pay_num.setText("");
                    return;
                }

                // Since exactly one box is checked, only one of these three tests changes getWay.
                if (ch_weixin.isChecked()) {
                    getWay = "微信";
                }

                if (ch_zhfb.isChecked()) {
                    getWay = "支付宝";
                }

                if (ch_backCar.isChecked()) {
                    getWay = "银行卡";
                }

                // Both wallet methods open TixianNextActivity and the bank card opens
                // TixianNextActivity2, each with the same two extras.
                if ("微信".equals(getWay) || "支付宝".equals(getWay)) {

                    Intent intent = new Intent(this, TixianNextActivity.class);
                    intent.putExtra("price", num);
                    intent.putExtra("getWay", getWay);
                    startActivityForResult(intent, 102);//到下一步

                } else {
                    //银联跳转
                    Intent intent = new Intent(this, TixianNextActivity2.class);
                    intent.putExtra("price", num);
                    intent.putExtra("getWay", getWay);
                    startActivityForResult(intent, 102);//到下一步
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both codes must be 102, so any other result or request code leaves this screen open.
        if (resultCode == 102 && requestCode == 102) {
            finish();
        }
    }

    //提现说明
    private void getTipsMsg() {
        // Posts an empty form; the reply arrives at the handler as message 1.
        String[] keys = {};
        String[] values = {};

        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findMoneyRemind.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {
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
