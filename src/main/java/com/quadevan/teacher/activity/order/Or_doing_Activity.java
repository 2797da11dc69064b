/*
 * Shows the details of one in-progress order and lets the user collect payment, change the amount
 * due, view a payment QR code and call the contact. initData requests the order using the id from
 * the starting intent. The reply becomes a message for the main-thread handler, which parses it,
 * stores it in orderItem and renders it through setDataToUI. fromDiffentPage picks panels and
 * button labels from the order state and payment type, and myClick turns taps into navigation,
 * dialogs or the amount update. After a successful amount change, or when the payment setup screen
 * returns result code 11, the order is fetched again and the whole screen is redrawn.
 */
package com.quadevan.teacher.activity.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MasterOrderDetails;
import com.quadevan.user.activity.order.PayDetialsHistActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.utils.EncodingHandler;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RotateTextView;
import com.yu.view.RoundCornerImageView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class Or_doing_Activity extends BaseActivity {
    /**
     * These annotated fields are assigned by the companion binder's bind method and cleared by its
     * unbind, so they must not be read outside that window.
     */
    @Bind(R.id.ll_had_pay)
    LinearLayout ll_had_pay;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.tv_time_rece)
    TextView tv_time_rece;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_order_contine)
    TextView tv_order_contine;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_addressss)
    TextView tv_addressss;
    @Bind(R.id.tv_pay_order)
    TextView tv_pay_order;
    @Bind(R.id.fr_tips)
    FrameLayout fr_tips;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.tv_phone2)
    TextView tv_phone2;
    @Bind(R.id.tv_cancle_order)
    TextView tv_cancle_order;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.ll_need_pay)
    LinearLayout ll_need_pay;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.tv_erweima)
    TextView tv_erweima;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    /**
     * The view with id tv_tips fills this field. setDataToUI tilts it by 30 degrees, and
     * fromDiffentPage sets it to 全款 or 分期 as a corner tag.
     */
    @Bind(R.id.tv_tips)
    RotateTextView tv_tip;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_shoukuan)
    TextView tv_shoukuan;
    @Bind(R.id.ll_botom)
    LinearLayout ll_botom;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_hadshoukuan)
    TextView tv_hadshoukuan;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;
    @Bind(R.id.tv_xiuqiushuoming)
    TextView tv_xiuqiushuoming;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;

    /**
     * Null until the first detail reply with resultState "1" arrives. setDataToUI and every click
     * case that reads it depend on that reply, and each reload replaces it.
     */
    private MasterOrderDetails.MasterOrderBean orderItem;
    /**
     * Copied from the loaded order in setDataToUI and sent as the key when the amount due is
     * changed, so the change request only works after the order has loaded.
     */
    private String payFeesLogId;
    /**
     * Handler message code for the amount update reply. It must differ from codes 1, 2 and 3,
     * which both requests use for detail data, errors and no network.
     */
    private static final int CODE_UPDATA_OK =10 ;
    /**
     * Request code for the phone permission request, matched again in onRequestPermissionsResult.
     */
    private  final int CALL_CODE =12;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_or_doing;
    }
    /**
     * Runs the base setup, then starts the detail request; nothing else on the screen is filled
     * until its reply arrives.
     */
    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("进行中");
        setImmerseLayout(titlebar.layout_title);
        getDataForSer();
    }

    //初始化数据
    private void setDataToUI() {

        // Runs first so that the amount logic below can overwrite the "未设置金额" placeholder it puts
        // on tv_shoukuan in the stages case whenever a non-zero amount exists. The method as a
        // whole must only run after orderItem has been set.
        fromDiffentPage();

        // Image paths from the server are relative, so they are joined to the server base path
        // before loading.
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/"+orderItem.getHeadImg(), iv_head);
        tv_tname.setText(orderItem.getNickname());
        tv_phone.setText(orderItem.getLinkPhone());

        String sex = orderItem.getSex();
        // An empty sex value keeps the layout's icon. "0" selects one icon, and any other value
        // selects the other.
        if (!TextUtils.isEmpty(sex)){
            if (sex.equals("0")) iv_sex.setImageResource(R.drawable.icon_nv);
            else iv_sex.setImageResource(R.drawable.icon_nan);
        }
        tv_order_num.setText(orderItem.getIndentNum());

        String had_pay = orderItem.getPayPrice();
        // With nothing collected yet, the total shows as zero and the arrow is hidden. This
        // matches the click case that ignores ll_had_pay when the paid amount is empty.
        if (TextUtils.isEmpty(had_pay)){
            tv_hadshoukuan.setText("￥0.00");
            iv_more.setVisibility(View.GONE);
        }else {
            tv_hadshoukuan.setText("￥" + had_pay);
        }

        orderItem.getPayState();
        String need_pay = orderItem.getPayMoney();

        // Both an empty amount and the exact string "0" count as unset. The text "未设置金额" is then
        // what myClick checks before refusing to open the edit dialog; a value such as "0.00" does
        // not match and is shown as an amount.
        if (TextUtils.isEmpty(need_pay)||need_pay.equals("0")){
            tv_shoukuan.setText("未设置金额");
            tv_shoukuan.setCompoundDrawables(null,null,null,null);
        }else {
            if (TextUtils.isEmpty(need_pay))need_pay="0";
               tv_shoukuan.setText("￥"+need_pay);
               // The edit icon gets explicit bounds from its own size because setCompoundDrawables
               // draws nothing for a drawable without bounds.
               Drawable edit = getResources().getDrawable(R.drawable.ic_yijianfankui);
              edit.setBounds(0, 0, edit.getMinimumWidth(), edit.getMinimumHeight());
              tv_shoukuan.setCompoundDrawables(null, null, edit, null);
        }


        tv_ser_type.setText( orderItem.getServiceType());
        tv_xiuqiushuoming.setText( orderItem.getNeedExplain());
        final String img = orderItem.getImgList();
        // For example, "a.jpg,b.jpg" gives two grid cells, each loaded from the server base path
        // plus its name. An empty list hides the whole image row.
        if(TextUtils.isEmpty(img)){
            ll_img.setVisibility(View.GONE);
        }else{
            ll_img.setVisibility(View.VISIBLE);
            List<String> dataimg= Arrays.asList(img.split(","));
            CommonAdapter<String> adapter=new CommonAdapter<String>(this,dataimg,R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, final String t) {
                    RoundCornerImageView image=(RoundCornerImageView) holder.getView(R.id.image);
                    GlideImageLoadUtils.showImageView(Or_doing_Activity.this,R.drawable.ic_stub,"http://203.0.113.10:8088/helpHome/"+t,image);
                }
            };
            gv_item_click.setAdapter(adapter);
            //图片点击事件
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The string is split again so the viewer receives the full array of relative
                    // names plus the tapped position. For example, tapping the second cell passes
                    // index 1.
                    String[] imgurls=img.split(",");
                    Bundle bundle=new Bundle();
                    bundle.putInt("index",position);
                    bundle.putStringArray("image",imgurls);
                    mystartActivity(ImgDetailsactivity.class,bundle);
                }
            });
        }

        final String budget = orderItem.getBudgetPrice();
        if (TextUtils.isEmpty(budget)){
            tv_yusuan.setText("￥0.00");
        }else {
            tv_yusuan.setText("￥"+budget);
        }
        tv_user_name.setText(orderItem.getLinkName());
        tv_phone2.setText(orderItem.getLinkPhone());

        // The address has a region part, then "@", then detail. For "P-C-D@Room 5" the region
        // splits on "-" into three parts, so tv_address1 shows "CD" and tv_addressss shows "Room
        // 5". Fewer than three region parts, or no "@", leaves those views unchanged.
        String address = orderItem.getAddress();

        if(!TextUtils.isEmpty(address)){
            String addre[]=address.split("@");
            String choosecity=addre[0];
            if(!TextUtils.isEmpty(choosecity)){
                String[]citys=choosecity.split("-");
                if (citys.length > 2) {
                    tv_address1.setText(citys[1]+citys[2]);
                }
            }

            if(addre.length>1){
                tv_addressss.setText(addre[1]);
            }

        }
        // Only the part before the first space of each time is kept, so "D1 T1" and "D2 T2"
        // display as "D1 至 D2".
        String startTimes[]=orderItem.getSubscribeStartTime().split(" ");
        String endTimes[]=orderItem.getSubscribeEndTime().split(" ");

        tv_time.setText(startTimes[0]+" 至 "+endTimes[0]);
        tv_time_create.setText(orderItem.getCreateTime());
        tv_time_rece.setText( orderItem.getReceiveTime());
        tv_tip.setDegrees(30);
        payFeesLogId = orderItem.getPayFeesLogId();
        // When the global switch equals "0", both payment buttons are greyed out and disabled;
        // otherwise they are restored. This runs on every reload, so the buttons follow the
        // switch's current value.
        if("0".equals(Constants.ISOPEN)){
            tv_order_contine.setBackgroundColor(Color.parseColor("#d7d7d7"));
            tv_order_contine.setTextColor(getResources().getColor(R.color.white));
            tv_order_contine.setEnabled(false);
            tv_pay_order.setBackgroundColor(Color.parseColor("#d7d7d7"));
            tv_pay_order.setTextColor(getResources().getColor(R.color.white));
            tv_pay_order.setEnabled(false);
        }else{
            tv_order_contine.setBackgroundColor(Color.WHITE);
            tv_order_contine.setTextColor(getResources().getColor(R.color.black_66));
            tv_order_contine.setEnabled(true);
            tv_pay_order.setBackgroundColor(getResources().getColor(R.color.orgff));
            tv_pay_order.setTextColor(getResources().getColor(R.color.white));
            tv_pay_order.setEnabled(true);
        }
    }

    /**
     * 根据订单状态和支付方式设置界面显示
     */
    private void fromDiffentPage() {
        // Order state "3" shows the payment summary, the QR button, the cancel view and the
        // payment-type tag, and hides the bottom action bar. Other states show the bottom bar. An
        // empty or "fullPayment" type offers full or instalment collection, and "stages" offers
        // finishing or continuing instalments. Any other type leaves visibility as it was.
        String payType = orderItem.getPayType();
        if (orderItem.getState().equals("3")){
            if (!TextUtils.isEmpty(payType)){
                if (payType.equals("fullPayment")){//全款
                    tv_tip.setText("全款");
                }else {
                    tv_tip.setText("分期");
                }
            }
            ll_botom.setVisibility(View.GONE);
            ll_need_pay.setVisibility(View.VISIBLE);
            tv_erweima.setVisibility(View.VISIBLE);
            ll_had_pay.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            fr_tips.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            tv_cancle_order.setVisibility(View.VISIBLE);

        } else {
            if (TextUtils.isEmpty(payType) || payType.equals("fullPayment")) {
                // The labels written here are compared in setPayData to choose the payment type,
                // so both places must use exactly the same strings.
                tv_pay_order.setText("收取全款");
                tv_order_contine.setText("分期收款");
                ll_need_pay.setVisibility(View.GONE);
                tv_erweima.setVisibility(View.GONE);
                ll_had_pay.setVisibility(View.GONE);
                tv_tip.setVisibility(View.GONE);
                fr_tips.setVisibility(View.GONE);
                ll_botom.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            } else if (payType.equals("stages")) {
                ll_need_pay.setVisibility(View.VISIBLE);
                ll_had_pay.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_tip.setVisibility(View.VISIBLE);
                fr_tips.setVisibility(View.VISIBLE);
                ll_botom.setVisibility(View.VISIBLE);
                tv_erweima.setVisibility(View.GONE);
                tv_pay_order.setText("完结订单");
                tv_shoukuan.setText("未设置金额");
                tv_order_contine.setText("继续分期");
            }}}

    @Override
    public void addListener() {
        super.addListener();

    }
    /**
     * Every tap wired by the binder arrives here; the cases are told apart by view id.
     */
    @OnClick({R.id.tv_order_contine,R.id.tv_erweima,R.id.lll2, R.id.ll_had_pay,R.id.ll_need_pay,R.id.tv_phone2, R.id.tv_pay_order,R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_contine:
                // The action is chosen from the button's current label rather than its id, because
                // fromDiffentPage relabels the same two buttons for each payment type.
                setPayData(tv_order_contine.getText().toString());
                break;
            case R.id.tv_pay_order:
                setPayData(tv_pay_order.getText().toString());
                break;
                //二维码
            case R.id.tv_erweima:
                // An empty QR path shows a toast instead of opening an empty dialog.
                String qr_path = orderItem.getQrPath();
                if (TextUtils.isEmpty(qr_path))ToastUtils.showToast("暂无二维码！",100);
                else showDialogerWEI(qr_path);
                break;
            case R.id.lll2://拨打电话
                // The number is kept in a field because the permission reply may arrive later and
                // still needs it for callPhone. tv_phone and tv_phone2 are both filled from
                // getLinkPhone in setDataToUI.
                phone = (tv_phone.getText().toString());
                callPhoneDialog();
                break;
            case R.id.ll_had_pay://已收款跳转
                String had_pay = orderItem.getPayPrice();
                if (!TextUtils.isEmpty(had_pay)){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",orderItem.getId());
                    mystartActivity(PayDetialsHistActivity.class,bundle);
                }
                break;
                //修改金额
            case R.id.ll_need_pay:
                // The dialog opens only when an amount has been set, because setDataToUI writes
                // "未设置金额" otherwise.
                String mony = "" + tv_shoukuan.getText();
                if (!"未设置金额".equals(mony)){
                    showUpdataMoney();
                }
                break;
            case R.id.tv_phone2://用户的电话
                phone = tv_phone2.getText().toString();
                callPhoneDialog();
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }

    }

    /**
     * Opens the payment setup screen for this order with request code 11. For example, "分期收款" and
     * "继续分期" both send "stages". A label outside the four known ones sends no payType extra.
     */
    private void setPayData(String string) {
        Intent intent = new Intent(this, SetShoukuanActivity.class);
        intent.putExtra("id", orderItem.getId());
        intent.putExtra("feeslogid", orderItem.getPayFeesLogId());
        if (string.equals("继续分期")){
            intent.putExtra("payType", "stages");
        }else if (string.equals("完结订单")){
            intent.putExtra("payType", "stagesEnd");
        }else if (string.equals("分期收款")){
            intent.putExtra("payType", "stages");
        }else if (string.equals("收取全款")){
            intent.putExtra("payType", "fullPayment");
        }
        startActivityForResult(intent, 11);
    }
    //修改金额的dialog
    private void showUpdataMoney() {
        final AlertDialog dialog = BaseDialog.creatDialog(this, R.layout.layout_updatamoney, Gravity.CENTER);
        Window w = dialog.getWindow();
        final EditText inputMoney = (EditText) w.findViewById(R.id.et_input_money);
        Button updata = (Button) w.findViewById(R.id.btn_updata);
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = "" + inputMoney.getText();
                // An empty input keeps the dialog open and shows a toast. Non-empty text closes
                // the dialog and is sent as typed, with no number check here.
                if (!TextUtils.isEmpty(money)) {
                    dialog.dismiss();
                    updataMoney(money);
                } else ToastUtils.showToast("请输入金额", 100);
            }
        });
    }

    private void showDialogerWEI(String qr_path) {
        AlertDialog  alertDialog = new AlertDialog.Builder(this).create();
        // show() runs before setContentView so that the custom layout replaces the content the
        // dialog installs when it is first shown.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_erweima);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);//添加动画
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        ImageView iv_qrcode = (ImageView) win.findViewById(R.id.iv_qrcode);
        Bitmap qrCodeBitmap;
        // If encoding fails, the exception is only printed and the dialog stays open with no
        // image.
        try {
            qrCodeBitmap = EncodingHandler.createQRCode(qr_path , 350);
            iv_qrcode.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    //电话拨dialog
    private void callPhoneDialog() {
        final Dialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window win = dialog.getWindow();
        TextView phoneNum = (TextView) win.findViewById(R.id.tv_dialog_context);
        Button cancel = (Button) win.findViewById(R.id.btn_cancel);
        Button sure = (Button) win.findViewById(R.id.btn_ok);
        phoneNum.setText(phone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // From API 23, the call permission is granted at run time. If it is missing, it is
                // requested and the call continues in onRequestPermissionsResult; otherwise the
                // call starts at once when a number is present. Below 23, the permission granted
                // at install is relied on.
                if (Build.VERSION.SDK_INT >= 23) {//android M 版本
                    int checc =ContextCompat.checkSelfPermission(Or_doing_Activity.this,
                            Manifest.permission.CALL_PHONE);
                    if (checc != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Or_doing_Activity.this, new String[]{Manifest.permission.CALL_PHONE},CALL_CODE);
                    } else {
                        if (!TextUtils.isEmpty(phone)) callPhone();
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) callPhone();
                }
            }
        });
    }


    private String phone;
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_CODE) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // ignored without a message.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    } else {
                        ToastUtils.showToast("电话号码不能为空", 100);
                    }
                } else {
                    ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                }
            }
        }
    }

    //电话
    private void callPhone() {
        // ACTION_CALL dials at once with no confirmation screen, which is why the permission path
        // above must succeed first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * 获取订单详情
     */
    private void getDataForSer() {
        // The order id comes from the starting intent under "id". The callbacks do not touch
        // views; each outcome becomes a message, so all UI work happens in the handler.
        startLoading();
        String id = getIntent().getStringExtra("id");
        String []key={"indentId"};
        String []value={id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Created as an activity field, so it is bound to the looper of the thread that builds the
     * activity, which runs every view update. stopLoading runs first for every message, matching
     * the startLoading before each request. Codes 1 and CODE_UPDATA_OK carry the raw reply text,
     * while 2 and 3 carry nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            stopLoading();
            switch (msg.what) {
                case 1:
                    // A reply whose resultState is not "1" leaves orderItem and the screen
                    // unchanged, and no message is shown.
                    String result= ""+msg.obj;
                    if(!TextUtils.isEmpty(result)){
                        Gson gson=new Gson();
                        MasterOrderDetails bean = gson.fromJson(result, MasterOrderDetails.class);
                        if("1".equals(bean.getResultState())){
                            orderItem = bean.getData();
                            //渲染页面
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
                case CODE_UPDATA_OK:
                    String result10 = ""+msg.obj;
                    if (!TextUtils.isEmpty(result10)){
                        try {
                            JSONObject job = new JSONObject(result10);
                            String state = job.getString("resultState");
                            // On success, the details are fetched again so all amounts and panels
                            // reflect the new value; on failure, the server's msg text is shown. A
                            // reply without these keys throws JSONException, which is only
                            // printed.
                            if ("1".equals(state)){
                                getDataForSer();
                                ToastUtils.showToast("订单金额修改成功",100);
                            }else {
                                String msgMsg = job.getString("msg");
                                ToastUtils.showToast(msgMsg,100);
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
     * 修改订单金额
     */
    private void updataMoney(String  money) {
        startLoading();
        getIntent().getStringExtra("id");
        // payFeesLogId comes from the last loaded order. The reply is routed as CODE_UPDATA_OK,
        // while network failures reuse codes 2 and 3.
        String []key={"payFeesLogId","money"};
        String []value={payFeesLogId,money};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/payFeesLogApi/updateIndentPayMoney.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = CODE_UPDATA_OK;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads when the payment setup screen finishes with result code 11, so collected amounts
        // and state changes appear. Any other result leaves the screen as it is.
        if (requestCode == 11 && resultCode == 11) {
            getDataForSer();
        }
    }
}
