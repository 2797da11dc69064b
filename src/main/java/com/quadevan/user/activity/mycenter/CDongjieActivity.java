/*
 * Shows the freeze-reason screen, whose title-bar back button leaves through onBackPressed.
 * getDataForSer starts the loading indicator and posts a request whose callbacks become Message
 * codes 1, 2 and 3 for the handler: success with the body, error, or no network. The handler stops
 * loading, then for code 1 parses the body as JSON, finishes the activity when flag is "200" and
 * toasts the server's msg. Codes 2 and 3 toast a timeout or no-network notice.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
 * @Desc 冻结原因
 */
public class CDongjieActivity extends BaseActivity {

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_reson)
    TextView tv_reson;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_dongjie;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("冻结原因");
        setImmerseLayout(titlebar.layout_title);

    }

    @Override
    public void addListener() {
        super.addListener();
    }

    @OnClick({R.id.btn_title_left})
    public void myClick(View v){
        // Only the back button id is handled; any other view id falls through the switch with no
        // effect.
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Built without a Looper argument, so it uses the Looper of the thread that creates the
     * activity, and callbacks posted from other threads are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Concatenation turns a null obj into the text "null", which passes the empty
                    // check, then fails in the JSONObject constructor and lands in the catch.
                    String res = "" + msg.obj;
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            JSONObject job = new JSONObject(res);
                            String state = job.getString("flag");
                            if ("200".equals(state)) {
                                // finish only schedules the close, so the toast below still shows:
                                // {"flag":"200","msg":"ok"} closes the screen and toasts ok, while
                                // flag "500" only toasts. A missing flag or msg key throws before
                                // any toast.
                                finish();
                            }
                            ToastUtils.showToast(job.getString("msg"), 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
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
    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId","");
        String[] keypass = {""};
        String[] valuepass = {""};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/api/login/loginOut", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // obtainMessage takes a pooled Message already aimed at handler, so sendMessage
                // queues it for handleMessage.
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
                Message msg=handler.obtainMessage();
                msg.what=3;
                handler.sendMessage(msg);
            }
        });
    }
}
