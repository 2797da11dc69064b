/*
 * Screen for setting the payment of one instalment of an order. On start it fetches an explanatory
 * text and shows it in noticeTv. On submit it sends the entered amount and note, together with ids
 * taken from the launching intent. Both requests report through HttpConnectUtil callbacks, which
 * turn each outcome into a Message for the shared handler; the handler clears the loading
 * indicator, shows errors and updates the UI. A successful submit broadcasts a refresh event, sets
 * result 11 and closes the screen.
 */
package com.quadevan.teacher.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.EncodingHandler;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.InputMoney;
import com.yu.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SetShoukuanActivity extends BaseActivity {

    /**
     * Message code for the explanation reply; the handler also switches on 1 for the submit reply,
     * 2 for a request error and 3 for no network.
     */
    private static final int EXPLAIN_OK = 9;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.noticeTv)
    TextView noticeTv;
    @Bind(R.id.tv_sub)
    TextView tv_sub;
    @Bind(R.id.ed_pay)
    EditText ed_pay;
    @Bind(R.id.ed_shuoming)
    EditText ed_shuoming;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_shoukuan;
    }

    /**
     * The handler is created on the activity's thread, so whatever thread the HTTP callbacks run
     * on, the view and toast updates in handleMessage run on the thread that created it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This runs for every message code, including the explanation reply, so the loading
            // indicator is cleared whichever request answered.
            stopLoading();
            // Concatenation turns a null obj into the text null, which passes the emptiness checks
            // below; for codes 1 and 9 such a body fails JSON parsing and lands in the catch.
            String msgBean = "" + msg.obj;
            String msg2;
            switch (msg.what) {
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;


                case 1:
                    if (!TextUtils.isEmpty(msgBean)) {
                        try {
                            JSONObject job = new JSONObject(msgBean);
                            String state = job.getString("resultState");

                            // Only resultState 1 counts as success. Any other value shows the
                            // server's msg, and a missing key or an unparseable body falls to the
                            // catch and its retry toast.
                            if (state.equals("1")) {
                                ToastUtils.showToast("设置收款成功！", 100);

                                //通知更新订单
                                EventBus.getDefault().post(new MessageEvent("刷新"));
                                // Result code 11 is handed back to the launching activity before
                                // finish closes this screen.
                                setResult(11);
                                finish();
                            } else {
                                msg2 = job.getString("msg");
                                ToastUtils.showToast(msg2, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("设置收款失败，请重试", 100);
                        }
                    }
                    break;

                case EXPLAIN_OK:
                    if (!TextUtils.isEmpty(msgBean)) {
                        try {
                            JSONObject job = new JSONObject(msgBean);
                            String state = job.getString("resultState");
                            if (state.equals("1")) {
                                // The text is read from data.stagesReceiptExplain; a parse failure
                                // here is only logged and leaves noticeTv unchanged.
                                String str = job.getJSONObject("data").getString("stagesReceiptExplain");
                                noticeTv.setText(str);

                            } else {
                                String msg22 = job.getString("msg");
                                ToastUtils.showToast(msg22, 100);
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
    public void initData() {
        super.initData();
        titlebar.setTitle("本期收款");
        setImmerseLayout(titlebar.layout_title);

        // The explanation request starts as soon as the title bar is set up, without calling
        // startLoading.
        getFenqiShuoming();
    }

    @Override
    public void addListener() {
        super.addListener();

        // InputMoney filters what can be typed into the amount field; the submit check in isLegal
        // only tests for emptiness.
        InputFilter[] filters = {new InputMoney()};
        ed_pay.setFilters(filters);

    }

    /**
     * Both annotated ids reach this method through the generated binder, which dispatches on the
     * clicked view's id.
     */
    @OnClick({R.id.btn_title_left, R.id.tv_sub})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.tv_sub:
                isLegal();
                break;
        }
    }

    /**
     * Reads the id, payType and feeslogid extras from the launching intent along with the amount
     * and note fields. If the amount is non-empty it posts them all; an empty amount only shows a
     * toast and sends nothing.
     */
    private void isLegal() {
        String id = getIntent().getStringExtra("id");
        String payType = getIntent().getStringExtra("payType");
        String payfeeslogid = getIntent().getStringExtra("feeslogid");
        String priceNew = ed_pay.getText().toString();
        String receiveExplain = ed_shuoming.getText().toString();

        if (TextUtils.isEmpty(priceNew)) {
            ToastUtils.showToast("请输入收款金额！", 100);
        } else {
            // Keys and values are matched by position, so their orders must stay in step; an extra
            // that is absent from the intent is passed as null.
            String[] keys = {"indentId", "payType", "price", "receiveExplain", "payFeesLogId"};
            String[] values = {id, payType, priceNew, receiveExplain, payfeeslogid};
            getDataForSer(keys, values);
        }
    }

    /**
     * Shows a centred, full-width dialog holding a QR code built from qr_path, and closes this
     * screen with result 11 when the dialog is dismissed.
     */
    private void showDialogerWEI(String qr_path) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        final Window win = dialog.getWindow();
        win.setContentView(R.layout.dialog_erweima);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);//底部动画
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);

        ImageView iv_qrcode = (ImageView) win.findViewById(R.id.iv_qrcode);
        try {
            // If encoding fails, the exception is only logged and the dialog shows without an
            // image.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qr_path, 350);
            iv_qrcode.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        /**
         * 点击空白处退出
         */
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Any dismissal finishes the activity with result 11, not only a tap outside the
            // dialog.
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(11);
                finish();
            }
        });
    }

    //分期收款说明
    private void getFenqiShuoming() {
        // The explanation endpoint is called with no parameters, so both arrays are empty.
        String[] keys = {};
        String[] values = {};

        // Success is tagged EXPLAIN_OK so the handler writes the text into noticeTv instead of
        // treating it as a submit reply.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/stagesReceiptExplain.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = EXPLAIN_OK;
                msg.obj = response;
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


    //分期收款
    private void getDataForSer(String[] keys, String[] values) {
        // Each of the three callbacks sends a message, so the handler clears this loading
        // indicator whatever the outcome.
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/setReceiveTypeAndPrice.app", keys, values, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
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
