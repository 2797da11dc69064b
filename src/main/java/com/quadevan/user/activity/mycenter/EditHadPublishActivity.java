/*
 * Shows a saved service request, pre-filled from the NeedBean.Serviceprices in the intent, for
 * editing or for saving and booking, and sends the edited fields with newly picked local images to
 * the server. The "from" extra picks the mode: initData uses it for title and button text, and the
 * handler uses it to choose what follows a successful save. Requests run off the main thread and
 * report back as handler messages. These chain save, booking explanation, booking request and,
 * when the server asks for a deposit, payment through Alipay or WeChat Pay. Images live in the
 * static mDataList shared with the picker and zoom screens.
 */
package com.quadevan.user.activity.mycenter;

import static com.yu.multiphotopicker.util.CustomConstants.mDataList;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.teacher.activity.mycenter.PopDateTextViewHelper;
import com.quadevan.user.activity.home.MainActivity;
import com.quadevan.user.bean.NeedBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.picture.PictureActivity;
import com.yu.utils.DateUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.InputMoney;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.utils.Verify;
import com.yu.view.MyGridView;
import com.yu.view.data.PopDateHelperBirth;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑根据定制服务价格表拿过来的 和  定制服务价格  中的保存并预约  发布
 */
public class EditHadPublishActivity extends BaseActivity {


    /**
     * Filled in by the generated ViewBinder from the activity_publish layout; null before binding
     * and after unbind.
     */
    @Bind(R.id.tv_publish)
    TextView tv_publish;

