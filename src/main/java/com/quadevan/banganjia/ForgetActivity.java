/*
 * Resets a password by SMS code. The user requests a code through RegisterActivity.sendCode and
 * types the new password twice. Confirming posts the account, code and new password to
 * updateForgetPwd.app. Validation, posting and reply decoding all come from RegisterActivity's
 * static helpers, and the screen closes once the reply reports success.
 */
package com.quadevan.banganjia;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ToastUtils;

/**
 * 忘记密码：短信验证码重设密码
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;
    private EditText et_input_tel, ed_yzm, ed_pass, ed_pass_again;
    private TextView btn_get_code;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.titlebar);
        et_input_tel = (EditText) findViewById(R.id.et_input_tel);
        ed_yzm = (EditText) findViewById(R.id.ed_yzm);
        ed_pass = (EditText) findViewById(R.id.ed_pass);
        ed_pass_again = (EditText) findViewById(R.id.ed_pass_again);
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("忘记密码");
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        btn_get_code.setOnClickListener(this);
        findViewById(R.id.btn_queding).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            RegisterActivity.sendCode(this, btn_get_code, et_input_tel, handler);
        } else if (v.getId() == R.id.btn_queding) {
            String pass = ed_pass.getText().toString();
            // The short-circuit && checks the password rules only after the phone and code pass,
            // so each click shows at most one toast.
            if (RegisterActivity.checkPhoneAndCode(et_input_tel, ed_yzm)
                    && RegisterActivity.checkPassword(pass, ed_pass_again.getText().toString())) {
                startLoading();
                // Only the first password box is sent; ed_pass_again serves only the match check.
                RegisterActivity.post(RegisterActivity.URL + "updateForgetPwd.app", new String[]{"account", "code", "nowPwd"},
                        new String[]{et_input_tel.getText().toString(), ed_yzm.getText().toString(), pass}, handler, RegisterActivity.CODE_OK);
            }
        } else {
            onBackPressed();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // A successful code-send reply also passes answer but has what CODE_SEND, so only the
            // reset reply closes the screen.
            if (RegisterActivity.answer(msg) != null && msg.what == RegisterActivity.CODE_OK) {
                ToastUtils.showToast("密码重置成功！", 100);
                finish();
            }
        }
    };
}
