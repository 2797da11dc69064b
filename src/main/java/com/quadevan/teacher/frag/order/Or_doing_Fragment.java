/*
 * Shows the current user's orders in state "1" in a pull-to-refresh list, paged 20 at a time, and
 * checks an order's state with the server before acting on it. getDataForSer loads pages and
 * getIndentState checks one order; both post their replies to one shared handler, which tells them
 * apart by message code and updates list, the paging flags and the adapter. Pull-down, becoming
 * visible, the host activity's refresh callback, a MessageEvent and a return from the detail
 * screen each reload page 1. A tap on a row or on one of its two buttons stores the order id and
 * an action in fields, and the state-check reply reads those fields to open either the detail
 * screen or the payment screen.
 */
package com.quadevan.teacher.frag.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.quadevan.teacher.activity.order.Or_doing_Activity;
import com.quadevan.teacher.activity.order.SetShoukuanActivity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.info.Constants;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.RotateTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行中
 */
public class Or_doing_Fragment extends BaseFrament {
    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * Backing rows for adapter; only ever cleared or appended, never reassigned, and declared
     * before adapter so it is already non-null when the adapter field is initialised.
     */
    private List<OrderItem> list = new ArrayList<>();
    /**
     * Set before every page-1 load; the next list reply clears list, resets isNonum and clears
     * this flag, so the new page replaces the old rows instead of being appended to them.
     */
    private boolean isRefresh;
    /**
     * True once a reply returns fewer than pageSize rows, after which pull-up loads nothing; only
     * a refresh reply clears it.
     */
    private boolean isNonum;
    /**
     * 1-based page that getDataForSer asks for; incremented on pull-up and stepped back when a
     * list request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Row the list view is moved to after a page is appended; set to the old row count on pull-up.
     */
    private int position = 0;
    /**
     * Id of the order last tapped, read when the state-check reply arrives.
     */
    private String curIndentState = "";
    /**
     * "lb" for a row tap, "qx" for the left button, "qd" for the right button; decides what the
     * state-check reply does.
     */
    private String action = "lb";
    /**
     * Label of the tapped button and that order's pay-fees log id, both handed to setPayData.
     */
    private String stateText = "", payFeesLogId = "";

