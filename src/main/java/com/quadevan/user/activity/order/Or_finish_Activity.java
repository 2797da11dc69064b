/*
 * Shows the detail page for one completed order. It fetches the order by the intent's id, parses
 * the JSON into a bean, and fills the bound views from it. It can also delete the order after the
 * user confirms and then close itself. Both network requests report back only by posting numbered
 * messages to one Handler, which stops the loading indicator and dispatches on the message code.
 * The shared orderItem field stays null until a successful detail response arrives, so click
 * actions other than back are ignored before then.
 */
package com.quadevan.user.activity.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RotateTextView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

/**
 * 此页面为订单模块已完成订单详情
 */
public class Or_finish_Activity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder from the layout returned by findViewByLayout; every id
     * here must exist in that layout or binding throws.
     */
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_tips)
    RotateTextView tv_tips;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.tv_xqshuoming)
    TextView tv_xqshuoming;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_addresss)
    TextView tv_addresss;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.tv_time_reciver)
    TextView tv_time_reciver;
    @Bind(R.id.tv_time_finish)
    TextView tv_time_finish;
    @Bind(R.id.ll_botom)
    LinearLayout ll_botom;
    @Bind(R.id.ll_had_pay)
    LinearLayout ll_had_pay;
    @Bind(R.id.order_type)
    TextView order_type;
    @Bind(R.id.iv_order_havepay)
    ImageView iv_order_havepay;
    @Bind(R.id.fr_tips)
    FrameLayout fr_tips;
    @Bind(R.id.tv_renzheng)
    TextView tv_renzheng;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_phone1)
    TextView tv_phone1;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_order_havepay)
    TextView tv_order_havepay;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    /**
     * Holds the parsed order once the detail request succeeds; null before that, which myClick
     * checks.
     */
    UserOrderDetail.UserOrderBean orderItem;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_or_finish;
    }

    /**
     * Sets up the title bar and starts the detail request. It then chooses whether the bottom bar
     * shows, based on the "form" extra. The request is asynchronous, so the view contents are
     * filled later in setDataToUI and not here.
     */
    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("已完成");
        setImmerseLayout(titlebar.layout_title);
        tv_tips.setDegrees(30);
        getDataForSer();
         // The empty default means a missing "form" key falls into the else branch. The bottom bar
         // is hidden only when the value is exactly "pj".
         String form=getIntent().getExtras().getString("form","");
        if ("pj".equals(form)){
            ll_botom.setVisibility(View.GONE);
        }else {
            ll_botom.setVisibility(View.VISIBLE);
        }
    }

    //填充数据
    private void setDataToUI() {

        // Runs only from the handler after orderItem has been assigned. Its view updates therefore
        // happen on the handler's looper thread, not on the network callback.
        tv_order_num.setText(orderItem.getIndentNum());
        tv_tname.setText(orderItem.getNickname());
        //设置头像
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.1:8088/helpHome/" + orderItem.getHeadImg(), iv_head);
        //设置性别
        String sex = orderItem.getSex();
        // "0" selects icon_nv and any other non-empty value selects icon_nan. An empty or null sex
        // leaves whatever image the layout already set.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        //设置认证状态
        String authenticationState = orderItem.getAuthenticationState();
        // Only the value "2" gets the authenticated text and icon, and every other value gets the
        // other pair. setBounds is required because setCompoundDrawables draws using the
        // drawable's bounds, and without them the icon would have zero size.
        if (authenticationState.equals("2")) {
            tv_renzheng.setText("已认证");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            tv_renzheng.setText("未认证");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
        }
        //设置电话
        if (TextUtils.isEmpty(orderItem.getMasterPhone())) {
            tv_phone.setText("电话:暂无");
        } else {
            tv_phone.setText("电话:" + orderItem.getMasterPhone());
        }
        // INVISIBLE keeps the phone row's space in the layout while hiding the text that was just
        // set.
        tv_phone.setVisibility(View.INVISIBLE);
        tv_phone1.setText(orderItem.getLinkPhone());

        tv_ser_type.setText(orderItem.getServiceType());

        //设置实付款价格
        String hadpay = orderItem.getPayPrice();
        // An empty pay price is shown as ￥0.00. Otherwise the server string is shown as-is after
        // the currency sign, with no number formatting.
        if (TextUtils.isEmpty(hadpay)) {
            tv_order_havepay.setText("￥0.00");
        } else {
            tv_order_havepay.setText("￥" + hadpay);
        }

        String budget = orderItem.getBudgetPrice();
        if (TextUtils.isEmpty(budget)) {
            tv_yusuan.setText("暂无");
        } else {
            tv_yusuan.setText("￥" + orderItem.getBudgetPrice());
        }

        tv_user_name.setText(orderItem.getLinkName());
        // This period text is overwritten later whenever payType is non-empty, since both branches
        // below set tv_tips again.
        tv_tips.setText("第" + orderItem.getPeriods() + "期");

        // The image list is a comma-separated string of relative paths, each prefixed with the
        // server base path. For example, "a.jpg,b.jpg" gives two grid cells. Tapping the second
        // cell opens the viewer with index 1 and the array {"a.jpg","b.jpg"}.
        final String imgs = orderItem.getImgList();
        if (TextUtils.isEmpty(imgs)) {
            ll_img.setVisibility(View.GONE);
        } else {
            ll_img.setVisibility(View.VISIBLE);
            // Arrays.asList wraps the split array in a fixed-size list, which is enough here
            // because the adapter only reads it.
            List<String> imgs_list = Arrays.asList(imgs.split(","));
            CommonAdapter<String> adapter = new CommonAdapter<String>(Or_finish_Activity.this, imgs_list, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String s) {
                    holder.setImageByUrl(R.id.image, "http://203.0.113.1:8088/helpHome/" + s);
                }
            };
            gv_item_click.setAdapter(adapter);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-splits the captured final string on every click instead of reusing
                    // imgs_list. It produces the same elements in the same order, so positions
                    // line up with the grid.
                    String[] imgurls = imgs.split(",");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putStringArray("image", imgurls);
                    mystartActivity(ImgDetailsactivity.class, bundle);
                }
            });
        }
        String address = orderItem.getAddress();
        if (!TextUtils.isEmpty(address)) {

            // The address is read as "<region>@<detail>", with the region split on "-".
            // "A-B-C@Room 5" shows "BC" in tv_address1 and "Room 5" in tv_addresss. A region with
            // three or fewer parts, or no "@" part, leaves that view's text unchanged.
            String[] addre = address.split("@");
            String choosecity=addre[0];
            if (!TextUtils.isEmpty(choosecity)){
                String[] citys=choosecity.split("-");
                if (citys.length>2){
                    tv_address1.setText(citys[1]+citys[2]);
                }
            }
            if (addre.length>1){
                tv_addresss.setText(addre[1]);
            }

        }
        //预约时间
        if (orderItem.getSubscribeStartTime() != null && orderItem.getSubscribeEndTime() != null) {
            // Keeps only the text before the first space of each time, so a value like "day time"
            // shows just "day". If either time is null, only the separator is shown.
            String[] starttime = orderItem.getSubscribeStartTime().split(" ");
            String[] endtime = orderItem.getSubscribeEndTime().split(" ");
            tv_time.setText(starttime[0] + " 至 " + endtime[0]);
        } else {
            tv_time.setText(" 至 ");
        }
        //订单详情
        tv_time_create.setText(orderItem.getCreateTime());
        tv_time_reciver.setText(orderItem.getReceiveTime());
        tv_time_finish.setText(orderItem.getCompleteTime());

        //数据处理是否为分期，并显示
        String fromtype = orderItem.getPayType();
        if (TextUtils.isEmpty(fromtype)) {
            fr_tips.setVisibility(View.GONE);
        } else {
            fr_tips.setVisibility(View.VISIBLE);
            if (fromtype.equals("stages") || fromtype.equals("stagesEnd")) {
                tv_tips.setText("分期支付");
                order_type.setText("订单总额");
                tv_order_havepay.setTextColor(getResources().getColor(R.color.black_txt));
                if (TextUtils.isEmpty(hadpay)) {
                    iv_order_havepay.setVisibility(View.VISIBLE);
                } else {
                    iv_order_havepay.setVisibility(View.VISIBLE);
                }
            } else {
                tv_tips.setText("全额支付");
                order_type.setText("全额支付");
                tv_order_havepay.setTextColor(getResources().getColor(R.color.orgff));
                iv_order_havepay.setVisibility(View.VISIBLE);
            }
        }
        tv_xqshuoming.setText(orderItem.getNeedExplain());
    }

    @Override
    public void addListener() {
        super.addListener();

    }


    /**
     * Handles back, technician details, delete, and payment history. It drops rapid repeat clicks
     * first. It then ignores every id except back while orderItem is still null, which keeps the
     * later branches from dereferencing it before data arrives.
     */
    @OnClick({R.id.btn_title_left, R.id.rl_details, R.id.tv_pay_order, R.id.ll_had_pay})
    public void myClick(View view) {
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        if (orderItem == null && view.getId() != R.id.btn_title_left) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_details://技师详情
                Bundle bundle = new Bundle();
                bundle.putString("from", "订单");
                bundle.putString("state", "已完成");
                // The technician screen receives the master id along with fixed "from" and "state"
                // markers that identify the calling page.
                bundle.putString("masterId", orderItem.getMasterId());

                mystartActivity(TecherDetailsActivity.class, bundle);
                break;
            // deleteOrder runs only from the dialog's confirm listener, so the request is sent
            // only after the user agrees.
            case R.id.tv_pay_order://删除订单
                DialogUtils.showDialog("删除订单", "是否删除当前订单？", this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder();
                    }
                });
                break;
            case R.id.ll_had_pay:
                Bundle bundle1 = new Bundle();
                // Payment history is looked up by the order id together with its pay type.
                bundle1.putString("id", orderItem.getId());
                bundle1.putString("payType", orderItem.getPayType());
                mystartActivity(PayDetialsHistActivity.class, bundle1);
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    //删除订单
    protected void deleteOrder() {
        startLoading();
        final String userId = (String) SharedPreferencesUtils.getParam("userId", "") ;
        String indentId = orderItem.getId();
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

    /**
     * Reads the order id from the intent and posts it as indentId. A successful response reaches
     * the handler as code 1, which parses it and fills the UI.
     */
    private void getDataForSer() {
        String id = getIntent().getStringExtra("id");
        startLoading();
        String[] key = {"indentId"};
        String[] value = {id};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/indentApi/findUserIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Kept distinct from the detail codes 1, 2 and 3 so delete responses take their own branch in
     * handleMessage.
     */
    private final int DELETE_OK = 10;
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main looper. The HTTP callbacks only post messages here. Every message stops the loading
     * indicator first. msg.obj + "" turns a null obj, as on codes 2 and 3, into the text "null",
     * but those branches do not read it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String message = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        UserOrderDetail bean = gson.fromJson(message, UserOrderDetail.class);
                        // Only resultState "1" stores the order and fills the views. Any other
                        // state leaves orderItem null, shows no message, and keeps the clicks
                        // disabled.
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

                case DELETE_OK://删除订单
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject obj = new JSONObject(message);
                            // On success, the order list is told through EventBus to refresh and
                            // this screen then closes. Otherwise the server's msg is shown as a
                            // toast. A malformed response is only logged and nothing appears to
                            // the user.
                            if ("1".equals(obj.getString("resultState"))) {
                                //删除成功
                                ToastUtils.showToast("订单已删除！", 100);
                                //更新订单列表
                                EventBus.getDefault().post(new MessageEvent("删除订单"));
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
