/*
 * Shows a teacher's personal-centre screen: profile picture, name, sex, freeze notice, work
 * status, certification state and order counts, along with a list of settings entries. On each
 * onResume and each pull-to-refresh, the stored userId is posted to the server. The network
 * callbacks wrap the reply in a Message for handler, which saves the fields through
 * SharedPreferencesUtils and then calls setDataToUI to read them back into the views. The same
 * handler also processes the support-phone lookup (what 13) and the logout reply (what 14), and it
 * shows a toast for timeout (2) or no network (3). Taps are filtered by FastDoubleClick. The
 * screens opened with request codes 101 and 113 are refreshed from the stored values in
 * onActivityResult.
 */
package com.quadevan.teacher.frag;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.ChoiceActivity;
import com.quadevan.banganjia.R;
import com.quadevan.banganjia.ZhuyiShixiangActivity;
import com.quadevan.bean.LoginItem;
import com.quadevan.bean.TeacherMyBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.teacher.activity.mycenter.TMyBaomingActivity;
import com.quadevan.teacher.activity.mycenter.TMyinfoActivity;
import com.quadevan.teacher.activity.mycenter.TShiMingActivity;
import com.quadevan.teacher.activity.mycenter.ZhuangtaiActivity;
import com.quadevan.user.activity.mycenter.CXiugaipassActivity;
import com.quadevan.user.activity.mycenter.YiJianFanKuiActivity;
import com.yu.base.BaseFrament;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.ActivityCollector;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.LSettingItem;

import org.json.JSONException;
import org.json.JSONObject;

