/*
 * A screen for creating or editing a service case made of type, price, address, content, start and
 * end dates, and up to six images. When the "from" extra is "编辑", initData fills the form from a
 * ProjectItem extra; otherwise the form starts empty. Images live in the static
 * CustomConstants.mDataList, which is shared with the grid adapter, PictureActivity and
 * ImageZoomActivity, and getUpLoadImg copies the local paths from it into file. Tapping ll_botom
 * runs isLegalTime, which checks the dates and fields and then calls updateInfo to upload on a
 * worker thread. The handler gets the reply back on the main thread, shows a toast, posts a
 * MessageEvent and finishes the screen.
 */
package com.quadevan.teacher.activity.mycenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ProjectItem;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.picture.PictureActivity;
import com.yu.utils.DateUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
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

public class NewAnliActivity extends BaseActivity {
    /**
     * Holds the "from" intent extra, where "编辑" selects edit mode; equals is called on it
     * directly, so the extra must be present.
     */
    private String from;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_new_server;
    }

    @Bind(R.id.tv_time2)
    TextView tv_time2;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.rl_choose_sertype)
    RelativeLayout rl_choose_sertype;
    @Bind(R.id.tv_ser)
    TextView tv_ser;
    @Bind(R.id.tv_price)
    EditText tv_price;
    @Bind(R.id.ed_area)
    EditText ed_area;
    @Bind(R.id.ed_content)
    EditText ed_content;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.gridview)
    MyGridView mGridView;
    /**
     * Absolute paths of the images in the shared list that are not server URLs, rebuilt by
     * getUpLoadImg.
     */
    private List<String> file = new ArrayList<>();
    /**
     * Copy of file handed to the upload; it is cleared only when the handler receives a what 1
     * reply.
     */
    private List<String> fileup = new ArrayList<>();
    private ImagePublishAdapter mAdapter;
    private List<String> serTypestr_list = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("服务案例");
        setImmerseLayout(titlebar.layout_title);
        // initGridView must run before setDataToUi, because setDataToUi calls
        // mAdapter.notifyDataSetChanged.
        initGridView();
        getSerType();

        from = getIntent().getStringExtra("from");

        if (from.equals("编辑")) {
            project = (ProjectItem) getIntent().getSerializableExtra("project");
            setDataToUi(project);
        }

    }

    private void setDataToUi(ProjectItem project) {

        ed_area.setText(project.getAddress());
        tv_ser.setText(project.getType());
        tv_time.setText(project.getServiceStartTime());
        tv_time2.setText(project.getServiceEndTime());
        ed_content.setText(project.getServiceContent());
        tv_price.setText(project.getPrice());
        String imgs = project.getImgList();
        if (!TextUtils.isEmpty(imgs)) {
            // The stored list is comma separated; for example "a.jpg,b.jpg" becomes two
            // ImageItems, each prefixed with the server base URL. The shared list is cleared first
            // so the case's images replace any that are left over.
            String[] pic = imgs.split(",");
            CustomConstants.mDataList.clear();
            for (int i = 0; i < pic.length; i++) {
                ImageItem image = new ImageItem();
                image.sourcePath = "http://203.0.113.1:8088/helpHome/" + pic[i];
                image.thumbnailPath = "http://203.0.113.1:8088/helpHome/" + pic[i];
                CustomConstants.mDataList.add(image);

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private ProjectItem project;

    private void getSerType() {
        // The types are stored as a JSON array of strings. The empty default makes Gson return
        // null, which the following check replaces with an empty list.
        String serTypes = (String) SharedPreferencesUtils.getParam("serTypes", "");
        Gson gson = new Gson();
        //把json串，恢复成原来的对象
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        serTypestr_list = gson.fromJson(serTypes, type);
        if (serTypestr_list == null) {
            serTypestr_list = new ArrayList<>();
        }
        // Drops the "全部" entry so it cannot be chosen as a case type; remove(Object) removes only
        // its first occurrence.
        if (serTypestr_list.contains("全部")) {
            serTypestr_list.remove("全部");
        }

    }

    /**
     * 初始化GirdView
     */
    private void initGridView() {
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter shares the static list instead of a copy, so adding to or clearing
        // CustomConstants.mDataList changes the grid after a notify. The 6 matches the limit used
        // in getAvailableSize.
        mAdapter = new ImagePublishAdapter(this, CustomConstants.mDataList, 6, R.drawable.icon_upload_img);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void addListener() {
        super.addListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // A position equal to the list size lies past the last image and opens the
                    // picker. For example, with 2 images, positions 0 and 1 open the zoom view and
                    // position 2 opens PictureActivity.
                    if (position == getDataSize()) {
                        Intent intent = new Intent(NewAnliActivity.this, PictureActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewAnliActivity.this, ImageZoomActivity.class);
                        intent.putExtra("image_list", (Serializable) CustomConstants.mDataList);
                        intent.putExtra("current_img_position", position);

                        // In edit mode the zoom screen receives the save endpoint and the case id;
                        // a new case sends an empty url.
                        if (from.equals("编辑")) {
                            intent.putExtra("from", "服务案例");
                            intent.putExtra("url", "projectApi/saveProject.app");
                            intent.putExtra("id", project.getId());
                            startActivity(intent);
                        } else {
                            intent.putExtra("from", "新案例");
                            intent.putExtra("url", "");
                            startActivity(intent);
                        }


                    }
                }
            }
        });

        // The callback is static on PictureActivity, which is why onDestroy resets it to null. On
        // success the picked local file is appended to the shared list and file is rebuilt so the
        // new path gets uploaded.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {

            @Override
            public void onHanlderSuccess(Bitmap bitmap, File file) {
                ImageItem image = new ImageItem();
                image.sourcePath = file.getAbsolutePath();
                CustomConstants.mDataList.add(image);
                getUpLoadImg();
            }

            @Override
            public void onHanlderFailure(String errorMsg) {

            }


        });

    }

    @OnClick({R.id.tv_time2, R.id.rl_choose_sertype, R.id.tv_time, R.id.ll_botom, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_sertype:

                // With no stored service types there is nothing to choose, so the tap is ignored.
                if (serTypestr_list.size() > 0) {
                    classToChoose(rl_choose_sertype, serTypestr_list);
                }

                break;
            case R.id.tv_time:
                showTime(tv_time, tv_time);
                break;
            case R.id.tv_time2:
                showTime(tv_time2, tv_time2);
                break;
            case R.id.ll_botom:
                isDataLegal();
                break;
            case R.id.btn_title_left:
                this.onBackPressed();
                break;
        }
    }


    /**
     * Submission goes straight to the date and field checks in isLegalTime.
     */
    private void isDataLegal() {
        isLegalTime();
    }

    /**
     * Form values captured at submit time and sent by updateInfo.
     */
    private String type;
    private String price;
    private String address;
    private String serviceContent;
    private String startTime;
    private String endTime;

    private void isLegalTime() {

        startTime = tv_time.getText().toString();
        endTime = tv_time2.getText().toString();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the same yyyy-MM-dd pattern, so all three compareDate calls work on one
        // format.
        String ctime = format.format(System.currentTimeMillis());

        boolean iscur = DateUtils.compareDate(startTime, ctime, "yyyy-MM-dd");
        boolean isend = DateUtils.compareDate(endTime, ctime, "yyyy-MM-dd");
        boolean isAfterStar = DateUtils.compareDate(startTime, endTime, "yyyy-MM-dd");
        // All three date comparisons must be true before the other fields are read; otherwise the
        // wrong-time toast is shown and nothing is uploaded.
        if (iscur && isend && isAfterStar) {

            type = tv_ser.getText().toString();
            price = tv_price.getText().toString();
            address = ed_area.getText().toString();
            serviceContent = ed_content.getText().toString();
            // All six texts must be non-empty; one blank field shows the complete-all-information
            // toast instead.
            if (!TextUtils.isEmpty(type)
                    && !TextUtils.isEmpty(price)
                    && !TextUtils.isEmpty(endTime)
                    && !TextUtils.isEmpty(address)
                    && !TextUtils.isEmpty(serviceContent)
                    && !TextUtils.isEmpty(startTime)
                    ) {
                // A new case is sent with an empty id, and edit mode sends the existing project's
                // id.
                String id = "";
                String userId = (String) SharedPreferencesUtils.getParam("userId", "");
                if (from.equals("编辑")) {
                    id = project.getId();
                }
                // Keys and values are paired by index, eight of each, so reordering one array
                // requires reordering the other.
                String[] keypass = new String[]{
                        "id", "userId", "type", "price", "address",
                        "serviceContent", "serviceStartTime", "serviceEndtime"
                };
                String[] valuepass = new String[]{
                        id, userId, type, price, address,
                        serviceContent, startTime, endTime
                };
                // The files are appended to fileup rather than replacing it; fileup is emptied
                // when the reply arrives.
                int size = file.size();
                for (int i = 0; i < size; i++) {
                    fileup.add(file.get(i));
                }

                updateInfo(keypass, valuepass, "imgListFile", fileup);

            } else {
                ToastUtils.showToast("请完善所有信息！", 100);
            }


        } else {
            ToastUtils.showToast("请选择正确的时间！", 100);
        }

    }


    /**
     * view anchors the date popup, and tv_show receives the chosen date text.
     */
    private void showTime(View view, TextView tv_show) {

        PopDateHelperBirth date = new PopDateHelperBirth(this);
        date.setOnClickOkListener(new PopDateHelperBirth.OnClickOkListener() {

            @Override
            public void onClickOk(String dateText) {
                tv_show.setText(dateText);

            }
        });
        date.show(view);
    }

    private void classToChoose(View view, List<String> liststrs) {

        if (liststrs.size() > 0) {
            PopDateTextViewHelper date = new PopDateTextViewHelper(this);
            date.setData(liststrs);
            date.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {
                @Override
                public void onClickOk(String valuestr, int position) {
                    // The chosen text becomes the service type that isLegalTime later reads from
                    // tv_ser.
                    tv_ser.setText(valuestr);
                }
            });


        }
    }


    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This matches the startLoading call in updateInfo and runs for every message type.
            stopLoading();
            // The concatenation turns a null reply into the text "null", which passes the
            // emptiness check and then fails JSON parsing into the catch block.
            String s = msg.obj + "";
            switch (msg.what) {
                case 1:

                    fileup.clear();

                    if (!TextUtils.isEmpty(s)) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(s);
                            // resultState "1" means success; any other value shows the server's
                            // msg text and keeps the screen open.
                            if ("1".equals(obj.getString("resultState"))) {

                                if (from.equals("编辑")) {
                                    ToastUtils.showToast("修改案例成功！", 100);
                                    EventBus.getDefault().post(new MessageEvent("新案例"));
                                    // Only edit mode sets result code 105 before finishing; both
                                    // modes post the same "新案例" event.
                                    NewAnliActivity.this.setResult(105);
                                    NewAnliActivity.this.finish();
                                } else {
                                    EventBus.getDefault().post(new MessageEvent("新案例"));
                                    ToastUtils.showToast("新增案例成功！", 100);
                                    NewAnliActivity.this.finish();
                                }

                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    break;
                // What values 2 and 3 show the timeout and no-network toasts without touching
                // fileup.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

            }
        }
    };

    protected void updateInfo(final String[] keypass, final String[] valuepass, final String keyfile, final List<String> file) {
        startLoading();
        // The upload blocks, so it runs on a new thread, and its reply string is passed to the
        // handler as a what 1 message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics  metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);

                int width = metric.widthPixels;
                int i = width/3 * 2;

                // The key and value arrays go as form fields and the paths in file are sent under
                // keyfile; the response body comes back as a string.
                final String s = UploadUtil.batchUplodFile("http://203.0.113.1:8088/helpHome/projectApi/saveProject.app", keypass, valuepass, keyfile, file);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void getUpLoadImg() {
        file.clear();
        for (int i = 0; i < CustomConstants.mDataList.size(); i++) {
            if (!CustomConstants.mDataList.get(i).sourcePath.contains("http://")) {
                file.add(CustomConstants.mDataList.get(i).sourcePath);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When CustomConstants.isChos is set, the local path list is rebuilt on return and the
        // flag is reset, so this happens once per change.
        if (CustomConstants.isChos) {
            getUpLoadImg();
            CustomConstants.isChos = false;
        }
        // The shared list may have changed while the screen was paused, so the grid is refreshed
        // on every resume.
        notifyDataChanged();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    private int getDataSize() {
        // Treats a null shared list as empty so the position check in the click listener still
        // works.
        return CustomConstants.mDataList == null ? 0 : CustomConstants.mDataList.size();
    }

    /**
     * 获取还可添加的图片数量
     */
    private int getAvailableSize() {
        // For example, 4 images leave 2 free slots, and 7 images would give -1, which is clamped
        // to 0.
        int availSize = 6 - CustomConstants.mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    private void notifyDataChanged() {
        //通知GridView进行数据刷新，更新GridView中的图片显示
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The list and the flag are static and outlive this activity, so they are reset here. The
        // picker callback is cleared so PictureActivity no longer refers to this finished screen.
        CustomConstants.mDataList.clear();
        CustomConstants.isChos = false;
        PictureActivity.setOnResultCallback(null);
        super.onDestroy();
    }


}
