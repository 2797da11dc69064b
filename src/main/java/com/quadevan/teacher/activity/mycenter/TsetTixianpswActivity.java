/*
 * Lets the user set a withdrawal password and a secure contact. addListener wires the title bar's
 * right button to check the three EditTexts in order. Only when every check passes does
 * setTixianPsw post the user id, password and contact. The HTTP callbacks pass on only a message
 * code to the handler: 1 with the body, 2 on error, 3 with no network. handleMessage stops the
 * loader that setTixianPsw started, shows toasts and, when resultState is "1", sets result 101 and
 * goes back.
 */
package com.quadevan.teacher.activity.mycenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className: TsetTixianpswActivity
 * @description: 提现密码
 */

public class TsetTixianpswActivity extends BaseActivity {

    /**
     * Filled in and later cleared by TsetTixianpswActivity$$ViewBinder, so they are null after
     * unbind.
     */
    @Bind(R.id.ed_tixian_pass2)
    EditText ed_tixian_pass2;
    @Bind(R.id.ed_linkman)
    EditText ed_linkman;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.ed_tixian_pass)
    EditText ed_tixian_pass;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_settixian_pass;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("提现设置");
        titlebar.setRightTxt("保存");
        // The right-side area shows the 保存 text, and addListener attaches the save handler to it.
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        setImmerseLayout(titlebar.layout_title);

    }

    @Override
    public void addListener() {
        super.addListener();

        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no userId is stored, the request still goes out with an empty id.
                String uId = (String) SharedPreferencesUtils.getParam("userId", "");
                // Concatenating with "" turns each Editable into a String.
                String psw = ed_tixian_pass.getText() + "";
                String psw2 = ed_tixian_pass2.getText() + "";
                String linman = ed_linkman.getText() + "";
                // Only the first failing check is toasted, in this order: password empty,
                // confirmation empty, contact empty, length, then mismatch.
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.showToast("请输入提现密码", 100);
                } else if (TextUtils.isEmpty(psw2)) {
                    ToastUtils.showToast("请输入确认密码", 100);
                } else if (TextUtils.isEmpty(linman)) {
                    ToastUtils.showToast("请输入紧急联系人", 100);
                } else if (psw.length() < 6 || psw2.length() < 6) {
                    ToastUtils.showToast("需输入6位提现密码", 100);
                } else if (!psw.equals(psw2)) {
                    ToastUtils.showToast("两次输入密码不一致", 100);
                } else {
                    setTixianPsw(uId, psw, linman);
                }
            }
        });

        titlebar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 设置提现密码
     *
     * @param uId
     * @param psw
     * @param secmen
     */
    private void setTixianPsw(String uId, String psw, String secmen) {
        // Balanced by stopLoading at the top of handleMessage, whichever of the three callbacks
        // fires.
        startLoading();
        // key and value are parallel arrays: key[i] names the form field sent with value[i], so
        // the two orders must match.
        String[] key = {"id", "withdrawalPassword", "secureMan"};
        String[] value = {uId, psw, secmen};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/updateUserWithdrawalPassword.app", key,
                value, new HttpConnectUtil.HttpCallbackListener() {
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
                // The exception itself is dropped, and every error is shown as the timeout toast.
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
     * Created along with the activity, so handleMessage runs on the thread that built it rather
     * than in the HTTP callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            switch (msg.what) {
                case 1:
                    String result = msg.obj + "";
                    // An empty body only stops the loader: no toast is shown and the screen stays
                    // open.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any resultState other than "1" keeps the screen open but still
                            // toasts the server's msg.
                            if ("1".equals(jsonObject.getString("resultState"))) {
                                // Result 101 reaches the caller through onActivityResult, and the
                                // toast on the following line is still shown after going back.
                                setResult(101);
                                onBackPressed();
                            }
                            ToastUtils.showToast(jsonObject.getString("msg"), 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("保存失败，请重试", 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
