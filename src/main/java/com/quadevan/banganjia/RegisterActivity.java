/*
 * Registers an account and holds the static helpers that the other login screens share. sendCode
 * checks the number, starts a 60-second countdown on the button and requests an SMS code. post
 * sends a form request through HttpConnectUtil and turns its callback into a Handler message.
 * answer decodes that message, shows a toast for any error and returns the JSON only when
 * resultState is "1". Callers compare msg.what with CODE_SEND or CODE_OK to tell which request a
 * reply belongs to.
 */
package com.quadevan.banganjia;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.Verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号 + 短信验证码 + 密码，同意用户协议
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every endpoint in these screens is this base plus a name, for example URL + "register.app".
     */
    static final String URL = "http://203.0.113.10:8088/helpHome/userApi/";
    /**
     * These stay apart from 2 and 3, which post sends on error and on no network; reusing those
     * values would make answer treat a reply as a failure.
     */
    static final int CODE_SEND = 1, CODE_OK = 4;

    private BaseTitleBar titlebar;
    private EditText et_input_tel, et_input_code, et_pws, et_pws2;
    private TextView btn_get_code;
    private CheckBox ck_agress;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.titlebar);
        et_input_tel = (EditText) findViewById(R.id.et_input_tel);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        et_pws = (EditText) findViewById(R.id.et_pws);
        et_pws2 = (EditText) findViewById(R.id.et_pws2);
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        ck_agress = (CheckBox) findViewById(R.id.ck_agress);
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("注册");
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        btn_get_code.setOnClickListener(this);
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.btn_queding).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendCode(this, btn_get_code, et_input_tel, handler);
                break;
            case R.id.tv_xieyi:
                // ZhuyiShixiangActivity receives its page title under the "from" bundle key.
                Bundle bundle = new Bundle();
                bundle.putString("from", "用户协议");
                mystartActivity(ZhuyiShixiangActivity.class, bundle);
                break;
            case R.id.btn_queding:
                String pws = et_pws.getText().toString();
                // Phone and code are checked before the passwords; each check shows its own reason
                // and ends the click.
                if (!checkPhoneAndCode(et_input_tel, et_input_code) || !checkPassword(pws, et_pws2.getText().toString())) {
                    return;
                }
                // The agreement is checked last, so its toast shows only when every field is
                // valid.
                if (!ck_agress.isChecked()) {
                    ToastUtils.showToast("请阅读并同意用户协议", 100);
                    return;
                }
                startLoading();
                // userType is the value ChoiceActivity stored, or "client" if none was stored.
                post(URL + "register.app", new String[]{"account", "code", "loginPwd", "userType"},
                        new String[]{et_input_tel.getText().toString(), et_input_code.getText().toString(), pws,
                                (String) SharedPreferencesUtils.getParam("userType", "client")}, handler, CODE_OK);
                break;
            default:
                onBackPressed();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            JSONObject job = answer(msg);
            // A successful code-send reply is also non-null, so the what check keeps it from
            // closing the screen.
            if (job != null && msg.what == CODE_OK) {
                ToastUtils.showToast("注册成功！", 100);
                finish();
            }
        }
    };

    /**
     * Returns false with a toast when Verify.isMobileNum rejects the number or the code is empty
     * after trimming. The code's content is not checked further; for example, "  " trims to empty
     * and shows "请输入验证码！".
     */
    static boolean checkPhoneAndCode(EditText tel, EditText code) {
        if (!Verify.isMobileNum(tel.getText().toString())) {
            ToastUtils.showToast("请输入正确的手机号！", 100);
            return false;
        }
        if (code.getText().toString().trim().length() == 0) {
            ToastUtils.showToast("请输入验证码！", 100);
            return false;
        }
        return true;
    }

    /**
     * Accepts 6 to 12 characters that equal the confirmation, and length is tested before the
     * match. For example, "abc12" (5 chars) fails on length, "abc123" against "abc124" fails on
     * mismatch, and "abc123" twice returns true.
     */
    static boolean checkPassword(String pws, String pws2) {
        if (pws.length() == 0) {
            ToastUtils.showToast("密码不能为空", 100);
        } else if (pws.length() < 6 || pws.length() > 12) {
            ToastUtils.showToast("请输入6-12位密码", 100);
        } else if (!pws.equals(pws2)) {
            ToastUtils.showToast("两次密码不一致", 100);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取短信验证码，发送后按钮倒计时60秒
     */
    static void sendCode(BaseActivity activity, final TextView btn, EditText tel, Handler handler) {
        if (!Verify.isMobileNum(tel.getText().toString())) {
            ToastUtils.showToast("请输入正确的手机号！", 100);
            return;
        }
        // The button is disabled and the countdown starts before the request is sent, so it runs
        // the full 60 seconds whatever the reply is.
        btn.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                // left is in milliseconds; integer division turns 59400 into 59, giving "59秒后重发".
                btn.setText(left / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setText("获取验证码");
            }
        }.start();
        // This starts the loading indicator, and the reply reaches the caller's handler, so that
        // handler must call stopLoading.
        activity.startLoading();
        post(URL + "sendMsgCode.app", new String[]{"phone"}, new String[]{tel.getText().toString()}, handler, CODE_SEND);
    }

    /**
     * 返回成功的结果；否则提示并返回null
     */
    static JSONObject answer(Message msg) {
        // 2 and 3 are what post sends from onError and notNet. Any other what is treated as a
        // response body in msg.obj.
        if (msg.what == 2) {
            ToastUtils.showToast("请求超时", 100);
        } else if (msg.what == 3) {
            ToastUtils.showToast("世界最远的距离就是没有网", 100);
        } else {
            try {
                // Appending "" turns obj into text; a null obj becomes "null", which does not
                // parse as an object and ends in the catch.
                JSONObject job = new JSONObject(msg.obj + "");
                // getString throws JSONException when resultState or msg is absent, which also
                // leads to the data-error toast.
                if ("1".equals(job.getString("resultState"))) {
                    if (msg.what == CODE_SEND) {
                        ToastUtils.showToast("验证码已发送", 100);
                    }
                    // Only a successful CODE_SEND gets a toast here; other successes are left to
                    // the caller.
                    return job;
                }
                ToastUtils.showToast(job.getString("msg"), 100);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast("服务器返回数据异常", 100);
            }
        }
        return null;
    }

    static void post(String url, String[] keys, String[] values, final Handler handler, final int what) {
        HttpConnectUtil.sendPost(url, keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // obtainMessage carries the raw body in obj with the caller's what, and
                // sendMessage delivers it on the handler's thread.
                handler.sendMessage(handler.obtainMessage(what, result));
            }

            @Override
            public void onError(Exception e) {
                // These empty messages carry only what, so answer shows its timeout or no-network
                // toast and never reads obj.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void notNet() {
                handler.sendEmptyMessage(3);
            }
        });
    }
}
