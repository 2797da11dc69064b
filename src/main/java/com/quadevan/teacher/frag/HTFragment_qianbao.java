/*
 * Shows a wallet screen: a paged, pull-to-refresh list of income and withdrawal records, the
 * current balance, and a withdraw button in the title bar. Every server call posts its reply to
 * one Handler under a message code, and the handler updates the list, opens an order screen, or
 * moves the withdrawal flow on. The list, page number, scroll position and end-of-data flag are
 * shared between the refresh listeners and that handler. Withdrawal runs in a fixed order: fetch
 * the profile, check the real-name state, ask for the withdrawal password, verify it, then open
 * the withdrawal screen with the last loaded total.
 */
package com.quadevan.teacher.frag;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.LoginItem;
import com.quadevan.bean.QianBaoBean;
import com.quadevan.bean.TeacherMyBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.teacher.activity.mycenter.TShiMingActivity;
import com.quadevan.teacher.activity.order.Or_cancle_Activity;
import com.quadevan.teacher.activity.order.Or_doing_Activity;
import com.quadevan.teacher.activity.order.Or_finish_Activity;
import com.quadevan.teacher.activity.order.Or_yuyue_Activity;
import com.quadevan.teacher.activity.qianbao.TixianActivity;
import com.quadevan.teacher.activity.qianbao.TixianXiangActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HTFragment_qianbao extends BaseFrament {

    /**
     * Bound fields are package-private so the generated view binder can assign them; they stay
     * null until binding runs.
     */
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;

    /**
     * Backing list for the adapter; pages are appended here and item clicks index into it.
     */
    private List<QianBaoBean.DatasBean.ServicePrices> list = new ArrayList<>();
    /**
     * Set by onResume and pull-down; tells the next successful page load to drop the old rows
     * first.
     */
    private boolean isRefresh;
    /**
     * Page requested next; the handler rolls it back when a list request fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Row to scroll to after an append: the list size before a pull-up, so the first new row is
     * shown.
     */
    private int position = 0;
    /**
     * True once a page returns fewer than pageSize rows; pull-up then only stops the spinner.
     */
    private boolean isNonum;
    private CommonAdapter<QianBaoBean.DatasBean.ServicePrices> adapter;
    /**
     * Balance from the last successful list reply, handed to the withdrawal screen.
     */
    private String totalMoney;
    /**
     * Order id of the last clicked type 0 record, read back when the order state reply arrives.
     */
    private String id="";
    /**
     * Message codes for the handler; codes 1, 2 and 3 are list success, timeout and no network.
     */
    private static final int CODE_STATE_OK=10;
   private static final int CODE_PSW_OK=11;
   private static final int CODE_INFO_OK=12;
    /**
     * Bound to the looper of the thread that creates the fragment. Every message first stops the
     * loading indicator and the pull-to-refresh spinner, whatever request sent it, then branches
     * on the code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            stopLoading();
            pull_refresh.onRefreshComplete();
            String result = msg.obj + "";
            switch (msg.what) {
                // A page of records is applied only when resultState is "1" and data is present;
                // any other reply leaves the list as it was.
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        QianBaoBean bean = gson.fromJson(result, QianBaoBean.class);
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // A first-page load replaces the old rows and resets the scroll
                                // target and end-of-data flag.
                                if (isRefresh) {
                                    list.clear();
                                    adapter.refreshData(list);
                                    position = 0;
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // Example: with pageSize 20, a reply of 7 rows marks this as the
                                // last page.
                                if (bean.getData().getServicePrices().size() < pageSize) {
                                    isNonum = true;
                                }

                                if (bean.getData() != null && bean.getData().getServicePrices().size() > 0) {
                                    // Appending at the end keeps earlier pages above the new rows
                                    // before the view scrolls to position.
                                    list.addAll(list.size(), bean.getData().getServicePrices());
                                    adapter.refreshData(list);
                                    pull_refresh.getRefreshableView().setSelection(position);
                                }
                                // The total is refreshed on every successful page, even one with
                                // no rows.
                                totalMoney=bean.getData().getTotalMoney();
                                tv_num.setText("￥"+totalMoney);
                            }
                        }
                    }
                    break;
                case 2:
                    // arg1 is 1 only for list requests, so a failed pull-up undoes its increment:
                    // page 3 fails and pageNum returns to 2; it never drops below 1.
                    if (msg.arg1 == 1 && pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    if (msg.arg1 == 1 && pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                // Maps the order state to a screen: 0 booked, 1 or 3 in progress, 2 or 4
                // cancelled, 5 or 6 finished; any other state opens nothing. Each screen receives
                // the id field set by the item click.
                case CODE_STATE_OK://查看订单进去的状态
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject job = new JSONObject(result);
                            String state = job.getString("resultState");
                            if ("1".equals(state)) {
                                job = job.getJSONObject("data");
                                String indentState = job.getString("state");
                                if ("0".equals(indentState)) {//正常接单
                                    Intent i = new Intent(getActivity(), Or_yuyue_Activity.class);
                                    i.putExtra("id", id);
                                    startActivity(i);
                                } else if ("1".equals(indentState) || "3".equals(indentState)) {//进行中
                                    Intent i = new Intent(getActivity(), Or_doing_Activity.class);
                                    i.putExtra("id", id);
                                    startActivity(i);
                                } else if ("2".equals(indentState)||"4".equals(indentState)) {//已取消
                                    Intent i = new Intent(getActivity(), Or_cancle_Activity.class);
                                    i.putExtra("id", id);
                                    startActivity(i);
                                }else if ("5".equals(indentState)||"6".equals(indentState)) {//已完成
                                    Intent i = new Intent(getActivity(), Or_finish_Activity.class);
                                    i.putExtra("id", id);
                                    // Only the finished-order screen gets this extra flag, marking
                                    // that it was opened from the wallet.
                                    i.putExtra("flag","qiaobao");
                                    startActivity(i);
                                }
                            } else {
                                ToastUtils.showToast(job.getString("msg"), 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Password check: a success state with data "1" means the password matched, and
                // the withdrawal screen starts for a result with request code 10; any other data
                // shows the server message.
                case CODE_PSW_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject job=new JSONObject(result);
                            String state=job.getString("resultState");
                            if("1".equals(state)){
                                String data=job.getString("data");
                                if("1".equals(data)){//正确
                                    Intent intent=new Intent(getActivity(),TixianActivity.class);
                                    intent.putExtra("totalMoney",totalMoney);
                                    startActivityForResult(intent,10);
                                }else{
                                    ToastUtils.showToast( job.getString("msg"), 100);
                                }
                            }else{
                                ToastUtils.showToast( job.getString("msg"), 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case CODE_INFO_OK://个人中心
                    // A profile reply is stored field by field in preferences, then decides which
                    // withdrawal dialog to show.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        TeacherMyBean registerBean = gson.fromJson(result, TeacherMyBean.class);
                        if ("1".equals(registerBean.getResultState())) {//返回成功
                            SharedPreferencesUtils.setParam("authenticationFlowState", registerBean.getData().getAuthenticationFlowState());
                            LoginItem user = registerBean.getData().getUser();
                            TeacherObj teacherObj=registerBean.getData().getMasterDetails();
                            if (user != null) {
                                SharedPreferencesUtils.setParam("headimg", user.getHeadImg());
                                SharedPreferencesUtils.setParam("sex", user.getSex());
                                SharedPreferencesUtils.setParam("nickname", user.getNickname());
                                SharedPreferencesUtils.setParam("state", user.getState());
                                SharedPreferencesUtils.setParam("account", user.getAccount());
                                SharedPreferencesUtils.setParam("freezeRemark", user.getFreezeRemark());
                            }
                            if (teacherObj != null) {
                                SharedPreferencesUtils.setParam("indentIng", registerBean.getData().getIndentIng());
                                SharedPreferencesUtils.setParam("indentEd", registerBean.getData().getIndentEd());
                                SharedPreferencesUtils.setParam("workState", teacherObj.getWorkState());
                                SharedPreferencesUtils.setParam("infoState", teacherObj.getInfoState());
                                SharedPreferencesUtils.setParam("authenticationState", teacherObj.getAuthenticationState());
                                SharedPreferencesUtils.setParam("realName", teacherObj.getRealName());
                                SharedPreferencesUtils.setParam("idCard", teacherObj.getIdCard());
                                SharedPreferencesUtils.setParam("idCardFm", teacherObj.getIdCardFm());
                                SharedPreferencesUtils.setParam("idCardZm", teacherObj.getIdCardZm());
                                SharedPreferencesUtils.setParam("age", teacherObj.getAge());

                            }

                            // Both states are read back from preferences with a default of "0", so
                            // when masterDetails is absent the previously stored
                            // authenticationState decides.
                            String authenticationState=(String)SharedPreferencesUtils.getParam("authenticationState","0");
                            String authenticationFlowState=(String)SharedPreferencesUtils.getParam("authenticationFlowState","0");
                            // authenticationState "2" with flow state "2" leads to the password
                            // prompt; "2" with any other flow state, or a flow state of "1", shows
                            // the pending message; everything else asks the user to verify.
                            if("2".equals(authenticationState)){
                                if(!"2".equals(authenticationFlowState)){
                                    showDialog("实名认证审核中");
                                }else{
                                    showCommitPsw();
                                }

                            }else{
                                if("1".equals(authenticationFlowState)){
                                    showDialog("实名认证审核中");
                                }else{
                                    showDialog("请实名认证");
                                }

                            }


                        } else {
                            ToastUtils.showToast(registerBean.getMsg(), 100);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Shows a centred, full-width message dialog whose button closes it and opens the real-name
     * screen with form set to qianbao.
     */
    public void showDialog(String title) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        //设置内容区域
        window.setContentView(R.layout.layout_dialog2);
        //设置位置
        window.setGravity(Gravity.CENTER);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);
        // Full screen width, with height fitted to the content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        window.setAttributes(lp);
        // Views are looked up on the window because the content layout was set there, not on the
        // dialog builder.
        final TextView tv_dialog_title=(TextView)window.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        Button btn_ok=(Button)window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Bundle bundle=new Bundle();
                bundle.putString("form","qianbao");
                mystartActivity(TShiMingActivity.class,bundle);
            }
        });
    }

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_qianbao;
    }

    @Override
    public void initData() {
        // Styles the title bar, builds the adapter over list, and wires the empty view; loading
        // data is left to onResume.
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("钱包");
        titlebar.setTitleColor(Color.parseColor("#ffffff"));
        titlebar.setLeftLayoutVisibility(View.INVISIBLE);
        titlebar.setBackgroundColor(Color.parseColor("#ff7656"));
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        titlebar.setRightTxt("提现");
        adapter = new CommonAdapter<QianBaoBean.DatasBean.ServicePrices>(getContext(),
                list, R.layout.item_mingxi) {
            // Type codes: 0 (order income) and 2 (booking income) add realReceiveMoney, 1
            // (withdrawal) subtracts payMoney, 3 (refund) adds payMoney.
            @Override
            public void convert(ViewHolder holder, QianBaoBean.DatasBean.ServicePrices servicePrices) {
                String type=servicePrices.getType();
                if("0".equals(type)){
                    holder.setText(R.id.tv_mingxi_name,"订单编号："+servicePrices.getIndentNum());
                    holder.setText(R.id.tv_mingxi_num,"+"+servicePrices.getRealReceiveMoney());
                }else if("1".equals(type)){
                    holder.setText(R.id.tv_mingxi_name,"提现");
                    holder.setText(R.id.tv_mingxi_num,"-"+servicePrices.getPayMoney());
                }else if("2".equals(type)){
                    holder.setText(R.id.tv_mingxi_name,"预约收入款");
                    holder.setText(R.id.tv_mingxi_num,"+"+servicePrices.getRealReceiveMoney());
                }else if("3".equals(type)){
                    holder.setText(R.id.tv_mingxi_name,"返还");
                    holder.setText(R.id.tv_mingxi_num,"+"+servicePrices.getPayMoney());
                }
                TextView serverMoney=holder.getView(R.id.tv_mingxi_serverMoney);
                String money=servicePrices.getTakeRatioMoney();
                // The fee line shows only when the commission parses above zero: "0.00" hides it,
                // "3.5" shows it.
                if(!TextUtils.isEmpty(money)&&Float.parseFloat(money)>0){
                    serverMoney.setText("服务费：-￥"+money);
                    serverMoney.setVisibility(View.VISIBLE);
                }else{
                    serverMoney.setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_mingxi_time,servicePrices.getPayTime());
            }
        };
        pull_refresh.setAdapter(adapter);
        // tv_nodata is shown in place of the list while the adapter is empty.
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();
        // BOTH enables pull-down refresh and pull-up paging.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onResume() {
        // Reloads page one each time the fragment resumes, for example after returning from the
        // withdrawal or order screens.
        super.onResume();
        isRefresh = true;
        pageNum = 1;
        getDataForSer();
    }

    private void setNoImg() {
            Drawable top=getResources().getDrawable(R.drawable.icon_no_order);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // natural size first.
            top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
            tv_nodata.setCompoundDrawables(null,top,null,null);
            tv_nodata.setText("暂无明细");
    }

    @Override
    public void addListener() {
        // The withdraw button starts with a profile fetch; the handler then chooses between the
        // verification dialogs and the password prompt.
        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getUserInfo();
            }
        });
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long lid) {
                // Rapid repeat taps are ignored.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // The code indexes list with position minus one, treating the click position
                    // as one ahead of the data index.
                    String type=list.get(position-1).getType();
                    // Order income records open a screen chosen by the order's current state;
                    // other records open the detail screen with the record itself.
                    if("0".equals(type)){
                        id = list.get(position-1).getOrderId();
                        getIndentState(id);
                    }
                    else{
                        Intent intent = new Intent(getActivity(), TixianXiangActivity.class);
                        intent.putExtra("item", (Serializable) list.get(position-1));
                        startActivity(intent);
                    }
                }
            }
        });

        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down marks a refresh, so the old rows are cleared only when page one
                // actually arrives.
                isRefresh = true;
                pageNum = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // pageNum is incremented before the request so the next page is asked for;
                // position keeps the pre-append size for the scroll.
                if (!isNonum) {
                    pageNum++;
                    getDataForSer();
                    position = list.size();
                } else {
                    // With no more pages, no request is sent; the spinner is stopped after a 100
                    // ms post.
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
    private void showCommitPsw() {
        // Reuses the money-input dialog layout as a numeric password prompt. An empty entry keeps
        // the dialog open and shows a hint toast; otherwise the dialog closes and the password is
        // sent with the stored userId.
        final AlertDialog dialog = BaseDialog.creatDialog(getActivity(), R.layout.layout_updatamoney, Gravity.CENTER);
        Window view = dialog.getWindow();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("提现密码");
        final EditText inputMoney = (EditText) view.findViewById(R.id.et_input_money);
        inputMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputMoney.setHint("请输入提现密码");
        Button updata = (Button) view.findViewById(R.id.btn_updata);
        updata.setText("确定");
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String psw = inputMoney.getText() + "";
                String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                if (!TextUtils.isEmpty(psw)) {
                    dialog.dismiss();
                    commitPsw(userId, psw);

                } else {
                    ToastUtils.showToast("请输入提现密码", 100);
                }
            }
        });
    }
    /**
     * Posts userId and password. Failures send code 2 or 3 without arg1, so pageNum is left
     * untouched.
     */
    private void commitPsw(String uid, String psw) {
        startLoading();
        String[] keypass = {"userId", "password"};
        String[] valuepass = {uid, psw};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/isWithdrawalPassword.app",
                keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = CODE_PSW_OK;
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
     * 查看订单状态
     */
    private void getIndentState(String indentId) {
        // The reply arrives as CODE_STATE_OK; the handler opens screens with the id field rather
        // than with indentId.
        startLoading();
        String[] keypass = {"indentId"};
        String[] valuepass = {indentId};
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

    /**
     * 获取数据
     */
    private void getDataForSer() {
        // Sends the current pageNum and pageSize as strings with the stored userId; both failure
        // paths set arg1 to 1 so the handler can undo a page increment.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/payFeesLog.app",
                new String[]{"pageNum", "pageSize", "userId"},
                new String[]{pageNum + "", pageSize + "", userId},
                new HttpConnectUtil.HttpCallbackListener() {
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
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the profile for the withdraw flow; its reply is handled under CODE_INFO_OK.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = {"userId"};
        String[] valuepass = {userId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/masterfindPersonCenter.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_INFO_OK;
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