public class HTFragment_my extends BaseFrament {
    /**
     * Has the same value as the what code that exictLogin posts and that the handler matches in
     * case 14.
     */
    private static final int EXICT_LOGIN = 14;
    /**
     * Its value, 100, is only ever passed as the second argument of ToastUtils.showToast, never as
     * a message code.
     */
    private static final int MSG_SET_ALIAS = 100;
    /**
     * Request code used when asking for CALL_PHONE. onRequestPermissionsResult matches it to
     * continue the call.
     */
    private final int CALL_CODE = 12;
    /**
     * Has the same value as the what code that getPhone posts. The handler's case is written as
     * the literal 13.
     */
    private final int GET_PHONE = 13;
    /**
     * Starts with a fixed number and is overwritten by getPhone's reply before showDialogPhone
     * shows it. callPhone dials whatever value it holds at that moment.
     */
    private String phone = "18000000000";
    /**
     * Displays the work status text ("在线" or "离线"). myClick passes that text on to
     * ZhuangtaiActivity.
     */
    @Bind(R.id.tv_righttext)
    TextView tv_righttext;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_t_center;
    }

    /**
     * Reloads the profile every time the fragment returns to the foreground, so edits made in
     * screens opened from here appear without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @OnClick({R.id.tv_dongjie, R.id.it_zhngtai, R.id.it_info, R.id.it_renzheng})
    public void myClick(View view) {
        // A tap that FastDoubleClick reports as too quick is dropped without any feedback.
        if (!FastDoubleClick.isFastDoubleClick()) {

            switch (view.getId()) {
                case R.id.tv_dongjie:
                    // The freeze remark is the one the handler saved from the user object. When
                    // nothing has been saved yet, the default "暂未填写" is shown.
                    String freezeRemark = (String) SharedPreferencesUtils.getParam("freezeRemark", "暂未填写");
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "冻结");
                    bundle.putString("content", freezeRemark);
                    mystartActivity(ZhuyiShixiangActivity.class, bundle);
                    break;
                //工作状态
                case R.id.it_zhngtai:
                    // The current status text is passed under the key "zhuantai". Request code 113
                    // makes onActivityResult repaint the status row when that screen returns.
                    Intent intent = new Intent(getActivity(), ZhuangtaiActivity.class);
                    intent.putExtra("zhuantai", "" + tv_righttext.getText());
                    startActivityForResult(intent, 113);
                    break;
                case R.id.it_info:
                    // onActivityResult checks for 101 to refresh the certification texts when this
                    // screen returns.
                    mystartActivity(TMyinfoActivity.class, 101);
                    break;
                case R.id.it_renzheng:
                    mystartActivity(TShiMingActivity.class);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void addListener() {
        // A single listener serves every LSettingItem and switches on the item id. Ids it does not
        // list fall through to default and do nothing.
        LSettingItem.OnLSettingItemClick onLSettingItemClick = new LSettingItem.OnLSettingItemClick() {
            @Override
            public void click(LSettingItem v) {
                if (!FastDoubleClick.isFastDoubleClick()) {

                    switch (v.getId()) {
                        case R.id.it_wodebaoming:
                            mystartActivity(TMyBaomingActivity.class);
                            break;
                        case R.id.it_anquan:
                            mystartActivity(CXiugaipassActivity.class);
                            break;
                        case R.id.it_yijianfankui:
                            mystartActivity(YiJianFanKuiActivity.class);
                            break;
                        case R.id.it_lianxiwomen:
                            // This does not dial straight away. It first fetches the number, and
                            // the dialog opens only when the what-13 reply arrives with a
                            // non-empty phone.
                            getPhone();
                            break;
                        case R.id.it_chanpinshuoming:
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "关于");
                            mystartActivity(ZhuyiShixiangActivity.class, bundle);
                            break;
                        case R.id.it_zhuxiao:
                            // Only shows a confirmation dialog. The session is actually ended by
                            // the dialog's OK button.
                            showDialog();
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        it_yijianfankui.setmOnLSettingItemClick(onLSettingItemClick);
        it_lianxiwomen.setmOnLSettingItemClick(onLSettingItemClick);
        it_chanpinshuoming.setmOnLSettingItemClick(onLSettingItemClick);
        it_zhuxiao.setmOnLSettingItemClick(onLSettingItemClick);
        it_wodebaoming.setmOnLSettingItemClick(onLSettingItemClick);
        it_anquan.setmOnLSettingItemClick(onLSettingItemClick);
        it_chanpinshuoming.setmOnLSettingItemClick(onLSettingItemClick);
        // The handler turns the spinner off again when any reply, error or no-network message
        // arrives.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(true);
                getUserInfo();
            }
        });
    }

    /**
     * This field and all fields below are assigned by HTFragment_my$$ViewBinder.bind and cleared
     * by its unbind.
     */
    @Bind(R.id.tv_righttext3)
    TextView tv_lefttext3;

    @Bind(R.id.tv_ser_state)
    TextView tv_ser_state;
    @Bind(R.id.it_zhngtai)
    RelativeLayout it_zhngtai;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.it_zhuxiao)
    LSettingItem it_zhuxiao;
    @Bind(R.id.it_wodebaoming)
    LSettingItem it_wodebaoming;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.tv_had_finish)
    TextView tv_had_finish;
    @Bind(R.id.it_yijianfankui)
    LSettingItem it_yijianfankui;
    @Bind(R.id.tv_renzheng)
    TextView tv_renzheng;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.it_renzheng)
    RelativeLayout it_renzheng;
    @Bind(R.id.it_info)
    RelativeLayout it_info;
    @Bind(R.id.tv_dongjie)
    TextView tv_dongjie;
    @Bind(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_dian)
    TextView tv_dian;
    @Bind(R.id.it_anquan)
    LSettingItem it_anquan;
    @Bind(R.id.tv_righttext2)
    TextView tv_righttext2;
    @Bind(R.id.it_lianxiwomen)
    LSettingItem it_lianxiwomen;
    @Bind(R.id.it_chanpinshuoming)
    LSettingItem it_chanpinshuoming;

    /**
     * Builds a confirmation dialog from layout_dialog. The dialog is shown before its window is
     * configured because AlertDialog installs its own content when first shown, which would
     * replace a layout set earlier.
     */
    public void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//消除弹出dialog虚拟键盘无法显示的问题
        alertDialog.setCanceledOnTouchOutside(true);

        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);     //如果不需要动画 直接设置为0即可
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        final TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        final Button btn_close = (Button) window.findViewById(R.id.btn_cancel);
        final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

        tv_dialog_title.setText("是否退出登录");
        // Only the title line is used for the question, so the body text view is hidden.
        tv_dialog_context.setVisibility(View.GONE);

        btn_close.setTextColor(getResources().getColor(R.color.orgff));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setTextColor(getResources().getColor(R.color.light_blue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity tracked by ActivityCollector, wipes all stored preferences
                // including userId, and then opens ChoiceActivity.
                alertDialog.dismiss();
                ActivityCollector.finishAll();
                SharedPreferencesUtils.ClearData();
                Intent intent = new Intent(getActivity(), ChoiceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same dialog layout as showDialog, with the fetched phone number as the title and a
     * question asking whether to call it.
     */
    public void showDialogPhone() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//消除弹出dialog虚拟键盘无法显示的问题
        alertDialog.setCanceledOnTouchOutside(true);

        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);     //如果不需要动画 直接设置为0即可
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        final TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        final Button btn_close = (Button) window.findViewById(R.id.btn_cancel);
        final Button btn_ok = (Button) window.findViewById(R.id.btn_ok);

        tv_dialog_title.setText(phone);
        tv_dialog_context.setText("是否拨打电话？");

        btn_close.setTextColor(getResources().getColor(R.color.orgff));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setText("确定拨打");
        btn_ok.setTextColor(getResources().getColor(R.color.light_blue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // From Android 6.0 onward CALL_PHONE must be granted at run time. Older versions
                // grant it at install, so they dial directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 0 is the value of PackageManager.PERMISSION_GRANTED, so any other result
                    // means the permission has not been granted yet.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != 0) {
                        // Because the fragment's own requestPermissions is used, the answer comes
                        // back to this fragment's onRequestPermissionsResult with CALL_CODE.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        } else {
                            ToastUtils.showToast("电话号码不能为空", 100);
                        }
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

    @SuppressLint("Override")
    @Override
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
                        // The denial message asks the user to enable the permission in the phone's
                        // settings, and 2500 is passed as the toast's second argument.
                        ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                    }
                }
                break;
        }

    }

    /**
     * ACTION_CALL starts the call without the user pressing a dial button, which is why the
     * CALL_PHONE permission is checked first. For example, a phone of 4001234567 becomes the URI
     * tel:4001234567.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Every network callback in this class ends up here. msg.what selects the branch: 1 is the
     * profile reply, 13 the phone lookup, 14 the logout reply, 2 an error and 3 no network.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //页面已关闭（fragment已detach）时应答不再更新界面
            if (!isAdded()) {
                return;
            }
            // Each message stops both the loading indicator and the refresh spinner, including
            // error messages.
            stopLoading();
            srl.setRefreshing(false);
            // Concatenating with an empty string always yields a String. A null obj, as sent by
            // the error callbacks, becomes the text "null".
            String s = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        TeacherMyBean registerBean = gson.fromJson(s, TeacherMyBean.class);
                        // Success requires resultState "1" and a non-null data object. Anything
                        // else shows the server's msg as a toast.
                        if ("1".equals(registerBean.getResultState()) && registerBean.getData() != null) {
                            // The keys written here are the ones setDataToUI and onActivityResult
                            // read back later.
                            SharedPreferencesUtils.setParam("authenticationFlowState", registerBean.getData().getAuthenticationFlowState());
                            LoginItem user = registerBean.getData().getUser();
                            TeacherObj teacherObj = registerBean.getData().getMasterDetails();
                            if (user != null) {
                                SharedPreferencesUtils.setParam("headimg", user.getHeadImg());
                                SharedPreferencesUtils.setParam("sex", user.getSex());
                                SharedPreferencesUtils.setParam("nickname", user.getNickname());
                                SharedPreferencesUtils.setParam("state", user.getState());
                                SharedPreferencesUtils.setParam("account", user.getAccount());
                                SharedPreferencesUtils.setParam("freezeRemark", user.getFreezeRemark());
                            }
                            if (teacherObj != null) {

                                // The order counts are saved only when master details are present,
                                // even though they are read from data itself.
                                SharedPreferencesUtils.setParam("indentIng", registerBean.getData().getIndentIng());
                                SharedPreferencesUtils.setParam("indentEd", registerBean.getData().getIndentEd());

                                SharedPreferencesUtils.setParam("workState", teacherObj.getWorkState());
                                SharedPreferencesUtils.setParam("infoState", teacherObj.getInfoState());
                                SharedPreferencesUtils.setParam("authenticationState", teacherObj.getAuthenticationState());
                                SharedPreferencesUtils.setParam("realName", teacherObj.getRealName());
                                SharedPreferencesUtils.setParam("idCard", teacherObj.getIdCard());
                                SharedPreferencesUtils.setParam("idCardFm", teacherObj.getIdCardFm());
                                SharedPreferencesUtils.setParam("idCardZm", teacherObj.getIdCardZm());
                                SharedPreferencesUtils.setParam("age", teacherObj.getAge());
                            }
                            // The views are redrawn from the preferences, not from the bean. Keys
                            // that this reply did not write keep the values from an earlier load.
                            setDataToUI();
                        } else {
                            ToastUtils.showToast(registerBean.getMsg(), MSG_SET_ALIAS);
                        }
                    }
                    break;
                case 13:
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // getString throws JSONException when a key is missing. The catch
                            // below only prints it, so the user sees nothing.
                            String resultState = obj.getString("resultState");
                            if ("1".equals(resultState)) {
                                obj = obj.getJSONObject("data");
                                // phone is replaced even if the server sends an empty string. In
                                // that case no dialog opens.
                                phone = obj.getString("phone");
                                if (!TextUtils.isEmpty(phone)) {
                                    showDialogPhone();
                                }
                            } else {
                                String msg2 = obj.getString("msg");
                                ToastUtils.showToast(msg2, MSG_SET_ALIAS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 14:
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String resultState = obj.getString("flag");
                            // Logout success is signalled by flag "200", not resultState "1". The
                            // server's msg is shown as a toast whether or not logout succeeded.
                            if ("200".equals(resultState)) {
                                ActivityCollector.finishAll();
                                SharedPreferencesUtils.ClearData();
                                Intent intent = new Intent(getActivity(), ChoiceActivity.class);
                                startActivity(intent);
                            }
                            String msg2 = obj.getString("msg");
                            ToastUtils.showToast(msg2, MSG_SET_ALIAS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", MSG_SET_ALIAS);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", MSG_SET_ALIAS);
                    break;
            }
        }
    };


    /**
     * Sends the stored userId, which is empty if none is stored. keypass and valuepass are
     * parallel arrays, so the key at index i goes with the value at index i.
     */
    private void getUserInfo() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = {"userId"};
        String[] valuepass = {userId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/masterfindPersonCenter.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
     * Posts with no parameters. Its reply is handled as what 14, which on flag "200" clears local
     * data and returns to ChoiceActivity.
     */
    private void exictLogin() {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/api/login/loginOut", new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 14;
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
     * Asks the server for the contact number. The reply goes to handler as what 13, which opens
     * showDialogPhone.
     */
    private void getPhone() {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findPhone.app", new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 13;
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
     * Reads only from SharedPreferencesUtils, never from the network reply, so it can be called
     * whenever the preferences are up to date.
     */
    protected void setDataToUI() {
        ///冻结
        if (((String) SharedPreferencesUtils.getParam("state", "")).equals("0")) {
            tv_dongjie.setVisibility(View.VISIBLE);
        } else {
            tv_dongjie.setVisibility(View.GONE);
        }

        String headimg = (String) SharedPreferencesUtils.getParam("headimg", "");
        // Without a stored head image, the background is a blurred stub drawable. Otherwise the
        // relative headimg path is added to the server base path, and that remote image is loaded
        // and blurred.
        if (TextUtils.isEmpty(headimg)) {
            GlideImageLoadUtils.showImageViewBlurBitmap(getActivity(), R.drawable.ic_stub, R.drawable.ic_stub, iv_top_bg);
        } else {
            GlideImageLoadUtils.showImageViewBlur(getActivity(), R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + headimg, iv_top_bg);
        }
        ///    加载头像
        GlideImageLoadUtils.showImageViewToCircle(getContext(), R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + headimg, iv_head);
        ///男女
        String sex = (String) SharedPreferencesUtils.getParam("sex", "1");
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);

            } else {
                iv_sex.setImageResource(R.drawable.icon_nan);

            }
        }
        ///姓名
        String nickname = (String) SharedPreferencesUtils.getParam("nickname", "");
        // An empty nickname leaves whatever text tv_name already has.
        if (!TextUtils.isEmpty(nickname)) {
            tv_name.setText((String) nickname);
        }
        //冻结
        String state = (String) SharedPreferencesUtils.getParam("state", "1");
        if (state.equals("0")) {
            tv_dongjie.setVisibility(View.VISIBLE);
        } else {
            tv_dongjie.setVisibility(View.GONE);
        }
        ///是否认证
        if (((String) SharedPreferencesUtils.getParam("authenticationState", "0")).equals("2")) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(drawable, null, null, null);
            tv_renzheng.setText("已认证");
        } else {
            tv_renzheng.setText("未认证");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(drawable, null, null, null);
        }