    @Bind(R.id.gridview)
    MyGridView mGridView;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.ed_linkman)
    EditText ed_linkman;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_time_create)
    TextView tv_time_create;
    @Bind(R.id.ed_yusuan)
    EditText ed_yusuan;
    @Bind(R.id.rl_choose_address)
    RelativeLayout rl_choose_address;
    @Bind(R.id.ll_publish)
    LinearLayout ll_publish;
    @Bind(R.id.ll_gv)
    LinearLayout ll_gv;
    @Bind(R.id.ed_xuqiy)
    EditText ed_xuqiy;
    @Bind(R.id.ed_phone)
    EditText ed_phone;
    @Bind(R.id.tv_time2)
    TextView tv_time2;
    @Bind(R.id.rl_choose_sertype)
    RelativeLayout rl_choose_sertype;

    @Bind(R.id.tv_ser)
    TextView tv_ser;
    @Bind(R.id.tv_addre)
    TextView tv_addre;
    @Bind(R.id.ck_publish)
    CheckedTextView ck_publish;
    @Bind(R.id.ed_xiang_addres)
    EditText ed_xiang_addres;


    /**
     * Adapter over the shared mDataList, created in setDataToUI with a cap of six images; onResume
     * refreshes it after the list changes elsewhere.
     */
    private ImagePublishAdapter mAdapter;

    /**
     * Local image paths to upload, rebuilt by getUpLoadImg from mDataList with server images left
     * out.
     */
    private List<String> file = new ArrayList<String>();
    private List<String> keyfile = new ArrayList<String>();
    /**
     * Copy of file taken in isLegal at submit time and handed to the upload thread, so a later
     * rebuild of file does not alter the list being sent.
     */
    private List<String> fileup = new ArrayList<String>();
    /**
     * The request being edited, read from the intent in initData; it supplies the form values, the
     * record id and the valid time.
     */
    private NeedBean.Serviceprices serviceprices;
    private String isOpen = "";
    /**
     * Mode from the intent. "编辑" means editing and "保存并预约" means save-and-book. "立即预约" routes the
     * publish button through the confirmation dialogs first, and any other value takes the plain
     * save path.
     */
    private String from = "";
    /**
     * Payment channel sent to paySubscribe, either "alipay" or "wechat".
     */
    private String payWay = "alipay";//微信 wechat

    /**
     * Layout for the form; its ids must match those the ViewBinder requires.
     */
    @Override
    public int findViewByLayout() {
        return R.layout.activity_publish;
    }

    /**
     * Reads mode and record from the intent, then adjusts title, button text and editability
     * before filling the form. The intent must carry "from" and "serviceprices", since both are
     * dereferenced without null checks.
     */
    @Override
    public void initData() {
        super.initData();
        from = getIntent().getStringExtra("from");
        serviceprices = (NeedBean.Serviceprices) getIntent().getSerializableExtra("serviceprices");
        if (from.equals("编辑")) {//要判断过期的 如果过期了 不能修改
            titlebar.setTitle("编辑");
            tv_publish.setText("保存");
            // isgkai defaults to "0" when absent, and "1" pre-checks ck_publish. setDataToUI sets
            // the checkbox again afterwards from getPublishState, so that value wins.
            String isgkai = getIntent().getExtras().getString("isgkai","0");
            ck_publish.setChecked("1".equals(isgkai));
            //过期处理
            String vtime = serviceprices.getValidTime();
            String ctime = "";//现在时间
            // The current time is formatted in the same pattern as the valid time so
            // DateUtils.compareDate can parse both with one format.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ctime = format.format(System.currentTimeMillis());
            // When compareDate returns true for (now, valid time) and isgkai is "1", every input
            // and picker is disabled; the publish button stays enabled.
            if (DateUtils.compareDate(ctime, vtime, "yyyy-MM-dd HH:mm:ss") && "1".equals(isgkai)) {//走了 则不可再编辑
                rl_choose_sertype.setEnabled(false);
                ed_xuqiy.setEnabled(false);
                mGridView.setEnabled(false);
                ed_yusuan.setEnabled(false);
                ed_linkman.setEnabled(false);
                ed_phone.setEnabled(false);
                rl_choose_address.setEnabled(false);
                ed_xiang_addres.setEnabled(false);
                tv_time2.setEnabled(false);
                tv_time.setEnabled(false);
                tv_time_create.setEnabled(false);
            }
        } else if ("保存并预约".equals(from)) {
            titlebar.setTitle("预约");
            tv_publish.setText(from);
            // Only the save-and-book mode makes ll_publish visible.
            ll_publish.setVisibility(View.VISIBLE);

        }

        // Runs in every mode, after the mode-specific setup, so the form is filled regardless of
        // which branch was taken.
        setImmerseLayout(titlebar.layout_title);
        setDataToUI();
    }

    /**
     * Builds the image grid and copies each field of serviceprices into its view.
     */
    private void setDataToUI() {
        // A transparent selector hides the default highlight on grid taps.
        mGridView.setSelector(new ColorDrawable(0));
        //初始化适配器
        mAdapter = new ImagePublishAdapter(this, mDataList, 6, R.drawable.icon_upload_img);//最多上传6张
        mGridView.setAdapter(mAdapter);

        //绑定数据
        tv_ser.setText(serviceprices.getServiceType());
        ed_xuqiy.setText(serviceprices.getNeedExplain());
        String num = serviceprices.getBudgetPrice();
        if (!TextUtils.isEmpty(num)) {
            ed_yusuan.setText(num);
        }

        ed_linkman.setText(serviceprices.getLinkman());
        ed_phone.setText(serviceprices.getPhone());
        tv_addre.setText(serviceprices.getProvincialCity());
        tv_time.setText(serviceprices.getSubscribeEndTime());
        tv_time2.setText(serviceprices.getSubscribeStartTime());
        tv_time_create.setText(serviceprices.getCreateTime());
        ed_xiang_addres.setText(serviceprices.getServiceAddress());
        //pic
        String imgs = serviceprices.getImgList();
        // getImgList is a comma-separated list of server file names. For "a.jpg,b.jpg" two items
        // are added, each with the server path prefixed to both source and thumbnail. An empty or
        // null value leaves mDataList untouched.
        if (!TextUtils.isEmpty(imgs)) {
            String[] pic = imgs.split(",");
            // Cleared only when the record has images, so the grid then shows exactly the record's
            // images instead of leftovers.
            mDataList.clear();
            for (int i = 0; i < pic.length; i++) {
                ImageItem image = new ImageItem();
                image.sourcePath = "http://203.0.113.10:8088/helpHome/" + pic[i];
                image.thumbnailPath = "http://203.0.113.10:8088/helpHome/" + pic[i];
                mDataList.add(image);
            }
            mAdapter.notifyDataSetChanged();
        }
        //是否公开
        if (serviceprices.getPublishState().equals("0")) {
            ck_publish.setChecked(false);
        } else {
            ck_publish.setChecked(true);
        }


    }

    /**
     * Wires the budget filter, grid taps and the picker result callback; needs the views to be
     * bound already.
     */
    @Override
    public void addListener() {
        super.addListener();
        //限制金额输入格式
        InputFilter[] filters = {new InputMoney()};
        ed_yusuan.setFilters(filters);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a tap that FastDoubleClick reports as too quick, so two picker or zoom
                // screens are not opened.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }

                // A position equal to the image count is the cell after the last image. With 3
                // images, positions 0 to 2 open the zoom view and position 3 opens
                // PictureActivity.
                if (position == getDataSize()) {
                    Intent intent = new Intent(EditHadPublishActivity.this, PictureActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EditHadPublishActivity.this, ImageZoomActivity.class);
                    // The zoom screen receives the list itself, the tapped index, the changeNeed
                    // endpoint path, a "需求" source tag and the record id.
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    intent.putExtra("url", "needApi/changeNeed.app");
                    intent.putExtra("from", "需求");
                    intent.putExtra("id", serviceprices.getId());
                    startActivity(intent);
                }
            }
        });

        // Each picked file is appended to mDataList as a local path, which getUpLoadImg later
        // recognises as something to upload.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(Bitmap bitmap, File file) {
                ImageItem image = new ImageItem();
                image.sourcePath = file.getAbsolutePath();
                mDataList.add(image);
                // Rebuilding file at once keeps the upload list in step with mDataList; the grid
                // itself refreshes in onResume.
                getUpLoadImg();
            }

            @Override
            public void onHanlderFailure(String errorMsg) {

            }
        });
    }

    /**
     * Single click handler for every bound clickable view, dispatched by id.
     */
    @OnClick({R.id.tv_publish, R.id.rl_choose_sertype, R.id.rl_choose_address, R.id.tv_time, R.id.tv_time2, R.id.ck_publish, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // In "立即预约" mode the button opens the confirmation dialog chain, whose pay dialog
                // ends in isLegal; other modes validate and save at once.
                if (from.equals("立即预约")) {
                    showDialogChoose();
                } else {
                    isLegal();
                }
                break;
            case R.id.rl_choose_sertype:
                List<String> data = new ArrayList<>();
                // serTypes holds a JSON array of strings. For an empty preference Gson returns
                // null, and the loop condition then adds nothing.
                String serTypes = (String) SharedPreferencesUtils.getParam("serTypes", "");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                List<String> data2 = gson.fromJson(serTypes, type);
                for (int i = 0; data2 != null && i < data2.size(); i++) {
                    // The "全部" entry is left out of the choices.
                    if (!"全部".equals(data2.get(i))) {
                        data.add(data2.get(i));
                    }
                }
                // classToChoose only prepares its picker when at least one type remains.
                classToChoose(tv_ser, data);
                break;
            case R.id.rl_choose_address:
                showCity(rl_choose_address, tv_addre);
                break;
            case R.id.tv_time:
                // The same view serves as anchor and as the place the chosen date text is written.
                showTime(tv_time, tv_time);
                break;
            case R.id.tv_time2:
                showTime(tv_time2, tv_time2);
                break;
            case R.id.ck_publish:
                // CheckedTextView does not toggle on click by itself, so the state is flipped
                // here; isLegal reads it as publishState.
                if (ck_publish.isChecked()) {
                    ck_publish.setChecked(false);
                } else {
                    ck_publish.setChecked(true);
                }
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Opens a PopDateHelperBirth picker anchored at view. The picked string goes into tv_show
     * unchanged, and isLegal later compares it using the yyyy-MM-dd pattern.
     */
    private void showTime(View view, final TextView tv_show) {
        PopDateHelperBirth date = new PopDateHelperBirth(this);
        date.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {
            @Override
            public void onClickOk(String str) {
                tv_show.setText(str);
            }
        });
        date.show(view);
    }


    //是否合法
    private void isLegal() {
        //获取所有数据
        String serviceType = tv_ser.getText().toString();
        // isLegal reads every field, checks them in a fixed order and toasts the first failure. It
        // starts the upload only when all checks and both date checks pass.
        String needExplain = ed_xuqiy.getText().toString();
        String budgetPrice = ed_yusuan.getText().toString().toString();//预算
        String linkman = ed_linkman.getText().toString();
        String phone = ed_phone.getText().toString();
        String provincialCity = tv_addre.getText().toString();//省市县
        String serviceAddress = ed_xiang_addres.getText().toString();//详细地址
        String endTime = tv_time.getText().toString();
        String startTime = tv_time2.getText().toString();
        // The label text is overwritten at once: publishState is "1" when checked and "0"
        // otherwise, so it is never empty in the combined check.
        String publishState = ck_publish.getText().toString();
        if (ck_publish.isChecked()) {
            publishState = "1";
        } else {
            publishState = "0";
        }

        // userId comes from preferences with "" as default, and id ties the update to the record
        // being edited.
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String id = serviceprices.getId();

        // Each branch shows one message and stops, so the user sees only the first missing or
        // malformed field. serviceType has no branch of its own and is caught by the combined
        // empty check.
        if (TextUtils.isEmpty(needExplain)) {
            ToastUtils.showToast("请填写需求说明！", 100);
        } else if (TextUtils.isEmpty(linkman)) {
            ToastUtils.showToast("请填写联系人！", 100);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请填写电话！", 100);
        } else if (!Verify.isMobileNum(phone)) {
            ToastUtils.showToast("电话号码格式错误，如果是座机请添加区号！", 100);
        } else if (TextUtils.isEmpty(provincialCity)) {
            ToastUtils.showToast("请选择服务地点！", 100);
        } else if (TextUtils.isEmpty(serviceAddress)) {
            ToastUtils.showToast("请填写服务地址！", 100);
        } else if (TextUtils.isEmpty(serviceAddress)) {
            ToastUtils.showToast("请填写详细地址！", 100);
        } else if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showToast("请选择开始时间！", 100);
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showToast("请选择结束时间！", 100);
        } else if (TextUtils.isEmpty(serviceType) ||
                TextUtils.isEmpty(needExplain) ||
                TextUtils.isEmpty(linkman) ||
                TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(provincialCity) ||
                TextUtils.isEmpty(serviceAddress) ||
                TextUtils.isEmpty(endTime) ||
                TextUtils.isEmpty(startTime) ||
                TextUtils.isEmpty(publishState)) {
            ToastUtils.showToast("请完善所有信息！", 100);
        } else if (!Verify.isMobileNum(phone)) {
            ToastUtils.showToast("电话号码格式错误，如果是座机请添加区号！", 100);
        } else {//符合规则
            //还要判断时间
            String ctime = "";
            // Today's date in yyyy-MM-dd, the same date-only pattern used for both comparisons, so
            // times of day play no part.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            ctime = format.format(System.currentTimeMillis());

            // A false compareDate(today, start) rejects the start date, and a false
            // compareDate(start, end) rejects the end date. The next else-if repeats both calls,
            // so it is true whenever the first two branches were skipped.
            if (!DateUtils.compareDate(ctime, startTime, "yyyy-MM-dd")) {
                ToastUtils.showToast("预约开始时间必须大于或等于当前时间！", 100);
            } else if (!DateUtils.compareDate(startTime, endTime, "yyyy-MM-dd")) {
                ToastUtils.showToast("预约结束时间必须大于或等于开始时间！", 100);
            } else if (DateUtils.compareDate(ctime, startTime, "yyyy-MM-dd") && DateUtils.compareDate(startTime, endTime, "yyyy-MM-dd")) {
                // Keys and values are parallel arrays matched by position; reordering one without
                // the other sends values under the wrong names.
                String[] keypass = {"id", "userId", "serviceType", "endTime", "startTime", "needExplain", "budgetPrice", "linkman", "phone", "provincialCity", "serviceAddress", "publishState"};
                String[] valuepass = {id, userId, serviceType, endTime, startTime, needExplain, budgetPrice, linkman, phone, provincialCity, serviceAddress, publishState};
                // fileup is refilled from file here so the upload carries the local images known
                // at submit time.
                fileup.clear();
                int size = file.size();
                for (int i = 0; i < size; i++) {
                    fileup.add(file.get(i));
                }
                updateInfo(keypass, valuepass, "imgListFile", fileup);
            } else {
                ToastUtils.showToast("请选择正确的时间！", 100);
            }
        }
    }

    /**
     * Posts the form fields and files to changeNeed on a new thread, then hands the raw response
     * to the handler as message 1.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final String keyfile, final List<String> file) {
        // The loading indicator stays until handleMessage calls stopLoading, which it does first
        // for every message.
        startLoading();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int i = metric.widthPixels / 3;//得到三分之一的宽度
        new Thread(new Runnable() {
            @Override
            public void run() {
                String returnUrl = "http://203.0.113.10:8088/helpHome/needApi/changeNeed.app";
                // batchUplodFile blocks, which is why it runs here and not on the main thread; its
                // result string goes into msg.obj.
                String result = UploadUtil.batchUplodFile(returnUrl, keypass, valuepass, keyfile, file);
                // The message is bound to handler, whose looper is the main one because the field
                // is created along with the activity.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void getUpLoadImg() {
        file.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            if (!mDataList.get(i).sourcePath.contains("http://")) {
                file.add(mDataList.get(i).sourcePath);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isChos marks a fresh selection. The upload list is rebuilt once and the flag cleared,
        // while the grid is refreshed on every resume.
        if (CustomConstants.isChos) {
            getUpLoadImg();
            CustomConstants.isChos = false;
        }
        notifyDataChanged();
    }

    /**
     * Replaces the stored intent so later getIntent calls, such as the masterId reads in
     * getPayInfo and yuyueSer, see the new extras. from and serviceprices, read in initData, are
     * not refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Null-safe image count, used to locate the add-image cell.
     */
    private int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Slots left under the six-image cap, never negative: 4 images give 2, and 8 give 0.
     */
    private int getAvailableSize() {
        int availSize = 6 - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }


    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * mDataList and isChos are static and outlive this activity, so they are reset here before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        //结束的时候要清空 mDataList的内容
        mDataList.clear();
        CustomConstants.isChos = false;
        super.onDestroy();
    }

    /**
     * 确认发布
     */
    private void showDialogChoose() {
        // Opens the dialog_ispublish confirmation; both of its buttons dismiss it and move on to
        // showDialogAlert().
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        // show() runs before win.setContentView and the size changes, so the dialog's own layout
        // is installed first and then replaced.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_ispublish);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showDialogAlert();
            }
        });
        TextView no = (TextView) win.findViewById(R.id.tv_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showDialogAlert();
            }
        });
    }

    /**
     * 服务类型选择器
     */
    private void classToChoose(View view, final List<String> liststrs) {
        // Does nothing for an empty list. Otherwise it prepares a PopDateTextViewHelper with the
        // choices, whose confirm writes the chosen value into tv_ser.
        if (liststrs.size() > 0) {
            PopDateTextViewHelper date = new PopDateTextViewHelper(this);
            date.setData(liststrs);
            date.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
                @Override
                public void onClickOk(String valuestr, int position) {
                    tv_ser.setText(valuestr);
                }
            });
        }
    }

    /**
     * Opens dialog_alert; its confirm button dismisses it and opens showDialogPay(), the overload
     * without an amount.
     */
    private void showDialogAlert() {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_alert);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showDialogPay();
            }
        });
    }

    /**
     * Bottom-aligned pay dialog on the "立即预约" path. Confirming runs isLegal, so the save request
     * starts from here, while the close icon only dismisses.
     */
    private void showDialogPay() {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
        ImageView iv_close = (ImageView) win.findViewById(R.id.iv_close);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLegal();
                alertDialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Booking-success dialog after a save in "立即预约" mode; unlike showDialogPaySecuss2 it schedules
     * no return to MainActivity.
     */
    private void showDialogPaySecuss() {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_secuss);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView tv_show = (TextView) win.findViewById(R.id.tv_show);
        tv_show.setText("预约成功");
    }


    /**
     * Opens the city picker anchored at view and writes the chosen address text into tv_show; the
     * district array is not used.
     */
    private void showCity(View view, final TextView tv_show) {
        CitypickerHelper city = new CitypickerHelper(this);
        city.setOnClickOkListener(new CitypickerHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String address, String[] diststs) {
                tv_show.setText(address);
            }
        });
        city.show(view);
    }

    /**
     * Overload used when the booking request returns resultState "3". It shows the server's
     * explanation text in ed_pay, and confirming opens the payment dialog with the fee fetched
     * earlier.
     */
    private void showDialogAlert(String subscribeMoneyExplain) {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_alert);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        TextView ed_pay = (TextView) win.findViewById(R.id.ed_pay);
        ed_pay.setText(subscribeMoneyExplain);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showDialogPay(subscribeMoney);//预约金额
            }
        });
    }


    /**
     * Message code for the booking-explanation response. Codes 1, 2, 3, 6, 8, 9 and 10 are all
     * read by the one handler and must stay distinct.
     */
    private static final int SHUOMING_OK = 8;

    //获取预约说明
    private void getYuYueShuoming() {
        // Posts with no parameters. Success is routed to SHUOMING_OK, failure to 2 and no network
        // to 3, each through the handler.
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findSubscribeMoneyExplain.app"
                , new String[]{}, new String[]{}, new HttpConnectUtil.HttpCallbackListener() {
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

    private static final int SUB_SCRIBE_OK = 6;
    /**
     * Both are filled from the explanation response before yuyueSer runs, so they are set by the
     * time resultState "3" needs them.
     */
    private String subscribeMoneyExplain = "";//预约说明
    private String subscribeMoney = "";//预约支付的费用
    private static final int PAY_SUBSCRIBE_OK = 10;

    //交定金，预约
    private void getPayInfo() {
        // Asks the server for payment parameters for this booking with the current payWay;
        // masterId is read from the current intent.
        startLoading();
        String masterId = getIntent().getStringExtra("masterId");
        String needId = serviceprices.getId();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"masterUserId", "userId", "payWay", "needId"};
        String[] value = {masterId, userId, payWay, needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/paySubscribe.app"
                , key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Requests the booking for masterId and this record; the reply goes to SUB_SCRIBE_OK, whose
     * resultState picks success or the paid path.
     */
    protected void yuyueSer() {
        String masterId = getIntent().getStringExtra("masterId");
        String needId = serviceprices.getId();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"masterUserId", "userId", "needId"};
        String[] value = {masterId, userId, needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/nowSubscribe.app"
                , key, value, new HttpConnectUtil.HttpCallbackListener() {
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
     * Runs on the main thread and drives the multi-step flow: each response decides the next
     * request or dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            String result = "";
            switch (msg.what) {
                case 1:
                    // msg.obj + "" turns a null result into the text "null", which is not empty
                    // and then fails JSON parsing; an empty string skips the case.
                    result = msg.obj + "";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // After a successful save the mode picks the next step. Save-and-book
                            // continues with the explanation request, and "立即预约" notifies
                            // subscribers and shows success. Any other mode toasts, notifies and
                            // closes.
                            if ("1".equals(obj.getString("resultState"))) {
                                if ("保存并预约".equals(from)) {
                                    //接着请求数据
                                    getYuYueShuoming();//预约说明
                                } else if ("立即预约".equals(from)) {
                                    // The MessageEvent "编辑" tells EventBus subscribers that the
                                    // order data changed.
                                    EventBus.getDefault().post(new MessageEvent("编辑"));//订单数据改变
                                    showDialogPaySecuss();
                                } else {
                                    ToastUtils.showToast("保存成功！", 100);
                                    EventBus.getDefault().post(new MessageEvent("编辑"));//订单数据改变
                                    finish();
                                }
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SHUOMING_OK:
                    result = msg.obj + "";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if ("1".equals(obj.getString("resultState"))) {
                                // data carries the explanation text and the fee, kept in fields
                                // for the resultState "3" branch.
                                obj = obj.getJSONObject("data");
                                subscribeMoneyExplain = obj.getString("subscribeMoneyExplain");
                                subscribeMoney = obj.getString("subscribeMoney");
                                yuyueSer();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SUB_SCRIBE_OK:
                    result = msg.obj + "";

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String resultState = obj.getString("resultState");
                            // "1" means the booking went through without payment, and "3" means a
                            // deposit is needed and starts the payment dialogs. Anything else
                            // shows the server message.
                            if ("1".equals(resultState)) {
                                showDialogPaySecuss2();
                            } else if ("3".equals(resultState)) {//提示预约支付
                                showDialogAlert(subscribeMoneyExplain);
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PAY_SUBSCRIBE_OK:
                    //支付接口的返回
                    result = msg.obj + "";
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject job = new JSONObject(result);
                            if ("1".equals(job.getString("resultState"))) {
                                //支付
                                String pay_param = job.getString("data");
                                // Any payWay other than "wechat" goes to Alipay.
                                if ("wechat".equals(payWay)) {
                                    wchatpay("your_wx_app_id", pay_param);
                                } else {//ali-pay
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
                // Sent 1000 ms after showDialogPaySecuss2 opens; opens MainActivity and closes
                // this screen.
                case 9:
                    mystartActivity(MainActivity.class);
                    finish();
                    break;
                // Codes shared by every request: 2 for an error, 3 for no network.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Starts WeChat Pay with the given app id. Only success has a visible effect, the success
     * dialog that then returns to MainActivity; errors are logged and cancel does nothing.
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        // APP支付
        final WXPay wxPay = WXPay.init(this, wx_appid);        //初始化微信
        wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {

            @Override
            public void onSuccess() {
                Log.e("wxpay", "---------ok");
                showDialogPaySecuss2();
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
     * Mirrors wchatpay for Alipay; only onSuccess reacts, while dealing, error and cancel leave
     * the screen as it is with no message.
     */
    protected void aliPay(String pay_param) {
        Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("alipay", "---------ok");
                showDialogPaySecuss2();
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
     * Deposit pay dialog: shows the fee as "￥" plus mongey_pay, lets the user pick one of two
     * channels and on confirm requests payment parameters.
     */
    private void showDialogPay(String mongey_pay) {
        // Reset on every open so a channel chosen in an earlier dialog does not carry over.
        payWay = "alipay";//默认是支付宝支付
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
        TextView tv_pay = (TextView) win.findViewById(R.id.tv_pay);
        tv_pay.setText("￥" + mongey_pay);
        ImageView iv_close = (ImageView) win.findViewById(R.id.iv_close);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request, so it is gone when the reply leads
                // to the payment helper.
                alertDialog.dismiss();
                getPayInfo();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
        final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);
        // The two options act as a radio pair: each click sets payWay and clears the other
        // option's check.
        tv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = "alipay";
                tv_zfb.setChecked(true);
                tv_weixin.setChecked(false);
            }
        });
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = "wechat";
                tv_weixin.setChecked(true);
                tv_zfb.setChecked(false);
            }
        });
    }

    /**
     * Final success dialog after a booking or payment; it also schedules the return to the main
     * screen.
     */
    private void showDialogPaySecuss2() {
        final AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 使弹框内可弹出输入法
        alertDialog.setCanceledOnTouchOutside(true);// 点击弹框外部可关闭
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_secuss);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView tv_show = (TextView) win.findViewById(R.id.tv_show);
        tv_show.setText("预约成功");
        // Message 9 fires after 1000 ms whether or not this dialog is still open, then opens
        // MainActivity and finishes this activity.
        handler.sendEmptyMessageDelayed(9, 1000);
    }
}
