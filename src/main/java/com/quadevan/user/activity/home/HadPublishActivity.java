/*
 * Shows one posted service need from the NeedBean.Serviceprices passed in the intent, and runs a
 * booking-and-payment flow or a manage flow (publish toggle, edit, delete) chosen by the "from"
 * extra. Every request goes through HttpConnectUtil.sendPost with a callback that wraps the reply
 * in a Message for the shared handler. The handler parses the JSON by message code and starts the
 * next step, so booking is a chain: fetch the fee explanation, send the booking, then on
 * resultState 3 show an alert, a payment dialog, a pay-order request and the payment library. The
 * fields subscribeMoney, subscribeMoneyExplain, payWay and isHasyue carry state between these
 * handler steps.
 */
package com.quadevan.user.activity.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.user.activity.mycenter.EditHadPublishActivity;
import com.quadevan.user.activity.mycenter.TeacherBaomingActivity;
import com.quadevan.user.bean.NeedBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.utils.DateUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class HadPublishActivity extends BaseActivity {
    /**
     * Message codes for the handler. Codes 1, 2, 3 and 9 are used as bare numbers elsewhere:
     * delete reply, request error, no network, and the delayed return to MainActivity.
     */
    private static final int SUB_SCRIBE_OK = 6;
    private static final int PAY_SUBSCRIBE_OK = 10;
    private static final int CODE_STATE = 11;
    private static final int CODE_GET_INFO = 12;
    private static final int SHUOMING_OK = 8;
    @Bind(R.id.ll_gv)
    LinearLayout ll_gv;
    @Bind(R.id.tv_publish)
    TextView tv_publish;
    @Bind(R.id.tv_yuyue)
    TextView tv_yuyue;
    @Bind(R.id.ck_publish)
    CheckedTextView ck_publish;
    @Bind(R.id.tv_linkman)
    TextView tv_linkman;
    @Bind(R.id.tv_baoming_num)
    TextView tv_baoming_num;
    @Bind(R.id.gridview)
    MyGridView mGridView;
    @Bind(R.id.tv_is_publish)
    TextView tv_is_publish;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.ri_baoming)
    RelativeLayout ri_baoming;

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_addre)
    TextView tv_addre;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.ed_xuqiy)
    TextView ed_xuqiy;
    @Bind(R.id.ed_xiang_addres)
    TextView ed_xiang_addres;
    @Bind(R.id.tv_ser)
    TextView tv_ser;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Set only when the need has images. Otherwise the grid row is hidden and this stays null.
     */
    private CommonAdapter<String> mAdapter;
    /**
     * Chooses the screen mode. It is compared with "编辑" in initData and with "立即预约" in myClick, so
     * it must be present in the intent.
     */
    private String from;
    /**
     * Payment channel sent to the pay-order request and checked when its reply arrives. It is
     * reset to "alipay" each time the payment dialog opens.
     */
    private String payWay = "alipay";
    /**
     * Filled from the explanation reply (code 8) and read later by the alert and payment dialogs.
     */
    private String subscribeMoney = "";
    private String subscribeMoneyExplain = "";
    /**
     * Becomes "1" when the code 12 reply reports this need as already turned into a booking. While
     * it is "1", edit and delete only show a toast.
     */
    private String isHasyue="";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_publish_had;
    }

    /**
     * The need being shown, read from the "serviceprices" extra. Every request uses its id, so the
     * extra must be present.
     */
    private NeedBean.Serviceprices serviceprices;

    /**
     * Registers for EventBus, reads the extras, and builds the page. The mode-specific setup runs
     * before setDataToUI, so setDataToUI's publish-state check overrides the checked state that
     * setPageView set from "isOpen".
     */
    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        from = getIntent().getStringExtra("from");
        serviceprices = (NeedBean.Serviceprices) getIntent().getSerializableExtra("serviceprices");
        setImmerseLayout(titlebar.layout_title);
        if (from.equals("编辑")) {
            setPageView();
            // Only edit mode asks the server whether the need has a booking. In other modes
            // isHasyue stays empty.
            getHasInfo(serviceprices.getId());
        } else {
            setPageView2();
        }
        setDataToUI();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initData so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The de.greenrobot EventBus delivers MessageEvent posts to this method on the main thread
     * because of its name. On the "编辑" message it re-posts "编辑发布" and closes this screen.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event.message.equals("编辑")) {
            EventBus.getDefault().post(new MessageEvent("编辑发布"));
            finish();
        }
    }

    /**
     * Fills the static fields of the page from serviceprices and sets up the image grid.
     */
    private void setDataToUI() {

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final String imgs = serviceprices.getImgList();
        if (!TextUtils.isEmpty(imgs)) {
            // imgList is a comma-separated list of image names. For example, "a.jpg,b.jpg" gives
            // two grid cells.
            List<String> datas = Arrays.asList(imgs.split(","));
            mAdapter = new CommonAdapter<String>(this, datas, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String t) {
                    RoundCornerImageView imageIv = (RoundCornerImageView) holder.getView(R.id.image);
                    // Each name is appended to the server's image base path before Glide loads it,
                    // with ic_stub shown as the placeholder.
                    GlideImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + t, imageIv);
                }
            };
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer receives the raw split names, not the prefixed paths, plus the
                    // tapped index. Tapping the second cell of "a.jpg,b.jpg" passes index 1 and
                    // {"a.jpg","b.jpg"}.
                    String[] imgurls = imgs.split(",");

                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putStringArray("image", imgurls);
                    mystartActivity(ImgDetailsactivity.class, bundle);
                }
            });

        } else {
            ll_gv.setVisibility(View.GONE);
        }

        // An empty or null applicant count shows as "0人".
        String num = serviceprices.getApplyNum();
        if (TextUtils.isEmpty(num)) {
            num = "0";
        }
        tv_baoming_num.setText(new StringBuilder(String.valueOf(num)).append("人").toString());
        tv_ser.setText(serviceprices.getServiceType());
        ed_xuqiy.setText(serviceprices.getNeedExplain());
        // An empty budget shows the text "暂无". Otherwise a currency sign is prefixed, so "200"
        // becomes "￥200".
        String xuqiu = serviceprices.getBudgetPrice();
        if (TextUtils.isEmpty(xuqiu)) {
            xuqiu = "暂无";
            tv_yuyue.setText(xuqiu);
        } else {
            tv_yuyue.setText("￥" + xuqiu);
        }
        tv_linkman.setText(serviceprices.getLinkman());

        tv_phone.setText(serviceprices.getPhone());
        tv_addre.setText(serviceprices.getProvincialCity());
        ed_xiang_addres.setText(serviceprices.getServiceAddress());
        // String.valueOf keeps a null start time from throwing; it shows as the text "null".
        tv_time.setText(new StringBuilder(String.valueOf(serviceprices.getSubscribeStartTime())).append(" 至 ").append(serviceprices.getSubscribeEndTime()).toString());
        tv_time_create.setText(serviceprices.getCreateTime());
        String ispublish = serviceprices.getPublishState();
        // Only the exact string "1" counts as published. Null or any other value leaves the box
        // unchecked.
        ck_publish.setChecked("1".equals(ispublish));

    }

    /**
     * Setup for non-edit mode: the title is the "from" text itself, the applicants row is hidden,
     * and the bottom button reads as a booking action.
     */
    private void setPageView2() {
        titlebar.setTitle(from);
        ri_baoming.setVisibility(View.GONE);
        tv_publish.setText("立即预约");
        tv_is_publish.setText("是否发布");
    }

    /**
     * Setup for edit mode. It needs the "isOpen" extra, since equals is called on it. "0" unchecks
     * publish and hides the applicants row; any other value checks it and shows the row.
     */
    private void setPageView() {
        String type = getIntent().getStringExtra("title");
        final String isOpen = getIntent().getStringExtra("isOpen");
        if (isOpen.equals("0")) {
            ck_publish.setChecked(false);
            ri_baoming.setVisibility(View.GONE);
        } else {
            ck_publish.setChecked(true);
            ri_baoming.setVisibility(View.VISIBLE);
        }
        tv_is_publish.setText("是否发布");
        titlebar.setTitle(type);
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        titlebar.setRightTxt("编辑");
        titlebar.setRightLayoutClickListener2(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // isHasyue is filled asynchronously by getHasInfo. Until that reply arrives it is
                // empty, so an early tap still opens the editor.
                if ("1".equals(isHasyue)) {
                    ToastUtils.showToast("该需求已转化预约订单，无法编辑", 200);
                } else {
                    if (isOpen.equals("1")) {
                        serviceprices.getApplyNum();
                        Intent intent = new Intent(HadPublishActivity.this, EditHadPublishActivity.class);
                        intent.putExtra("from", "编辑");
                        intent.putExtra("serviceprices", serviceprices);
                        // The editor receives the current checkbox state as "1" or "0", which may
                        // differ from "isOpen" after the user toggles it.
                        intent.putExtra("isgkai", ck_publish.isChecked() ? "1" : "0");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HadPublishActivity.this, EditHadPublishActivity.class);
                        intent.putExtra("from", "编辑");
                        intent.putExtra("serviceprices", serviceprices);
                        intent.putExtra("isgkai", ck_publish.isChecked() ? "1" : "0");
                        startActivity(intent);
                    }
                }
            }
        });
        tv_publish.setText("删除需求");
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    /**
     * Shared click entry for the four bound views, also wired by the binder. FastDoubleClick adds
     * a second guard on top of the binder's debouncing.
     */
    @OnClick({R.id.tv_publish, R.id.ck_publish, R.id.ri_baoming, R.id.btn_title_left})
    public void myClick(View view) {
        if (!FastDoubleClick.isFastDoubleClick()) {

            switch (view.getId()) {
                case R.id.tv_publish:
                    // In booking mode this starts the chain at the fee explanation. In any other
                    // mode the same button deletes the need after a confirmation dialog, unless it
                    // is already booked.
                    if (from.equals("立即预约")) {
                        getYuYueShuoming();
                    } else {
                        if ("1".equals(isHasyue)) {
                            ToastUtils.showToast("该需求已转化预约订单，无法删除", 200);
                        } else {
                            DialogUtils.showDialog("提示", "是否删除该需求？", this, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletePublish(serviceprices.getId());
                                }
                            });
                        }

                    }
                    break;
                // CheckedTextView does not toggle itself on click, so the code flips it by hand
                // and sends the new state, "1" for checked and "0" for unchecked. If validTime is
                // empty, nothing happens.
                case R.id.ck_publish:
                    String validTime = serviceprices.getValidTime();
                    // The current time is formatted in the same pattern passed to
                    // DateUtils.compareDate, so both strings compare in one format.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String ctime = format.format(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(validTime)) {
                        if (DateUtils.compareDate(ctime, validTime, "yyyy-MM-dd HH:mm:ss")) {
                            ck_publish.setChecked(!ck_publish.isChecked());
                            updateState(serviceprices.getId(), ck_publish.isChecked() ? "1" : "0");
                        } else {
                            ToastUtils.showToast("预约开始时间必须大于或等于当前时间!", 100);
                        }
                    }

                    break;
                case R.id.btn_title_left:
                    onBackPressed();
                    break;
                // Opens the applicants list for this need, keyed by its id as "needId".
                case R.id.ri_baoming:

                    Bundle bundle = new Bundle();
                    bundle.putString("needId", serviceprices.getId());
                    mystartActivity(TeacherBaomingActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the fee explanation in a centered dialog; its confirm button opens the payment dialog.
     * The parameter hides the field of the same name, but the confirm button reads the
     * subscribeMoney field.
     */
    private void showDialogAlert(String subscribeMoneyExplain) {

        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace an earlier one.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no editable views; clearing it lets
        // the custom content take the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_alert);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        TextView ed_pay = (TextView) win.findViewById(R.id.ed_pay);
        ed_pay.setText(subscribeMoneyExplain);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                showDialogPay(subscribeMoney);
            }
        });
    }

    /**
     * Bottom-sheet style payment dialog showing the amount with a currency sign. Its two checkable
     * rows switch payWay between "alipay" and "wechat", and confirm sends the pay-order request
     * with the chosen value.
     */
    private void showDialogPay(String mongey_pay) {
        // Reset here so a channel picked in an earlier dialog does not carry over. If neither row
        // is tapped, the request goes out as "alipay".
        payWay = "alipay";
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
        TextView tv_pay = (TextView) win.findViewById(R.id.tv_pay);
        tv_pay.setText("￥" + mongey_pay);
        ImageView iv_close = (ImageView) win.findViewById(R.id.iv_close);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
                getPayInfo();
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
        final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
        final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);
        tv_zfb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                payWay = "alipay";
                tv_zfb.setChecked(true);
                tv_weixin.setChecked(false);
            }
        });

        tv_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                payWay = "wechat";
                tv_weixin.setChecked(true);
                tv_zfb.setChecked(false);
            }
        });
    }

    /**
     * Shown after a successful booking or payment. The message is delayed so the dialog is visible
     * briefly before the screen is replaced.
     */
    private void showDialogPaySecuss() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_secuss);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_show);
        sure.setText("预约成功");
        // returns to the main page shortly after showing the success dialog
        handler.sendEmptyMessageDelayed(9, 1000);
    }

    /**
     * Runs on the main thread, so every network callback posts here before touching views. Replies
     * whose string is empty are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Concatenation turns a null obj into the text "null", so the error messages (codes 2
            // and 3), which carry no obj, still give a non-empty string.
            String jsonstr = msg.obj + "";
            // Runs for every message, which ends the loading indicator started by deletePublish,
            // getYuYueShuoming and getPayInfo.
            stopLoading();
            switch (msg.what) {
                // Delete reply: on resultState "1", it posts "删除发布" on the bus and closes the
                // screen; otherwise it shows the server's msg.
                case 1:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject object = new JSONObject(jsonstr);
                            String resultState = object.getString("resultState");
                            if ("1".equals(resultState)) {
                                ToastUtils.showToast("删除成功！", 100);
                                EventBus.getDefault().post(new MessageEvent("删除发布"));
                                finish();

                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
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
                // Booking reply: "1" means booked outright, and "3" means a fee is due, so the
                // explanation alert starts the payment path.
                case 6:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject object = new JSONObject(jsonstr);

                            String resultState = object.getString("resultState");
                            if ("1".equals(resultState)) {
                                showDialogPaySecuss();
                            } else if ("3".equals(resultState)) {
                                showDialogAlert(subscribeMoneyExplain);
                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Explanation reply: it stores the text and amount for the later dialogs, then
                // sends the booking request. The booking therefore always follows a successful
                // explanation fetch.
                case 8:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject object = new JSONObject(jsonstr);

                            String resultState = object.getString("resultState");
                            if ("1".equals(resultState)) {
                                object = object.getJSONObject("data");
                                subscribeMoneyExplain = object.getString("subscribeMoneyExplain");
                                subscribeMoney = object.getString("subscribeMoney");
                                yuyueSer();


                            } else {
                                ToastUtils.showToast(object.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    mystartActivity(MainActivity.class);
                    finish();
                    break;
                // Pay-order reply: the "data" string is passed unchanged to the payment library
                // picked by payWay, as it stood when getPayInfo sent the request.
                case 10:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject job = new JSONObject(jsonstr);

                            String resultState = job.getString("resultState");
                            if ("1".equals(resultState)) {
                                String pay_param = job.getString("data");
                                if ("wechat".equals(payWay)) {
                                    wchatpay("YOUR_WECHAT_APP_ID", pay_param);
                                } else {
                                    aliPay(pay_param);
                                }
                            } else {
                                ToastUtils.showToast(job.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Publish-state reply: only the server's msg is shown. The checkbox keeps its new
                // state even if the server refused the change.
                case CODE_STATE:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject object = new JSONObject(jsonstr);
                            ToastUtils.showToast(object.getString("msg"), 100);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Booking-status reply for edit mode. If the need is not booked, is open, and the
                // "isGq" extra equals "wgq", the edit button and the delete button are hidden.
                case CODE_GET_INFO:
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject job = new JSONObject(jsonstr);

                            String state = job.getString("resultState");
                            if ("1".equals(state)) {
                                isHasyue = job.getString("data");
                            }

                            final String isOpen = getIntent().getStringExtra("isOpen");
                            String isGq = getIntent().getStringExtra("isGq");
                            if (!"1".equals(isHasyue) ) {
                                if ("1".equals(isOpen)) {
                                    if ("wgq".equals(isGq)) {
                                        titlebar.setRightLayoutVisibility2(View.GONE);
                                        tv_publish.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Posts the need id to the delete endpoint; the reply comes back as code 1, 2 or 3.
     */
    private void deletePublish(String id) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/delNeed.app", new String[]{"id"}, new String[]{id},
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
     * Fetches the fee explanation with no parameters; success comes back as SHUOMING_OK.
     */
    private void getYuYueShuoming() {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findSubscribeMoneyExplain.app", new String[]{}, new String[]{},
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = SHUOMING_OK;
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
     * Creates the payment order for this booking. It sends the "masterId" extra, the stored user
     * id (empty when none is saved), the chosen payWay and the need id, and the reply comes back
     * as PAY_SUBSCRIBE_OK.
     */
    private void getPayInfo() {
        startLoading();
        String masterId = getIntent().getStringExtra("masterId");
        String needId = serviceprices.getId();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String key[] = {"masterUserId", "userId", "payWay", "needId"};
        String value[] = {masterId, userId, payWay, needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/paySubscribe.app", key, value,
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
     * Sends the booking request with the same ids as getPayInfo but without payWay. It starts no
     * loading indicator of its own, because it runs from the handler after the explanation fetch.
     */
    protected void yuyueSer() {
        String masterId = getIntent().getStringExtra("masterId");
        String needId = serviceprices.getId();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String key[] = {"masterUserId", "userId", "needId"};
        String value[] = {masterId, userId, needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/nowSubscribe.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUB_SCRIBE_OK;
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
     * Sends the new publish state without a loading indicator; the reply comes back as CODE_STATE.
     */
    protected void updateState(String needId, String state) {

        String key[] = {"needId", "state"};
        String value[] = {needId, state};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/changeNeedState.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = CODE_STATE;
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
     * Asks whether the need has become a booking; the reply comes back as CODE_GET_INFO and sets
     * isHasyue.
     */
    protected void getHasInfo(String needId) {
        String key[] = {"needId"};
        String value[] = {needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/findNeedByIndent.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = CODE_GET_INFO;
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
     * Hands the server's order string to WXPay. Only onSuccess moves on to the success dialog;
     * errors are logged and a cancel does nothing.
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        WXPay wxPay = WXPay.init(this, wx_appid);
        wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("wxpay", "---------ok");
                showDialogPaySecuss();
            }

            @Override
            public void onError(int error_code) {
                Log.e("wxpay", "-----" + error_code);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Builds the Alipay wrapper around the server's order string and starts payment. As with
     * WXPay, only onSuccess leads to the success dialog and the delayed return to MainActivity.
     */
    protected void aliPay(final String pay_param) {
        Alipay alipay = new Alipay(this, pay_param,
                new Alipay.AlipayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("alipay", "---------ok");
                        showDialogPaySecuss();
                    }

                    @Override
                    public void onDealing() {
                        // 处理中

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

}
