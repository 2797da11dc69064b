/*
 * Shows one category of the user's messages, chosen by the "type" intent extra, as a paged
 * pull-to-refresh list fetched from the server twenty items at a time. Every network reply
 * (listing, deleting, marking read or looking up an order's state) is posted to one handler as a
 * Message whose what code picks the branch: 1 list page, 2 timeout, 3 no network, 10 order state,
 * 11 delete, 12 read. The list, the page counters and the pending navigation fields are shared
 * between click listeners and that handler. A click stores what the handler will need before it
 * fires the request. initData builds the adapter and starts the first load, and addListener wires
 * paging and item clicks.
 */
package com.quadevan.user.activity.mess;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.banganjia.ZhuyiShixiangActivity;
import com.quadevan.bean.MessageListBean;
import com.quadevan.teacher.activity.order.Or_cancle_Activity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.quadevan.user.activity.order.Or_yuyue_Activity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.BubblePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表页面
 */

public class MessageListActivity extends BaseActivity {

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.xiaofei_lv)
    PullToRefreshListView listView;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * Renders data with the item_message row layout. It is built in initData, so it exists before
     * any list reply can reach notifyDataSetChanged in the handler.
     */
    private CommonAdapter<MessageListBean.Datass.MessageItem> adapter;
    /**
     * Backing list shared with the adapter: page replies append to it, a refresh reply clears it
     * first, and a successful delete removes one entry.
     */
    private List<MessageListBean.Datass.MessageItem> data = new ArrayList<>();
    /**
     * Consumed by the next successful list reply, which clears data before appending and then
     * resets this flag.
     */
    private boolean isRefresh;//是否是刷新
    /**
     * Set once a page returns fewer than pageSize items; while true, pull-up only shows a toast,
     * and the next refresh reply clears it.
     */
    private boolean isNonum;
    /**
     * One-based page number sent to the server: pull-up raises it, pull-down resets it to 1, and a
     * failed list request lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Row to scroll to after a page is appended. Pull-up sets it to the old data size, which is
     * the index of the first new row.
     */
    private int position = 0;//数据位置
    /**
     * Adapter position captured on long press; the delete reply removes this index from data.
     */
    private int current_del_pos;//当前的删除条目 0开始

    /**
     * These what codes are kept apart from 1, 2 and 3, which carry list pages and network errors.
     */
    private static final int CODE_STATE_OK = 10;
    private static final int DELETE_OK = 11;
    private static final int READ_OK = 12;
    /**
     * intentType and skipWay are copied from the tapped message before getIndentState runs. The
     * CODE_STATE_OK branch reads them to pick the order screen.
     */
    private String intentType = "";
    private String skipWay = "";
    /**
     * Position of the last tapped row, used to mark that entry as read.
     */
    private int p = 0;

    /**
     * The Handler is built with no Looper argument, so it binds to the thread that constructs the
     * activity; every request callback routes its result through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each reply, whatever its request, ends the loading indicator and any running pull
            // animation.
            stopLoading();
            listView.onRefreshComplete();
            // Only list requests set arg1 to 1 on failure, so only they undo the page step.
            // Example: pull-up moves pageIndex from 2 to 3, the request times out, and pageIndex
            // returns to 2, so the next pull-up asks for page 3 again.
            if ((msg.what == 2 || msg.what == 3) && msg.arg1 == 1 && pageIndex > 1) pageIndex--;
            // String concatenation turns obj into text; an obj that was never set becomes the text
            // "null".
            String jsonString = "" + msg.obj;
            switch (msg.what) {

                case 1:
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = new Gson();
                        MessageListBean bean = gson.fromJson(jsonString, MessageListBean.class);
                        // Any resultState other than "1" leaves the list unchanged with no
                        // message.
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // A refresh replaces the list: the clear happens only when the
                                // reply arrives, so old rows stay visible until then.
                                if (isRefresh) {
                                    data.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // Example: with pageSize 20, a reply of 7 items marks the end, so
                                // later pull-ups stop requesting.
                                if (bean.getData().getListMap().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null && bean.getData().getListMap().size() > 0) {
                                    data.addAll(data.size(), bean.getData().getListMap());
                                    // Scrolls to the first appended row. For a first load or a
                                    // refresh, position is 0, so it scrolls to the top.
                                    listView.getRefreshableView().setSelection(position);
                                }
                                adapter.notifyDataSetChanged();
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
                // Reply to getIndentState: data.state is the order's state code. It routes to a
                // screen only when the tapped message was an order message with a non-empty
                // skipWay.
                case CODE_STATE_OK:

                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject job = new JSONObject(jsonString);
                            String state = job.getString("resultState");
                            if ("1".equals(state)) {
                                String indentState = job.getJSONObject("data").getString("state");
                                if ("order".equals(intentType)) {
                                    if (!TextUtils.isEmpty(skipWay)) {
                                        try {
                                            // skipWay is parsed as JSON with "type" and "id" keys.
                                            // A missing key throws JSONException, which is caught,
                                            // and nothing opens.
                                            JSONObject job2 = new JSONObject(skipWay);
                                            String mtype = job2.getString("type");
                                            // Customer-side order: state 0 opens the booking
                                            // screen, 1, 2 or 3 opens the in-progress screen, and
                                            // 5 or 6 opens the finished screen. Any other state
                                            // opens nothing.
                                            if ("userIndent".equals(mtype)) {
                                                String id = job2.getString("id");
                                                if ("0".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, Or_yuyue_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                } else if ("1".equals(indentState) || "2".equals(indentState) || "3".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, Or_doing_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                } else if ("5".equals(indentState) || "6".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, Or_finish_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                }
                                            } else if ("masterIndent".equals(mtype)) {
                                                String id = job2.getString("id");
                                                if ("0".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, com.quadevan.teacher.activity.order.Or_yuyue_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                } else if ("1".equals(indentState) || "3".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, com.quadevan.teacher.activity.order.Or_doing_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                } else if ("2".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, Or_cancle_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                } else if ("5".equals(indentState) || "6".equals(indentState)) {
                                                    Intent i = new Intent(MessageListActivity.this, com.quadevan.teacher.activity.order.Or_finish_Activity.class);
                                                    i.putExtra("id", id);
                                                    startActivity(i);
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The row at current_del_pos is removed only when the server reports success;
                // otherwise the server's msg text is shown.
                case DELETE_OK:
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject obj = new JSONObject(jsonString);
                            if ("1".equals(obj.getString("resultState"))) {
                                ToastUtils.showToast("消息已删除！", 100);
                                data.remove(current_del_pos);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A successful read reply needs no action, because the row was already marked read
                // locally when it was tapped; only a failure shows the server's msg.
                case READ_OK:
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject obj = new JSONObject(jsonString);
                            if (!"1".equals(obj.getString("resultState"))) {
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
        // Layout holding the title bar, the pull-to-refresh list and the empty-state text bound by
        // the view binder.
        return R.layout.activity_list_pull;
    }

    /**
     * The adapter must be created before it is attached to the list and before the first request
     * is sent at the end of this method.
     */
    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        // Default title, replaced below when the type extra is one of four known values.
        titlebar.setTitle("系统消息");
        adapter = new CommonAdapter<MessageListBean.Datass.MessageItem>(this, data, R.layout.item_message) {
            @Override
            public void convert(final ViewHolder holder, final MessageListBean.Datass.MessageItem messageItem) {
                String type = messageItem.getType();
                // A row is filled only when its message has a type.
                if (!TextUtils.isEmpty(type)) {
                    // Announcement rows show the title with the next-arrow visible. Other rows
                    // show the details, or a fixed placeholder when details are empty, and hide
                    // the arrow.
                    if (type.equals("public")) {
                        holder.setViewIsVisible(R.id.tv_mess_next, true);
                        holder.setText(R.id.tv_mess_content, messageItem.getTitle());
                    } else {
                        String details = messageItem.getDetails();
                        if (TextUtils.isEmpty(details)) {
                            details = "无消息内容";
                        }
                        holder.setText(R.id.tv_mess_content, details);
                        holder.setViewIsVisible(R.id.tv_mess_next, false);
                    }
                    // Drops the last three characters of the creation time. Example: a
                    // 19-character timestamp is shown as its first 16.
                    holder.setText(R.id.tv_mess_time, messageItem.getCreateTime()
                            .substring(0, messageItem.getCreateTime().length() - 3));
                    TextView content = ((TextView) holder.getView(R.id.tv_mess_content));
                    // Only isRead "0" gets the dark unread colour; any other value is drawn grey.
                    if ("0".equals(messageItem.getIsRead())) {
                        content.setTextColor(getResources().getColor(R.color.black_title));
                    } else {
                        content.setTextColor(getResources().getColor(R.color.gary_txt));
                    }
                    RelativeLayout layout_msg = (RelativeLayout) holder.getView(R.id.layout_msg);
                    // The long press records the row position before showing the delete bubble
                    // over the row's R.id.view. Returning true consumes the event, so the click
                    // listener does not also fire.
                    layout_msg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            current_del_pos = holder.getPosition();
                            showDelDialog(holder.getView(R.id.view), messageItem.getId());
                            return true;
                        }
                    });
                    layout_msg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // FastDoubleClick filters out a rapid second tap, so one tap gives one
                            // read request and one navigation.
                            if (!FastDoubleClick.isFastDoubleClick()) {
                                p = holder.getPosition();
                                // The read request is sent only for unread rows, and the flag is
                                // set locally at once so the colour changes without waiting for
                                // the reply.
                                if (!("1".equals(data.get(p).getIsRead()))) {
                                    readMessage(messageItem.getMessageLogId());
                                    data.get(p).setIsRead("1");
                                    adapter.notifyDataSetChanged();
                                }
                                // The branch is chosen by the screen's type extra, not by the
                                // message's own type.
                                String type = getIntent().getStringExtra("type");
                                if (type.equals("public")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "公告消息");
                                    bundle.putString("content", messageItem.getDetails());
                                    mystartActivity(ZhuyiShixiangActivity.class, bundle);
                                } else if ("apply".equals(type) && !TextUtils.isEmpty(messageItem.getSkipWay())) {
                                    try {
                                        JSONObject job = new JSONObject(messageItem.getSkipWay());
                                        String applyId = job.getString("applyId");
                                        String masterId = job.getString("masterId");
                                        String needId = job.getString("needId");
                                        Bundle binfo = new Bundle();
                                        binfo.putString("from", "已报名");
                                        binfo.putString("id", applyId);
                                        binfo.putString("needId", needId);
                                        binfo.putString("masterId", masterId);
                                        mystartActivity(TecherDetailsActivity.class, binfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if ("order".equals(type) && !TextUtils.isEmpty(messageItem.getSkipWay())) {
                                    intentType = messageItem.getType();
                                    skipWay = messageItem.getSkipWay();
                                    getIndentState(messageItem.getFkId());
                                }
                            }
                        }
                    });
                }

            }
        };

        // A type extra other than these four keeps the default title set above.
        String type = getIntent().getStringExtra("type");
        if (type.equals("public")) {
            titlebar.setTitle("最新公告");
        } else if (type.equals("sys")) {
            titlebar.setTitle("系统消息");
        } else if (type.equals("order")) {
            titlebar.setTitle("订单消息");
        } else if (type.equals("apply")) {
            titlebar.setTitle("报名消息");
        }

        setNoImg();//设置无数据展示
        listView.setAdapter(adapter);
        // tv_nodata is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(tv_nodata);
        // Marks the first load as a refresh so its reply starts from an empty list.
        isRefresh = true;
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getDataForSer();
    }

    /**
     * Shows a bubble above the anchor view with a delete button. current_del_pos must already hold
     * the row's position, because the reply removes that index.
     */
    private void showDelDialog(View v, final String messageId) {
        final BubblePopupWindow leftTopWindow = new BubblePopupWindow(this);
        View bubbleView = getLayoutInflater().inflate(R.layout.view_popup_window, null);
        TextView btn_del = (TextView) bubbleView.findViewById(R.id.btn_del);
        leftTopWindow.setBubbleView(bubbleView);
        leftTopWindow.show(v, Gravity.TOP, 0f);
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteMessage(messageId);
                leftTopWindow.dismiss();
            }
        });
    }

    // 设置无数据时显示的图标
    private void setNoImg() {
        Drawable top = getResources().getDrawable(R.drawable.icon_nomessage);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // minimum size first.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, top, null, null);
    }

    @Override
    public void addListener() {
        super.addListener();
        // OnRefreshListener2 reports pull-down and pull-up separately, which lets pull-down
        // restart paging and pull-up load the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Restarts from page 1 and scrolls to the top; data is cleared only when the reply
                // arrives.
                isRefresh = true;
                pageIndex = 1;
                position = 0;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Requests the next page only while the last page was full.
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    // Set after the request is sent, but the reply is handled later through the
                    // handler queue, so the scroll still uses this value. Example: 40 rows loaded
                    // gives position 40.
                    position = data.size();
                } else {
                    // When nothing is left to load, the pull animation is still ended, after a 100
                    // ms delay, and a no-more-content toast is shown.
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

        // Item clicks take the same routes as a row tap, reading the entry at the reported
        // position minus one. Example: a click reported at position 1 reads data[0].
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    String type = getIntent().getStringExtra("type");
                    if (type.equals("public")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "公告消息");
                        bundle.putString("content", data.get(arg2 - 1).getDetails());
                        mystartActivity(ZhuyiShixiangActivity.class, bundle);
                    } else if ("apply".equals(type) && !TextUtils.isEmpty(data.get(arg2 - 1).getSkipWay())) {
                        try {
                            JSONObject job = new JSONObject(data.get(arg2 - 1).getSkipWay());
                            String applyId = job.getString("applyId");
                            String masterId = job.getString("masterId");
                            String needId = job.getString("needId");
                            Bundle binfo = new Bundle();
                            binfo.putString("from", "已报名");
                            binfo.putString("id", applyId);
                            binfo.putString("needId", needId);
                            binfo.putString("masterId", masterId);
                            mystartActivity(TecherDetailsActivity.class, binfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("order".equals(type) && !TextUtils.isEmpty(data.get(arg2 - 1).getSkipWay())) {
                        intentType = data.get(arg2 - 1).getType();
                        skipWay = data.get(arg2 - 1).getSkipWay();
                        getIndentState(data.get(arg2 - 1).getFkId());
                    }
                }
            }
        });
    }


    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        // Only the left title button is bound here; it behaves like the system back key.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads page pageIndex of pageSize messages of the screen's type for the stored user. Success
     * arrives at the handler as what 1, and errors as what 2 or 3 with arg1 set to 1 so that the
     * page step is undone.
     */
    private void getDataForSer() {
        startLoading();
        // An empty string is sent as the user id when none is stored.
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String type = getIntent().getStringExtra("type");
        String[] keypass = {"userId", "pageIndex", "pageSize", "type"};
        String[] valuepass = {userId, "" + pageIndex, "" + pageSize, type};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/messageApi/findListMessage.app",
                keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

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


    /**
     * Asks the server for the state of the order linked to a message (its fkId). Errors leave arg1
     * at 0, so pageIndex is not changed by a failed lookup.
     */
    private void getIndentState(String indentId) {
        String[] keypass = {"indentId"};
        String[] valuepass = {indentId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app",
                keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {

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


    /**
     * Shows the loading indicator and posts the user and message ids. The handler then removes
     * current_del_pos on success.
     */
    protected void deleteMessage(String messageId) {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/messageApi/deleteUserMessage.app",
                new String[]{"userId", "messageId"}, new String[]{userId, messageId}, new HttpConnectUtil.HttpCallbackListener() {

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

    /**
     * Sends the message's log id rather than its message id; no loading indicator is started for
     * this request.
     */
    protected void readMessage(String messageId) {
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/messageApi/readUserMessage.app",
                new String[]{"messageLogId"}, new String[]{messageId}, new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = READ_OK;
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
