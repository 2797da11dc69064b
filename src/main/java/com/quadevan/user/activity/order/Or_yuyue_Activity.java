/*
 * Shows one booked order. initData reads the order id from the launching Intent and posts it to
 * the detail endpoint; the Handler parses the JSON reply into UserOrderDetail and fills the views.
 * The cancel button posts userId and the order id from a worker thread, and that reply returns
 * through the same Handler under CODE_CEACL, closing the screen on success. Network callbacks and
 * the worker thread only send Messages, so every view update runs in handleMessage on the main
 * looper. orderItem is set only after a successful detail load, and the technician link checks it
 * for null first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.UserOrderDetail;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class Or_yuyue_Activity extends BaseActivity {

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;

    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;

    @Bind(R.id.tv_shuoming)
    TextView tv_shuoming;

    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_yusuan)
    TextView tv_yusuan;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_renzheng)
    TextView tv_renzheng;
    @Bind(R.id.tv_phone2)
    TextView tv_phone2;
    @Bind(R.id.tv_addresss)
    TextView tv_addresss;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    /**
     * This is the message code for the cancel reply. It is kept apart from the codes 1, 2 and 3
     * that the detail request uses, so both replies can share one Handler.
     */
    private final int CODE_CEACL = 10;
    /**
     * Stays null until a detail reply arrives with resultState "1". The rl_yyue click depends on
     * that null check.
     */
    UserOrderDetail.UserOrderBean orderItem;

    /**
     * 获取当前activity的布局View
     */
    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_or_yueyue;
    }

    @Override
    public void initData() {
        // The base setup runs first. The detail request is started last, so the views stay empty
        // until its reply is handled.
        super.initData();
        titlebar.setTitle("已预约");
        setImmerseLayout(titlebar.layout_title);
        getDataOrder();
    }

    /**
     * authenticationState and both subscribe times are read without a null check, so the reply
     * must carry them.
     */
    private void setDataToUI(UserOrderDetail.UserOrderBean orderItem) {
        tv_order_num.setText(orderItem.getIndentNum());
        tv_tname.setText(orderItem.getNickname());
        // The stored head image path is relative. It is appended to the server base path, and
        // icon_moren_circle is shown while the image loads or if it fails.
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), iv_head);
        String sex = orderItem.getSex();
        // An empty value leaves iv_sex with its layout image. "0" selects icon_nv, and any other
        // non-empty value selects icon_nan.
        if (!TextUtils.isEmpty(sex)) {
            //设置性别
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        String authenticationState = orderItem.getAuthenticationState();
        // Only the exact value "2" takes the first branch. Every other value, including an empty
        // one, shows the second text and icon.
        if (authenticationState.equals("2")) {
            tv_renzheng.setText("已认证");
            Drawable right = getResources().getDrawable(R.drawable.icon_yirenzheng);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size first.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, right, null);
        } else {
            tv_renzheng.setText("未认证");
            Drawable right = getResources().getDrawable(R.drawable.icon_weirenzheng);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(null, null, right, null);
        }
        if (TextUtils.isEmpty(orderItem.getMasterPhone())) {
            tv_phone.setText("电话:" + "暂无");
        } else {
            tv_phone.setText("电话:" + orderItem.getMasterPhone());
        }
        // The text is still set when the value is empty, but the view becomes INVISIBLE. Unlike
        // GONE, that keeps its space in the layout.
        if (TextUtils.isEmpty(orderItem.getTwoPhone())) {
            tv_phone2.setText("电话:" + "暂无");
            tv_phone2.setVisibility(View.INVISIBLE);
        } else {
            tv_phone2.setVisibility(View.VISIBLE);
            tv_phone2.setText("电话:" + orderItem.getTwoPhone());
        }

        tv_ser_type.setText(orderItem.getServiceType());
        tv_shuoming.setText(orderItem.getNeedExplain());
        String budget = orderItem.getBudgetPrice();
        // An empty budget shows a placeholder instead of a bare currency sign.
        if (TextUtils.isEmpty(budget)) {
            tv_yusuan.setText("暂无");
        } else {
            tv_yusuan.setText("￥" + orderItem.getBudgetPrice());
        }
        tv_user_name.setText(orderItem.getLinkName());
        tv_user_phone.setText(orderItem.getLinkPhone());
        final String imgs = orderItem.getImgList();
        // GONE removes the image block and its space entirely when the order has no images.
        if (TextUtils.isEmpty(imgs)) {
            ll_img.setVisibility(View.GONE);
        } else {
            ll_img.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(imgs)) {
            // imgList is a comma-separated list of relative paths. For example, "a.jpg,b.jpg"
            // gives two grid cells, each loading the base path plus its own name.
            List<String> imgs_list = Arrays.asList(imgs.split(","));
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, imgs_list, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String t) {
                    holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + t);
                }
            };
            gv_item_click.setAdapter(adapter);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer receives the tapped position as "index" and the paths split again
                    // from imgs. These paths are not given the base path prefix that the grid
                    // cells use.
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
            // The expected address has the form "P0-P1-P2@detail". For example, "A-B-C@D" shows
            // "BC" in tv_address1 and "D" in tv_addresss. With fewer than three dash parts, or no
            // '@', the matching view keeps its previous text.
            String[] addre = address.split("@");
            String choosecity = addre[0];
            if (!TextUtils.isEmpty(choosecity)) {
                String[] citys = choosecity.split("-");
                if (citys.length > 2) {
                    tv_address1.setText(citys[1] + citys[2]);
                }
            }
            if (addre.length > 1) {
                tv_addresss.setText(addre[1]);
            }
        }
        // Only the text before the first space of each time is shown. For example, start "X 10:00"
        // and end "Y 12:00" give "X 至 Y".
        String[] starttime = orderItem.getSubscribeStartTime().split(" ");
        String[] endtime = orderItem.getSubscribeEndTime().split(" ");
        tv_time.setText(starttime[0] + " 至 " + endtime[0]);
        tv_time_create.setText(orderItem.getCreateTime());
    }

    @Override
    public void addListener() {
        // No listeners are added here, because the clicks arrive through the @OnClick binding on
        // myClick.
        super.addListener();


    }

    @OnClick({R.id.btn_title_left, R.id.tv_cancle_order, R.id.rl_yyue})
    public void myClick(View view) {
        // When FastDoubleClick reports a quick repeat, the click is dropped entirely. This check
        // is on top of the debouncing done by the binder.
        if (!FastDoubleClick.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_title_left:
                    onBackPressed();
                    break;
                case R.id.tv_cancle_order:
                    // The userId falls back to "" when none is stored. The order id is the same
                    // "id" extra that the detail request used.
                    String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                    String id = this.getIntent().getStringExtra("id");
                    // The two lists are left empty, so the cancel request sends only the two form
                    // fields and no files.
                    List<String> key = new ArrayList<>();
                    List<String> value = new ArrayList<>();
                    updateInfo(new String[]{"userId", "indentId"},
                            new String[]{userId, id},
                            key,
                            value);
                    break;
                case R.id.rl_yyue:
                    // Before a successful detail load, tapping here does nothing, because there is
                    // no masterId to pass on.
                    if (orderItem == null) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "订单");
                    bundle.putString("masterId", orderItem.getMasterId());
                    mystartActivity(TecherDetailsActivity.class, bundle);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here, so any result is only passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private List<String> imgstr = new ArrayList<>();

    private void getDataOrder() {
        String id = this.getIntent().getStringExtra("id");
        // The loading indicator is matched by stopLoading in handleMessage, and each of the three
        // callbacks posts a message that reaches it.
        this.startLoading();
        String[] key = {"indentId"};
        String[] value = {id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/findUserIndentDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The message codes are 1 for success, with the body in obj, 2 for an error and 3
                // for no network.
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // stopLoading runs before the switch, so the indicator ends for every outcome,
            // including message codes that no case handles.
            stopLoading();
            // Concatenation turns obj into a String; a null obj gives the text "null", not an
            // empty string.
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        UserOrderDetail bean = gson.fromJson(message, UserOrderDetail.class);
                        // Only resultState "1" applies the data. orderItem is assigned before the
                        // views are filled. Any other state leaves the screen unfilled and shows
                        // no toast.
                        if ("1".equals(bean.getResultState())) {
                            orderItem = bean.getData();
                            setDataToUI(bean.getData());
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case CODE_CEACL:
                    message = "" + msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // On success the screen is closed; otherwise the server's msg is
                            // shown. getString throws JSONException for a missing key, as it does
                            // for a malformed body, and both cases show the generic failure toast.
                            if (jsonObject.getString("resultState").equals("1")) {
                                onBackPressed();
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("取消订单失败", 100);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * keypass and valuepass are parallel arrays of form fields, and keyfile and file are parallel
     * lists of file parts. The call blocks, so it runs on its own thread, and its result goes back
     * to the Handler under CODE_CEACL.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {
        this.startLoading();
        // A new thread is started on every call; only the FastDoubleClick check in myClick limits
        // repeated cancel requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app", keypass, valuepass, keyfile, file, 0);
                Message msg = handler.obtainMessage();
                msg.what = CODE_CEACL;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
