/*
 * Runs the login screen for one of two roles, picked from the "form" extra, through either
 * password login or WeChat/QQ login via UMeng. Each path sends a POST and turns the callback into
 * a message code: 1 for a password reply, CODE_OTHER_OK for a third-party reply, 2 for an error
 * and 3 for no network. handleMessage then parses the JSON with Gson and checks the returned user
 * type against UType. On a match it saves the profile to SharedPreferences, opens the role's home
 * screen, registers a JPush alias and closes the activity. The third-party path keeps the platform
 * openid in fields so a "3" reply can pass it to the phone-binding screen.
 */
package com.quadevan.banganjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.quadevan.bean.LoginBean;
import com.quadevan.bean.LoginBeanThree;
import com.quadevan.bean.LoginItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.StringUtils;
import com.yu.utils.ToastUtils;

import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.iv_weixin)
    ImageView iv_weixin;
    @Bind(R.id.activity_login_password)
    EditText activity_login_password;
    @Bind(R.id.activity_login_phone)
    EditText activity_login_phone;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.iv_qq)
    ImageView iv_qq;

    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Message code for a third-party login reply, distinct from 1, 2, 3 and MSG_SET_ALIAS so
     * handleMessage can tell the flows apart.
     */
    private final int CODE_OTHER_OK = 10;
    /**
     * Empty until a platform-info callback sets it, and read only in the CODE_OTHER_OK branch when
     * the server answers "3".
     */
    private String thirdPartId = "";
    private String thirdPartType = "";

    /**
     * Set once in initData to "master" or "client". It is sent as userType in password login and
     * compared with the user type the server returns.
     */
    private String UType = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // The title bar is made transparent and left untitled; the role label is shown in tv_title
        // instead.
        setImmerseLayout(titlebar.layout_title);
        titlebar.setBackgroundColor(getResources().getColor(R.color.trans));
        titlebar.setTitleColor(getResources().getColor(R.color.black_title));
        titlebar.setTitle("");
        // Only an extra "form" equal to "师傅" selects the master role; a missing or different extra
        // falls to the client role.
        if (getIntent().getExtras() != null && "师傅".equals(getIntent().getStringExtra("form"))) {
            tv_title.setText("（师傅端登录）");
            UType = "master";
        } else {
            tv_title.setText("（用户端登录）");
            UType = "client";
        }
    }

    @OnClick({R.id.to_regist, R.id.activity_login_forget, R.id.iv_weixin, R.id.iv_qq, R.id.btn_title_left, R.id.activity_login_loging})
    public void onClick(View view) {
        // The switch handles the six ids listed in @OnClick; any other id would do nothing.
        switch (view.getId()) {

            case R.id.to_regist:    // 前往注册
                mystartActivity(RegisterActivity.class);
                break;
            case R.id.activity_login_forget:       // 前往忘记密码
                mystartActivity(ForgetActivity.class);
                break;
            case R.id.activity_login_loging:       // 登录
                isLegal();
                break;
            case R.id.iv_weixin:  // 微信登录
                loginWX();

                break;
            case R.id.iv_qq:    //qq登录

                loginQQ();

                break;
            case R.id.btn_title_left:   // 返回
                onBackPressed();
                break;
        }
    }

    /**
     * 1、校验是否合法
     */
    private void isLegal() {
        // 1 手机号校验
        if (StringUtils.isEmpty(activity_login_phone)) {
            // The phone is checked before the password, so with both empty only the phone prompt
            // shows and no request is sent.
            ToastUtils.showToast("请输入手机号！", 100);
            return;
        }
        // 2 密码校验
        if (StringUtils.isEmpty(activity_login_password)) {
            ToastUtils.showToast("请输入密码！", 100);
            return;
        }
        // 参数提交
        String userType = UType;
        String loginName = activity_login_phone.getText().toString();        // 用户名
        String loginPwd = activity_login_password.getText().toString();       // 密码
        // Names and values are built in the same order, so each name sits at the same index as its
        // value.
        String[] key = {"loginName", "loginPwd", "userType"};
        String[] value = {loginName, loginPwd, userType};
        // 提交数据并解析
        getDataForSer(key, value);
    }

    /**
     * 2、网路请求
     */
    private void getDataForSer(String[] key, String[] value) {
        // The loading indicator is stopped at the top of handleMessage, which every callback below
        // reaches through a message.
        startLoading();
        // Callbacks only post messages, so the parsing and UI work run in handleMessage on the
        // thread the handler was created on.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/login.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                // Error and no-network messages carry no obj; cases 2 and 3 only show a toast.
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

    private void loginQQ() {
        // The icon stays disabled while authorization is pending, which blocks a second request.
        // The outer onComplete, onError and onCancel each turn it back on.
        iv_qq.setEnabled(false);
        // Kept in a field so onActivityResult can forward platform results to it.
        mShareAPI = UMShareAPI.get(this);
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        iv_qq.setEnabled(true);
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                // Only the openid is passed on; it is stored in thirdPartId before
                                // the request so the handler can give it to the phone-binding
                                // screen.
                                String openid = data.get("openid");
                                String image = data.get("profile_image_url");
                                String nickName = data.get("screen_name");
                                thirdPartId = openid;
                                thirdPartType = "qq";
                                otherLoginAPP(openid, "qq");

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                ToastUtils.showToast("登录失败", 100);
                            }

                            // Cancelling the platform-info step shows nothing, and the icon is
                            // already re-enabled by then.
                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        ToastUtils.showToast("登录失败", 100);
                        iv_qq.setEnabled(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        ToastUtils.showToast("登录关闭", 100);
                        iv_qq.setEnabled(true);
                    }
                }

        );
    }

    private void loginWX() {
        // Same two-step flow as loginQQ (authorize, then fetch platform info), differing only in
        // platform and in type "wechat".
        iv_weixin.setEnabled(false);
        mShareAPI = UMShareAPI.get(this);

        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        iv_weixin.setEnabled(true);
                        mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                                String openid = data.get("openid");
                                thirdPartId = openid;
                                thirdPartType = "wechat";
                                otherLoginAPP(openid, thirdPartType);

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                                ToastUtils.showToast("登录失败", 100);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform, int action) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        ToastUtils.showToast("登录失败", 100);
                        iv_weixin.setEnabled(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        ToastUtils.showToast("登录关闭", 100);
                        iv_weixin.setEnabled(true);
                    }
                }

        );

    }


    private void otherLoginAPP(String thirdPartId, String thirdPartType) {
        startLoading();
        // The openid is sent under "weChatId" for both platforms, and thirdType ("qq" or "wechat")
        // tells them apart.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/thirdPartLogin.app", new String[]{"weChatId", "thirdType"}, new String[]{thirdPartId, thirdPartType}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_OTHER_OK;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // Shares codes 2 and 3 with password login, so failures show the same toasts.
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
     * Message code for retrying JPush alias registration; it carries no data, so the retry reads
     * the user id back from SharedPreferences.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 3、解析
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, alias retries included, so each request's loading indicator
            // is closed whatever the outcome.
            stopLoading();
            switch (msg.what) {
                case 1:      // 登录
                    String message = msg.obj + "";
                    Gson gson = new Gson();
                    final LoginBean registerBean = gson.fromJson(message, LoginBean.class);
                    String resultState = registerBean.getResultState();       // 获取登录状态
                    // Only state "1" logs in; any other state shows the server's msg text.
                    if ("1".equals(resultState)) {
                        LoginItem user = registerBean.getData().getLogin();
                        String userType = user.getUserType();
                        // For example, a client account used from the master screen (UType
                        // "master") gets a toast and an early return. Nothing is saved and the
                        // login screen stays open.
                        if (!UType.equals(userType)) {
                            ToastUtils.showToast("当前登录身份不匹配,请切换角色重新登录！", 100);
                            return;
                        }
                        // The profile is saved before the home screen opens, and isLogin is set
                        // true last.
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
                        SharedPreferencesUtils.setParam("isLogin", true);  // 登录状态
                        // After the role check userType equals UType, so "client" opens
                        // MainActivity and "master" opens MainTActivity.
                        if (userType.equals("client")) {
                            mystartActivity(MainActivity.class);
                        } else {
                            mystartActivity(MainTActivity.class);
                        }
                        // 进行极光设置
                        JPushInterface.setAlias(LoginActivity.this, user.getId(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (6002 == i) {
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 20000);
                                }
                            }
                        });

                        ToastUtils.showToast("登陆成功！", 100);
                        // Closing the login screen means going back from the home screen does not
                        // return here.
                        finish();
                    } else {
                        ToastUtils.showToast(registerBean.getMsg(), 100);
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case CODE_OTHER_OK:
                    String text = msg.obj + "";
                    // An empty reply does nothing beyond the stopLoading call already made.
                    if (!TextUtils.isEmpty(text)) {
                        Gson gsons = new Gson();
                        LoginBeanThree bean = gsons.fromJson(text, LoginBeanThree.class);
                        String s = bean.getResultState();       // 获取登录状态
                        // State "3" opens BangPhoneActivity with the stored openid and type and
                        // leaves this screen open. States other than "1" and "3" show no message.
                        if ("3".equals(s)) {                  //  跳转绑定手机号
                            Intent intent = new Intent(LoginActivity.this, BangPhoneActivity.class);
                            intent.putExtra("thirdPartId", thirdPartId);
                            intent.putExtra("thirdPartType", thirdPartType);
                            startActivity(intent);
                        } else if ("1".equals(s)) {
                            LoginItem user = bean.getData().getUser();
                            String userType = user.getUserType();
                            if (!UType.equals(userType)) {
                                ToastUtils.showToast("当前登录身份不匹配,请切换角色重新登录！", 100);
                                return;
                            }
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
                            SharedPreferencesUtils.setParam("isLogin", true);  // 登录状态
                            // Same role check, save and alias steps as password login, but the
                            // user comes from getData().getUser() instead of getLogin().
                            if (!TextUtils.isEmpty(userType)) {
                                if (userType.equals("client")) {
                                    mystartActivity(MainActivity.class);
                                } else {
                                    mystartActivity(MainTActivity.class);
                                }
                            }
                            // 进行极光设置
                            JPushInterface.setAlias(LoginActivity.this, user.getId(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    if (6002 == i) {
                                        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 20000);
                                    }
                                }
                            });
                            ToastUtils.showToast("登陆成功！", 100);
                            finish();
                        }
                    }
                    break;
                case MSG_SET_ALIAS:
                    // The user id saved at login; defaults to "" if none was stored.
                    String u_id = (String) SharedPreferencesUtils.getParam("userId", "");
                    JPushInterface.setAlias(LoginActivity.this, u_id, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            if (6002 == i) {
                                // Later retries wait 30000 ms and repeat for as long as the result
                                // is 6002.
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 30000);
                            }
                        }
                    });
                    break;
            }

        }
    };
    private UMShareAPI mShareAPI;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mShareAPI is only set once a QQ or WeChat login starts, so other results skip
        // forwarding.
        if (mShareAPI != null)
            mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
