/*
 * Shows a teacher's paged list of orders fetched with a fixed state of "2", and lets the teacher
 * open, cancel or confirm an order after re-checking its current state on the server. Every
 * network call goes through HttpConnectUtil and posts its result as a Message to one handler. That
 * handler ends the loading and pull animations, then branches on msg.what: 1 is a list page,
 * CODE_STATE_OK a state check, RESUME_OK an agree/refuse reply, and 2 and 3 failures. The fields
 * action and curIndentState are set before each state check and read when its reply arrives, so
 * the reply acts on whatever values are current then.
 */
package com.quadevan.teacher.frag.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.teacher.activity.order.Or_cancle_Activity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Or_cancle_Fragment extends BaseFrament {

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;

    private List<OrderItem> list = new ArrayList<>();

    /**
     * isRefresh marks that the next list reply replaces the list instead of appending to it;
     * isNonum marks that the last page came back short, so pull-up stops requesting.
     */
    private boolean isRefresh, isNonum;  //是否是刷新
    /**
     * pageIndex is the 1-based page sent to the server; position is the row the list scrolls to
     * after a page is appended.
     */
    private int pageIndex = 1, pageSize = 20, position = 0;

    private String curIndentState = "";  //当前订单ID
    private String action = "lb";   //lb 列表点击，qx 取消订单，qd 确认接单

    private static final int CODE_STATE_OK = 10;    //获取订单状态
    private static final int RESUME_OK = 8;    //同意或拒绝取消订单

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_t_or_cancle;
    }

    @Override
    public void initData() {
        // Registration here is paired with the unregister in onStop, so events reach
        // onEventMainThread only between the two.
        EventBus.getDefault().register(this);
        list.clear();
        // BOTH enables pull-down reload and pull-up paging, which arrive at the two callbacks of
        // the OnRefreshListener2 set in addListener.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        // The empty view shows tv_nodata whenever the adapter has no rows.
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers any MessageEvent here on the main thread; the event's content is ignored
     * and page 1 is reloaded, replacing the list.
     */
    public void onEventMainThread(MessageEvent event) {
        isRefresh = true;
        pageIndex = 1;
        getDataForSer();
    }

    private void setNoImg(){
        Drawable top = getResources().getDrawable(R.drawable.icon_no_order);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the image is first
        // sized to its minimum dimensions.
        top.setBounds( 0,0, top.getMinimumWidth(), top.getMinimumHeight() );
        tv_nodata.setCompoundDrawables( null, top, null, null );
        tv_nodata.setText("暂无订单");
    }

    @Override
    public void addListener() {
        //点击订单条目
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped, so one tap starts one state check.
                if (FastDoubleClick.isFastDoubleClick()) { return; }
                action = "lb";
                // The click position counts the pull-to-refresh header row, so position - 1 is the
                // index into list; the first order arrives as position 1 and maps to index 0.
                curIndentState = list.get(position - 1).getId();
                getIndentState(curIndentState);
            }
        });
        //下拉刷新、上拉加载
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 加载更多
                if (!isNonum) {
                    // pageIndex is advanced before the request; if the request fails, the handler
                    // steps it back.
                    pageIndex++;
                    getDataForSer();
                    // This runs before the reply arrives, so it holds the old row count, which is
                    // the index of the first row the next page will add; setSelection scrolls
                    // there.
                    position = list.size();
                } else {
                    // The pull state is ended from a runnable posted 100 ms later instead of
                    // inside this callback.
                    pull_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });

        super.addListener();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, success or failure, so the loading indicator and pull
            // animation always end.
            stopLoading();
            pull_refresh.onRefreshComplete();
            String str = msg.obj + "";

            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        Gson gson = new Gson();
                        OrderBean bean = gson.fromJson(str, OrderBean.class);
                        // Any result other than "1" leaves the list and flags untouched.
                        if ("1".equals(bean.getResultState())) {

                            if (bean.getData() == null) {
                                // Returning here skips the isRefresh reset, so a later reply will
                                // still clear the list.
                                return;
                            }

                            // A reload clears the list and the end flag only once its reply has
                            // arrived, so the old rows stay visible while it loads.
                            if (isRefresh) {
                                list.clear();
                                isRefresh = false;
                                isNonum = false;
                                position = 0;
                            }
                            // A page with 0 to 19 rows marks the end: 7 rows sets isNonum, 20
                            // rows keeps paging.
                            if ((bean.getData().getListMap().size()) < pageSize) {
                                isNonum = true;

                            }
                            if (bean.getData() != null && bean.getData().getListMap().size() > 0) {
                                // New rows go at the end; for a reload the list was just cleared
                                // and position reset to 0, so the view scrolls to the top.
                                list.addAll(list.size(), bean.getData().getListMap());
                                pull_refresh.getRefreshableView().setSelection(position);
                            }

                            // Called even for an empty page, so a reload that returns no rows
                            // empties the view and shows tv_nodata.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case RESUME_OK:
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // On "1" the list is reloaded from page 1 so the handled order's new
                            // state shows; the server's msg is shown either way.
                            if (jsonObject.getString("resultState").equals("1")) {
                                isRefresh = true;
                                pageIndex = 1;
                                getDataForSer();
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CODE_STATE_OK:
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject job = new JSONObject(str);
                            String state = job.getString("resultState");
                            // A result other than "1" shows nothing.
                            if ("1".equals(state)) {
                                String indentState = job.getJSONObject("data").getString("state");
                                // Each action goes ahead only while the order's state is "2". For
                                // example, action "qx" posts state "1" to the agree/refuse call,
                                // "qd" posts "4", and "lb" opens Or_cancle_Activity with the id
                                // under request code 101.
                                if ("2".equals(indentState)) {
                                    if ("lb".equals(action)) {
                                        Intent intent = new Intent(getActivity(), Or_cancle_Activity.class);
                                        intent.putExtra("id", curIndentState);
                                        startActivityForResult(intent, 101);
                                    } else if ("qx".equals(action)) {
                                        toCancleOrder(curIndentState, "1");
                                    } else if ("qd".equals(action)) {
                                        toCancleOrder(curIndentState, "4");
                                    }

                                } else {
                                    ToastUtils.showToast("当前订单状态不正确请刷新后再操作！", 100);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // arg1 is 1 only for list requests, so a failed pull-up page is stepped back
                    // and the next pull-up asks for the same page again; reloads and page 1 keep
                    // pageIndex as it is.
                    if (msg.arg1 == 1 && !isRefresh && pageIndex > 1) { pageIndex--; }
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    // The same rollback as the timeout case, for the no-network callback.
                    if (msg.arg1 == 1 && !isRefresh && pageIndex > 1) { pageIndex--; }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Binds rows from list; because it wraps the same list object, calling notifyDataSetChanged
     * after changing list is enough to refresh the view.
     */
    private CommonAdapter<OrderItem> adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_t_order_cancle) {
        @Override
        public void convert(ViewHolder holder, final OrderItem orderItem) {
            // The server's relative image path is appended to the fixed base path and shown
            // cropped to a circle.
            holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg());
            holder.setText(R.id.tv_tname, orderItem.getNickname());
            String sex = orderItem.getSex();
            if (!TextUtils.isEmpty(sex)) {
                // "0" picks one sex icon and any other non-empty value picks the other; an empty
                // value sets no icon.
                if (sex.equals("0")) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
            }

            final TextView tv_money = (TextView) holder.getView(R.id.tv_money);
            final TextView tv_experience = (TextView) holder.getView(R.id.tv_experience);
            StringBuffer stringBuffer = new StringBuffer();
            String recevicer = orderItem.getReceiveTime();
            if (!TextUtils.isEmpty(recevicer)) {
                // Only the part before the first space is shown, followed by the amount label; for
                // example, "A B" shows "A".
                stringBuffer.append(orderItem.getReceiveTime().split(" ")[0]);
                stringBuffer.append(" | 已收金额:");
            } else {
                stringBuffer.append("已收金额:");
            }
            tv_experience.setText(stringBuffer + "");

            String hadmoney = orderItem.getPayPrice();
            if (TextUtils.isEmpty(hadmoney)) {
                // An empty pay price is shown as zero.
                tv_money.setText("￥0.00");
            } else {
                tv_money.setText("￥" + hadmoney);
            }


            final StringBuffer stringBuffer2 = new StringBuffer();
            stringBuffer2.append(orderItem.getServiceType());
            String choosecity = orderItem.getAddress();
            if (!TextUtils.isEmpty(choosecity)) {
                // Only the text before the first "@" is used, then split on "-", and the third
                // piece is added if present; for example, "P-C-D@x" adds " | D", while "P-C" adds
                // nothing.
                choosecity = choosecity.split("@")[0];
            } else {
                choosecity = "";
            }
            if (!TextUtils.isEmpty(choosecity)) {
                String[] citys = choosecity.split("-");
                if (citys.length > 2) {
                    stringBuffer2.append(" | " + citys[2]);
                }
            }

            String budget = orderItem.getBudgetPrice();
            if (TextUtils.isEmpty(budget)) {
                // An empty budget shows a no-budget label instead of an amount.
                stringBuffer2.append(" | 预算暂无");
            } else {
                stringBuffer2.append(" | 预算");
                stringBuffer2.append(budget);
            }

            holder.setText(R.id.tv_num, stringBuffer2 + "");

            final TextView tv_cancle_order = (TextView) holder.getView(R.id.tv_cancle_order);
            tv_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Both buttons set action and the order id, then run the same state check; the
                    // handler decides what follows from action.
                    action = "qx";
                    curIndentState = orderItem.getId();
                    getIndentState(curIndentState);
                }
            });

            final TextView tv_recive_order = (TextView) holder.getView(R.id.tv_recive_order);
            tv_recive_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    action = "qd";
                    curIndentState = orderItem.getId();
                    getIndentState(curIndentState);
                }
            });
        }
    };

    // 师傅 同意或拒绝取消订单
    private void toCancleOrder(String indentId, String state) {
        // Sends the teacher's answer for one order, with state "1" from the cancel button and "4"
        // from the confirm button; the reply comes back as RESUME_OK.
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/masterAgreeOrRefuseCancel.app", new String[]{"indentId", "state"}, new String[]{indentId, state}, new HttpConnectUtil.HttpCallbackListener() {


            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = RESUME_OK;
                msg.obj = result;
                handler.sendMessage(msg);

            }

            @Override
            public void onError(Exception e) {
                // No arg1 is set, so a failure here never rolls back pageIndex.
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

    // 获取列表数据
    private void getDataForSer() {
        // Requests page pageIndex of pageSize orders for the stored user id with state "2"; the
        // reply arrives as message 1 and is appended, or replaces the list when isRefresh is set.
        startLoading();

        // A missing user id is sent as an empty string.
        String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
        String state = "2";
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentList.app", new String[]{"masterUserId", "state", "pageIndex", "pageSize"}, new String[]{masterUserId, state, pageIndex + "", pageSize + ""}, new HttpConnectUtil.HttpCallbackListener() {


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
                // arg1 = 1 tags this as a list failure, so the handler may roll back pageIndex.
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        });
    }

    //获取订单状态
    private void getIndentState(String indentId) {
        // Asks for the current state of one order; the reply arrives as CODE_STATE_OK and is acted
        // on according to action.
        startLoading();
        String[] keypass = new String[]{"indentId"};
        String[] valuepass = new String[]{indentId};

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
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 with result code 102 reloads page 1; other results are ignored.
        switch (requestCode) {

            case 102:
                if (resultCode == 102) {
                    isRefresh = true;
                    pageIndex = 1;
                    getDataForSer();
                }
            break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(final boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        //进入当前页面，刷新状态
        if (isVisible) {
            // Each time the fragment becomes visible, the list is reloaded from page 1.
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }


        ((MainTActivity) getActivity()).setOnRefreshListener2(new MainTActivity.OnTRefreshListener2() {
            @Override
            public void onRefresh() {
                // isVisible is captured from the call that created this listener, so the
                // activity's refresh reloads only if the fragment was visible at that call.
                if (isVisible) {
                    isRefresh = true;
                    pageIndex = 1;
                    getDataForSer();
                }
            }
        });
    }

}
