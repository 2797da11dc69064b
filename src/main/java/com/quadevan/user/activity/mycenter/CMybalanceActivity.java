/*
 * Shows the user's balance screen: once the layout is set up, a POST carrying the stored user id
 * fetches balance data, and the network callback forwards the outcome by message code to a Handler
 * created with the activity. The Handler parses a successful reply with Gson, writes three amounts
 * formatted to two decimals into text views, and hands the list of logs to the adapter behind a
 * collapsible list. Tapping the row layout toggles that list's visibility and its arrow icon, and
 * the title bar's left area calls onBackPressed.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.YueBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CMybalanceActivity extends BaseActivity {
    @Bind(R.id.tv_mybalance)
    TextView tv_mybalance;
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.tv_balance_kyuyue)
    TextView tv_balance_kyuyue;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.tv_balance_kedikou)
    TextView tv_balance_kedikou;
    @Bind(R.id.lv_balance_list)
    ListView lv_balance_list;
    @Bind(R.id.layout)
    RelativeLayout layout;
    /**
     * Starts empty so the adapter can be built in initData before any reply arrives; handleMessage
     * later replaces it with the list from the server.
     */
    private List<YueBean.YueData.Logs> datas = new ArrayList<YueBean.YueData.Logs>();
    private BaLanceAdapter adapter = null;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_mybalance;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setTitle("我的余额");
        setImmerseLayout(titleBar.layout_title);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageResource(R.drawable.btn_back_white);
        titleBar.setBackgroundColor(Color.parseColor("#FF7757"));
        // The adapter must exist before getYue runs, because the reply handler calls
        // adapter.refreshData.
        adapter = new BaLanceAdapter(this, datas);
        lv_balance_list.setAdapter(adapter);
        getYue();
    }

    @Override
    public void addListener() {
        super.addListener();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toggle is based on the current visibility: a visible list is hidden and gets
                // the right-arrow icon; otherwise the list is shown with the down icon.
                if (lv_balance_list.getVisibility() == View.VISIBLE) {
                    iv_more.setImageResource(R.drawable.icon_right_jiantou);
                    lv_balance_list.setVisibility(View.GONE);
                } else {
                    iv_more.setImageResource(R.drawable.icon_down);
                    lv_balance_list.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getYue() {
        // The loading indicator started here is stopped in handleMessage, whichever message code
        // arrives.
        startLoading();
        // Falls back to an empty string when no userId has been saved, and that value is still
        // sent.
        String userId = (String) SharedPreferencesUtils.getParam(
                "userId", "");
        String[] key = {"userId"};
        String[] value = {userId};
        // The three callbacks only post message codes 1, 2 and 3 to handler, so every view update
        // happens in handleMessage rather than in the callbacks.
        HttpConnectUtil
                .sendPost(
                        "http://203.0.113.10:8088/helpHome/userApi/findUserBalance.app",
                        key, value,
                        new HttpConnectUtil.HttpCallbackListener() {
                            @Override
                            public void onSuccess(String json) {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                // The raw response text travels as msg.obj for case 1 to parse.
                                msg.obj = json;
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

    // what: 1 = response received, 2 = request error, 3 = no network
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Concatenation turns the message object into a String before the emptiness
                    // check; an empty reply skips parsing and shows nothing.
                    String json = msg.obj + "";
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        YueBean yueBean = gson.fromJson(json, YueBean.class);
                        String resultState = yueBean.getResultState();
                        // Only resultState "1" counts as success; any other value shows the
                        // server's msg as a toast.
                        if ("1".equals(resultState)) {
                            String myMoney_My = "";
                            // Each amount uses the same rule: an empty value becomes "0.00",
                            // otherwise it is parsed as a double and formatted to two decimals, so
                            // "12.5" displays as 12.50 and "3" as 3.00.
                            if (TextUtils.isEmpty(yueBean.getData().getTotalBalance())) {
                                myMoney_My = "0.00";
                            } else {
                                myMoney_My = String.format(
                                        "%.2f",
                                        Double.parseDouble(yueBean.getData()
                                                .getTotalBalance()));
                            }
                            tv_mybalance.setText(myMoney_My);

                            String kedikou = "";
                            if (TextUtils.isEmpty(yueBean.getData().getCanBalance())) {
                                kedikou = "0.00";
                            } else {
                                kedikou = String.format(
                                        "%.2f",
                                        Double.parseDouble(yueBean.getData().getCanBalance()));
                            }
                            // The two sub-amounts carry a ￥ prefix, unlike the total above.
                            tv_balance_kedikou.setText("￥"+kedikou);
                            String kyuyue = "";
                            if (TextUtils.isEmpty(yueBean.getData()
                                    .getCanSubscribeMoney())) {
                                kyuyue = "0.00";
                            } else {
                                kyuyue = String.format(
                                        "%.2f",
                                        Double.parseDouble(yueBean.getData()
                                                .getCanSubscribeMoney()));
                            }
                            tv_balance_kyuyue.setText("￥"+kyuyue);
                            // Replaces the list field with the server's logs and passes the same
                            // list to the adapter.
                            datas = yueBean.getData()
                                    .getSubscribeMoneyCancelLogs();
                            adapter.refreshData(datas);
                        } else {
                            ToastUtils.showToast(yueBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // Code 2 comes from onError and code 3 from notNet; both show a fixed toast
                    // and leave the amounts unchanged.
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Binds each log to one row of item_balance_list through the shared CommonAdapter base.
     */
    private class BaLanceAdapter extends CommonAdapter<YueBean.YueData.Logs> {

        public BaLanceAdapter(Context context, List<YueBean.YueData.Logs> datas) {
            super(context, datas, R.layout.item_balance_list);
        }

        @Override
        public void convert(ViewHolder holder, YueBean.YueData.Logs logs) {
            // Shows the log's expiry time after a fixed label, and its money value as given,
            // without reformatting.
            holder.setText(R.id.tv_time, "到期时间：" + logs.getSubscribeMoneyLiveTime());
            holder.setText(R.id.tv_yuyuejin, logs.getMoney());
        }
    }

}