    /**
     * Message code for state-check replies; list replies use 1, timeouts 2 and no network 3.
     */
    private static final int CODE_STATE_OK = 10;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_t_or_yuyue;
    }

    @Override
    public void initData() {

        // Paired with the unregister in onDestroy; while registered, every posted MessageEvent
        // reloads the first page.
        EventBus.getDefault().register(this);

        list.clear();

        // BOTH enables the pull-down and pull-up callbacks; the empty view shows tv_nodata
        // whenever the adapter has no rows.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        pull_refresh.setEmptyView(tv_nodata);

        setNoImg();
    }

    //收到事件后刷新订单
    public void onEventMainThread(MessageEvent event) {
        isRefresh = true;
        pageIndex = 1;
        getDataForSer();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the fragment is destroyed so EventBus stops calling
        // onEventMainThread on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setNoImg() {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_order);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, drawable, null, null);
        tv_nodata.setText("暂无订单");
    }

    @Override
    public void addListener() {

        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap that FastDoubleClick reports as too soon after the last one is ignored, so
                // one tap sends one state check.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // Click positions run one ahead of list indices, so clicked position 1 is
                    // list.get(0).
                    OrderItem orderItem = list.get(position - 1);
                    action = "lb";
                    curIndentState = orderItem.getId();
                    getIndentState(curIndentState);
                }
            }
        });

        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // While more pages may exist, request the next one and remember the current row
                // count; e.g. with 20 rows loaded, pageIndex becomes 2 and position 20, and the
                // reply scrolls there.
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    position = list.size();
                } else {
                    // With nothing left to load, the refresh animation is still ended, 100 ms
                    // later, together with a "no more content" toast.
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
     * Opens the payment screen for the order id and log id, mapping the button label to payType:
     * both installment labels give "stages", the finish-order label "stagesEnd" and the
     * full-payment label "fullPayment"; any other text sends no payType, so the labels must match
     * the ones the adapter sets exactly.
     */
    private void setPayData(String stateText, String id, String feeslogid) {
        Intent intent = new Intent(getActivity(), SetShoukuanActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("feeslogid", feeslogid);
        if (stateText.equals("继续分期")) {
            intent.putExtra("payType", "stages");
        } else if (stateText.equals("完结订单")) {
            intent.putExtra("payType", "stagesEnd");
        } else if (stateText.equals("分期收款")) {
            intent.putExtra("payType", "stages");
        } else if (stateText.equals("收取全款")) {
            intent.putExtra("payType", "fullPayment");
        }
        startActivity(intent);
    }

    /**
     * Handles the replies of both requests on the handler's thread. Every message first stops the
     * loading indicator and ends the pull-to-refresh animation, so failures clear them too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            pull_refresh.onRefreshComplete();
            String json = msg.obj + "";
            // arg1 is set only by failed list requests: a failed page 3 steps pageIndex back to 2,
            // so the next pull-up asks for page 3 again; page 1 is never stepped below 1.
            if (msg.arg1 == 1 && pageIndex > 1) {
                pageIndex--;
            }
            switch (msg.what) {
                // State-check reply: it goes on only if resultState is "1" and the order's state
                // is "1" or "3". A missing key throws JSONException, which is printed and leaves
                // the screen unchanged.
                case 10:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject job = new JSONObject(json);
                            String resultState = job.getString("resultState");
                            if ("1".equals(resultState)) {
                                JSONObject jsonObject = job.getJSONObject("data");
                                String state = jsonObject.getString("state");
                                if ("1".equals(state) || "3".equals(state)) {

                                    // Uses the fields set by the tap that started the check; "lb"
                                    // opens the detail screen with request code 101, which
                                    // onActivityResult answers with a reload.
                                    if ("lb".equals(action)) {
                                        Intent intent = new Intent(getActivity(), Or_doing_Activity.class);
                                        intent.putExtra("id", curIndentState);
                                        startActivityForResult(intent, 101);
                                    } else if ("qx".equals(action)) {
                                        setPayData(stateText, curIndentState, payFeesLogId);
                                    } else if ("qd".equals(action)) {
                                        setPayData(stateText, curIndentState, payFeesLogId);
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
                // List reply: a refresh first clears list and isNonum; a page shorter than
                // pageSize (say 13 of 20) sets isNonum so later pull-ups stop; a non-empty page is
                // appended at the end and the view is moved to position.
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        OrderBean orderBean = gson.fromJson(json, OrderBean.class);

                        if ("1".equals(orderBean.getResultState())) {
                            if (orderBean.getData() != null) {
                                if (isRefresh) {
                                    list.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }

                                if (orderBean.getData().getListMap().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (orderBean.getData() != null) {
                                    if (orderBean.getData().getListMap().size() > 0) {
                                        list.addAll(list.size(), orderBean.getData().getListMap());
                                        pull_refresh.getRefreshableView().setSelection(position);
                                    }
                                }
                                // Runs even for an empty page, so a refresh that cleared list
                                // still updates the view.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                // Timeout and no-network replies only show a toast; the rows already loaded stay.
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
     * Builds each row from an OrderItem using item_t_order_doing; the button labels set here are
     * the stateText values that setPayData turns into a payType.
     */
    private CommonAdapter<OrderItem> adapter = new CommonAdapter<OrderItem>(MyApplication.getContext(), list, R.layout.item_t_order_doing) {

        @Override
        public void convert(ViewHolder holder, OrderItem orderItem) {

            // headImg is a path appended to the server's base path, and the image is shown as a
            // circle.
            holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg());
            holder.setText(R.id.tv_tname, orderItem.getNickname());

            String sex = orderItem.getSex();
            if (!TextUtils.isEmpty(sex)) {
                // "0" shows icon_nv, any other non-empty value icon_nan; an empty value leaves the
                // image as it was.
                if (sex.equals("0")) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
            }

            String starttime = orderItem.getReceiveTime();
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(starttime)) {
                // Only the part before the first space is kept, e.g. "D T" gives "D | 已收金额:".
                stringBuffer.append(starttime.split(" ")[0]);
            }
            stringBuffer.append(" | 已收金额:");

            holder.setText(R.id.tv_phone, stringBuffer + "");

            LinearLayout ll_bottom = (LinearLayout) holder.getView(R.id.ll_bottom);

            TextView tv_experience = (TextView) holder.getView(R.id.tv_experience);

            StringBuffer stringBuffer2 = new StringBuffer();
            stringBuffer2.append(orderItem.getServiceType());
            String choosecity = orderItem.getAddress();
            if (!TextUtils.isEmpty(choosecity)) {
                // Keeps the text before '@', splits it on '-' and appends the third part if there
                // is one; e.g. "P-C-D@rest" appends " | D", while "P-C" appends nothing.
                choosecity = choosecity.split("@")[0];
                if (!TextUtils.isEmpty(choosecity)) {
                    String[] citys = choosecity.split("-");
                    //省市区
                    if (citys.length > 2) {
                        stringBuffer2.append(" | " + citys[2]);
                    }
                }
            }

            String budget = orderItem.getBudgetPrice();
            // An empty budget shows 预算0.00, otherwise 预算 followed by the raw value.
            if (TextUtils.isEmpty(budget)) {
                stringBuffer2.append(" | 预算0.00");
            } else {
                stringBuffer2.append(" | 预算");
                stringBuffer2.append(budget);
            }
            tv_experience.setText(stringBuffer2 + "");

            TextView tv_num = (TextView) holder.getView(R.id.tv_money);
            String have_money = orderItem.getPayPrice();
            // The pay price shows ￥0.00 when empty, otherwise ￥ plus the raw value, in the same
            // colour either way.
            if (TextUtils.isEmpty(have_money)) {
                tv_num.setText("￥0.00");
                tv_num.setTextColor(getResources().getColor(R.color.orgff));
            } else {
                tv_num.setText("￥" + have_money);
                tv_num.setTextColor(getResources().getColor(R.color.orgff));
            }

            TextView tv_cancle_order = (TextView) holder.getView(R.id.tv_cancle_order);
            TextView tv_recive_order = (TextView) holder.getView(R.id.tv_recive_order);

            FrameLayout fr_tips = (FrameLayout) holder.getView(R.id.fr_tips);
            RotateTextView tv_tips = (RotateTextView) holder.getView(R.id.tv_tips);
            // Rotates the corner badge text by 30 degrees.
            tv_tips.setDegrees(30);


            // State "3" hides the buttons and shows tv_state, with a 全款 or 分期 badge only when
            // payType is set. Any other state hides tv_state and shows the buttons: payType
            // "stages" gives a 分期 badge and the continue/finish labels, while an empty or other
            // payType gives no badge and the installment/full-payment labels.
            String state = orderItem.getState();
            if (state.equals("3")) {
                String payType = orderItem.getPayType();
                if (!TextUtils.isEmpty(payType)) {
                    if (payType.equals("fullPayment")) {
                        tv_tips.setText("全款");
                    } else {
                        tv_tips.setText("分期");
                    }
                    holder.setViewIsVisible(R.id.tv_state, true);
                    fr_tips.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    fr_tips.setVisibility(View.GONE);
                    holder.setViewIsVisible(R.id.tv_state, true);
                    ll_bottom.setVisibility(View.GONE);
                }

            } else {
                holder.setViewIsVisible(R.id.tv_state, false);

                String payType = orderItem.getPayType();
                if (TextUtils.isEmpty(payType)) {
                    fr_tips.setVisibility(View.GONE);
                    tv_cancle_order.setText("分期收款");
                    tv_recive_order.setText("收取全款");
                    ll_bottom.setVisibility(View.VISIBLE);
                } else if (payType.equals("stages")) {
                    tv_tips.setText("分期");
                    fr_tips.setVisibility(View.VISIBLE);
                    tv_cancle_order.setText("继续分期");
                    tv_recive_order.setText("完结订单");
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    fr_tips.setVisibility(View.GONE);
                    tv_cancle_order.setText("分期收款");
                    tv_recive_order.setText("收取全款");
                    ll_bottom.setVisibility(View.VISIBLE);
                }

            }

            // Both buttons store the action, their label, the log id and the order id in fields,
            // then start the same state check, whose reply runs setPayData with these values.
            tv_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    action = "qx";
                    stateText = tv_cancle_order.getText().toString();
                    payFeesLogId = orderItem.getPayFeesLogId();
                    curIndentState = orderItem.getId();
                    getIndentState(curIndentState);
                }
            });
            tv_recive_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    action = "qd";
                    stateText = tv_recive_order.getText().toString();
                    payFeesLogId = orderItem.getPayFeesLogId();
                    curIndentState = orderItem.getId();
                    getIndentState(curIndentState);
                }
            });

            // Constants.ISOPEN "0" greys out and disables both buttons; any other value enables
            // them with their normal styles, and this is set on every bind.
            if ("0".equals(Constants.ISOPEN)) {
                tv_cancle_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
                tv_cancle_order.setTextColor(getResources().getColor(R.color.white));
                tv_cancle_order.setEnabled(false);
                tv_recive_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
                tv_recive_order.setTextColor(getResources().getColor(R.color.white));
                tv_recive_order.setEnabled(false);
            } else {
                tv_cancle_order.setBackgroundResource(R.drawable.circle_paidan_black);
                tv_cancle_order.setTextColor(getResources().getColor(R.color.black_title));
                tv_cancle_order.setEnabled(true);
                tv_recive_order.setBackgroundResource(R.drawable.circle_paidan_blue);
                tv_recive_order.setTextColor(getResources().getColor(R.color.orgff));
                tv_recive_order.setEnabled(true);
            }

        }
    };

    /**
     * Requests page pageIndex of pageSize orders in state "1" for the id stored under "userId"
     * (empty string if none). Success posts code 1 with the JSON; errors post 2 or 3 with arg1 = 1
     * so the handler steps pageIndex back.
     */
    private void getDataForSer() {
        startLoading();
        String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
        String state = "1";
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
     * 根据id查询订单状态
     *
     * @param indentId
     */
    private void getIndentState(String indentId) {
        // Replies carry CODE_STATE_OK; failures post 2 or 3 without arg1, so they leave pageIndex
        // alone.
        startLoading();
        String[] keypass = new String[]{"indentId"};
        String[] valuepass = new String[]{indentId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentState.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_STATE_OK;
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

    @Override
    protected void onFragmentVisibleChange(final boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible reloads page 1. The host must be a MainTActivity; the listener set here
        // captures isVisible, so its onRefresh reloads only if the fragment was visible when the
        // listener was set.
        if (isVisible) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
        ((MainTActivity) getActivity()).setOnRefreshListener2(new MainTActivity.OnTRefreshListener2() {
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
        // 101 is the request code the detail screen is started with; on return the first page is
        // reloaded whatever resultCode is.
        if (101 == requestCode) {
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }
}
