/*
 * Binds a phone number to a third-party login and treats a successful bind as a login. The user
 * requests an SMS code through RegisterActivity.sendCode, then confirms. RegisterActivity.post
 * then sends the number, the code, the third-party id and type from the launching Intent, and the
 * stored user type. Replies arrive on the shared handler. It saves the returned user to
 * SharedPreferences, sets the user id as the JPush alias and opens the home screen that matches
 * the user type.
 */
package com.quadevan.banganjia;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.quadevan.bean.LoginBeanThree;
import com.quadevan.bean.LoginItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ActivityCollector;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 微信/QQ登录后绑定手机号，绑定成功即登录
 */
public class BangPhoneActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titlebar;
    private EditText et_input_tel, et_input_code;
    private TextView btn_get_code;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_bang_phone;
    }

    @Override
    public void initView() {
        titlebar = (BaseTitleBar) findViewById(R.id.titlebar);
        et_input_tel = (EditText) findViewById(R.id.et_input_tel);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("绑定手机号");
    }

    @Override
    public void addListener() {
        titlebar.setLeftLayoutClickListener(this);
        btn_get_code.setOnClickListener(this);
        // The confirm button is wired here only and is not kept in a field, since nothing else
        // touches it.
        findViewById(R.id.btn_queding).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            RegisterActivity.sendCode(this, btn_get_code, et_input_tel, handler);
        } else if (v.getId() == R.id.btn_queding) {
            // Validation shows its own toast on failure, so a rejected number or code sends
            // nothing and never starts the loading indicator.
            if (RegisterActivity.checkPhoneAndCode(et_input_tel, et_input_code)) {
                startLoading();
                // The extras thirdPartId and thirdPartType are read at click time; getStringExtra
                // yields null for an extra the launching Intent did not supply.
                RegisterActivity.post(RegisterActivity.URL + "thirdPartBind.app",
                        new String[]{"account", "code", "weChatId", "thirdType", "userType"},
                        new String[]{et_input_tel.getText().toString(), et_input_code.getText().toString(),
                                getIntent().getStringExtra("thirdPartId"), getIntent().getStringExtra("thirdPartType"),
                                (String) SharedPreferencesUtils.getParam("userType", "client")}, handler, RegisterActivity.CODE_OK);
            }
        } else {
            // Any other click lands here; the only other listener set is the title bar's left
            // area.
            onBackPressed();
        }
    }

    /**
     * One handler gets the code-send reply (CODE_SEND), the bind reply (CODE_OK) and the codes 2
     * and 3 that post sends for an error or no network.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loading is stopped for every message, so a failed or timed-out request also clears
            // the indicator.
            stopLoading();
            JSONObject job = RegisterActivity.answer(msg);
            // answer has already shown a toast for any error. A successful code-send reply also
            // returns here, because its what is CODE_SEND and not CODE_OK.
            if (job == null || msg.what != RegisterActivity.CODE_OK) {
                return;
            }
            // The reply is parsed again with Gson into LoginBeanThree and is expected to carry the
            // user under data.user.
            LoginItem user = new Gson().fromJson(job.toString(), LoginBeanThree.class).getData().getUser();
            SharedPreferencesUtils.setParam("userId", user.getId());
            SharedPreferencesUtils.setParam("account", user.getAccount());
            SharedPreferencesUtils.setParam("headimg", user.getHeadImg());
            SharedPreferencesUtils.setParam("nickname", user.getNickname());
            SharedPreferencesUtils.setParam("password", user.getPassword());
            SharedPreferencesUtils.setParam("provincial", user.getProvincialCity());
            SharedPreferencesUtils.setParam("address", user.getAddress());
            SharedPreferencesUtils.setParam("userType", user.getUserType());
            SharedPreferencesUtils.setParam("state", user.getState());
            SharedPreferencesUtils.setParam("createTime", user.getCreateTime());
            // LogoActivity checks isLogin at launch, so setting it lets the next start skip the
            // choice screen.
            SharedPreferencesUtils.setParam("isLogin", true);
            JPushInterface.setAlias(BangPhoneActivity.this, user.getId(), null);
            ActivityCollector.finishAll();
            // "master" opens MainTActivity; any other value, including null, opens MainActivity.
            // For example, userType "client" opens MainActivity.
            mystartActivity("master".equals(user.getUserType()) ? MainTActivity.class : MainActivity.class);
            ToastUtils.showToast("登陆成功！", 100);
        }
    };
}
