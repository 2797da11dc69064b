/*
 * Shows the user's order list for one fixed state as a paged pull-to-refresh list, with deletion
 * of single orders. Pulling down, becoming visible, a refresh from MainActivity, or a returning
 * request code 101 resets to page 1 and fetches. Pulling up fetches the next page until a short
 * page has been seen. Every network callback posts a Message to one Handler, which parses the
 * result and updates the list that the adapter shows. Deletion starts from message 9 carrying a
 * row index, and the server's reply removes the row whose id was remembered when the request was
 * sent.
 */
package com.quadevan.user.frag.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.OrderBean;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.adapter.DeleteOrderAdapter;
import com.yu.base.BaseFrament;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Or_finish_Fragment extends BaseFrament {

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * 刷新列表
     */
    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;

    private DeleteOrderAdapter adapter;

    /**
     * This list object is handed to the adapter; the handler adds and removes rows here and then
     * calls notifyDataSetChanged.
     */
    private List<OrderItem> list = new ArrayList<>();

    /**
     * The page number is 1-based and is sent to the server as a string alongside pageSize.
     */
    private int pageIndex = 1;

    private int pageSize = 20;

    /**
     * Stays true until a successful response arrives, so the next good page clears the old rows
     * instead of appending to them.
     */
    private boolean isRefresh;

    /**
     * Holds the list size taken at pull-up, which is the index of the first row of the next page;
     * the handler scrolls there after appending.
     */
    private int position = 0;

    /**
     * Set when a page returns fewer than pageSize rows. For example, 13 rows against 20 means no
     * further pages, so pull-up stops requesting.
     */
    private boolean isNonum;

    private int current_del_pos = 0;
    private String current_del_id;

    /**
     * Chosen apart from the other message codes the handler switches on: 1, 2, 3 and 9.
     */
    private final int DELETE_OK = 10;

    /**
     * Shared by both requests and passed to the adapter, so every reply and every delete request
     * is handled here in message order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message ends the spinner and the pull gesture, including message 9, which then
            // starts loading again for the delete.
            stopLoading();
            pull_refresh.onRefreshComplete();
            String str = msg.obj + "";
            // This rolls back a failed page load (arg1 1 marks list requests) so the same page is
            // asked for next time. For example, pull-up raises pageIndex to 3, the request times
            // out, and pageIndex returns to 2. Delete errors leave arg1 at 0 and are not rolled
            // back.
            if ((msg.what == 2 || msg.what == 3) && msg.arg1 == 1 && !isRefresh && pageIndex > 1) pageIndex--;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(str)) {
                        Gson gson = new Gson();
                        OrderBean bean = gson.fromJson(str, OrderBean.class);
                        // Any other result state, or missing data, leaves the list and all flags
                        // unchanged.
                        if ("1".equals(bean.getResultState()) && bean.getData() != null) {
                            if (isRefresh) {
                                list.clear();
                                isRefresh = false;
                                isNonum = false;
                            }
                            if (bean.getData().getListMap().size() < pageSize) {
                                isNonum = true;
                            }
                            if (bean.getData() != null && bean.getData().getListMap().size() > 0) {
                                list.addAll(list.size(), bean.getData().getListMap());
                                pull_refresh.getRefreshableView().setSelection(position);
                            }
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
                case 9:
                    //删除订单
                    current_del_pos = msg.arg1;
                    deleteOrder();
                    break;
                // Removes the first row whose id matches the one sent, rather than the stored
                // index, so the right row goes even if the list was reloaded meanwhile.
                case DELETE_OK:
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            if ("1".equals(obj.getString("resultState"))) {
                                ToastUtils.showToast("订单已删除！", 100);
                                for (int i = 0; i < list.size(); i++) {
                                    if (TextUtils.equals(list.get(i).getId(), current_del_id)) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_u_or_finish;
    }

    @Override
    public void initData() {
        // BOTH enables pull-down to refresh and pull-up to load more.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new DeleteOrderAdapter(getContext(), list, handler);
        pull_refresh.setAdapter(adapter);
        // The no-data text shows whenever the adapter has no rows.
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();
    }

    private void setNoImg() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_order);
        //设置图片的大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon sits above the text; setCompoundDrawables draws it at the bounds set just
        // above.
        tv_nodata.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void addListener() {
        //刷新数据
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // position is recorded after the request is sent but before the handler appends
                // the new page.
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    position = list.size();
                } else {
                    // The short delay lets the pull gesture start before onRefreshComplete ends
                    // it, so the header does not stay showing.
                    pull_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //结束更新
                            pull_refresh.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
        // Registration of the superclass listeners follows this fragment's own listener.
        super.addListener();


    }

    /**
     * Precondition: current_del_pos must index a row in list; the id read here is kept in
     * current_del_id for matching the reply.
     */
    protected void deleteOrder() {
        startLoading();
        // An empty userId is sent if none has been stored.
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String indentId = list.get(current_del_pos).getId();
        current_del_id = indentId;
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/deleteIndent.app", new String[]{"indentId", "userId"}, new String[]{indentId, userId}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = DELETE_OK;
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

    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        // The state is fixed at "5" and the search content is empty for every request from this
        // fragment.
        String state = "5";
        String content = "";
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/findUserIndentList.app", new String[]{"userId", "state", "content", "pageIndex", "pageSize"}, new String[]{userId, state, content, pageIndex + "", pageSize + ""}, new HttpConnectUtil.HttpCallbackListener() {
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
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible always reloads page 1, replacing the rows once the reply arrives.
        if (isVisible == true) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
        ((MainActivity) getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        // Any return for request code 101 reloads from page 1, whatever resultCode is.
        if (101 == requestCode) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }
}
