/*
 * Lets the user view and edit a profile made of avatar, nickname, sex, region and street address.
 * initData fills the form from values kept in SharedPreferences. Taps on the bound views go
 * through myClick, which opens the picture picker, a sex dialog, a city picker or another screen,
 * or validates the form and calls updateInfo. updateInfo posts the fields and any picked avatar
 * file from a background thread. The handler, back on the main thread, parses the reply with Gson,
 * writes the returned user back to preferences and closes the screen on success.
 */
package com.quadevan.user.activity.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.LoginBean;
import com.quadevan.bean.LoginItem;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.picture.PictureActivity;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.StringUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CMyinfoActivity extends BaseActivity {
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.rl_choose_time)
    RelativeLayout rl_choose_time;
    @Bind(R.id.rl_choose_address)
    RelativeLayout rl_choose_address;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.ed_name)
    EditText ed_name;
    @Bind(R.id.tv_addre)
    TextView tv_addre;
    @Bind(R.id.ed_xiang_addres)
    EditText ed_xiang_addres;
    /**
     * Holds whichever option in the sex dialog was tapped last; the dialog's sure button copies
     * its text into tv_sex, and it stays null until the first tap.
     */
    TextView onchoosetv;
    /**
     * Path of the picked avatar; it holds at most one entry because the picker callback clears the
     * list before adding, and it is empty when no picture was picked.
     */
    List<String> files = new ArrayList<>();
    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_myinfo;
    }
    /**
     * Working copies of the profile values: setDataToUI loads them from preferences, and the save
     * branch of myClick overwrites them from the form before sending.
     */
    private String headimg;
    private String sex;
    private String nickname;
    private String provincialCity;
    private String address;

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("个人信息");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        titlebar.setRightTxt("保存");
        setImmerseLayout(titlebar.layout_title);
        setDataToUI();
    }

    /**
     * Message code shared by the upload thread and the handler; updateInfo sets the literal 5,
     * which must stay equal to this value.
     */
    private static final int UP_INFO_OK = 5;
    @Override
    public void addListener() {
        super.addListener();
        // The picker result is delivered through a callback registered with a static method of
        // PictureActivity. The bitmap becomes the round avatar, and the file path replaces any
        // earlier one in files.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(final Bitmap bitmap, final File file) {
                GlideImageLoadUtils.showCircleBitmap(CMyinfoActivity.this, R.drawable.icon_moren_circle, bitmap, iv_head);
                files.clear();
                files.add(file.getAbsolutePath());
            }

            @Override
            public void onHanlderFailure(String errorMsg) {

            }
        });


    }


    @OnClick({R.id.iv_head, R.id.rl_choose_sex, R.id.rl_choose_address, R.id.rl_choose_time,
            R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                mystartActivity(PictureActivity.class);
                break;
            case R.id.rl_choose_sex:
                showDialogSex();
                break;
            case R.id.rl_choose_address:
                showCity(rl_choose_address, tv_addre);
                break;
            case R.id.rl_choose_time:
                mystartActivity(CXiugaipassActivity.class);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                // Saving checks nickname, region and detail address in that order and stops with a
                // toast at the first empty one; sex is optional.
                if (StringUtils.isEmpty(ed_name)) {
                    ToastUtils.showToast("请填写昵称!", 100);
                } else {
                    nickname = ed_name.getText().toString();
                    if (!StringUtils.isEmpty(tv_sex)) {
                        // Sex is sent as a code: the label 女 gives "0" and any other label gives
                        // "1". If tv_sex is empty, sex keeps the value setDataToUI loaded, which
                        // may be an empty string.
                        sex = tv_sex.getText().toString().equals("女") ? "0" : "1";
                    }
                    if (StringUtils.isEmpty(tv_addre)) {
                        ToastUtils.showToast("请选择区域!", 100);
                    } else {
                        provincialCity = tv_addre.getText().toString();
                        if (StringUtils.isEmpty(ed_xiang_addres)) {
                            ToastUtils.showToast("请输入详细地址!", 100);
                        } else {
                            address = ed_xiang_addres.getText().toString();
                            String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                            // keypass and valuepass are parallel arrays, with each value sent
                            // under the key at the same index, so both must keep the same order
                            // and length. userId falls back to an empty string when none is
                            // stored.
                            String[] keypass = {"id", "sex", "nickname", "address", "provincialCity"};
                            String[] valuepass = {userId, sex, nickname, address, provincialCity};
                            updateInfo(keypass, valuepass, files);
                        }
                    }
                }

                break;
        }
    }


    protected void setDataToUI() {
        // The stored headimg is joined to the server base address to form the avatar URL, and
        // icon_moren_circle is passed along as the default drawable.
        headimg = (String) SharedPreferencesUtils.getParam("headimg", "");
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + headimg, iv_head);
        sex = (String) SharedPreferencesUtils.getParam("sex", "");
        // Stored codes "0" and "1" map back to the two labels; any other value, including an empty
        // one, leaves tv_sex with the text the layout gave it.
        if (sex.equals("0")) {
            tv_sex.setText("女");
        } else if (sex.equals("1")) {
            tv_sex.setText("男");
        }
        nickname = (String) SharedPreferencesUtils.getParam("nickname", "");
        if (!TextUtils.isEmpty(nickname)) {
            ed_name.setText(nickname);
        }
        address = (String) SharedPreferencesUtils.getParam("address", "");
        if (!TextUtils.isEmpty(address)) {
            ed_xiang_addres.setText(address);
        }
        // The region is read under the key "provincial", the same key the handler writes after a
        // successful save.
        provincialCity = (String) SharedPreferencesUtils.getParam("provincial", "");
        if (!TextUtils.isEmpty(provincialCity)) {
            tv_addre.setText(provincialCity);
        }

    }

    private void showDialogSex() {
        // The dialog is shown before its window is configured; setting the content view afterwards
        // replaces the default AlertDialog content with dialog_two_choice, laid out full width at
        // the bottom.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_two_choice);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView close = (TextView) win.findViewById(R.id.dialog_choose_type_close);
        TextView sure = (TextView) win.findViewById(R.id.dialog_choose_type_sure);
        final TextView one = (TextView) win.findViewById(R.id.dialog_choose_type_one);
        final TextView two = (TextView) win.findViewById(R.id.dialog_choose_type_two);
        one.setText("男");
        two.setText("女");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no option tapped yet, the dialog just closes and tv_sex keeps its text.
                if (onchoosetv != null) {
                    tv_sex.setText(onchoosetv.getText());
                }
                alertDialog.dismiss();
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one option is highlighted at a time: the previous choice is reset to the
                // normal color before the tapped view takes the highlight color.
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = one;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onchoosetv != null) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                } else {
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#40a3fe"));
                }
            }
        });
    }

    private void showCity(View view, final TextView tv_show) {
        // A new picker is built on each tap, and its OK callback writes the chosen region text
        // into tv_show.
        CitypickerHelper city = new CitypickerHelper(this);
        city.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address, String[] addresses) {
                tv_show.setText(address);
            }
        });
        city.show(view);
    }

    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> files) {
        // The upload runs on a new thread so the network call stays off the main thread. Its
        // result comes back through handler, whose handleMessage stops the loading started here.
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplod("http://203.0.113.10:8088/helpHome/userApi/updateUserInfo.app", keypass, valuepass, "headImgFile", files, 160, 160);
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created on the main thread without a looper argument, so its messages run there and may
     * touch views; every message stops the loading first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            // Concatenating with an empty string turns a null result into the text "null", which
            // Gson parses to null, so the first branch below handles a missing reply.
            String message = msg.obj + "";
            switch (msg.what) {
                case UP_INFO_OK:
                    Gson gson = new Gson();
                    LoginBean registerBean = gson.fromJson(message, LoginBean.class);
                    if (registerBean == null) {//上传失败时应答为空
                        ToastUtils.showToast("请求超时", 100);
                    } else if ("1".equals(registerBean.getResultState())) {
                        LoginItem user = registerBean.getData().getLogin();
                        if (user != null) {
                            SharedPreferencesUtils.setParam("headimg", user.getHeadImg());
                            SharedPreferencesUtils.setParam("sex", user.getSex());
                            SharedPreferencesUtils.setParam("nickname", user.getNickname());
                            SharedPreferencesUtils.setParam("provincial", user.getProvincialCity());
                            SharedPreferencesUtils.setParam("address", user.getAddress());

                            SharedPreferencesUtils.setParam("userType", user.getUserType());
                            SharedPreferencesUtils.setParam("state", user.getState());
                            SharedPreferencesUtils.setParam("createTime", user.getCreateTime());
                            SharedPreferencesUtils.setParam("balance", user.getBalance());
                            ToastUtils.showToast("修改信息成功！", 100);
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(registerBean.getMsg(), 100);

                    }
                    break;
                // Codes 2 and 3 only show a toast; updateInfo itself sends code 5.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

            }


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, because the picked avatar arrives through the
        // PictureActivity callback instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
