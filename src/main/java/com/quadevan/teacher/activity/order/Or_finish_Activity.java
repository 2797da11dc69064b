/*
 * Shows the details of a finished order and lets the user delete it or open its payment history.
 * initData takes the order id from the launching intent and calls getDataForSer. The server's
 * reply comes back through callbacks, which post Messages to handler. On the what code 0x01,
 * handler parses the JSON into orderItem and calls setDataToUI to fill every view. Deletion runs
 * myClick, then a confirmation dialog, then deleteOrder; on success, handler shows a toast, posts
 * a "删除" EventBus event and finishes the activity. orderItem stays null until a details reply
 * reports resultState "1", so until then the delete and payment-details taps do nothing.
 */
package com.quadevan.teacher.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MasterOrderDetails;
import com.quadevan.bean.MessageEvent;
import com.quadevan.user.activity.order.PayDetialsHistActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;
import com.yu.view.RotateTextView;
import com.yu.view.RoundCornerImageView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class Or_finish_Activity extends BaseActivity {
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_hadshoukuan)
    TextView tv_hadshoukuan;
    @Bind(R.id.tv_xiuqiushuoming)
    TextView tv_xiuqiushuoming;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.iv_user_head)
    ImageView iv_user_head;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.rb_taidu)
    RatingBar rb_taidu;
    @Bind(R.id.tv_addressss)
    TextView tv_addressss;
    @Bind(R.id.tv_tips)
    RotateTextView tv_tips;
    @Bind(R.id.fr_tips)
    FrameLayout fr_tips;
    @Bind(R.id.tv_order_contine)
    TextView tv_order_contine;
    @Bind(R.id.gridview)
    MyGridView gridview;
    @Bind(R.id.iv_zonge)
    ImageView iv_zonge;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_cont)
    TextView tv_cont;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_time_comm)
    TextView tv_time_comm;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.ll_comm_root)
    LinearLayout ll_comm_root;
    @Bind(R.id.tv_cont2)
    TextView tv_cont2;
    @Bind(R.id.tv_time_finish)
    TextView tv_time_finish;
    @Bind(R.id.ll_botom)
    LinearLayout ll_botom;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.tv_time_rece)
    TextView tv_time_rece;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;

    /**
     * The order id from the intent extra "id"; it is sent to the server as "indentId".
     */
    private String id;
    /**
     * Message code for the delete reply. It is kept apart from 0x01–0x03, which the details
     * request uses and which the delete error paths reuse.
     */
    private final int DELETE_OK = 10;
    /**
     * Holds the data of the last successful details reply. It is read by setDataToUI, deleteOrder
     * and the payment-details tap.
     */
    private MasterOrderDetails.MasterOrderBean orderItem;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_or_finish;
    }

    @Override
    public void initData() {
        super.initData();
        // The title text means "Completed".
        titlebar.setTitle("已完成");
        setImmerseLayout(titlebar.layout_title);
        id = getIntent().getStringExtra("id");
            // The "qianbao" flag hides the delete button, so an order opened with it cannot be
            // deleted from this screen. Any other value, or no flag, leaves the button visible.
            String flag = getIntent().getExtras().getString("flag", "");
            if ("qianbao".equals(flag)) {
                tv_order_contine.setVisibility(View.GONE);
            }
        // The views are filled later, by handler, once the reply arrives.
        getDataForSer();
    }
    /**
     * Needs a non-null orderItem. It is called only from handler, right after orderItem is set
     * from a reply with resultState "1". Server image paths are relative, so every image URL here
     * is the same base plus the stored path.
     */
    protected void setDataToUI() {
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle,
                "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), iv_head);
        tv_tname.setText(orderItem.getNickname());
        tv_phone.setText(orderItem.getLinkPhone());
        String sex = orderItem.getSex();
        // Sex "0" shows one icon and any other non-empty value shows the other. An empty value
        // leaves the layout's default image in place.
        if(!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {

                iv_sex.setImageResource(R.drawable.icon_nan);

            }
        }
            // An empty paid amount is shown as ￥0.00 rather than a bare currency sign.
            if(TextUtils.isEmpty(orderItem.getPayPrice())){
                tv_hadshoukuan.setText("￥0.00");
            }else{
                tv_hadshoukuan.setText("￥"+orderItem.getPayPrice());
            }

            tv_order_num.setText(orderItem.getIndentNum());
            tv_ser_type.setText(orderItem.getServiceType());
            tv_xiuqiushuoming.setText(orderItem.getNeedExplain());
            // Declared final so the item-click listener below can split the same string again.
            final String img = orderItem.getImgList();
            if(TextUtils.isEmpty(img)){
                ll_img.setVisibility(View.GONE);
            }else{
                ll_img.setVisibility(View.VISIBLE);
                // The image field is a comma-separated list of paths. For example, "a.jpg,b.jpg"
                // gives two grid cells with positions 0 and 1.
                List<String> dataimg = Arrays.asList(img.split(","));
                CommonAdapter adapter = new CommonAdapter<String>(this, dataimg, R.layout.item_img) {
                    @Override
                    public void convert(ViewHolder holder, String t) {

                        RoundCornerImageView image = (RoundCornerImageView) holder.getView(R.id.image);
                        GlideImageLoadUtils.showImageView(Or_finish_Activity.this, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + t, image);
                    }
                };
                gv_item_click.setAdapter(adapter);
                gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The click position arg2 lines up with the array because both come from
                        // splitting the same string the same way. The viewer receives the whole
                        // array plus the index of the tapped image.
                        String[] imgurls = img.split(",");
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", arg2);
                        bundle.putStringArray("image", imgurls);
                        mystartActivity(ImgDetailsactivity.class, bundle);
                    }
                });
            }
            String budet=orderItem.getBudgetPrice();
            // An empty budget shows "暂无" ("none yet") instead of a price.
            if(TextUtils.isEmpty(budet)){
                tv_yusuan.setText("暂无");
            }else{
                tv_yusuan.setText("￥"+ orderItem.getBudgetPrice());
            }

            tv_user_name.setText(orderItem.getLinkName());
            // The address is expected as "A-B-C@detail". For "A-B-C@No. 5", addre[0] is "A-B-C",
            // which splits into three parts, so tv_address1 shows "BC" and tv_addressss shows "No.
            // 5". With no "@", only the first part exists and the detail view is not set. If the
            // first part has fewer than three dashes-separated pieces, tv_address1 is left
            // unchanged.
            String address = orderItem.getAddress();
            String choosecity = "";
            if(!TextUtils.isEmpty(address)){
                String[]addre = address.split("@");
                choosecity = addre[0];
                if(!TextUtils.isEmpty(choosecity)){
                    String[] citys = choosecity.split("-");
                    if (citys.length > 2) {
                        tv_address1.setText(citys[1] + citys[2]);
                    }
                }
                if(addre.length>1){
                    tv_addressss.setText(addre[1]);
                }
            }

            // Builds a summary line from the last address piece and the view count. For example,
            // choosecity "A-B-C" with browse "12" gives "C | 浏览量:12". An empty count shows 0, and
            // a short or missing address leaves only the count part.
            StringBuffer stringBuffer = new StringBuffer();
            if(!TextUtils.isEmpty(choosecity)) {
                String[] citys = choosecity.split("-");
                if (citys.length > 2) {
                    stringBuffer.append(citys[2]);
                    tv_address1.setText(citys[1] + citys[2]);
                }
            }
            String browse = orderItem.getBrowseVolume();
            if (TextUtils.isEmpty(browse)) {
                stringBuffer.append(" | 浏览量:0");
            } else {
                stringBuffer.append(" | 浏览量:");
                stringBuffer.append(browse);
            }
            tv_cont.setText(stringBuffer + "");
            // Only the date part before the first space is kept. A start of "d1 t1" and an end of
            // "d2 t2" show as "d1 至 d2". If either value is null, only the separator is shown.
            if (orderItem.getSubscribeStartTime() == null || orderItem.getSubscribeEndTime() == null) {
                tv_time.setText(" 至 ");
            } else {
                String[] starts = orderItem.getSubscribeStartTime().split(" ");
                String[] ends = orderItem.getSubscribeEndTime().split(" ");
                tv_time.setText(starts[0] + " 至 " + ends[0]);
            }

            tv_time_create.setText(orderItem.getCreateTime());
            tv_time_rece.setText(orderItem.getReceiveTime());
            tv_time_finish.setText(orderItem.getCompleteTime());


            String payType = orderItem.getPayType();
            // The payment-type label sits on a ribbon rotated 30 degrees. The ribbon is hidden
            // entirely when the order has no pay type.
            tv_tips.setDegrees(30);
            if (TextUtils.isEmpty(payType)) {
                fr_tips.setVisibility(View.GONE);
            } else {
                fr_tips.setVisibility(View.VISIBLE);
                // "fullPayment" shows the full-payment label. Any other non-empty type counts as
                // instalments, and only then can iv_zonge appear, and only when a paid amount
                // exists. The ll_zong tap in myClick checks for that same pay type and paid amount
                // before opening the payment history.
                if (payType.equals("fullPayment")) {
                    tv_tips.setText("全额支付");
                } else {
                    tv_tips.setText("分期支付");
                    if(TextUtils.isEmpty(orderItem.getPayPrice())){
                        tv_hadshoukuan.setText("￥0.00");
                        iv_zonge.setVisibility(View.GONE);
                    }else{
                        tv_hadshoukuan.setText("￥"+orderItem.getPayPrice());
                        iv_zonge.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Only state "6" shows the comment block; every other state hides it. The block reuses
            // the header's head image and nickname.
            if ("6".equals(orderItem.getState())) {
                ll_comm_root.setVisibility(View.VISIBLE);
                GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), iv_user_head);
                tv_name.setText(orderItem.getNickname());
                tv_time_comm.setText(orderItem.getCommentTime());
                tv_cont2.setText(orderItem.getContent());
                final String imgs = orderItem.getCommentImgList();
                if (TextUtils.isEmpty(imgs)) {
                    gridview.setVisibility(View.GONE);
                } else {
                    // Declared final and reused by the click listener, so the tapped position
                    // indexes the same array the adapter shows.
                    final String[] img_s = imgs.split(",");
                    List<String> commlist = Arrays.asList(img_s);
                    CommonAdapter adapter1 = new CommonAdapter<String>(this, commlist, R.layout.item_img) {
                        @Override
                        public void convert(ViewHolder holder,  String t) {
                            // These comment images load through the holder's own URL helper, with
                            // no placeholder, unlike the order images above.
                            holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + t);
                        }
                    };
                    gridview.setAdapter(adapter1);
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            String[] imgurls = img_s;
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", arg2);
                            bundle.putStringArray("image", imgurls);
                            mystartActivity(ImgDetailsactivity.class, bundle);
                        }
                    });
                }
                // An empty score falls back to "0", which gives an empty rating bar.
                String s = TextUtils.isEmpty(orderItem.getTotalScore()) ? "0" : orderItem.getTotalScore();
                rb_taidu.setRating(Float.parseFloat(s));
            } else {
                ll_comm_root.setVisibility(View.GONE);
            }
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    /**
     * The ids in this annotation are the three views that the binder wires to this method.
     */
    @OnClick({R.id.tv_order_contine,R.id.btn_title_left,R.id.ll_zong})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_contine:
                // The dialog gets a listener that calls deleteOrder, so deletion starts only from
                // the dialog, never from the tap itself.
                DialogUtils.showDialog("删除订单", "是否删除当前订单？",
                        this, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                deleteOrder();

                            }
                        });
                break;
            case R.id.ll_zong:

                // A tap before the details have loaded is ignored.
                if (orderItem == null)
                    return;
                String payType = orderItem.getPayType();
                // Without a pay type and a paid amount there is no payment history to open, so the
                // tap does nothing.
                if (TextUtils.isEmpty(payType) || TextUtils.isEmpty(orderItem.getPayPrice()))
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("id", orderItem.getId());
                bundle.putString("payType", payType);
                mystartActivity(PayDetialsHistActivity.class, bundle);
                break;
            case R.id.btn_title_left:
                // The title bar's back button behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the order id together with the user id saved in preferences. A missing saved id is
     * sent as "". The reply arrives in handler under DELETE_OK.
     */
    protected void deleteOrder(){
        if (orderItem == null)
            return;
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String indentId = orderItem.getId();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/deleteIndent.app", new String[]{"indentId", "userId"}, new String[]{indentId, userId}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Every outcome is posted to handler rather than handled here. This way
                // stopLoading, the toasts and finish all run on the thread that owns handler.
                Message msg=handler.obtainMessage();
                msg.what=DELETE_OK;
                msg.obj=result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg=handler.obtainMessage();
                // The error codes 2 and 3 equal 0x02 and 0x03, so a failed delete shows the same
                // timeout and no-network toasts as a failed details load.
                msg.what=2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg=handler.obtainMessage();
                msg.what=3;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Created with no arguments inside the activity, so it handles messages on the thread that
     * built the activity. Both requests report back through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Error messages carry no obj, so message becomes "null" for them; only the success
            // branches read it.
            String message = msg.obj +"";
            // Runs first for every message, so each startLoading call in the two request methods
            // is matched whatever the outcome.
            stopLoading();
            switch (msg.what) {
                case 0x01:
                    if(!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        MasterOrderDetails bean = gson.fromJson(message, MasterOrderDetails.class);
                        // Any resultState other than "1" leaves the views as they are; loading has
                        // already stopped.
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            setDataToUI();
                        }
                    }

                    break;
                case DELETE_OK:
                    if(!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject obj = new JSONObject(message);
                            // On success, the "删除" event lets any subscriber react to the deletion
                            // before the screen closes. Otherwise the server's "msg" text is
                            // shown. A malformed reply or a missing key only prints the exception,
                            // and the screen stays open.
                            if ("1".equals(obj.getString("resultState"))) {
                                ToastUtils.showToast("订单已删除！", 100);
                                EventBus.getDefault().post(new MessageEvent("删除"));
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"),100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 0x02:
                    // Shown for the onError callback; the text means "request timed out".
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 0x03:
                    // Shown when HttpConnectUtil reports no network.
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

            }
        }
    };
    /**
     * 查询服务方订单详情
     */
    private void getDataForSer() {
        // Reads the id from the intent again, so this method does not depend on initData having
        // stored it.
        startLoading();
        id = getIntent().getStringExtra("id");
        String[] key = {"indentId"};
        String[] value = {id};
        // The single key and value arrays pair by position, so the order id is sent as "indentId".
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findMasterIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = 0x01;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 0x02;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 0x03;
                handler.sendMessage(msg);
            }
        });

    }
}
