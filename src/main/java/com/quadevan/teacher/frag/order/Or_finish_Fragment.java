/*
 * Shows a paged, pull-to-refresh list of the user's orders, fetched from a server with a fixed
 * state filter, and lets orders be deleted. Each trigger (pull down, pull up, becoming visible, an
 * EventBus event, the activity's refresh callback, activity result 101) sets pageIndex and
 * isRefresh and then calls getDataForSer. The HTTP callbacks never touch views. They post numbered
 * messages to handler, which ends the loading indicator, replaces or appends list rows and
 * notifies the adapter. The adapter is given the same handler, and a code-9 message on it starts
 * deleteOrder for the stored position.
 */
package com.quadevan.teacher.frag.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.teacher.activity.home.MainTActivity.OnTRefreshListener2;
import com.quadevan.teacher.adapter.DeleteTOrderAdapter;
import com.yu.base.BaseFrament;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.HttpConnectUtil.HttpCallbackListener;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单 的Fragment   已完成
 *
 */
public class Or_finish_Fragment extends BaseFrament {
    /**
     * Rows are cleared, appended and removed in place and the adapter is notified after each
     * change; the list object itself is never replaced.
     */
    private List<OrderItem> list = new ArrayList<OrderItem>();
    private DeleteTOrderAdapter adapter;
    /**
     * The page number is 1-based and is sent with each list request. Refreshes reset it to 1, a
     * pull-up increments it, and a failed list request steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True while the next successful page should replace the rows instead of being appended; the
     * first valid response clears it.
     */
    private boolean isRefresh;
    /**
     * Set when a page returns fewer than pageSize items; with pageSize 20, a page of 7 sets it. A
     * refresh clears it.
     */
    private boolean isNonum;        //是否已无更多数据
    /**
     * Holds the list size before the latest pull-up; once that page arrives, the list view scrolls
     * to this index, which is the first new row.
     */
    private int position = 0;

    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * The list position of the order to delete, taken from a code-9 message's arg1 and read by
     * deleteOrder.
     */
    private int current_del_pos = 0;
    /**
     * The id is captured when the delete is sent, so the success branch removes by id even if
     * positions shift while the request runs.
     */
    private String current_del_id;
    /**
     * Message code for a delete response; handleMessage also handles codes 1, 2, 3 and 9.
     */
    private final int DELETE_OK = 10;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_t_or_cancle;
    }

    @Override
    public void initData() {
        // The registration lasts until onDestroy, and events reach onEventMainThread.
        EventBus.getDefault().register(this);
        list.clear();
        // BOTH enables pull-down refresh and pull-up paging.
        pull_refresh.setMode(Mode.BOTH);
        //加载订单列表
        adapter = new DeleteTOrderAdapter(getContext(), list,handler);
        pull_refresh.setAdapter(adapter);
        // tv_nodata is shown in place of the list while the adapter has no rows.
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();
    }

    /**
     * 事件总线执行的方法----刷新
     */
    public void onEventMainThread(MessageEvent ms) {
        // Any MessageEvent reloads from page 1, whatever it contains; EventBus delivers it on the
        // main thread because of the method name.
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
        Drawable d = this.getResources().getDrawable(R.drawable.icon_no_order);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds it would not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, d, null, null);
        tv_nodata.setText("暂无订单");
    }

    @Override
    public void addListener() {

        //刷新监听
        pull_refresh.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉
                if (!isNonum) {
                    // The page number rises before the request is sent; if the request fails,
                    // handleMessage steps it back so the next pull retries the same page.
                    pageIndex++;
                    getDataForSer();
                    // This runs before handleMessage can process the response on this thread, so
                    // it records the size before the new page is appended.
                    position = list.size();
                } else {
                    // No request is sent here, so nothing else would end the pull; this ends it
                    // after a short delay and tells the user there is no more.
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

    //调用删除订单
    protected void deleteOrder() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        // current_del_pos must be a valid index in list when this runs.
        String indentId = list.get(current_del_pos).getId();
        current_del_id = indentId;
        String url = "http://203.0.113.10:8088/helpHome/indentApi/deleteIndent.app";
        String[] params = {"indentId", "userId"};
        String[] values = {indentId, userId};
        HttpConnectUtil.sendPost(url, params, values, new HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = DELETE_OK;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // Delete failures leave arg1 at 0, so handleMessage does not step pageIndex back
                // for them.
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

    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String url = "http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentList.app";
        // Sent as the state filter; this list always uses the same value.
        String indentState = "5"; //订单状态
        String[] params = {"masterUserId", "state", "pageIndex", "pageSize"};
        String[] values = {userId, indentState, pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost(url, params, values, new HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                // arg1 = 1 marks a failed list request, so handleMessage can undo the pageIndex
                // increment.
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

    /**
     * Created with no Looper, so it runs on the thread that creates the fragment; all list and
     * view changes happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including code 9, first ends the loading indicator and any pull in
            // progress.
            stopLoading();
            pull_refresh.onRefreshComplete();
            // Concatenation turns a null obj into the text "null", so the emptiness checks below
            // only catch an empty response body.
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        OrderBean bean;
                        try {
                            bean = gson.fromJson(result, OrderBean.class);
                        } catch (JsonSyntaxException e) {
                            bean = null;
                        }
                        if (bean != null && "1".equals(bean.getResultState())) {
                            if (null != bean.getData()) {
                                // A refresh clears the old rows only once a valid page arrives, so
                                // a failed refresh keeps the current list.
                                if (isRefresh) {
                                    list.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // A short page means there is no more data. A page of exactly
                                // pageSize leaves isNonum false, and if the next page comes back
                                // empty, that pull sets it.
                                if (bean.getData().getListMap().size() < pageSize) {
                                    isNonum = true;
                                }

                                if (null != bean.getData() && bean.getData().getListMap().size() > 0) {

                                    list.addAll(list.size(), bean.getData().getListMap());
                                    pull_refresh.getRefreshableView().setSelection(position);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 2:
                    // Only list requests set arg1 to 1; the pageIndex > 1 guard keeps the page
                    // number at 1 or more.
                    if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    if (msg.arg1 == 1 && pageIndex > 1) pageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case DELETE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject j = new JSONObject(result);
                            // A resultState of "1" means success; otherwise the server's msg text
                            // is shown.
                            if ("1".equals(j.getString("resultState"))) {
                                ToastUtils.showToast("订单已删除！", 100);
                                // Removes the first row whose id matches the requested id; if none
                                // matches, for example after a reload, nothing is removed.
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(list.get(i).getId(), current_del_id)) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(j.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            // A malformed delete response is only logged.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9://删除订单
                    current_del_pos = msg.arg1;
                    deleteOrder();
                    break;
            }
        }
    };

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // Becoming visible reloads page 1.
        if (isVisibleToUser) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
        ((MainTActivity) this.getActivity()).setOnRefreshListener2(new OnTRefreshListener2() {
            @Override
            public void onRefresh() {//刷新网络请求
                if (isVisibleToUser) {
                    isRefresh = true;
                    pageIndex = 1;
                    getDataForSer();
                }
            }
        });
    }

    //fragment回调  请求码为101时刷新界面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 reloads from page 1; other codes are ignored.
        if (101 == requestCode) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }

}
