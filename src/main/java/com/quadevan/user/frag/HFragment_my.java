/*
 * Runs the user-centre screen. For a logged-in user it fetches the account profile from the
 * server, caches each field in SharedPreferences and paints the frozen-state link, blurred header,
 * avatar, sex icon and nickname from that cache. A guest instead sees the login and register
 * entries. Every network call turns its outcome into a Message for the shared handler, which
 * dispatches on what (1 profile, 2 timeout, 3 no network, GET_PHONE, EXICT_LOGIN, MSG_SET_ALIAS)
 * and drives the dialogs and navigation. The isLogin flag is re-read from preferences on init,
 * resume and pull-to-refresh, and the click handlers use it to choose between opening a page and
 * showing a login prompt.
 */
package com.quadevan.user.frag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.quadevan.banganjia.ChoiceActivity;
import com.quadevan.banganjia.LoginActivity;
import com.quadevan.banganjia.R;
import com.quadevan.banganjia.RegisterActivity;
import com.quadevan.banganjia.ZhuyiShixiangActivity;
import com.quadevan.bean.LoginBean;
import com.quadevan.bean.LoginItem;
import com.quadevan.user.activity.mycenter.CMingxiActivity;
import com.quadevan.user.activity.mycenter.CMybalanceActivity;
import com.quadevan.user.activity.mycenter.CMyinfoActivity;
import com.quadevan.user.activity.mycenter.CPinglunActivity;
import com.quadevan.user.activity.mycenter.CShoucangActivity;
import com.quadevan.user.activity.mycenter.CXiuqiuActivity;
import com.quadevan.user.activity.mycenter.YiJianFanKuiActivity;
import com.yu.base.BaseFrament;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.ActivityCollector;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.LSettingItem;
import com.yu.view.PullableScrollView;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HFragment_my extends BaseFrament {
    /**
     * Cached copy of the stored "isLogin" flag. The click handlers read this cache, not
     * preferences, so it only changes at initData, onResume and onRefresh.
     */
    private boolean isLogin = false;
    /**
     * Application context used by the delayed alias retry in the handler, which can fire 20 or 30
     * seconds after the click that scheduled it.
     */
    private Context appContext;
    /**
     * This field and the ones below are filled by the view binder and are null before bind and
     * after unbind.
     */
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @Bind(R.id.it_wodexuqiu)
    LSettingItem it_wodexuqiu;
    @Bind(R.id.tv_yue)
    TextView tv_yue;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.tv_dongjie)
    TextView tv_dongjie;
    @Bind(R.id.it_zhuxiao)
    LSettingItem it_zhuxiao;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.it_lianxiwomen)
    LSettingItem it_lianxiwomen;
    @Bind(R.id.it_info)
    LSettingItem it_info;
    @Bind(R.id.it_chanpinshuoming)
    LSettingItem it_chanpinshuoming;
    @Bind(R.id.sc_root)
    PullableScrollView sc_root;
    @Bind(R.id.it_wodepinglun)
    LSettingItem it_wodepinglun;
    @Bind(R.id.it_yijianfankui)
    LSettingItem it_yijianfankui;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_mingxi)
    TextView tv_mingxi;
    @Bind(R.id.it_wodeshoucnag)
    LSettingItem it_wodeshoucnag;
    @Bind(R.id.rl_back1)
    LinearLayout rl_back1;
    @Bind(R.id.tv_name)
    TextView tv_name;


    @Override
    public int findViewByLayout() {
        return R.layout.fragment_u_center;
    }

    /**
     * Picks the header block once from the stored flag: rl_back for a logged-in user, rl_back1 for
     * a guest. initData does not fetch the profile; onResume and refresh load it.
     */
    @Override
    public void initData() {
        appContext = getContext().getApplicationContext();
        isLogin = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
        if (isLogin) {
            rl_back.setVisibility(View.VISIBLE);
            rl_back1.setVisibility(View.GONE);
            // A blurred stub stays in the header until setDataToUI swaps in the user's picture.
            GlideImageLoadUtils.showImageViewBlurBitmap(getContext(), R.drawable.ic_stub, R.drawable.ic_stub, iv_top_bg);
        } else {
            rl_back.setVisibility(View.GONE);
            rl_back1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refetches the profile on every resume while logged in, so changes made on other pages show
     * up on return. A guest triggers no request.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
        if (isLogin) {
            getDataForSer();
        }
    }

    /**
     * Every click first passes through FastDoubleClick. The frozen, register and login entries
     * work without a login, while balance and details show a login prompt to guests.
     */
    @OnClick({R.id.tv_yue, R.id.tv_mingxi, R.id.tv_dongjie, R.id.tv_regist, R.id.tv_login})
    public void myClick(View view) {
        if (!FastDoubleClick.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_yue://余额
                    if (isLogin) {
                        mystartActivity(CMybalanceActivity.class);
                    } else {
                        DialogUtils.showDialogLogin(getContext());
                    }
                    break;
                case R.id.tv_dongjie://冻结
                    // freezeRemark is written by the profile reply in the handler. Until a reply
                    // has stored it, the default text is sent instead.
                    String freezeRemark = (String) SharedPreferencesUtils.getParam("freezeRemark", "暂未填写");
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "冻结");
                    bundle.putString("content", freezeRemark);
                    mystartActivity(ZhuyiShixiangActivity.class, bundle);
                    break;
                case R.id.tv_mingxi:
                    if (isLogin) {
                        mystartActivity(CMingxiActivity.class);
                    } else {
                        DialogUtils.showDialogLogin(getContext());
                    }
                    break;
                case R.id.tv_regist:
                    mystartActivity(RegisterActivity.class);
                    break;
                case R.id.tv_login:
                    mystartActivity(LoginActivity.class);
                    break;
            }
        }
    }

    /**
     * Registers one shared listener on all eight setting items, which switches on the clicked
     * item's id, plus the pull-to-refresh listener.
     */
    @Override
    public void addListener() {
        LSettingItem.OnLSettingItemClick onLSettingItemClick = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem v) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    switch (v.getId()) {
                        case R.id.it_info://信息
                            if (isLogin) {
                                // Request code 101 makes onActivityResult redraw the header from
                                // preferences when the info page returns.
                                mystartActivity(CMyinfoActivity.class, 101);
                            } else {
                                DialogUtils.showDialogLogin(getContext());
                            }
                            break;
                        case R.id.it_wodeshoucnag://我的收藏
                            if (isLogin) {
                                mystartActivity(CShoucangActivity.class);
                            } else {
                                DialogUtils.showDialogLogin(getContext());
                            }
                            break;
                        case R.id.it_wodexuqiu://我的需求
                            if (isLogin) {
                                mystartActivity(CXiuqiuActivity.class);
                            } else {
                                DialogUtils.showDialogLogin(getContext());
                            }
                            break;
                        case R.id.it_wodepinglun://我的评论
                            if (isLogin) {
                                mystartActivity(CPinglunActivity.class);
                            } else {
                                DialogUtils.showDialogLogin(getContext());
                            }
                            break;
                        case R.id.it_yijianfankui://意见反馈
                            if (isLogin) {
                                mystartActivity(YiJianFanKuiActivity.class);
                            } else {
                                DialogUtils.showDialogLogin(getContext());
                            }
                            break;
                        // No dialog is shown at this point. getPhone asks the server for the
                        // number, and the GET_PHONE reply opens showDialogPhone.
                        case R.id.it_lianxiwomen://电话
                            getPhone();
                            break;
                        case R.id.it_chanpinshuoming://关于
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "关于");
                            mystartActivity(ZhuyiShixiangActivity.class, bundle);
                            break;
                        // A logged-in user gets a confirmation dialog. Otherwise the same teardown
                        // as the dialog's confirm button runs at once, with no prompt.
                        case R.id.it_zhuxiao://注销
                            if (isLogin) {
                                showDialog();
                            } else {
                                // Setting the push alias to "" clears it. If the callback reports
                                // code 6002, the handler schedules a retry with MSG_SET_ALIAS
                                // after 20000 ms, and that retry reschedules itself.
                                JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                        if (6002 == i) {
                                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 20000);
                                        }
                                    }
                                });
                                // Finishes every collected activity, then wipes all stored
                                // preferences, including isLogin and userId, and then opens
                                // ChoiceActivity.
                                ActivityCollector.finishAll();
                                SharedPreferencesUtils.ClearData();
                                Intent intent = new Intent(getActivity(), ChoiceActivity.class);
                                startActivity(intent);
                            }
                            break;

                    }
                }
            }
        };
        it_info.setmOnLSettingItemClick(onLSettingItemClick);
        it_wodeshoucnag.setmOnLSettingItemClick(onLSettingItemClick);
        it_wodexuqiu.setmOnLSettingItemClick(onLSettingItemClick);
        it_wodepinglun.setmOnLSettingItemClick(onLSettingItemClick);
        it_yijianfankui.setmOnLSettingItemClick(onLSettingItemClick);
        it_lianxiwomen.setmOnLSettingItemClick(onLSettingItemClick);
        it_chanpinshuoming.setmOnLSettingItemClick(onLSettingItemClick);
        it_zhuxiao.setmOnLSettingItemClick(onLSettingItemClick);
        // The spinner is stopped by the handler once a reply arrives, or straight away for a guest
        // because no request is made.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(true);
                isLogin = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
                if (isLogin) {
                    getDataForSer();
                } else {
                    srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the logout confirmation from layout_dialog. The dialog is shown before setContentView
     * so that the custom layout replaces the content AlertDialog installs on show.
     */
    public void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);

        Window window = alertDialog.getWindow();
        // The findViewById calls below depend on layout_dialog containing the title, body, cancel
        // and ok ids.
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width, and its height follows its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btn_close = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        tv_dialog_title.setText("是否退出登录");
        // Only the title question is shown. The body line is hidden here, unlike in the phone
        // dialog.
        tv_dialog_context.setVisibility(View.GONE);
        btn_close.setTextColor(getResources().getColor(R.color.orgff));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setTextColor(getResources().getColor(R.color.light_blue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then performs the same alias clear, activity finish,
                // preference wipe and ChoiceActivity start as the guest path in addListener.
                alertDialog.dismiss();
                JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        if (6002 == i) {
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 20000);
                        }
                    }
                });
                ActivityCollector.finishAll();
                SharedPreferencesUtils.ClearData();
                Intent intent = new Intent(getActivity(), ChoiceActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Holds the number to show and dial. The GET_PHONE reply overwrites it, and callPhone and the
     * permission result both read this field, so the number dialled is the one last shown.
     */
    private String phone = "13000000000";

    /**
     * Same layout_dialog setup as showDialog, but the title holds the number and the ok button
     * places the call. On API 23 and above, without CALL_PHONE granted, the call waits for the
     * permission result.
     */
    public void showDialogPhone() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btn_close = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        tv_dialog_title.setText(phone);
        tv_dialog_context.setText("是否拨打电话？");
        btn_close.setTextColor(getResources().getColor(R.color.orgff));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setText("确定拨打");
        btn_ok.setTextColor(getResources().getColor(R.color.light_blue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (Build.VERSION.SDK_INT >= 23) {
                    //检查版本是否大于M
                    //没有拨打电话权限时先申请权限
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The method returns here, and the call resumes in
                        // onRequestPermissionsResult under CALL_CODE. Using the fragment's
                        // requestPermissions sends the result to this fragment rather than only to
                        // the activity.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                        return;
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    } else {
                        ToastUtils.showToast("电话号码不能为空", 100);
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    } else {
                        ToastUtils.showToast("电话号码不能为空", 100);
                    }
                }
            }
        });
    }

    /**
     * CALL_CODE is a permission request code. GET_PHONE is a handler what value and must stay
     * distinct from 1, 2, 3, EXICT_LOGIN and MSG_SET_ALIAS, which share the handler's switch.
     */
    private final int CALL_CODE = 12;
    private final int GET_PHONE = 13;

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_CODE:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        } else {
                            ToastUtils.showToast("电话号码不能为空", 100);
                        }
                    } else {
                        ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                    }
                }
                break;
        }
    }

    /**
     * 拨打电话（直接拨打）
     */
    private void callPhone() {
        // ACTION_CALL dials straight away without the dialer's confirmation and needs CALL_PHONE.
        // The number is appended to "tel:" and passed to Uri.parse.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Every network outcome and alias retry arrives here on the looper of the thread that built
     * the fragment, so view updates happen on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A reply that comes after the screen was closed (the fragment is detached) changes nothing.
            if (!isAdded()) {
                return;
            }
            // This runs for every message, including the alias retry, so the loading indicator and
            // refresh spinner stop whatever the reply.
            stopLoading();
            srl.setRefreshing(false);
            // Concatenation turns a null obj into the text "null". The timeout and no-network
            // messages carry no obj, and their cases ignore message.
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1://获取用户信息
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        LoginBean registerBean = gson.fromJson(message, LoginBean.class);
                        // Any resultState other than "1", null included, shows the server's msg.
                        // Only "1" goes on to read data.
                        if (!"1".equals(registerBean.getResultState())) {
                            ToastUtils.showToast(registerBean.getMsg(), 100);
                        } else if (registerBean.getData() != null) {
                            LoginItem user = registerBean.getData().getLogin();
                            if (user != null) {
                                // Every field is stored before setDataToUI runs, because that
                                // method reads only from preferences.
                                SharedPreferencesUtils.setParam("headimg", user.getHeadImg());
                                SharedPreferencesUtils.setParam("sex", user.getSex());//1男
                                SharedPreferencesUtils.setParam("nickname", user.getNickname());//昵称
                                SharedPreferencesUtils.setParam("provincial", user.getProvincialCity());//省市
                                SharedPreferencesUtils.setParam("address", user.getAddress());//地址
                                SharedPreferencesUtils.setParam("userType", user.getUserType());//用户类型
                                SharedPreferencesUtils.setParam("state", user.getState());//状态 1：正常，0：冻结
                                SharedPreferencesUtils.setParam("freezeRemark", user.getFreezeRemark());
                                SharedPreferencesUtils.setParam("createTime", user.getCreateTime());//创建时间
                                SharedPreferencesUtils.setParam("balance", user.getBalance());//账户余额
                                setDataToUI();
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
                case GET_PHONE:
                    // Sets phone from data.phone when resultState is "1", even if the value is
                    // empty, and opens the dialog only when it is non-empty. A missing key throws
                    // JSONException, which is printed and otherwise ignored.
                    if (!TextUtils.isEmpty(message)) {
                        try {

                            JSONObject obj = new JSONObject(message);
                            if ("1".equals(obj.getString("resultState"))) {
                                obj = obj.getJSONObject("data");
                                phone = obj.getString("phone");
                                if (!TextUtils.isEmpty(phone)) {
                                    showDialogPhone();
                                }
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case EXICT_LOGIN:
                    //登出
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject obj = new JSONObject(message);
                            // Only flag "200" tears down the session and blanks
                            // HttpConnectUtil.SESSID. The server's msg is shown as a toast in both
                            // outcomes.
                            if ("200".equals(obj.getString("flag"))) {
                                ActivityCollector.finishAll();
                                SharedPreferencesUtils.ClearData();
                                Intent intent = new Intent(getActivity(), ChoiceActivity.class);
                                startActivity(intent);
                                HttpConnectUtil.SESSID = "";
                            }
                            ToastUtils.showToast(obj.getString("msg"), 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_SET_ALIAS:
                    //极光推送清除别名失败后重试
                    JPushInterface.setAlias(appContext, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            if (6002 == i) {
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS), 30000);
                            }
                        }
                    });
                    break;

            }
        }

        ;
    };
    private static final int EXICT_LOGIN = 14;
    private static final int MSG_SET_ALIAS = 100;

    /**
     * Posts the stored userId, which is "" when none is stored. Success, error and no network map
     * to what values 1, 2 and 3 for the handler.
     */
    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"userId"};
        String[] value = {userId};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/userApi/getBaseUserInfo.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Reads only the cached preferences, so it works both after a profile reply and when the info
     * page returns.
     */
    protected void setDataToUI() {
        //用户状态 1：正常，0：冻结
        String state = (String) SharedPreferencesUtils.getParam("state", "1");
        // The default "1" means a missing state keeps the frozen link hidden. Only "0" shows it.
        if (state.equals("0")) {
            tv_dongjie.setVisibility(View.VISIBLE);
        } else {
            tv_dongjie.setVisibility(View.GONE);
        }
        //用户照片
        String headimg = (String) SharedPreferencesUtils.getParam("headimg", "");
        // An empty headimg gives the blurred stub, and any other value loads that path under the
        // server base with bg as placeholder.
        if (TextUtils.isEmpty(headimg)) {
            GlideImageLoadUtils.showImageViewBlurBitmap(getContext(), R.drawable.ic_stub, R.drawable.ic_stub, iv_top_bg);
        } else {
            GlideImageLoadUtils.showImageViewBlur(getActivity(), R.drawable.bg, "http://203.0.113.1:8088/helpHome/" + headimg, iv_top_bg);
        }
        // icon_moren_circle stays in the avatar as placeholder while the image request runs.
        GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_moren_circle, "http://203.0.113.1:8088/helpHome/" + headimg, iv_head);
        //用户性别
        String sex = (String) SharedPreferencesUtils.getParam("sex", "1");
        // "0" selects icon_nv, and any other non-empty value selects icon_nan. An empty value
        // leaves the current icon in place.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        //用户昵称
        String nickname = (String) SharedPreferencesUtils.getParam("nickname", "");
        // An empty nickname leaves whatever text tv_name already shows.
        if (!TextUtils.isEmpty(nickname)) {
            tv_name.setText(nickname);
        }
        //余额
        String balance = (String) SharedPreferencesUtils.getParam("balance", "0.00");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the header is redrawn from preferences whenever the
        // request-101 page closes.
        if (requestCode == 101) {
            setDataToUI();
        }
    }


    /**
     * Posts the logout request with no parameters. A reply goes to EXICT_LOGIN, and failures reuse
     * what values 2 and 3.
     */
    private void exictLogin() {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/api/login/loginOut", new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = EXICT_LOGIN;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Asks the server for the contact number. The GET_PHONE reply stores it in phone and opens the
     * call dialog, and failures reuse what values 2 and 3.
     */
    private void getPhone() {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/sysCodeApi/findPhone.app", new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = GET_PHONE;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }
}
