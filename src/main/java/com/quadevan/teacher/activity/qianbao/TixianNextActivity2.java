/*
 * Withdrawal form screen. On start it reads the chosen payout method from the intent, prefills any
 * saved account, and asks the server for the most recent withdrawal account for that method. The
 * user picks a bank from a bottom dialog, enters the account twice and submits. Both network calls
 * post their outcome to a main-thread Handler, which stops the loading indicator and then updates
 * the fields, shows a toast, or finishes with result 102. The fields typeName and getWayType carry
 * the bank choice and the method code from the UI into the request parameters.
 */
package com.quadevan.teacher.activity.qianbao;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianNextActivity2 extends BaseActivity {

    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.tv_shows)
    TextView tv_show;
    @Bind(R.id.tv_num)
    EditText tv_num;
    @Bind(R.id.tv_num2)
    EditText tv_num2;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.tv_name)
    EditText tv_name;
    /**
     * The what code for the account lookup reply. The submit reply uses 1, and both requests share
     * 2 for errors and 3 for no network.
     */
    private static final int CODE_TIXIAN_OK = 10;
    @Bind(R.id.tv_zhanghu)
    TextView tv_zhanghu;
    /**
     * Bank name sent as typeName. It stays empty until a row in the bank dialog is picked, and
     * submit refuses to send while it is empty.
     */
    private String typeName = "";
    /**
     * Method code sent as getWay in both requests: "alipay", "wx" or "bankCard". initData sets it
     * before getTixian reads it.
     */
    private String getWayType = "alipay";

    /**
     * names and icons are parallel arrays of 14 entries, and a list position indexes both. Adding
     * a bank means adding to both arrays at the same index.
     */
    private String[] names = {"工商银行", "招商银行", "光大银行", "中信银行", "中国银行", "建设银行", "农业银行", "邮政储蓄银行", "成都银行", "兴业银行", "民生银行", "平安银行", "交通银行", "华夏银行"};
    private int[] icons = {R.drawable.bank_icon_gongshang, R.drawable.bank_icon_zhaoshang, R.drawable.bank_icon_guangda, R.drawable.bank_icon_zhongxing,
            R.drawable.bank_icon_zhongguo, R.drawable.bank_icon_jianshe, R.drawable.bank_icon_nongye, R.drawable.bank_icon_youzheng,
            R.drawable.bank_icon_cengdu, R.drawable.bank_icon_xingye, R.drawable.bank_icon_mingsheng, R.drawable.bank_icon_pingan,
            R.drawable.bank_icon_jiaotong, R.drawable.bank_icon_huaxia};

    /**
     * initData replaces this with a fixed-size list over names, so its order matches icons.
     */
    private List<String> datas = new ArrayList<>();

    /**
     * The Handler is created on the main thread, so the HttpConnectUtil callbacks post here before
     * touching views. Each message first stops the loading indicator that its request started.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            switch (msg.what) {
                case 1://提现申请
                    // Concatenating with "" turns a null obj into the text "null", which then
                    // fails JSON parsing and is only printed.
                    String result = msg.obj + "";
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            if ("1".equals(obj.getString("resultState"))) {
                                ToastUtils.showToast("提现申请成功！", 100);
                                // The caller receives result code 102 only when resultState is
                                // "1"; any other state keeps the screen open and shows the
                                // server's msg.
                                setResult(102);
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case CODE_TIXIAN_OK://获取账户
                    String result2 = msg.obj + "";
                    if (!TextUtils.isEmpty(result2)) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result2);
                            if ("1".equals(obj.getString("resultState"))) {
                                // Both account fields get the same value, so the match check in
                                // getDataForSer passes without retyping. This reply arrives after
                                // initData, so it overwrites any saved account set there.
                                obj = obj.getJSONObject("data");
                                String account = obj.getString("account");
                                String userName = obj.getString("userName");
                                tv_name.setText(userName);
                                tv_num.setText(account);
                                tv_num2.setText(account);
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
        return R.layout.activity_t_tixian2_bcar;
    }


    @Override
    public void initData() {
        super.initData();
        datas = Arrays.asList(names);
        titlebar.setTitle("提现");
        setImmerseLayout(titlebar.layout_title);
        // Only the two labels compared below choose a wallet method and read its saved account
        // from preferences. Any other value falls to "bankCard" and leaves the account field
        // untouched.
        String getWay = getIntent().getStringExtra("getWay");
        if (getWay.equals("支付宝")) {
            getWayType = "alipay";
            tv_show.setText("支付宝账号");
            String zhifbao_num = (String) SharedPreferencesUtils.getParam("zfb_num", "");
            if (!TextUtils.isEmpty(zhifbao_num)) {
                tv_num.setText(zhifbao_num);
            }
        } else if (getWay.equals("微信")) {
            getWayType = "wx";
            tv_show.setText("微信账号");
            String wx_num = (String) SharedPreferencesUtils.getParam("wx_num", "");
            if (!TextUtils.isEmpty(wx_num)) {
                tv_num.setText(wx_num);
            }
        } else {
            getWayType = "bankCard";
        }
        // Runs after getWayType is set, because the lookup sends that value as getWay.
        getTixian();
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    /**
     * Also reached through the binder's debounced listeners; the view id picks the action.
     */
    @OnClick({R.id.btn_title_left, R.id.tv_publish, R.id.ll1})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_publish://提现申请
                getDataForSer();
                break;
            case R.id.ll1://选择银行
                backCar();
                break;
        }
    }

    private void getDataForSer() {
        // price is passed through unchanged from the intent, and userId falls back to an empty
        // string when preferences hold none.
        String price = getIntent().getStringExtra("price");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String userName = tv_name.getText() + "";
        String account = tv_num.getText().toString();
        String account2 = tv_num2.getText().toString();
        // Checks run in order and only the first failure is shown. For example, with a bank
        // chosen, a name filled in and accounts "123" and "124", the request reaches the last
        // check and shows the mismatch toast.
        if (TextUtils.isEmpty(typeName)) {
            ToastUtils.showToast("请选择银行！", 100);
        } else if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入用户名！", 100);
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号！", 100);
        } else if (TextUtils.isEmpty(account2)) {
            ToastUtils.showToast("请再次输入账号！", 100);
        } else if (!account.equals(account2)) {
            ToastUtils.showToast("两次输入账号不一致！", 100);
        } else {
            startLoading();
            // key and value are matched by index, so both arrays must keep the same order and
            // length.
            String[] key = {"userId", "price", "userName", "getWay", "account", "typeName"};
            String[] value = {userId, price, userName, getWayType, account, typeName};
            HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/withdrawalApi/save.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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

    private void getTixian() {
        // Starts with no form check; the handler stops the indicator when the reply, error or
        // no-network callback arrives.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"userId", "getWay"};
        String[] value = {userId, getWayType};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/withdrawalApi/findNearWithdrawalLog.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_TIXIAN_OK;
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

    private void backCar() {
        // A new dialog and adapter are built on each open, so the highlight starts with no row
        // selected.
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog_bankcar, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        ImageButton colse = (ImageButton) window.findViewById(R.id.ibtn_close);
        ListView lv_list = (ListView) window.findViewById(R.id.lv_list);
        final BankCarAdapter adapter = new BankCarAdapter(this, datas);
        lv_list.setAdapter(adapter);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes names and icons directly, which works because datas lists names
                // in the same order. For example, position 1 sets typeName to names[1] and the
                // icon to icons[1].
                typeName=names[position];
                iv_icon.setImageResource(icons[position]);
                tv_zhanghu.setText(names[position]);
                adapter.setPostion(position);
                dialog.dismiss();
            }
        });
    }

    private class BankCarAdapter extends CommonAdapter<String> {
        /**
         * -1 means no row is highlighted; setPostion stores the picked row and redraws the list.
         */
        private int selectedPosition = -1;

        public BankCarAdapter(Context context, List<String> datas) {
            super(context, datas, R.layout.item_backcar_list);
        }

        @Override
        public void convert(ViewHolder holder, String t) {
            holder.setText(R.id.tv_bankName, t);
            ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);
            // The icon is chosen by row position rather than by the bank name t, which relies on
            // datas keeping the order of names.
            iv_icon.setImageResource(icons[holder.getPosition()]);
            // The selected row gets the background color and every other row gets white, so a
            // recycled row does not keep an old highlight.
            if (selectedPosition == holder.getPosition()) {
                layout.setBackgroundColor(getResources().getColor(R.color.background));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

        public void setPostion(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

}
