/*
 * Shows a paged, pull-to-refresh list of orders requested with state 0 for the stored userId.
 * Tapping a row first asks the server for that order's current state, and opens Or_yuyue_Activity
 * only if the state is still 0. Both network calls report through one Handler keyed by message
 * code: 1 for a list page, CODE_STATE_OK for the state check, 2 for a timeout and 3 for no
 * network. The paging fields isRefresh, pageIndex, isNonum and position are shared by the pull
 * listeners, the EventBus hook, the visibility hook, the host activity callback, the activity
 * result and the handler.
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.teacher.activity.order.Or_yuyue_Activity;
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

/**
 * 已预约
 */
public class Or_yuyue_Fragment extends BaseFrament {
    /**
     * Both views are looked up in initView, so they are null until that runs.
     */
    PullToRefreshListView pull_refresh;
    TextView tv_nodata;

    /**
     * Passed by reference to the adapter and never reassigned. It is only cleared and appended, so
     * the adapter always shows its current contents.
     */
    private List<OrderItem> list = new ArrayList<>();
    /**
     * Set before any page-1 load. The next successful list reply clears the list first, then
     * resets both this flag and isNonum.
     */
    private boolean isRefresh;
    /**
     * Becomes true once a page returns fewer than pageSize rows. After that, pull-up shows a toast
     * instead of sending a request.
     */
    private boolean isNonum;
    /**
     * One-based page number. Pull-up increments it, every reload sets it back to 1, and the
     * handler decrements it when a list request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * List size recorded when a next page is requested. The handler scrolls to this index so that
     * the first newly added row is in view.
     */
    private int position = 0;
    /**
     * Holds the id of the tapped row. It is sent to the state check and, once the check passes,
     * put into the Intent as "id".
     */
    private String curIndentState = "";

