/*
 * Shows one in-progress service order, fetched by the id in the launching intent, and lets the
 * user pay it, cancel it, or open its payment history and the master's profile. Every network call
 * posts its outcome as a Message to the single Handler, which stops the loading indicator and
 * dispatches on msg.what. Code 1 fills the UI, 2 and 3 show timeout and no-network toasts, and
 * payment goes getYuyueJin, then showDialogPay, payToService, a WeChat or Alipay SDK call, and
 * finally FINISH_PAY_OK. orderItem stays null until the detail reply arrives, and until then
 * myClick refuses every click except back. payWay and pType are also shared: the dialog sets
 * payWay, setDataToUI sets pType, and the handler reads both later.
 */
package com.quadevan.user.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.UserOrderDetail;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;
import com.yu.view.RotateTextView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class Or_doing_Activity extends BaseActivity {
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_order_needpay)
    TextView tv_order_needpay;
    @Bind(R.id.tv_xqshuoming)
    TextView tv_xqshuoming;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.iv_order_havepay)
    ImageView iv_order_havepay;
    @Bind(R.id.tv_phone2)
    TextView tv_phone2;
    @Bind(R.id.tv_order_havepay)
    TextView tv_order_havepay;
    @Bind(R.id.tv_renzheng)
    TextView tv_renzheng;
    @Bind(R.id.tv_pay_order)
    TextView tv_pay_order;
    @Bind(R.id.fr_tips)
    FrameLayout fr_tips;
    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;
    @Bind(R.id.tv_time_reciver)
    TextView tv_time_reciver;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.tv_shuoming)
    TextView tv_shuoming;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_tips)
    RotateTextView tv_tips;
    @Bind(R.id.tv_addresss)
    TextView tv_addresss;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.ll_had_pay)
    LinearLayout ll_had_pay;
    @Bind(R.id.tv_cancle_order)
    TextView tv_cancle_order;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    /**
     * Null until a detail reply with resultState "1" arrives; reloading through getDataOrder
     * replaces it.
     */
    UserOrderDetail.UserOrderBean orderItem;
    /**
     * These message codes differ from the 1, 2 and 3 used for detail, timeout and no network,
     * because all of them share one handler switch.
     */
    private static final int PAY_SUBSCRIBE_OK = 10;
    private static final int FINISH_PAY_OK = 11;
    private static final int SUB_MONEY_OK = 12;
    /**
     * Copied from the order's pay type in setDataToUI and read when FINISH_PAY_OK decides whether
     * to send the broadcast.
     */
    private String pType = "";
    /**
     * Message code for the cancel result that updateInfo's worker thread posts.
     */
    private final int CODE_CEACL = 20;

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the UI thread and may touch views. The HTTP callbacks and
     * updateInfo's thread reach the UI only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, including FINISH_PAY_OK messages posted straight from SDK
            // callbacks with no startLoading before them.
            stopLoading();
            // Concatenating with "" turns a null obj into the text "null", which is not empty.
            // Codes 2 and 3 carry no obj, so there message is "null" and is not used.
            String message = msg.obj + "";
            switch (msg.what) {
                case 1:
                    //订单详情
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        UserOrderDetail bean = gson.fromJson(message, UserOrderDetail.class);
                        // Only a resultState of "1" replaces orderItem and redraws the screen; any
                        // other state leaves the screen unchanged and shows no message.
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            setDataToUI();
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case PAY_SUBSCRIBE_OK:
                    //支付请求结果
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject job = new JSONObject(message);
                            if ("1".equals(job.getString("resultState"))) {
                                // The data string is passed unchanged to the SDK that payWay
                                // selects; a payWay other than the two checked names starts
                                // nothing.
                                String pay_param = job.getString("data");
                                //微信支付
                                if ("wechat".equals(payWay)) {
                                    wchatpay("YOUR_WECHAT_APP_ID", pay_param);
                                } else if ("alipay".equals(payWay)) {
                                    aliPay(pay_param);
                                }
                            } else if ("10".equals(job.getString("resultState"))) {
                                //余额支付成功，进入下一阶段→确认支付完成
                                Message msg2 = handler.obtainMessage();
                                msg2.what = FINISH_PAY_OK;
                                handler.sendMessage(msg2);
                            } else {
                                //支付失败..
                                ToastUtils.showToast(job.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the loading indicator has already
                            // been stopped, so the screen stays usable with no message.
                            e.printStackTrace();
                        }
                    }
                    break;
                case FINISH_PAY_OK:
                    // The com.yu.finish broadcast goes out only for fullPayment or stagesEnd; a
                    // middle instalment ("stages") skips it but still shows the toast, posts the
                    // event and finishes.
                    if ("fullPayment".equals(pType) || "stagesEnd".equals(pType)) {
                        Intent intent = new Intent();
                        intent.setAction("com.yu.finish");
                        sendBroadcast(intent);
                    }
                    //已经支付
                    ToastUtils.showToast("订单支付成功！", 100);
                    // This activity's own onEventMainThread ignores this event, because it reacts
                    // only to the cancel text.
                    EventBus.getDefault().post(new MessageEvent("订单支付"));
                    finish();
                    break;
                case SUB_MONEY_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject job = new JSONObject(message);
                            if ("1".equals(job.getString("resultState"))) {
                                JSONObject data = job.getJSONObject("data");
                                String subscribeMoney = data.getString("subscribeMoney");
                                String balance = data.getString("balance");
                                if (TextUtils.isEmpty(subscribeMoney)) {
                                    // subscribeMoney falls back to "0.00" because showDialogPay
                                    // builds a BigDecimal from it; balance is passed through
                                    // unchanged and is used only as hint text.
                                    subscribeMoney = "0.00";
                                }
                                // The amount to pay comes from the already loaded orderItem, not
                                // from this reply.
                                showDialogPay(orderItem.getPayFeesLogId(), orderItem.getPayMoney(), subscribeMoney, balance);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CODE_CEACL:
                    //取消结果
                    message = msg.obj + "";
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // getString throws JSONException when resultState or msg is absent,
                            // and that case is only logged.
                            if (jsonObject.getString("resultState").equals("1")) {
                                //取消成功..
                                onBackPressed();
                            } else {
                                //提交失败
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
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
        // Returns the layout resource id to BaseActivity; every id that the view binder requires
        // must exist in this layout.
        return R.layout.activity_u_or_doing;
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with unregister in onDestroy. It lets onEventMainThread change the cancel label
        // when a cancel MessageEvent is posted.
        EventBus.getDefault().register(this);
        titlebar.setTitle("进行中");
        setImmerseLayout(titlebar.layout_title);
        // Nothing on the screen is filled until this request's handler message arrives.
        getDataOrder();
    }

    /**
     * 设置显示内容
     */
    private void setDataToUI() {
        pType = orderItem.getPayType();
        //设置订单编号
        tv_order_num.setText(orderItem.getIndentNum());
        //设置姓名
        tv_tname.setText(orderItem.getNickname());
        //设置头像
        GlideImageLoadUtils.showImageViewToCircle(Or_doing_Activity.this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), iv_head);
        //设置性别
        String sex = orderItem.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // Only "0" shows the female icon and any other non-empty value shows the male icon; an
            // empty value leaves the image the layout set.
            if ("0".equals(sex)) {
                //女
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                //男
                iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        //设置认证状态
        String authenticationState = orderItem.getAuthenticationState();
        // Only "2" counts as verified; every other value shows the unverified text and icon.
        if (authenticationState.equals("2")) {
            tv_renzheng.setText("已认证");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_renzheng.setText("未认证");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, drawable, null);
        }
        //设置电话1
        String one_phone = orderItem.getMasterPhone();
        if (TextUtils.isEmpty(one_phone)) {
            one_phone = "暂无";
        }
        tv_phone.setText("电话:" + one_phone);
        //设置电话2
        String two_phone = orderItem.getTwoPhone();
        // The second phone row is hidden when there is no second number, while the first row
        // always shows, with a placeholder if empty.
        if (TextUtils.isEmpty(two_phone)) {
            tv_phone2.setVisibility(View.GONE);
        } else {
            tv_phone2.setVisibility(View.VISIBLE);
            tv_phone2.setText("电话:" + two_phone);
        }
        //设置服务内容
        tv_ser_type.setText(orderItem.getServiceType());
        //设置服务说明
        tv_xqshuoming.setText(orderItem.getNeedExplain());
        //设置已付
        String hadpay = orderItem.getPayPrice();
        // An empty paid amount shows ¥0.00 and hides the paid icon; the other branch does not
        // change the icon's visibility.
        if (TextUtils.isEmpty(hadpay)) {
            tv_order_havepay.setText("￥0.00");
            iv_order_havepay.setVisibility(View.GONE);
        } else {
            tv_order_havepay.setText("￥" + hadpay);
        }
        //设置待支付金额
        String payState = orderItem.getPayState();
        // The amount due appears only once payState is set, and the shown figure comes from
        // payMoney, not from payState. setDiffent may overwrite this text afterwards.
        if (TextUtils.isEmpty(payState)) {
            tv_order_needpay.setText("未设置金额");
        } else {
            tv_order_needpay.setText("￥" + orderItem.getPayMoney());
        }
        //设置说明
        String desc = orderItem.getDescription();
        if (TextUtils.isEmpty(desc)) {
            tv_shuoming.setText("暂无");
        } else {
            tv_shuoming.setText(desc);
        }
        String biget = orderItem.getBudgetPrice();
        if (TextUtils.isEmpty(biget)) {
            tv_yusuan.setText("暂无");
        } else {
            tv_yusuan.setText("￥" + biget);
        }
        //添加联系人和电话
        tv_user_name.setText(orderItem.getLinkName());
        tv_user_phone.setText(orderItem.getLinkPhone());
        //设置第几期
        tv_tips.setText("第" + orderItem.getPeriods() + "期");
        // This period label is provisional, because setDiffent, called below, rewrites it for
        // "stages" and "stagesEnd" orders. setDegrees tilts the label by 30.
        tv_tips.setDegrees(30);
        //设置图片
        final String imgs = orderItem.getImgList();
        if (TextUtils.isEmpty(imgs)) {
            ll_img.setVisibility(View.GONE);
        } else {
            ll_img.setVisibility(View.VISIBLE);
            // imgList is a comma-separated list of relative paths, and each path becomes one grid
            // cell with the server prefix added. For example, "a.jpg,b.jpg" gives two cells.
            List<String> imgs_list = Arrays.asList(imgs.split(","));
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, imgs_list, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String url) {
                    holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + url);
                }
            };
            gv_item_click.setAdapter(adapter);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click re-splits the same captured string, so the array index matches the
                    // grid position sent as "index". The paths are passed without the server
                    // prefix.
                    String[] imgurls = imgs.split(",");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putStringArray("image", imgurls);
                    mystartActivity(ImgDetailsactivity.class, bundle);
                }
            });
        }
        //设置地址
        String address = orderItem.getAddress();
        if (!TextUtils.isEmpty(address)) {
            // The address has the form region@detail. For example, "A-B-C@Road 5" shows "BC" in
            // tv_address1 and "Road 5" in tv_addresss.
            String[] addre = address.split("@");
            String choosecity = addre[0];
            if (!TextUtils.isEmpty(choosecity)) {
                String[] citys = choosecity.split("-");
                // A region with fewer than three dash-separated parts leaves tv_address1 as it
                // was.
                if (citys.length > 2) {
                    tv_address1.setText(citys[1] + citys[2]);
                }
            }
            if (addre.length > 1) {
                tv_addresss.setText(addre[1]);
            }
        }
        //设置时间
        String[] starttime = orderItem.getSubscribeStartTime().split(" ");
        String[] endtime = orderItem.getSubscribeEndTime().split(" ");
        tv_time.setText(starttime[0] + " 至 " + endtime[0]);
        tv_time_create.setText(orderItem.getCreateTime());
        tv_time_reciver.setText(orderItem.getReceiveTime());
        //根据不同状态和来设置不同
        setDiffent();
        // 判断是否开启支付
        if ("0".equals(Constants.ISOPEN)) {
            tv_pay_order.setBackgroundColor(getResources().getColor(R.color.gary_6f));
            tv_pay_order.setTextColor(getResources().getColor(R.color.white));
            tv_pay_order.setEnabled(false);
        } else {
            tv_pay_order.setBackgroundColor(getResources().getColor(R.color.orgff));
            tv_pay_order.setTextColor(getResources().getColor(R.color.white));
            tv_pay_order.setEnabled(true);
        }
    }

    /**
     * 根据支付类型和订单状态设置显示
     */
    private void setDiffent() {
        //        支付类型：
        //        fullPayment全款
        //        stages分期
        //        stagesEnd分期最后一期
        String payType = orderItem.getPayType();
        // Runs after setDataToUI has filled the texts, so these branches override its amount and
        // period label. An empty type shows no amount and hides the period badge. "stages" shows
        // the period only once payMoney is set. "fullPayment" hides both the badge and the paid
        // row. "stagesEnd" labels the last period, and an unknown type changes nothing here.
        if (TextUtils.isEmpty(payType)) {
            tv_order_needpay.setText("未设置金额");
            fr_tips.setVisibility(View.GONE);
            ll_had_pay.setVisibility(View.VISIBLE);
        } else if (payType.equals("stages")) {
            String paymoney = orderItem.getPayMoney();
            if (TextUtils.isEmpty(paymoney)) {
                tv_tips.setText("分期");
                ll_had_pay.setVisibility(View.VISIBLE);
                fr_tips.setVisibility(View.VISIBLE);
                tv_order_needpay.setText("未设置金额");
            } else {
                //已设置分期金额，显示第几期
                tv_tips.setText("第" + orderItem.getPeriods() + "期");
                fr_tips.setVisibility(View.VISIBLE);
                ll_had_pay.setVisibility(View.VISIBLE);
            }
        } else if (payType.equals("fullPayment")) {
            fr_tips.setVisibility(View.GONE);
            ll_had_pay.setVisibility(View.GONE);
        } else if (payType.equals("stagesEnd")) {
            tv_tips.setText("最后一期");
            fr_tips.setVisibility(View.VISIBLE);
            ll_had_pay.setVisibility(View.VISIBLE);
        }
        // State "2" is the cancelling state. The label set here is the text myClick checks before
        // allowing a cancel, and onEventMainThread sets the same text.
        if (orderItem.getState().equals("2")) {
            tv_cancle_order.setText("取消中...");
        } else {
            tv_cancle_order.setText("取消订单");
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        // Gives the order number the initial focus, so focus starts on that view rather than on a
        // focusable child further down.
        tv_order_num.setFocusable(true);
        tv_order_num.setFocusableInTouchMode(true);
        tv_order_num.requestFocus();
    }

    @OnClick({R.id.tv_pay_order, R.id.tv_cancle_order, R.id.ll_had_pay, R.id.rl_yyue, R.id.btn_title_left})
    public void myClick(View view) {
        // FastDoubleClick filters rapid repeats on top of the binder's debouncing; a filtered
        // click does nothing.
        if (!FastDoubleClick.isFastDoubleClick()) {
            String state = orderItem == null ? null : orderItem.getState();
            // Back works before the detail has loaded. Every other id needs orderItem, so it is
            // checked once here and the branches below can dereference it.
            if (orderItem == null && view.getId() != R.id.btn_title_left) {
                ToastUtils.showToast("订单详情未加载", 100);
                return;
            }
            switch (view.getId()) {
                case R.id.btn_title_left:
                    this.onBackPressed();
                    break;
                case R.id.tv_pay_order:
                    if (state.equals("2")) {
                        ToastUtils.showToast("订单取消中，无法支付。", 100);
                        return;
                    }
                    String payState = orderItem.getPayState();
                    // The pay dialog opens only when both payState and payMoney are set; otherwise
                    // a static dialog is shown instead.
                    if (TextUtils.isEmpty(payState) || TextUtils.isEmpty(orderItem.getPayMoney())) {
                        showDialogCannotPay();
                    } else {
                        //获取预约金金额，弹出对话框
                        getYuyueJin();
                    }
                    break;
                case R.id.tv_cancle_order:
                    // The label, not the order state, decides whether a cancel is allowed, because
                    // onEventMainThread can switch the label to the cancelling text before
                    // orderItem is reloaded.
                    if (!tv_cancle_order.getText().toString().contains("取消中")) {
                        //取消
                        //判断已支付金额,如果已支付，进入撤销申诉界面
                        if (TextUtils.isEmpty(orderItem.getPayPrice()) || "0".equals(orderItem.getPayPrice())) {
                            //无需申诉，直接取消
                            String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                            // An order counts as unpaid only when its paid amount is empty or
                            // exactly "0"; for example, "0.00" is not equal to "0" and goes to the
                            // appeal screen. An unpaid order is cancelled directly, using the
                            // userId from preferences and the order id.
                            String id = orderItem.getId();
                            List<String> key = new ArrayList<>();
                            List<String> value = new ArrayList<>();
                            // The key and file lists are empty, so only the two text fields are
                            // sent.
                            updateInfo(new String[]{"userId", "indentId"}, new String[]{userId, id}, key, value);
                        } else {
                            //进行申诉
                            Intent intent = new Intent(this, CancleOrderActivity.class);
                            // Only the order id is passed to the appeal screen.
                            intent.putExtra("id", orderItem.getId());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.ll_had_pay:
                    String hadpay = orderItem.getPayPrice();
                    // The history screen opens only when a paid amount exists; otherwise the tap
                    // does nothing.
                    if (!TextUtils.isEmpty(hadpay)) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", orderItem.getId());
                        mystartActivity(PayDetialsHistActivity.class, bundle1);
                    }
                    break;
                case R.id.rl_yyue:
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "订单");
                    // Passes the order's masterId and a "from" marker to the profile screen.
                    bundle.putString("masterId", orderItem.getMasterId());
                    mystartActivity(TecherDetailsActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * 不可支付弹窗
     */
    private void showDialogCannotPay() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() is called first because the window's content view and attributes are set only
        // after the dialog has created its window.
        alertDialog.show();
        //下面两行可以解决输入法遮挡问题
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置点dialog以外的地方消失
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_cannot_pay);
        //设置dialog的位置
        win.setGravity(Gravity.CENTER);
        //添加动画
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT makes the dialog span the screen width, and its height wraps the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        win.setAttributes(lp);
    }

    /**
     * Set by the pay dialog's two choice views. The same value is sent to the server by
     * payToService and is later used by PAY_SUBSCRIBE_OK to pick the SDK.
     */
    private String payWay = "alipay";

    /**
     * 显示支付dialog
     */
    private void showDialogPay(final String payFeesLogId, String paymoney, String subscribePrice, final String balance) {
        // Resets payWay so that a previous dialog's choice does not carry over; the checked state
        // of the two choices comes from the layout.
        payWay = "alipay";
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        //下面两行可以解决输入法遮挡问题
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置点dialog以外的地方消失
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay_detail);
        //设置dialog的位置
        win.setGravity(Gravity.BOTTOM);
        //添加动画
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        win.setAttributes(lp);
        ImageView close = (ImageView) win.findViewById(R.id.iv_close);
        final TextView tv_pay_money = (TextView) win.findViewById(R.id.tv_pay_money);
        final TextView tv_yyue = (TextView) win.findViewById(R.id.tv_yyue);
        final TextView need_pay = (TextView) win.findViewById(R.id.need_pay);
        final EditText ed_input = (EditText) win.findViewById(R.id.ed_input);
        tv_pay_money.setText("￥" + paymoney);
        tv_yyue.setText("￥" + subscribePrice);
        BigDecimal num1 = new BigDecimal(paymoney);
        BigDecimal num2 = new BigDecimal(subscribePrice);
        // Both amounts must parse as decimal numbers. result is the amount left after the booking
        // money, for example 100.00 − 20.00 = 80.00, and it is the ceiling for the balance the
        // user enters.
        final BigDecimal result = num1.subtract(num2);
        need_pay.setText(result + "");
        // The balance appears only in the hint.
        ed_input.setHint("当前可输入￥" + balance);
        ed_input.addTextChangedListener(new TextWatcher() {
            // Each setText below re-enters this watcher with the corrected text, which no longer
            // matches its rule, so the recursion ends after one extra pass.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. For example, in "12.345" the point
                    // is at index 2 and three digits follow it, so the text is cut to
                    // subSequence(0, 5) = "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_input.setText(s);
                        ed_input.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_input.setText(s);
                    ed_input.setSelection(2);
                }
                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_input.setText(s.subSequence(0, 1));
                        ed_input.setSelection(1);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the remainder after each edit. With result at 80.00, an input of "30"
            // shows 50.00. An input of "90" would go below zero, so a toast appears and 80.00 is
            // shown.
            public void afterTextChanged(Editable s) {
                String yue = ed_input.getText().toString();
                if (!TextUtils.isEmpty(yue)) {
                    BigDecimal num2 = new BigDecimal(yue);
                    BigDecimal need = result.subtract(num2);
                    if (need.compareTo(BigDecimal.ZERO) == -1) {
                        ToastUtils.showToast("请输入正确的金额", 100);
                        need_pay.setText("" + result);
                    } else {
                        need_pay.setText(need + "");
                    }
                } else {
                    need_pay.setText(result + "");
                }
            }
        });
        TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
        final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
        final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);
        // The two choices act as a radio pair: each click checks itself, unchecks the other and
        // records the matching payWay value.
        tv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zfb.setChecked(true);
                tv_weixin.setChecked(false);
                payWay = "alipay";
            }
        });
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_weixin.setChecked(true);
                tv_zfb.setChecked(false);
                payWay = "wechat";
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without paying reloads the order through getDataOrder, and the screen is
                // redrawn when that reply arrives.
                alertDialog.dismiss();
                getDataOrder();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String yue = ed_input.getText().toString();
                // An entered balance above result is rejected and the dialog stays open; an empty
                // entry is allowed and is sent as an empty balancePrice.
                if (!TextUtils.isEmpty(yue) && new BigDecimal(yue).compareTo(result) > 0) {
                    ToastUtils.showToast("请输入正确的金额", 100);
                    return;
                }
                alertDialog.dismiss();
                // The reply to this request arrives as PAY_SUBSCRIBE_OK.
                payToService(payFeesLogId, ed_input.getText().toString(), payWay);
            }
        });
    }

    /**
     * 微信支付
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        WXPay wxPay = WXPay.init(this, wx_appid);
        // Only onSuccess posts FINISH_PAY_OK; the error and cancel callbacks are empty, so the
        // user stays on this screen with no message.
        wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("wxpay", "---------ok");
                Message msg = handler.obtainMessage();
                msg.what = FINISH_PAY_OK;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int error_code) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 支付宝支付
     */
    protected void aliPay(String pay_param) {
        // onDealing, onError and onCancel are empty, so only a reported success finishes the
        // screen; the payment starts only when doPay is called below.
        Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("alipay", "---------ok");
                Message msg = handler.obtainMessage();
                msg.what = FINISH_PAY_OK;
                handler.sendMessage(msg);
            }

            @Override
            public void onDealing() {

            }

            @Override
            public void onError(int error_code) {

            }

            @Override
            public void onCancel() {

            }
        });
        alipay.doPay();
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent. Only the cancel text
     * changes the label, and that label then blocks further cancel taps in myClick.
     */
    public void onEventMainThread(MessageEvent event) {
        //“取消订单”
        if (event.message.equals("取消订单")) {
            tv_cancle_order.setText("取消中...");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initData, so the destroyed activity
        // stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取预约金金额
     */
    private void getYuyueJin() {
        startLoading();
        String param = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"payFeesLogId", "userId", "indentId"};
        // The request uses the pay log, user and order ids from orderItem. Its reply goes to
        // SUB_MONEY_OK, which opens the pay dialog.
        String[] value = {orderItem.getPayFeesLogId(), orderItem.getUserId(), orderItem.getId()};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findIndentPayDetailPage.app",
                key, value,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUB_MONEY_OK;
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
     * 执行支付请求
     *
     * @param payFeesLogId 支付记录ID
     * @param balancePrice 使用的余额
     */
    protected void payToService(String payFeesLogId, String balancePrice, String payWay) {
        // balancePrice is the raw text from the dialog and may be empty; the reply is handled
        // under PAY_SUBSCRIBE_OK.
        startLoading();
        String[] key = {"payFeesLogId", "balancePrice", "payWay"};
        String[] value = {payFeesLogId, balancePrice, payWay};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/payIndent.app",
                key, value,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = PAY_SUBSCRIBE_OK;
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
     * 传递订单编号id
     */
    protected void payFinish(String indentNum) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/payIndentAccomplishHandleFake.app",
                new String[]{"indentNum"}, new String[]{indentNum},
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Success is reported as FINISH_PAY_OK with the body in obj; that handler
                        // branch does not read obj.
                        Message msg = handler.obtainMessage();
                        msg.what = FINISH_PAY_OK;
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

    private void getDataOrder() {
        // The order id comes from the launching intent's "id" extra. The pay dialog's close button
        // calls this same method to reload the page.
        String id = getIntent().getStringExtra("id");
        startLoading();
        String[] key = {"indentId"};
        String[] value = {id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findUserIndentDetail.app",
                key, value,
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
     * 取消订单
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {

        startLoading();
        // The cancel request runs on a new thread because the upload call returns its body
        // synchronously. The result is handed to the main thread through the handler as
        // CODE_CEACL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app";
                String result = UploadUtil.batchUplodMulti(path, keypass, valuepass, keyfile, file, 0);
                Message msg = handler.obtainMessage();
                msg.what = CODE_CEACL;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
