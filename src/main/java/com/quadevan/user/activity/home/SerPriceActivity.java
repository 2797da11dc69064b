/*
 * Shows one master's service prices and the price explanation. initData builds the list adapter
 * and sends the request right away, using the "id" intent extra. The request callbacks post a
 * message code to the handler, which fills the list and the explanation text on the main thread.
 * The @Bind fields are assigned by SerPriceActivity$$ViewBinder.
 */
package com.quadevan.user.activity.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.ServicePriceBean;
import com.quadevan.bean.ServicePrices;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SerPriceActivity extends BaseActivity {
    /**
     * Left package-private because the generated binder in this package assigns these fields
     * directly.
     */
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.ll_jiage)
    MyListView listView;
    @Bind(R.id.tv_shuoming)
    TextView tv_shuoming;
    /**
     * Rows shown by the adapter; the handler appends each successful reply to it.
     */
    private List<ServicePrices> list = new ArrayList<>();
    private CommonAdapter<ServicePrices> adapter;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_serprice;
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("服务价格");
        adapter = new CommonAdapter<ServicePrices>(this, list, R.layout.item_u_privce_list) {
            @Override
            public void convert(ViewHolder holder, ServicePrices servicePrices) {
                holder.setText(R.id.tv_ser_name, servicePrices.getProjectName());
                holder.setText(R.id.tv_ser_danwei, servicePrices.getUnit());
                // Price is shown with a currency prefix, e.g. 50 becomes "￥50".
                holder.setText(R.id.tv_ser_price, "￥" + servicePrices.getPrice());
            }
        };
        listView.setAdapter(adapter);
        // One request per activity start; there is no paging or refresh.
        getDataForSer();
    }


    @Override
    public void addListener() {
        // No extra listeners; the back click is wired through @OnClick by the binder.
        super.addListener();
    }

    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    private void getDataForSer() {
        startLoading();
        // The intent's "id" extra is sent under the userId key.
        String id = getIntent().getStringExtra("id");
        String[] key = {"userId"};
        String[] value = {id};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/servicePriceApi/findMasterServerPrice.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every outcome, so the loading indicator always stops.
            stopLoading();
            String mag = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(mag)) {
                        Gson gson = new Gson();
                        ServicePriceBean bean = gson.fromJson(mag, ServicePriceBean.class);
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {

                                // Appends the reply's prices and hands the list back to the
                                // adapter; an empty price list leaves the rows unchanged.
                                if (bean.getData() != null && bean.getData().getServicePrices().size() > 0) {
                                    list.addAll(list.size(), bean.getData().getServicePrices());
                                    adapter.refreshData(list);
                                }
                                // The explanation is updated even when there are no prices,
                                // showing "暂无" when it is empty.
                                String shuoming = bean.getData().getPriceExplain();
                                if(TextUtils.isEmpty(shuoming)){
                                    shuoming="暂无";
                                }
                                tv_shuoming.setText(shuoming);
                            }
                        }

                    }
                    break;
                // Failures only show a toast; the list and explanation keep whatever they showed
                // before.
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