    /**
     * Must differ from 1, 2 and 3 so the handler can tell a state-check reply apart from list
     * replies and errors.
     */
    private static final int CODE_STATE_OK = 10;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_t_or_yuyue;
    }

    @Override
    public void initView() {
        pull_refresh = (PullToRefreshListView) getView().findViewById(R.id.refresh_lv);
        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy. While registered, any posted MessageEvent
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        // Clears the list but keeps the same object, because the adapter holds this exact
        // reference.
        list.clear();
        // BOTH enables pull-down for reload and pull-up for the next page.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        // The empty view appears whenever the adapter count is 0, including before the first
        // reply.
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();
    }

    //收到事件后刷新订单
    public void onEventMainThread(MessageEvent event) {
        // The event's content is not read. Any MessageEvent reloads from page 1.
        isRefresh = true;
        pageIndex = 1;
        getDataForSer();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setNoImg() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_order);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, drawable, null, null);
        tv_nodata.setText("暂无订单");
    }

    @Override
    public void addListener() {
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Repeated taps within FastDoubleClick's window are ignored, so only one state
                // check is sent.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // The pull-to-refresh list places its header at row 0, so the click position
                    // is one ahead of the data index. Tapping the first order gives position 1,
                    // which maps to list index 0.
                    curIndentState = list.get(position - 1).getId();
                    getIndentState(curIndentState);
                }
            }
        });

        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts at page 1 and marks the reply to replace the list.
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with 40 rows loaded on page 2, pageIndex becomes 3 and position becomes
                // 40. The request is sent before position is assigned, but the handler runs later
                // on the main thread, so it reads the new value.
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    position = list.size();
                } else {
                    // No request is sent on this branch, so nothing else would end the refresh
                    // indicator. It is ended here, 100 ms later, along with a toast.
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

    /**
     * Created with the fragment, so every UI update from the network callbacks runs on this
     * handler's thread rather than the caller's.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, errors included, so the loading dialog and pull indicator never
            // stay open after a reply.
            stopLoading();
            pull_refresh.onRefreshComplete();
            // For error messages obj is null, so json becomes the text "null". Only case 1 and
            // CODE_STATE_OK read json.
            String json = msg.obj + "";
            // arg1 is 1 only for failed list requests, which undoes the pull-up increment.
            // Example: a timeout on page 3 sets pageIndex back to 2, so the next pull-up asks for
            // page 3 again. Page 1 is never lowered.
            if (msg.arg1 == 1 && pageIndex > 1) {
                pageIndex--;
            }
            switch (msg.what) {
                case CODE_STATE_OK:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject job = new JSONObject(json);
                            // Only resultState "1" is acted on. Any other result does nothing
                            // beyond closing the loading UI.
                            if ("1".equals(job.getString("resultState"))) {
                                String state = job.getJSONObject("data").getString("state");
                                if ("0".equals(state)) {
                                    Intent intent = new Intent(getActivity(), Or_yuyue_Activity.class);
                                    intent.putExtra("id", curIndentState);
                                    // Request code 101 is matched in onActivityResult, which
                                    // reloads the list when this activity returns.
                                    startActivityForResult(intent, 101);
                                } else {
                                    ToastUtils.showToast("当前订单状态不正确请刷新后再操作！", 100);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        OrderBean orderBean = new Gson().fromJson(json, OrderBean.class);
                        if ("1".equals(orderBean.getResultState()) && orderBean.getData() != null) {
                            // On a refresh, the old rows are dropped only now, when the new page
                            // has arrived. A failed reload therefore leaves the previous list on
                            // screen.
                            if (isRefresh) {
                                list.clear();
                                isRefresh = false;
                                isNonum = false;
                            }
                            List<OrderItem> items = orderBean.getData().getListMap();
                            // With pageSize 20, a page of 20 rows allows another pull-up, while a
                            // page of 7 marks the end.
                            if (items.size() < pageSize) {
                                isNonum = true;
                            }
                            if (items.size() > 0) {
                                // Inserting at list.size() appends the page after the rows already
                                // shown.
                                list.addAll(list.size(), items);
                                pull_refresh.getRefreshableView().setSelection(position);
                            }
                            // Called even for an empty page, so a refresh that returns nothing
                            // empties the view.
                            adapter.notifyDataSetChanged();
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
     * Field initializers run in declaration order, so list is already created when this adapter
     * captures it. It uses the application context, not the activity.
     */
    private CommonAdapter<OrderItem> adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_t_order_yuyue) {
        @Override
        public void convert(ViewHolder holder, OrderItem orderItem) {
            // The order's head-image value is appended to the server base path to form the image
            // URL.
            holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg());
            holder.setText(R.id.tv_tname, orderItem.getNickname());
            String sex = orderItem.getSex();
            if (!TextUtils.isEmpty(sex)) {
                // "0" selects the icon_nv image, and any other non-empty value selects icon_nan.
                // An empty value sets neither.
                if (sex.equals("0")) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
            }

            // Builds a line of type, district and budget joined by " | ". Example: the address
            // "A-B-C@rest" keeps "A-B-C", splits it into three parts, and appends "C". The address
            // "A-B" adds no district.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(orderItem.getServiceType());
            String choosecity = orderItem.getAddress();
            if (!TextUtils.isEmpty(choosecity)) {
                choosecity = choosecity.split("@")[0];
                if (!TextUtils.isEmpty(choosecity)) {
                    String[] citys = choosecity.split("-");
                    if (citys.length > 2) {
                        stringBuffer.append(" | " + citys[2]);
                    }
                }
            }
            String budget = orderItem.getBudgetPrice();
            // A missing budget shows 0.00 instead of an empty amount.
            if (TextUtils.isEmpty(budget)) {
                stringBuffer.append(" | 预算0.00");
            } else {
                stringBuffer.append(" | 预算");
                stringBuffer.append(budget);
            }
            holder.setText(R.id.tv_experience, stringBuffer + "");

            String createTime = orderItem.getCreateTime();
            holder.setText(R.id.tv_time, "预约时间:" + (TextUtils.isEmpty(createTime) ? "" : createTime));
            String yyjin = orderItem.getSubscribePrice();
            // A missing subscribe price shows 0.00 after the currency sign.
            holder.setText(R.id.tv_yyjin, "￥" + (TextUtils.isEmpty(yyjin) ? "0.00" : yyjin));
        }
    };

    private void getDataForSer() {
        startLoading();
        // If no userId is stored, an empty string is sent.
        String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
        // The list is always requested with state "0". Rows change state only by being reloaded.
        String state = "0";
        // Keys and values are parallel arrays matched by index: masterUserId, state, pageIndex,
        // pageSize.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentList.app", new String[]{"masterUserId", "state", "pageIndex", "pageSize"}, new String[]{masterUserId, state, pageIndex + "", pageSize + ""}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = json;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                // arg1 = 1 flags this as a list failure, so the handler rolls back pageIndex.
                handler.sendMessage(handler.obtainMessage(2, 1, 0));
            }

            @Override
            public void notNet() {
                handler.sendMessage(handler.obtainMessage(3, 1, 0));
            }
        });
    }

    //根据id查询订单状态
    private void getIndentState(String indentId) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app", new String[]{"indentId"}, new String[]{indentId}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_STATE_OK;
                msg.obj = json;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                // sendEmptyMessage leaves arg1 at 0, so a failed state check never changes
                // pageIndex.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void notNet() {
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(final boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the fragment becomes visible it reloads from page 1.
        if (isVisible) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
        ((MainTActivity) getActivity()).setOnRefreshListener2(new MainTActivity.OnTRefreshListener2() {
            @Override
            public void onRefresh() {
                // Acts only if this listener was created while the fragment was visible.
                if (isVisible) {
                    isRefresh = true;
                    pageIndex = 1;
                    getDataForSer();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 101 whatever the resultCode, so the list is refreshed even if the
        // user backs out.
        if (101 == requestCode) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }
}
