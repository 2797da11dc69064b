/*
 * Lets the user submit a name, an ID number checked by IDCard.IDCardValidate, and two ID-card
 * pictures chosen through PictureActivity. initData requests the stored record, and its reply
 * reaches the main-thread handler. The handler fills the fields, shows stored pictures, saves
 * authenticationState to SharedPreferences, then runs setDataToPage to size the picture views and
 * set the submit controls for that state. Each picked picture's file path is queued under an
 * upload key. Submitting from tv_tijiao or the title bar's right button sends text and files on a
 * worker thread, and the reply returns to the same handler, which closes the screen on success.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.TeacherMyBean;
import com.quadevan.bean.TeacherObj;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.picture.PictureActivity;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.IDCard;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TShiMingActivity extends BaseActivity {
    @Bind(R.id.upload_id_zheng)
    ImageView imgZheng;

    @Bind(R.id.titlebar)
    BaseTitleBar titleBar;

    @Bind(R.id.upload_id_fan)
    ImageView imgFan;
    @Bind(R.id.ed_name)
    EditText ed_name;
    @Bind(R.id.tv_tijiao)
    TextView tv_tijiao;
    @Bind(R.id.ed_num)
    EditText ed_num;
    /**
     * myClick sets this just before starting PictureActivity, and the result callback reads it.
     * True sends the picture to imgZheng under key idCardZmFile; false sends it to imgFan under
     * idCardFmFile.
     */
    private boolean isZheng = true;
    /**
     * Parallel to imgListKeyFile: the same index holds a path and its upload key. Both lists
     * change together, and each key appears at most once, so their size never exceeds 2.
     */
    private List<String> imgListFile = new ArrayList<>();//图片路径
    private List<String> imgListKeyFile = new ArrayList<>();//图片上传key
    /**
     * Becomes "qianbao" only when the starting intent carries form=qianbao. A successful submit
     * then also sends the com.yu.rengz broadcast.
     */
    private String qianbao = "";//钱包
    /**
     * Both paths are filled from the info reply, with "" meaning the server holds no picture for
     * that side. myClick uses them to decide whether newly picked pictures are required.
     */
    private String idCardFm = "";//身份证反面
    private String idCardZm = "";//身份证正面
    /**
     * Compared against "", "0", "1", "2" and "3". The handler normalises it and mirrors it into
     * SharedPreferences, where myClick re-reads it.
     */
    String authenticationState;//认证状态

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_renzheng;
    }


    /**
     * Runs only after a successful info reply, so the picture views keep their inflated size until
     * the server answers.
     */
    protected void setDataToPage() {
        authenticationState = (String) SharedPreferencesUtils.getParam("authenticationState", "");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthser = metric.widthPixels;  // 宽度（PX）
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgZheng.getLayoutParams();
        // Example: a 1080 px wide screen gives width 540. Integer division makes the height 540 /
        // 8 = 67, then 67 * 5 = 335, slightly under an exact 5/8 (337.5).
        lp.width = widthser / 2;// 宽度为屏幕宽度的1/2
        lp.height = (lp.width / 8) * 5;// 高度为宽度的5/8
        imgZheng.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) imgFan.getLayoutParams();
        lp2.width = widthser / 2;// 宽度为屏幕宽度的1/2
        lp2.height = (lp2.width / 8) * 5;// 高度为宽度的5/8
        imgFan.setLayoutParams(lp2);

        // For "2", tv_tijiao is hidden and the title bar's right button is the only way to
        // resubmit. For "1", tv_tijiao stays visible but retitled and recoloured, and myClick will
        // not submit from it. For "3", only its text changes. Any other value leaves the inflated
        // layout unchanged.
        if (authenticationState.equals("2")) {

            tv_tijiao.setVisibility(View.GONE);
            titleBar.setRightTxt("重新提交");
            titleBar.setRightLayoutVisibility2(View.VISIBLE);
            titleBar.setTitleRigthColor(getResources().getColor(R.color.orgff));
        } else if (authenticationState.equals("1")) {//1审核中
            tv_tijiao.setText("审核中...");
            titleBar.setRightTxt("重新提交");
            titleBar.setRightLayoutVisibility2(View.VISIBLE);

            tv_tijiao.setBackgroundColor(getResources().getColor(R.color.orgff2));
        } else if (authenticationState.equals("3")) {//3驳回
            tv_tijiao.setText("重新提交审核");
        }
    }

    @Override
    public void initData() {
        // The extras may be absent, so the "form" check is guarded against a null bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ("qianbao".equals(bundle.getString("form"))) {
                qianbao = "qianbao";
            }
        }

        titleBar.setTitle("实名认证");
        setImmerseLayout(titleBar.layout_title);
        // The reply arrives later as a GET_INFO message, and that message, not this method, calls
        // setDataToPage.
        getUserInfo2();
    }

    @Override
    public void addListener() {
        super.addListener();
        // Runs when a picture has been picked. The bitmap is shown whether or not a file came
        // back, but only a non-null file is queued for upload.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(Bitmap bitmap, File f) {
                if (isZheng) {
                    GlideImageLoadUtils.showImageViewToRoundBitmap(TShiMingActivity.this,
                            R.drawable.icon_up_zhenmian, bitmap, imgZheng);
                    if (f != null) {
                        // Picking the same side again replaces its earlier entry instead of adding
                        // a second one. Example: keys [idCardZmFile, idCardFmFile], then a new
                        // front picture removes index 0 from both lists and appends, giving
                        // [idCardFmFile, idCardZmFile] with the paths in the same order.
                        int old = imgListKeyFile.indexOf("idCardZmFile");
                        if (old >= 0) {
                            imgListKeyFile.remove(old);
                            imgListFile.remove(old);
                        }
                        imgListKeyFile.add("idCardZmFile");
                        imgListFile.add(f.getAbsolutePath());
                    }
                } else {
                    GlideImageLoadUtils.showImageViewToRoundBitmap(TShiMingActivity.this,
                            R.drawable.icon_up_fanmian, bitmap, imgFan);
                    if (f != null) {
                        int old = imgListKeyFile.indexOf("idCardFmFile");
                        if (old >= 0) {
                            imgListKeyFile.remove(old);
                            imgListFile.remove(old);
                        }
                        imgListKeyFile.add("idCardFmFile");
                        imgListFile.add(f.getAbsolutePath());
                    }
                }
            }

            @Override
            public void onHanlderFailure(String errorMsg) {

            }
        });
        // Same text and ID-number checks as the tv_tijiao path. This handler does not look at
        // authenticationState or the picture count before calling updateInfo.
        titleBar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = ed_num.getText().toString();
                String realName = ed_name.getText().toString();
                if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast("请完善所有认证信息！", 100);
                } else {
                    try {
                        // A false result and a ParseException both end the same way: a toast and
                        // no request.
                        boolean isIDCar = IDCard.IDCardValidate(idCard);
                        if (!isIDCar) {
                            ToastUtils.showToast("请输入合法的身份证信息！", 100);
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("请输入合法的身份证信息！", 100);
                        return;
                    }

                    String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                    String[] keypass = new String[]{"userId", "idCard", "realName"};
                    String[] valuepass = new String[]{userId, idCard, realName};
                    // The activity's own key and path lists are passed as they are, so whatever
                    // pictures were picked go with the text fields.
                    updateInfo(keypass, valuepass, imgListKeyFile, imgListFile);
                }
            }
        });
    }

    @OnClick({R.id.upload_id_zheng, R.id.btn_title_left, R.id.upload_id_fan, R.id.tv_tijiao})
    public void myClick(View view) {
        // Repeated fast clicks are dropped before any branch runs, including the picture-picking
        // ones.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_tijiao:
                // Takes the value the info reply last stored, so the state gate reflects the
                // server's answer.
                authenticationState = (String) SharedPreferencesUtils.getParam("authenticationState", "");

                // Only "", "0" and "3" may submit here. For "1" and "2", clicks on tv_tijiao do
                // nothing.
                if (TextUtils.isEmpty(authenticationState) || "3".equals(authenticationState) || "0".equals(authenticationState)) {//只有这些状态可以提交
                    String idCard = ed_num.getText().toString();
                    String realName = ed_name.getText().toString();
                    if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
                        ToastUtils.showToast("请完善所有认证信息！", 100);
                    } else {
                        try {
                            boolean isIDCar = IDCard.IDCardValidate(idCard);
                            if (!isIDCar) {
                                ToastUtils.showToast("请输入合法的身份证信息！", 100);
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("请输入合法的身份证信息！", 100);
                            return;
                        }

                        // New pictures are needed only when the server lacks either side. Because
                        // each key appears at most once, a size of 2 means both sides have been
                        // picked. A single new picture is refused even if the server already has
                        // the other side.
                        if (TextUtils.isEmpty(idCardZm) || TextUtils.isEmpty(idCardFm)) {
                            if (imgListFile.size() < 2) {//上传身份证信息
                                ToastUtils.showToast("请上传身份证信息！", 100);
                                return;
                            }
                        }
                        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                        String[] keypass = new String[]{"userId", "idCard", "realName"};
                        String[] valuepass = new String[]{userId, idCard, realName};
                        updateInfo(keypass, valuepass, imgListKeyFile, imgListFile);
                    }
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.upload_id_zheng:
                // Both sides start the same picture screen with 3 under 宽 (width) and 2 under 高
                // (height). Only isZheng tells the callback which side the result belongs to.
                isZheng = true;
                Bundle bundle = new Bundle();
                bundle.putInt("宽", 3);
                bundle.putInt("高", 2);
                mystartActivity(PictureActivity.class, bundle);
                break;
            case R.id.upload_id_fan:
                isZheng = false;
                Bundle bundle2 = new Bundle();
                bundle2.putInt("宽", 3);
                bundle2.putInt("高", 2);
                mystartActivity(PictureActivity.class, bundle2);
                break;
        }
    }

    /**
     * startLoading here is paired with the stopLoading that the handler runs for every message.
     * The blocking upload runs on a new thread, and its result string comes back as message 1.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/masterDetailsApi/saveMasterDetailsAuthentication.app",
                        keypass, valuepass, keyfile, file, 2);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * These share one handler with the literal codes 1 (upload reply), 2 (request error) and 3 (no
     * network), so any new code must avoid those values.
     */
    private static final int GET_OK = 6;
    private static final int GET_INFO = 10;

    private void getUserInfo() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = new String[]{"userId"};
        String[] valuepass = new String[]{userId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/masterfindPersonCenter.app", keypass,
                valuepass, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = GET_OK;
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
     * Posts the stored userId. Success hands the raw reply to the handler as GET_INFO, an error as
     * 2, and no network as 3. Routing through the handler lets the views be touched on the thread
     * that owns it.
     */
    private void getUserInfo2() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = new String[]{"userId"};
        String[] valuepass = new String[]{userId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/findMasterAuthentication.app", keypass,
                valuepass, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = GET_INFO;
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
     * Created as a field while the activity is constructed, so handleMessage runs on that thread's
     * looper, the main thread. It calls stopLoading first because every message ends a request
     * that began with startLoading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            // String concatenation turns a null obj into "null". A null upload result therefore
            // passes the isEmpty check, fails JSON parsing and shows the failure toast.
            String message = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        JSONObject jsonobject;
                        try {
                            jsonobject = new JSONObject(message);
                            String resultState = jsonobject.getString("resultState");
                            // Only resultState "1" counts as success. The broadcast is sent before
                            // finish, and only when the screen was opened with form=qianbao.
                            if (resultState.equals("1")) {
                                ToastUtils.showToast("信息提交成功！", 100);
                                if ("qianbao".equals(qianbao)) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.yu.rengz");
                                    sendBroadcast(intent);
                                }
                                finish();
                            } else {
                                ToastUtils.showToast("信息提交失败！", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("信息提交失败！", 100);
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case GET_OK:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        TeacherMyBean registerBean = gson.fromJson(message, TeacherMyBean.class);
                        if ("1".equals(registerBean.getResultState())) {
                            TeacherObj teacherObj = registerBean.getData().getMasterDetails();
                            if (teacherObj != null) {
                                String realname = teacherObj.getRealName();
                                String idCard = teacherObj.getIdCard();
                                idCardFm = teacherObj.getIdCardFm();
                                idCardZm = teacherObj.getIdCardZm();
                                if (!TextUtils.isEmpty(realname)) {
                                    ed_name.setText(realname);
                                }
                                if (!TextUtils.isEmpty(idCard)) {
                                    ed_num.setText(idCard);
                                }
                                if (!TextUtils.isEmpty(idCardZm)) {
                                    GlideImageLoadUtils.showImageViewToRound(TShiMingActivity.this, R.drawable.icon_up_chang,
                                            "http://203.0.113.10:8088/helpHome/" + idCardZm, imgZheng);
                                }
                                if (!TextUtils.isEmpty(idCardFm)) {
                                    GlideImageLoadUtils.showImageViewToRound(TShiMingActivity.this, R.drawable.icon_up_chang,
                                            "http://203.0.113.10:8088/helpHome/" + idCardFm, imgFan);
                                }

                                authenticationState = teacherObj.getAuthenticationState();
                                if (TextUtils.isEmpty(authenticationState) || "null".equals(authenticationState)) {
                                    authenticationState = "";
                                }
                                SharedPreferencesUtils.setParam("authenticationState", authenticationState);
                            }
                            setDataToPage();
                        } else {
                            ToastUtils.showToast(registerBean.getMsg(), 100);
                        }
                    }
                    break;
                case GET_INFO:
                    if (!TextUtils.isEmpty(message)) {
                        JSONObject jsonobject;
                        try {
                            jsonobject = new JSONObject(message);
                            String resultState = jsonobject.getString("resultState");
                            // Any other resultState shows the server's msg text and leaves the
                            // fields untouched.
                            if ("1".equals(resultState)) {
                                jsonobject = jsonobject.getJSONObject("data");
                                // A missing key throws and lands in the catch below. A JSON null
                                // read with getString comes back as the text "null", hence the
                                // "null" checks here, while the picture paths use isNull to turn
                                // null into "".
                                String realname = jsonobject.getString("realName");
                                String idCard = jsonobject.getString("idCard");
                                idCardFm = jsonobject.isNull("idCardFm") ? "" : jsonobject.getString("idCardFm");
                                idCardZm = jsonobject.isNull("idCardZm") ? "" : jsonobject.getString("idCardZm");
                                if (!TextUtils.isEmpty(realname) && !"null".equals(realname)) {
                                    ed_name.setText(realname);
                                }
                                if (!TextUtils.isEmpty(idCard) && !"null".equals(idCard)) {
                                    ed_num.setText(idCard);
                                }
                                if (!TextUtils.isEmpty(idCardZm)) {
                                    GlideImageLoadUtils.showImageViewToRound(TShiMingActivity.this, R.drawable.icon_up_zhenmian,
                                            "http://203.0.113.10:8088/helpHome/" + idCardZm, imgZheng);
                                }
                                if (!TextUtils.isEmpty(idCardFm)) {
                                    GlideImageLoadUtils.showImageViewToRound(TShiMingActivity.this, R.drawable.icon_up_fanmian,
                                            "http://203.0.113.10:8088/helpHome/" + idCardFm, imgFan);
                                }
                                // An empty value or the text "null" becomes "" before being
                                // stored. "" is one of the states that lets tv_tijiao submit.
                                authenticationState = jsonobject.getString("authenticationState");
                                if (TextUtils.isEmpty(authenticationState) || "null".equals(authenticationState)) {
                                    authenticationState = "";
                                }
                                SharedPreferencesUtils.setParam("authenticationState", authenticationState);
                                setDataToPage();
                            } else {
                                String msg2 = jsonobject.getString("msg");
                                ToastUtils.showToast(msg2, 100);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged. No toast appears and setDataToPage
                            // is not reached, so the layout keeps its inflated state.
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
