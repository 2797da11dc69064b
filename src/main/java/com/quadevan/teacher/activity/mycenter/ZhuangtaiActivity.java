/*
 * Shows and toggles the user's online or offline state. initData reads the label from the
 * "zhuantai" extra and derives the checked flag and the state code from it. A tap on tv_publish
 * flips the view, label and code first, then getDataForSer posts userId and state. The HTTP
 * callbacks hand codes 1 to 3 to the handler. A parsed reply closes the screen and stores state as
 * workState only when resultState is "1". Errors, no network or unparsable JSON call revertState
 * to undo the flip. The state field is shared by the click, the request and the handler.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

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

/**
 * @className: ZhuangtaiActivity
 */

public class ZhuangtaiActivity extends BaseActivity {


    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_publish)
    CheckedTextView tv_publish;
    //状态 0离线 1在线
    private String zhuantai = "在线";
    /**
     * The code sent to the server and stored as workState: "1" means online, "0" offline.
     */
    private String state = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_zhangtai;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("当前状态");
        setImmerseLayout(titlebar.layout_title);
        zhuantai = getIntent().getStringExtra("zhuantai");
        // For example, extra "在线" gives checked and state "1". Any other string such as "忙" gives
        // unchecked and state "0", while the label still shows "忙".
        if ("在线".equals(zhuantai)) {
            tv_publish.setChecked(true);
            state = "1";
        } else {
            tv_publish.setChecked(false);
            state = "0";
        }
        tv_publish.setText(zhuantai);
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    @OnClick({R.id.tv_publish, R.id.btn_title_left})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                // The view is flipped before the request is sent. Both branches must set checked,
                // label and state together so that revertState can undo them from state alone.
                if (tv_publish.isChecked()) {
                    tv_publish.setChecked(false);
                    zhuantai = "离线";
                    state = "0";
                    getDataForSer();

                } else {
                    tv_publish.setChecked(true);
                    zhuantai = "在线";
                    state = "1";
                    getDataForSer();

                }
                tv_publish.setText(zhuantai);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更改账号状态
     */
    private void getDataForSer() {
        startLoading();
        // If no userId is stored, the request is sent with an empty id.
        String uId = (String) SharedPreferencesUtils.getParam("userId", "");
        // Parallel arrays: key[i] names the form field that carries value[i].
        String[] key = {"userId", "state"};
        String[] value = {uId, state};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/updateMasterBusinessState.app", key,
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
     * Inverts all three fields from the current code instead of restoring a saved copy, so it
     * assumes exactly one flip since the last reply. For example, state "1" becomes unchecked,
     * "离线" and "0".
     */
    private void revertState() {
        boolean online = "1".equals(state);
        tv_publish.setChecked(!online);
        zhuantai = online ? "离线" : "在线";
        state = online ? "0" : "1";
        tv_publish.setText(zhuantai);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs first for every code, ending the loader that getDataForSer started.
            stopLoading();
            switch (msg.what) {
                case 1:
                    String result = msg.obj + "";
                    // An empty body only stops the loader, keeping the flipped view and leaving
                    // the screen open.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any other parsed resultState still shows msg and closes the screen,
                            // without reverting the view and without storing workState.
                            if ("1".equals(jsonObject.getString("resultState"))) {
                                SharedPreferencesUtils.setParam("workState", state);
                            }
                            ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            // Closes without setResult, so the caller gets no result code from
                            // this screen.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparsable JSON reverts the view with no toast and keeps the screen
                            // open.
                            revertState();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    revertState();
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    revertState();
                    break;
            }
        }
    };

}
