/*
 * Lists a user's payment records page by page with pull-to-refresh, shows their total as a
 * negative amount, and opens an order screen when an order row is tapped. initData builds the
 * adapter over the data list and loads page 1. Pull-down resets pageNum, position and isRefresh
 * and then reloads; pull-up asks for the next page unless isNonum marks the last one. Request
 * callbacks become Messages for one shared handler, which parses list replies with Gson and steps
 * pageNum back when a paging request fails. Code 10 carries getIndentState replies, which pick an
 * order screen using the id field.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.QianBaoBean;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.quadevan.user.activity.order.Or_yuyue_Activity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 消费明细
 */
public class CMingxiActivity extends BaseActivity {

    @Bind(R.id.xiaofei_lv)
    PullToRefreshListView listView;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_num)
    TextView tv_num;
    private CommonAdapter<QianBaoBean.DatasBean.ServicePrices> adapter;
    private List<QianBaoBean.DatasBean.ServicePrices> data=new ArrayList<>();
    /**
     * isRefresh makes the next good list reply replace the rows instead of appending them; isNonum
     * records that a short page has arrived, which blocks further pull-up requests.
     */
    private boolean isRefresh, isNonum;
    /**
     * pageNum is the 1-based page sent to the server. pageSize is both the requested size and the
     * threshold for spotting the last page. position is the list row scrolled to after a load.
     */
    private int pageNum=1,pageSize=20,position=0;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_mingxi;
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("消费明细");
        adapter=new CommonAdapter<QianBaoBean.DatasBean.ServicePrices>(this,data,R.layout.item_mingxi) {
            @Override
            public void convert(ViewHolder holder, QianBaoBean.DatasBean.ServicePrices js) {
                ImageView iv_right=holder.getView(R.id.iv_right);
                iv_right.setVisibility(View.INVISIBLE);
                String type=js.getType();
                // type is compared by calling equals on it, so each record needs a non-null type.
                // "0" shows the order number with userIndentMoney; "2" and every other value show
                // payMoney under a fixed label.
                if(type.equals("0")){
                    //订单
                    holder.setText(R.id.tv_mingxi_name,"订单支付："+js.getIndentNum());
                    // Every amount gets a minus after the yuan sign: userIndentMoney "35.00" shows
                    // as "￥-35.00".
                    holder.setText(R.id.tv_mingxi_num,"￥-"+js.getUserIndentMoney());
                }else if(type.equals("2")){
                    holder.setText(R.id.tv_mingxi_name,"预约师傅");
                    holder.setText(R.id.tv_mingxi_num,"￥-"+js.getPayMoney());
                }else{
                    holder.setText(R.id.tv_mingxi_name,"其他支付");
                    holder.setText(R.id.tv_mingxi_num,"￥-"+js.getPayMoney());
                }
                holder.setText(R.id.tv_mingxi_time,js.getPayTime());
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(tv_nodata);
        // Set before the first request so that its reply clears data before filling it.
        isRefresh=true;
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
                pageNum = 1;
                position = 0;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The handler handles messages on this UI thread only after this callback returns,
                // so position is set before any reply is handled even though the request starts
                // first. With 20 rows shown, position 20 scrolls to the first row of page 2.
                if (!isNonum) {
                    pageNum++;
                    getDataForSer();
                    position=data.size();
                } else {
                    // No request is made on the last page, so this delayed call is what closes the
                    // pull-up indicator in this branch.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long lid) {
                // Data is read at position-1, so tapping position 1 reads data index 0; the order
                // id is kept in the id field.
                id=data.get(position-1).getOrderId();
                String indentState=data.get(position-1).getIndentState();
                String type=data.get(position-1).getType();
                // Only order rows (type "0") navigate. State "0" opens Or_yuyue_Activity, "1" or
                // "3" opens Or_doing_Activity, "5" or "6" opens Or_finish_Activity, and any other
                // state does nothing.
                if("0".equals(type)){
                    if ("0".equals(indentState)) {
                        Intent i = new Intent(CMingxiActivity.this, Or_yuyue_Activity.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    } else if ("1".equals(indentState)||"3".equals(indentState)) {
                        Intent i = new Intent(CMingxiActivity.this, Or_doing_Activity.class);
                        i.putExtra("id", id);
                        startActivity(i);
                    } else if ("5".equals(indentState)||"6".equals(indentState)) {
                        Intent i = new Intent(CMingxiActivity.this, Or_finish_Activity.class);
                        i.putExtra("id",id);
                        startActivity(i);
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_title_left})
    public void myClick(View v){
        switch (v.getId()){
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
    /**
     * Separates state-lookup replies from list replies (code 1) in the shared handler.
     */
    private static final int CODE_STATE_OK=10;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, failures included, clears both the loading indicator and the pull
            // indicator.
            stopLoading();
            listView.onRefreshComplete();
            String res = "" + msg.obj;
            switch (msg.what) {

                case 1:
                    if (!TextUtils.isEmpty(res)) {
                        Gson gson=new Gson();
                        QianBaoBean qianBaoBean;
                        try {
                            qianBaoBean=gson.fromJson(res,QianBaoBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // A body that Gson cannot parse leaves the switch here, with data,
                            // pageNum and the total unchanged.
                            break;
                        }
                        // Only resultState "1" with a data object changes the list or the total.
                        if("1".equals(qianBaoBean.getResultState())&&qianBaoBean.getData()!=null){
                            if(isRefresh){
                                // The first good reply after a refresh drops the old rows and
                                // clears isNonum, so a reloaded list can page again.
                                data.clear();
                                isRefresh=false;
                                isNonum=false;
                            }

                            // A page of 1 to 19 rows marks the end; a full page or an empty one
                            // does not. With 45 records, pages of 20, 20 and 5 arrive and the
                            // third sets isNonum. With 40 records, a third pull-up still runs and
                            // gets 0 rows.
                            if(qianBaoBean.getData().getServicePrices().size()<pageSize&& qianBaoBean.getData().getServicePrices().size()>0){
                                isNonum=true;
                            }
                            if (qianBaoBean.getData() != null && qianBaoBean.getData().getServicePrices().size()>0) {
                                data.addAll(data.size(), qianBaoBean.getData().getServicePrices());
                                adapter.refreshData(data);
                                // Scrolls to row 0 after a refresh, or to the old row count after
                                // a pull-up.
                                listView.getRefreshableView().setSelection(position);
                            }

                            String totalMove = qianBaoBean.getData().getTotalMoney();
                            // An empty total is shown as "0.00". Any other text, even another
                            // spelling of zero, gets the minus sign, so "12.50" shows as
                            // "￥-12.50".
                            if (TextUtils.isEmpty(totalMove)) {
                                totalMove = "0.00";
                            }
                            if (totalMove.equals("0.00")) {
                                tv_num.setText("￥" + totalMove);
                            } else {
                                tv_num.setText("￥-" + totalMove);
                            }
                        }
                    }
                    break;
                case CODE_STATE_OK:
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            JSONObject job=new JSONObject(res);
                            // A resultState other than "1" shows the server's msg; a missing key
                            // throws and is caught, so nothing is shown.
                            String seccess=job.getString("resultState");
                            if("1".equals(seccess)){
                                JSONObject job2=job.getJSONObject("data");
                                String indentState=job2.getString("state");
                                // Uses the id field from the last tapped row, not the argument
                                // given to getIndentState. "0" opens Or_yuyue_Activity, "1" opens
                                // Or_doing_Activity, "5" or "6" opens Or_finish_Activity, and
                                // other states do nothing.
                                if ("0".equals(indentState)) {
                                    Intent i = new Intent(CMingxiActivity.this, Or_yuyue_Activity.class);
                                    i.putExtra("id",id);
                                    startActivity(i);
                                }
                                else if ("1".equals(indentState)) {
                                    Intent i = new Intent(CMingxiActivity.this, Or_doing_Activity.class);
                                    i.putExtra("id",id);
                                    startActivity(i);
                                }
                                else if ("5".equals(indentState)||"6".equals(indentState)) {
                                    Intent i = new Intent(CMingxiActivity.this, Or_finish_Activity.class);
                                    i.putExtra("id",id);
                                    startActivity(i);
                                }
                            }else{
                                ToastUtils.showToast(job.getString("msg"),100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    // arg1 is 1 only for failures of list requests, so a failed page 3 request
                    // puts pageNum back to 2 for the next pull-up. State lookups leave pageNum
                    // alone, and it never drops below 1 here.
                    if (msg.arg1 == 1 && pageNum > 1) pageNum--;
                    ToastUtils.showToast("请求超时", 100);
                    break;

                case 3:
                    if (msg.arg1 == 1 && pageNum > 1) pageNum--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 获取明细信息
     *
     */
    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId","");
        // Posts pageNum, pageSize and userId as text form fields, with an empty userId when none
        // is stored; each callback outcome becomes Message code 1, 2 or 3.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/payFeesLog.app", new String[]{"pageNum","pageSize","userId"}, new String[]{pageNum+"",pageSize+"",userId}, new HttpConnectUtil.HttpCallbackListener() {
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
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg=handler.obtainMessage();
                msg.what=3;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Order id of the last tapped row, empty until a tap; state-lookup replies read it too.
     */
    private String id = "";
    /**
     * 根据订单id获取订单状态判断页面
     *
     * @param id
     */
    private void getIndentState(String id) {
        startLoading();
        // The order id goes as the single indentId field. Failures here leave arg1 at 0, so the
        // handler does not touch pageNum.
        String[] keypass = {"indentId"};
        String[] valuepass = {id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_STATE_OK;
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
