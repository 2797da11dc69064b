/*
 * Shows one order's paged payment history and its total in a pull-to-refresh list. initData labels
 * the screen as receipts or payments by the stored user type and loads page 1; pulling down
 * reloads page 1, and pulling up requests the next page until a short page marks the end.
 * getDataForSer posts the order id and page to the server, and its callback hands the result as a
 * Message to handler, which parses the JSON on the main thread, merges rows into data and updates
 * the total. The fields isRefresh, isNonum, pageIndex and position carry paging state between
 * these steps.
 */
package com.quadevan.user.activity.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.PayFees;
import com.quadevan.bean.PayFeesBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PayDetialsHistActivity extends BaseActivity {

    @Bind(R.id.tv_pay)
    TextView tv_pay;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_tips)
    TextView tv_tips;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.xiaofei_lv)
    PullToRefreshListView listView;


    private CommonAdapter<PayFees> adapter;
    /**
     * Backing list shared with the adapter; rows are appended in page order and cleared only when
     * a refresh response arrives.
     */
    private List<PayFees> data = new ArrayList<>();

    /**
     * isRefresh marks that the next successful response replaces data rather than appending to it;
     * isNonum is set once a page comes back shorter than pageSize, which stops further pull-up
     * loads.
     */
    private boolean isRefresh;
    private boolean isNonum;
    /**
     * 1-based page number sent to the server; pageSize rows are requested each time.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * List index to scroll to after a load-more, so that the first new row comes into view.
     */
    private int position = 0;

    /**
     * "master" switches labels and money signs to the receiving side; any other value uses the
     * paying side.
     */
    private String userType = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_pay_hist;
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        // Defaults to "client" when no user type was saved.
        userType = (String) SharedPreferencesUtils.getParam("userType", "client");
        if (userType.equals("master")) {
            titlebar.setTitle("收款记录");
            tv_pay.setText("收款总金额");
            tv_tips.setText("收款明细");
        } else {
            titlebar.setTitle("支付记录");
            tv_pay.setText("付款总金额");
            tv_tips.setText("支付明细");
        }
        adapter = new CommonAdapter<PayFees>(this, data, R.layout.item_pay) {
            @Override
            public void convert(ViewHolder holder, final PayFees payFees) {
                // Read for each row from the launching intent: a full-payment order labels every
                // row as such, and otherwise rows are numbered by period.
                String payType = getIntent().getExtras().getString("payType", "");
                if ("fullPayment".equals(payType)) {
                    holder.setText(R.id.tv_mingxi_name, "全款");
                } else {
                    holder.setText(R.id.tv_mingxi_name, "第" + payFees.getPeriods() + "期");
                }
                holder.setText(R.id.tv_mingxi_time, payFees.getPayTime());
                // Amounts get + for the receiving side and - for the paying side.
                if (userType.equals("master")) {
                    holder.setText(R.id.tv_mingxi_num, "+￥" + payFees.getReceiveMoney());
                } else {
                    holder.setText(R.id.tv_mingxi_num, "-￥" + payFees.getReceiveMoney());
                }
                final String shuoming = payFees.getDescription();
                // The description row is shown only when there is text and hidden otherwise, so a
                // recycled row doesn't keep an earlier description.
                if (!TextUtils.isEmpty(shuoming)) {
                    holder.setViewIsVisible(R.id.rl_2, true);
                    holder.setText(R.id.tv_shuoming, shuoming);
                } else {
                    holder.setViewIsVisible(R.id.rl_2, false);
                }

            }
        };
        listView.setAdapter(adapter);
        // tv_nodata takes the list's place while the adapter holds no rows.
        listView.setEmptyView(tv_nodata);
        // The first load counts as a refresh, so its response clears data.
        isRefresh = true;
        // BOTH allows pulling down to reload and pulling up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getDataForSer();
    }

    @Override
    public void addListener() {
        super.addListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                // Resetting to page 1 together with isRefresh makes the response replace the list.
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isNonum) {
                    pageIndex += 1;
                    getDataForSer();
                    // This runs before the asynchronous response arrives, so it records the old
                    // row count: with 40 rows loaded, the list later scrolls to index 40, the
                    // first row of page 3.
                    position = data.size();
                } else {
                    // With no more pages, the refresh indicator is still ended after a short
                    // delay, and a toast says nothing more will load.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Receives the results that getDataForSer's callback posts and handles them on the main
     * thread: what 1 carries the response body in obj, 2 means a request error and 3 means no
     * network.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading and refresh indicators end for every outcome, before the result is
            // examined.
            stopLoading();
            listView.onRefreshComplete();
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        PayFeesBean bean = gson.fromJson(message, PayFeesBean.class);
                        // Only a result state of "1" counts as success; any other state leaves the
                        // list and the total unchanged.
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // The flags are cleared here and not when the pull starts, so a
                                // failed refresh keeps the current rows.
                                if (isRefresh) {
                                    data.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // A page shorter than pageSize is the last one: requesting 20 rows
                                // and getting 7 sets isNonum.
                                if (bean.getData().getPayFeesLogs().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null) {
                                    if (bean.getData().getPayFeesLogs().size() > 0) {
                                        // New rows go at the end, and setSelection then scrolls to
                                        // the index saved in position.
                                        data.addAll(data.size(), bean.getData().getPayFeesLogs());
                                        adapter.refreshData(data);
                                        listView.getRefreshableView().setSelection(position);
                                    }
                                }
                                // The total is rewritten from every successful response, with the
                                // same sign rule as the rows.
                                if (userType.equals("master")) {
                                    tv_num.setText("+￥" + bean.getData().getTotalMoney());
                                } else {
                                    tv_num.setText("-￥" + bean.getData().getTotalMoney());
                                }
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

    @OnClick(R.id.btn_title_left)
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    private void getDataForSer() {
        startLoading();
        // The order id comes from the launching intent's "id" extra; pageIndex and pageSize are
        // sent as strings at the positions that match their keys.
        String indentId = getIntent().getStringExtra("id");
        String[] keypass = {"indentId", "pageIndex", "pageSize"};
        String[] valuepass = {indentId, pageIndex + "", pageSize + ""};

        // Each outcome is posted to handler as a Message, so views are changed only in
        // handleMessage on the main thread.
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/payFeesLogApi/indentPayFeesLog.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
