/*
 * Edits a service price, made of a project name, a unit and a price, and posts it to a server.
 * initData sets up the title bar. When an existing ServicePrices record arrives as the "item"
 * extra, it fills the three fields and keeps the record's id. The save button checks all three
 * fields and sends them with the user id and record id through getDataForSer. handler then shows
 * the outcome and closes the screen on success.
 */
package com.quadevan.teacher.activity.mycenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ServicePrices;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPriceActivity extends BaseActivity {


    @Bind(R.id.tv_name)
    EditText tv_name;

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.tv_danwei)
    EditText tv_danwei;

    @Bind(R.id.tv_price)
    EditText tv_price;

    /**
     * Record being edited; without the "item" extra it stays null, the fields start empty and id
     * stays an empty string.
     */
    private ServicePrices item;


    @Override
    public int findViewByLayout() {
        return R.layout.activity_new_price;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("服务价格");
        titlebar.setRightTxt("保存");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        setImmerseLayout(titlebar.layout_title);

        item = (ServicePrices) getIntent().getSerializableExtra("item");
        if (item != null) {
            setDataToUi();
        }
    }

    private void setDataToUi() {
        // The id is kept so the save request carries it; with no record it stays empty.
        id = item.getId();
        tv_name.setText(item.getProjectName());
        tv_danwei.setText(item.getUnit());
        tv_price.setText(item.getPrice());

    }

    @Override
    public void addListener() {

        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = tv_name.getText().toString();
                String danwei = tv_danwei.getText().toString();
                String prices = tv_price.getText().toString();
                // All three fields must be non-empty, or a toast is shown and nothing is sent; the
                // price text is sent as typed, with no numeric check.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(danwei) || TextUtils.isEmpty(prices)) {
                    ToastUtils.showToast("请完善服务价格信息！", 100);
                } else {
                    String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                    // Parallel arrays, with value[i] sent under key[i]; price comes before unit
                    // here, unlike the order of the fields read above.
                    String[] key = new String[]{"userId", "projectName", "price", "unit", "id"};
                    String[] value = new String[]{userId, name, prices, danwei, id};
                    getDataForSer(key, value);
                }
            }
        });
    }


    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;

        }
    }


    String id = "";
    /**
     * Shows the loading indicator and posts the form; the callbacks forward the outcome to handler
     * as what 1 with the body, 2 on error, or 3 with no network.
     */
    private void getDataForSer(String[] key, String[] value) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/servicePriceApi/saveServerPrice.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj =result;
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String message =""+msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {

                        try {
                            JSONObject obj = new JSONObject(message);
                            // resultState "1" means saved: a toast, a MessageEvent tagged 价格 on
                            // the default EventBus, and finish. Otherwise the server's msg is
                            // shown and the form stays open.
                            if ("1".equals(obj.getString("resultState"))){
                                ToastUtils.showToast("保存信息成功！", 100);
                                EventBus.getDefault().post(new MessageEvent("价格"));
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("保存信息失败！", 100);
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
