/*
 * Shows one service need fetched from the server and lets the user quote a price for it, cancel an
 * existing application, or phone the contact. initData reads needId, and applyId for one flag
 * value, from the intent, then posts a detail request. Every network call starts the loading
 * indicator and forwards its outcome as a Message with a what code to the shared handler. The
 * handler stops loading and, for the detail, parses JSON and fills the views through setDataToUi.
 * setDataToUi also stores userId and phone, which the quote and call dialogs read later.
 */
package com.quadevan.teacher.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.NeedsDetailsBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

/**
 * Fields annotated with Bind are filled by UserdetailActivity$$ViewBinder, which assigns them
 * directly and so needs them package-private.
 */
public class UserdetailActivity extends BaseActivity {
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.tv_ser_type)
    TextView tv_ser_type;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.tv_tname)
    TextView tv_tname;
    @Bind(R.id.ll_pay)
    LinearLayout ll_pay;
    @Bind(R.id.tv_address1)
    TextView tv_address1;
    @Bind(R.id.tv_address2)
    TextView tv_address2;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;


    /**
     * Owner id of the need, copied from the detail response in setDataToUi and sent as "userId"
     * when submitting a quote. It stays null until the detail has loaded.
     */
    private String userId;
    @Bind(R.id.tv_xqshuoming)
    TextView tv_xqshuoming;
    @Bind(R.id.ll_img)
    LinearLayout ll_img;
    @Bind(R.id.btn_qx)
    Button btn_qx;
    @Bind(R.id.tv_baoming)
    TextView tv_baoming;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_lianxiren)
    TextView tv_lianxiren;
    @Bind(R.id.iv_sex)
    ImageView iv_sex;
    @Bind(R.id.gv_item_click)
    MyGridView gv_item_click;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_order_pay)
    TextView tv_order_pay;
    @Bind(R.id.layout_tel)
    LinearLayout layout_tel;
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    private final int CALL_CODE = 12;
    @Bind(R.id.tv_order_needpay)
    TextView tv_order_needpay;
    /**
     * Default value, overwritten by setDataToUi with the detail's phone. This field is what the
     * call dialog displays and callPhone dials.
     */
    private String phone = "13000000000";
    /**
     * Filled only when the intent's flag selects the application view. deleteCurrent sends it as
     * its single "applyId" parameter.
     */
    private String applyId = "";//报名id

    @Override
    public int findViewByLayout() {

        return R.layout.activity_t_userdetail;

    }

    private String needId;
    /**
     * Set to true by the handler after a successful quote submission.
     */
    private boolean isFresh = false;

    /**
     * Copies the parsed detail into the views and is called from the handler only after
     * resultState "1". Besides display, it writes userId and phone and decides whether the pay row
     * or the apply button is shown.
     */
    protected void setDataToUi(NeedsDetailsBean.NeedsDetails data) {
        String username = data.getNickname();
        userId = data.getUserId();
        titlebar.setTitle(username);
        tv_tname.setText(username);
        String sex = data.getSex();
        // Sex "0" selects one icon and any other non-empty value selects the other. An empty or
        // null sex leaves the layout's default image.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        // The head image path from the server is relative, so the server base path is prepended.
        // The circular placeholder shows until the load completes.
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + data.getHeadImg(), iv_head);
        tv_order_num.setText(data.getServiceType());
        tv_xqshuoming.setText(data.getNeedExplain());
        // An empty budget shows placeholder text instead of a currency sign with nothing after it.
        // The apply price below follows the same rule.
        String budget = data.getBudgetPrice();
        if (TextUtils.isEmpty(budget)){
            tv_order_needpay.setText("暂无");
        }else {
            tv_order_needpay.setText("￥" + data.getBudgetPrice());
        }
        tv_lianxiren.setText(data.getLinkman());
        tv_ser_type.setText(data.getPhone());
        phone = data.getPhone();
        tv_address2.setText(data.getServiceAddress());
        tv_time.setText(data.getSubscribeStartTime() + "至" + data.getSubscribeEndTime());
        tv_time_create.setText(data.getCreateTime());
        String apply_price = data.getApplyPrice();
        if (TextUtils.isEmpty(apply_price)){
            tv_order_pay.setText("暂无");
        }else {
            tv_order_pay.setText("￥" + data.getApplyPrice());
        }
        // ProvincialCity is a dash-separated string. With at least three parts, the second and
        // third are shown joined and the third becomes the city used in tv_detail: "P-C-D" shows
        // "CD" and city becomes "D". With fewer parts, the whole string stays as city and
        // tv_address1 is left unchanged.
        String city = data.getProvincialCity();
        if (!TextUtils.isEmpty(city)) {
            String[] citys = city.split("-");
            if (citys.length > 2) {
                tv_address1.setText(citys[1] + citys[2]);
                city = citys[2];
            }
        }
        // IsApply "1" shows the application count with the pay row and hides the apply button. Any
        // other value shows the browse count with only the apply button visible. A missing count
        // falls back to "0".
        if (data.getIsApply().equals("1")) {
            String apply_num = data.getApplyNum();
            if (TextUtils.isEmpty(apply_num)) {
                apply_num = "0";
            }
            tv_detail.setText(city + " | " + "报名人数:" + apply_num);
            ll_pay.setVisibility(View.VISIBLE);
            tv_baoming.setVisibility(View.GONE);
        } else {
            String browse = data.getBrowseVolume();
            if (TextUtils.isEmpty(browse)) {
                browse = "0";
            }
            tv_detail.setText(city + " | " + "浏览量:" + browse);
            ll_pay.setVisibility(View.GONE);
            tv_baoming.setVisibility(View.VISIBLE);
        }

        // ImgList is a comma-separated list of relative image paths. Each is shown in the grid
        // with the server base path prepended.
        final String imgurl = data.getImgList();
        if (!TextUtils.isEmpty(imgurl)) {
            List<String> imgs = Arrays.asList(imgurl.split(","));
            CommonAdapter<String> adapterimg = new CommonAdapter<String>(this, imgs, R.layout.item_img) {
                @Override
                public void convert(ViewHolder holder, String s) {
                    holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/" + s);

                }
            };
            gv_item_click.setAdapter(adapterimg);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // FastDoubleClick filters out a second tap that arrives too soon, so the
                    // viewer is not opened twice.
                    if (!FastDoubleClick.isFastDoubleClick()) {
                        // The viewer gets the raw relative paths under "image" and the tapped
                        // position under "index". The position matches the array index because the
                        // adapter was built from the same split.
                        String[] imgurls = imgurl.split(",");
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", position);
                        bundle.putStringArray("image", imgurls);
                        mystartActivity(ImgDetailsactivity.class, bundle);
                    }
                }
            });
        } else {
            // With no images, the whole image section is hidden and the grid never gets an
            // adapter.
            ll_img.setVisibility(View.GONE);
        }

        // layout_tel is hidden in initData and made visible again only when Constants.ISOPEN is
        // "0". In that same case the apply button below is greyed and disabled; otherwise it is
        // styled active and enabled. Whether the apply button is visible is still decided by
        // IsApply above.
        if ("0".equals(Constants.ISOPEN)) {
            layout_tel.setVisibility(View.VISIBLE);
        }

        if ("0".equals(Constants.ISOPEN)) {
            tv_baoming.setBackgroundResource(R.drawable.circle_edittext_garyd7);
            tv_baoming.setTextColor(getResources().getColor(R.color.white));
            tv_baoming.setEnabled(false);
        } else {
            tv_baoming.setBackgroundResource(R.drawable.circle_paidan_blue);
            tv_baoming.setTextColor(getResources().getColor(R.color.orgff));
            tv_baoming.setEnabled(true);
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Hidden before the request goes out, so the phone row cannot be tapped until the detail
        // and its phone have loaded. setDataToUi may show it again.
        layout_tel.setVisibility(View.GONE);
        setImmerseLayout(titlebar.layout_title);
        needId = getIntent().getStringExtra("needId");
        // Only the flag value "我的报名" reveals the cancel button and reads applyId. Any other or
        // missing flag hides the button and leaves applyId empty.
        String flag = getIntent().getExtras().getString("flag", "");
        if ("我的报名".equals(flag)) {
            applyId = getIntent().getExtras().getString("applyId", "");
            btn_qx.setVisibility(View.VISIBLE);
        } else {
            btn_qx.setVisibility(View.GONE);
        }
        getDataForSer();
    }

    @Override
    public void onBackPressed() {
        // Result code 102 is set on every back path, including the title-bar back button, which
        // myClick routes through here.
        setResult(102);
        super.onBackPressed();
    }

    @Override
    public void addListener() {

        super.addListener();
    }

    /**
     * Single click entry for the four views wired by the binder. Each id maps to one action, and
     * unknown ids are ignored.
     */
    @OnClick({R.id.tv_baoming, R.id.layout_tel, R.id.btn_qx, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_baoming:
                showDialogPay();
                break;
            case R.id.layout_tel:
                showDialogPhone();
                break;
            case R.id.btn_qx:
                DelSchedule();
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first; deleteCurrent runs only when the dialog's confirm listener
     * fires.
     */
    public void DelSchedule() {
        DialogUtils.showDialog("提示", "是否取消当前报名？", this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    /**
     * Builds the quote dialog from a custom layout. The dialog is shown before its window content
     * is replaced. FLAG_ALT_FOCUSABLE_IM is cleared so the EditText inside can raise the soft
     * keyboard.
     */
    private void showDialogPay() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_baojia_pay);
        // 设置显示动画
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        final ImageView close = (ImageView) win.findViewById(R.id.iv_close_up);
        final EditText ed_pay = (EditText) win.findViewById(R.id.ed_pay);
        final TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount only shows a toast and leaves the dialog open. Otherwise the
                // dialog closes and the quote is posted.
                String applyPrice = ed_pay.getText().toString();
                if (TextUtils.isEmpty(applyPrice)){
                    ToastUtils.showToast("请输入报价金额！",100);
                }else {
                    alertDialog.dismiss();
                    // The current user's id from shared preferences is sent as masterUserId. The
                    // key and value arrays are paired by index, so their orders must match.
                    String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
                    String[] keyss = {"userId", "needId", "masterUserId", "applyPrice"};
                    String[] valuess = {userId, needId, masterUserId, applyPrice};
                    baomingSer(keyss, valuess);
                }
            }
        });
    }

    /**
     * Fetches the detail for needId as seen by the current user. Success posts code 1 with the raw
     * body, an error posts 2 and no network posts 3; the handler turns 2 and 3 into toasts.
     */
    private void getDataForSer() {
        startLoading();
        String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"needId", "masterUserId"};
        String[] value = {needId, masterUserId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/findNeedDetail.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Codes 1, 2 and 3 are shared by all requests. This code and CANCLE_OK mark the responses of
     * the quote and cancel posts.
     */
    private static final int BAOMING_OK = 8;

    /**
     * Posts the quote. The response arrives in the handler as BAOMING_OK, while failures reuse
     * codes 2 and 3.
     */
    private void baomingSer(String[] key, String[] value) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/applyApi/saveApply.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = BAOMING_OK;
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks before dialling the stored phone. On API 23 and above, the permission is checked at tap
     * time. If it is missing, the request is made and the call continues in
     * onRequestPermissionsResult instead of here.
     */
    public void showDialogPhone() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tv_dialog_title = (TextView) window.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_context = (TextView) window.findViewById(R.id.tv_dialog_context);
        Button btn_close = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        tv_dialog_title.setText("客服:" + phone);
        tv_dialog_context.setText("是否拨打电话？");
        btn_close.setTextColor(getResources().getColor(R.color.orgff));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_ok.setText("确定拨打");
        btn_ok.setTextColor(getResources().getColor(R.color.light_blue));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Below API 23 the permission is granted at install, so the call is placed
                // directly after the empty-phone check.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(UserdetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UserdetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        } else {
                            ToastUtils.showToast("电话号码不能为空", 100);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    } else {
                        ToastUtils.showToast("电话号码不能为空", 100);
                    }
                }
            }
        });
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to the CALL_PHONE request, and ignores an empty grantResults array, which
        // arrives when the request is interrupted. Only grantResults[0] is checked because a
        // single permission was requested.
        if (requestCode == CALL_CODE && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                } else {
                    ToastUtils.showToast("电话号码不能为空", 100);
                }
            } else {
                // A denial shows a longer-lasting toast and no call is placed.
                ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
            }
        }
    }

    /**
     * ACTION_CALL dials immediately without the dialer's confirmation, so CALL_PHONE must already
     * be granted when this runs.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Created with the activity on the main thread, so network callbacks arriving on other threads
     * are handled here on the main thread, where views may be updated. Every message stops the
     * loading indicator first, matching the startLoading in each request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // msg.obj is the raw response body for codes 1, 8 and 10, and concatenating with ""
            // turns it into a String. Codes 2 and 3 never read it.
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        NeedsDetailsBean registerBean;
                        // A body that is not valid JSON for NeedsDetailsBean is only logged, and
                        // the screen keeps its layout defaults.
                        try {
                            registerBean = gson.fromJson(message, NeedsDetailsBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            break;
                        }
                        // resultState "1" means success; any other value shows the server's msg as
                        // a toast.
                        if ("1".equals(registerBean.getResultState())) {
                            setDataToUi(registerBean.getData());
                        } else {
                            ToastUtils.showToast(registerBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case BAOMING_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.getString("resultState").equals("1")) {
                                ToastUtils.showToast("报名成功！", 100);
                                tv_baoming.setVisibility(View.GONE);
                                // After a successful quote, the apply button is hidden, isFresh is
                                // set and a MessageEvent is posted on the default EventBus so
                                // subscribers elsewhere can react.
                                isFresh = true;
                                EventBus.getDefault().post(new MessageEvent("报名"));
                            } else {
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CANCLE_OK:
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            if (jsonObject.getString("resultState").equals("1")) {
                                ToastUtils.showToast("取消报名成功！", 100);
                                // A successful cancel closes the screen through finish, which
                                // skips onBackPressed, so result 102 is not set on this path. A
                                // failure shows a fixed toast rather than the server's msg.
                                finish();
                            } else {
                                ToastUtils.showToast("取消报名失败！", 100);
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
     * A compile-time constant, so the handler's switch can use it as a case label even though it
     * is declared after the handler field.
     */
    private static final int CANCLE_OK = 10;

    /**
     * Cancels the application identified by applyId. The response comes back to the handler as
     * CANCLE_OK, and failures reuse codes 2 and 3.
     */
    protected void deleteCurrent() {
        startLoading();
        String[] keypass = {"applyId"};
        String[] valuepass = {applyId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/applyApi/cancelApply.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String msg) {
                Message message = handler.obtainMessage();
                message.what = CANCLE_OK;
                message.obj = msg;
                handler.sendMessage(message);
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