//服务中
        String indentIng = (String) SharedPreferencesUtils.getParam("indentIng", "0");
        tv_ser_state.setText("服务中:" + indentIng);
        //已完成
        String indentEd = (String) SharedPreferencesUtils.getParam("indentEd", "0");
        tv_had_finish.setText("已完成:" + indentEd);

        ///  工作状态
        if (((String) SharedPreferencesUtils.getParam("workState", "0")).equals("1")) {
            tv_righttext.setText("在线");
            tv_dian.setTextColor(getResources().getColor(R.color.green));
            tv_righttext.setTextColor(getResources().getColor(R.color.black_title));
        } else {
            tv_righttext.setText("离线");
            tv_dian.setTextColor(getResources().getColor(R.color.black_txt));
            tv_righttext.setTextColor(getResources().getColor(R.color.black_txt));
        }
        ///认证信息
        String authenticationState = (String) SharedPreferencesUtils.getParam("authenticationState", "");
        // When certified, the info-state text is hidden. In the branch below, values other than
        // "3", "1" or empty leave tv_lefttext3 unchanged.
        if ("2".equals(authenticationState)) {
            tv_lefttext3.setText("已认证");
            tv_righttext2.setVisibility(View.INVISIBLE);
        } else {
            if ("3".equals(authenticationState)) {///失败
                tv_lefttext3.setText("认证失败");
            } else if ("1".equals(authenticationState)) {///审核中
                tv_lefttext3.setText("审核中");
            } else if (TextUtils.isEmpty(authenticationState)) {
                tv_lefttext3.setText("");

            }

            ///①个人信息 0表示未提交 1表示审核通过 2表示审核不通过 4表示审核中
            String infoState = (String) SharedPreferencesUtils.getParam("infoState", "0");
            // Unlisted infoState values, such as "3", leave tv_righttext2 with its previous text.
            if (infoState.equals("0")) {
                tv_righttext2.setText("未提交");
            } else if (infoState.equals("1")) {
                tv_righttext2.setText("审核通过");
            } else if (infoState.equals("2")) {
                tv_righttext2.setText("审核不通过");
            } else if (infoState.equals("4")) {
                tv_righttext2.setText("审核中...");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither resultCode nor data is checked, so this runs even if the child screen was
        // cancelled. It reads the authenticationFlowState key and not authenticationState. Unlike
        // setDataToUI, it makes tv_righttext2 visible again. onResume runs after this and reloads
        // the profile from the server.
        if (requestCode == 101) {
            if (((String) SharedPreferencesUtils.getParam("authenticationFlowState", "")).equals("2")) {
                tv_lefttext3.setText("已认证");
                tv_righttext2.setVisibility(View.INVISIBLE);
            } else {
                ///①个人信息 0表示未提交 1表示审核通过 2表示审核不通过 4表示审核中
                String infoState = (String) SharedPreferencesUtils.getParam("infoState", "0");
                if (infoState.equals("0")) {
                    tv_righttext2.setText("未提交");
                } else if (infoState.equals("1")) {
                    tv_righttext2.setText("审核通过");
                } else if (infoState.equals("2")) {
                    tv_righttext2.setText("审核不通过");
                } else if (infoState.equals("4")) {
                    tv_righttext2.setText("审核中...");
                }
                tv_righttext2.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == 113) {
            String zhuantai = "";
            // Here only workState "0" means offline and any other value shows "在线". For example,
            // "2" appears online here but offline in setDataToUI.
            if (((String) SharedPreferencesUtils.getParam("workState", "0")).equals("0")) {
                zhuantai = "离线";
            } else {
                zhuantai = "在线";
            }
            if (zhuantai.equals("在线")) {
                tv_righttext.setText(zhuantai);
                tv_dian.setTextColor(getResources().getColor(R.color.green));
                tv_righttext.setTextColor(getResources().getColor(R.color.black_title));
            } else {
                tv_righttext.setText(zhuantai);
                tv_dian.setTextColor(getResources().getColor(R.color.black_txt));
                tv_righttext.setTextColor(getResources().getColor(R.color.black_txt));
            }
        }
    }
}
