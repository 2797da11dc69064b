/*
 * Confirms a completed payment: it fetches the order's details using the intent's "id" extra and
 * shows an evaluation link only when the order state is "5". getDataForSer posts the request, its
 * callback forwards the outcome to handler, and handler stores the result in orderItem, which the
 * evaluation click later reads to pass the order id to PingjiaActivity. Going back, by the key or
 * the title bar, opens MainActivity rather than the previous screen.
 */
package com.quadevan.user.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.UserOrderDetail;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;

public class PayOkActivity extends BaseActivity {

    @Bind(R.id.tv_pingjia)
    TextView tv_pingjia;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;


    @Override
    public int findViewByLayout() {
        return R.layout.activity_pay_ok;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("付款成功");
        setImmerseLayout(titlebar.layout_title);

        // tv_pingjia's visibility is decided only once this request's response arrives.
        getDataForSer();

    }

    @Override
    public void addListener() {
        super.addListener();
    }

    @OnClick({R.id.btn_title_left, R.id.tv_pingjia})
    public void myClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_title_left:
                // This goes through the overridden onBackPressed, so the title bar's back button
                // also leads to MainActivity.
                onBackPressed();
                break;
            case R.id.tv_pingjia:
                bundle = new Bundle();
                // orderItem is assigned only by a successful response in handler, and its id is
                // what PingjiaActivity receives under "id".
                bundle.putString("id", orderItem.getId());
                mystartActivity(PingjiaActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity and then finishes this screen so it leaves the back stack.
        mystartActivity(MainActivity.class);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading indicator started in getDataForSer ends for every outcome; what 2 and 3
            // only show a toast for a timeout or missing network.
            stopLoading();
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        UserOrderDetail bean = gson.fromJson(message, UserOrderDetail.class);
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            String state = orderItem.getState();
                            // State "5" shows the evaluation link; an empty or any other state
                            // hides it.
                            if (!TextUtils.isEmpty(state) && state.equals("5")) {
                                tv_pingjia.setVisibility(View.VISIBLE);
                            } else {
                                tv_pingjia.setVisibility(View.GONE);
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
            }
        }
    };

    /**
     * Set by the latest successful response and null until then.
     */
    UserOrderDetail.UserOrderBean orderItem;

    /**
     * 获取数据
     */
    private void getDataForSer() {
        String id = getIntent().getStringExtra("id");
        startLoading();
        String[] key = {"indentId"};
        String[] value = {id};
        // Outcomes go to handler as Messages with what 1 (body in obj), 2 or 3, so the views
        // change only on the main thread.
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/findUserIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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

}
