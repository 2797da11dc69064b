/*
 * Runs a cancel-order form in which the user ticks reasons among five checkboxes, may type an
 * explanation, and attaches up to six images. Publishing joins the ticked labels with commas and
 * sends them with the user id, the order id from the launching intent and any local image files.
 * Images are kept in the static CustomConstants.mDataList, which is shared with the picker and the
 * zoom screen; getUpLoadImg copies local paths from it into file. A successful response posts a
 * MessageEvent on EventBus and closes the screen.
 */
package com.quadevan.user.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.picture.PictureActivity;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleOrderActivity extends BaseActivity {
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.gridview)
    MyGridView mGridView;
    @Bind(R.id.ck_4)
    CheckedTextView ck_4;
    @Bind(R.id.ck_5)
    CheckedTextView ck_5;
    @Bind(R.id.ck_1)
    CheckedTextView ck_1;
    @Bind(R.id.ed_liyou)
    EditText ed_liyou;
    @Bind(R.id.ck_3)
    CheckedTextView ck_3;
    @Bind(R.id.ck_2)
    CheckedTextView ck_2;
    /**
     * Local paths of picked images, rebuilt from the shared list by getUpLoadImg.
     */
    private List<String> file = new ArrayList<>();
    private ImagePublishAdapter mAdapter;
    /**
     * keyfile and fileup are parallel lists rebuilt on each publish: entry i of keyfile is the
     * form name for file fileup[i].
     */
    private List<String> keyfile = new ArrayList<>();
    private List<String> fileup = new ArrayList<>();
    @Override
    public int findViewByLayout() {
        // The layout id is supplied here instead of through setContentView.
        return R.layout.activity_cancle_order;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("取消订单");
        setImmerseLayout(titlebar.layout_title);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The 6 here is the same limit that getAvailableSize uses.
        mAdapter = new ImagePublishAdapter(this, CustomConstants.mDataList,
                6,
                R.drawable.icon_upload_img);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        super.addListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // 仅在非连点情况下启动页面
                    if (position == getDataSize()) {
                        Intent intent = new Intent(
                                CancleOrderActivity.this,
                                PictureActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                CancleOrderActivity.this,
                                ImageZoomActivity.class);
                        intent.putExtra(
                                "image_list",
                                (Serializable) CustomConstants.mDataList);
                        intent.putExtra(
                                "current_img_position",
                                position);
                        // Unlike the feedback screen, this also tells the zoom screen which form
                        // opened it.
                        intent.putExtra("from","取消订单");
                        startActivity(intent);
                    }
                }
            }
        });
        // Each image the picker returns is added to the shared list, and the upload paths are
        // rebuilt at once.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(Bitmap bitmap, File file) {
                ImageItem contentItem = new ImageItem();
                contentItem.sourcePath = file.getAbsolutePath();
                CustomConstants.mDataList.add(contentItem);
                getUpLoadImg();
            }

            @Override
            public void onHanlderFailure(String errorMsg) {

            }
        });
    }

    @OnClick({R.id.btn_title_left, R.id.ck_1, R.id.ck_2, R.id.ck_3, R.id.ck_4, R.id.ck_5, R.id.tv_publish})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.ck_1:
                // Each tap flips the checked state of the tapped checkbox. Several reasons may be
                // ticked at the same time.
                if (ck_1.isChecked()) {
                    ck_1.setChecked(false);
                } else {
                    ck_1.setChecked(true);
                }
                break;
            case R.id.ck_2:
                if (ck_2.isChecked()) {
                    ck_2.setChecked(false);
                } else {
                    ck_2.setChecked(true);
                }
                break;
            case R.id.ck_3:
                if (ck_3.isChecked()) {
                    ck_3.setChecked(false);
                } else {
                    ck_3.setChecked(true);
                }
                break;
            case R.id.ck_4:
                if (ck_4.isChecked()) {
                    ck_4.setChecked(false);
                } else {
                    ck_4.setChecked(true);
                }
                break;
            case R.id.ck_5:
                if (ck_5.isChecked()) {
                    ck_5.setChecked(false);
                } else {
                    ck_5.setChecked(true);
                }
                break;
            case R.id.tv_publish:
                // Both lists are cleared so that repeated taps don't pile up duplicate entries.
                keyfile.clear();
                fileup.clear();
                String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                // This is read from the current intent, which onNewIntent replaces, so it is the
                // id from the latest launch.
                String id = getIntent().getStringExtra("id");
                // Only the first label is added without a leading comma, so any later label starts
                // with one. With ck_2 and ck_4 ticked, the buffer holds ",A,B"; the leading comma
                // is stripped below to give "A,B".
                StringBuffer stringBuffer = new StringBuffer();
                if (ck_1.isChecked()){
                    stringBuffer.append(ck_1.getText());
                }
                if (ck_2.isChecked()){
                    stringBuffer.append(","+ck_2.getText());
                }
                if (ck_3.isChecked()){
                    stringBuffer.append(","+ck_3.getText());
                }
                if (ck_4.isChecked()){
                    stringBuffer.append(","+ck_4.getText());
                }
                if (ck_5.isChecked()){
                    stringBuffer.append(","+ck_5.getText());
                }
                String explainCancel = ed_liyou.getText().toString();
                // A typed explanation that starts with a comma loses that first character. An
                // empty explanation is still sent as "".
                if (!TextUtils.isEmpty(explainCancel)){
                    if (explainCancel.startsWith(",")){
                        explainCancel = explainCancel.substring(1);
                    }
                }
                String tags = stringBuffer+"";
                if (!TextUtils.isEmpty(tags)){
                    if (tags.startsWith(",")){
                        tags = tags.substring(1);
                    }
                }
                // At least one reason must be ticked. The explanation alone is not enough to send
                // the request.
                if (TextUtils.isEmpty(stringBuffer+"")){
                    ToastUtils.showToast("请选择取消原因",100);
                    return;
                }
                // keypass[i] is sent with valuepass[i]. If the intent had no "id" extra, the order
                // id value is null.
                String keypass[] = {"userId", "indentId", "tag", "explainCancel"};
                String valuepass[] = {userId, id, tags, explainCancel};
                int size = file.size();
                // Every file is sent under the same form name, "imgListFile", so the two lists
                // stay the same length.
                for (int i = 0; i < size; i++) {
                    keyfile.add("imgListFile");
                    fileup.add(file.get(i));
                }
                updateInfo(keypass, valuepass, keyfile, fileup);
                break;
        }
    }

    protected void updateInfo(final String[] keypass, final String[] valuepass,
                              final List<String> keyfile, final List<String> file) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload runs off the main thread, and its result always goes back to the
                // handler with what = 1.
                String result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/indentApi/userCancelIndent.app", keypass, valuepass, keyfile, file, 0);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
    private void getUpLoadImg() {
        file.clear();
        for (int i = 0; i < CustomConstants.mDataList.size(); i++) {
            if (!CustomConstants.mDataList.get(i).sourcePath
                    .contains("http://")) {
                file.add(CustomConstants.mDataList.get(i).sourcePath);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // isChos is cleared after use, so the paths are rebuilt only once for each flagged change.
        if (CustomConstants.isChos) {
            getUpLoadImg();
            CustomConstants.isChos = false;
        }
        notifyDataChanged();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the publish step read the order id from the latest launch.
        setIntent(intent);
    }

    /**
     * 获取图片总数
     */
    private int getDataSize() {
        return CustomConstants.mDataList == null ? 0
                : CustomConstants.mDataList.size();
    }

    /**
     * 获取可选取数量
     */
    private int getAvailableSize() {
        // The result never goes below zero. With 7 images, 6 - 7 = -1, which becomes 0.
        int availSize = 6
                - CustomConstants.mDataList.size();
        if (availSize < 0)
            availSize = 0;
        return availSize;
    }

    /**
     * 数据源改变
     */
    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The static image list and flag are reset so that the next screen using them starts
        // empty.
        CustomConstants.mDataList.clear();
        CustomConstants.isChos = false;
        super.onDestroy();
    }

    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // This ends the loading state that updateInfo started, whichever message arrives.
            stopLoading();
            switch (msg.what) {
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case 1:
                    String json = msg.obj + "";
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // On success, other listeners are told through EventBus with the text
                            // "取消订单" before this screen closes.
                            if (jsonObject.getString("resultState").equals("1")) {
                                ToastUtils.showToast("取消订单成功！", 100);
                                EventBus.getDefault().post(new MessageEvent("取消订单"));
                                finish();
                            } else {
                                // On a failed result, the server's own msg text is shown to the
                                // user.
                                ToastUtils.showToast(jsonObject.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("取消订单失败，请稍后重试", 100);
                        }
                    } else {
                        // An empty result string shows the generic failure toast. A null result
                        // becomes "null", fails to parse and shows the same toast through the
                        // catch.
                        ToastUtils.showToast("取消订单失败，请稍后重试", 100);
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                default:
                    break;
            }
        }
    };
}
