/*
 * Lets a provider view and edit a profile: name, sex, age, phones, region, address, service type
 * and categories, work years, intro, head image and a gallery. The profile is then saved to the
 * server together with any newly picked images. On startup a form header is inflated into a
 * pull-to-refresh case list. Category tags are built from shared preferences, and the profile
 * request fills the form, marks the saved categories and loads the stored images and cases. Every
 * network result goes through one main-thread Handler keyed by message code, which also pages in
 * more cases on pull-up. Saving reads the form back, validates it and uploads on a worker thread.
 * Gallery images live in the shared CustomConstants.mDataList2 list.
 */
package com.quadevan.teacher.activity.mycenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.LoginItem;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.ProjectBean;
import com.quadevan.bean.ProjectItem;
import com.quadevan.bean.TeacherMyBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.AnLiDetailsUserActivity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.adapter.ImagePublishAdapter;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageZoomActivity;
import com.yu.picture.PictureActivity;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.utils.Verify;
import com.yu.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师信息
 */
public class TMyinfoActivity extends BaseActivity {
    /**
     * titlebar and ll_anli are set by the generated view binder. Every other view field is looked
     * up by hand from the inflated header in initData.
     */
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    /**
     * Grid adapter built in initGridView over the shared CustomConstants.mDataList2 list. It is
     * refreshed whenever that list may have changed.
     */
    private ImagePublishAdapter mAdapter;
    MyGridView mGridView;
    ImageView iv_head;
    TextView tv_sex;
    TextView tv_workyear;
    CheckedTextView tv_ser_content;
    TagFlowLayout tf_sku_group;
    EditText tv_age;
    TextView tv_add;
    TextView tv_addre;
    TextView tv_ser_xingshi;
    private EditText ed_name;
    private EditText ed_intro;
    private EditText ed_phone;

    RelativeLayout rl_choose_sex;
    RelativeLayout rl_ser_type;
    RelativeLayout rl_price;
    RelativeLayout rl_choose_address;
    RelativeLayout rl_area;
    LinearLayout rl_content;
    RelativeLayout rl_year;
    RelativeLayout rl_ser_anli;
    RelativeLayout rl_tixian_set;

    private EditText ed_xiang_addres;
    private EditText ed_phone2;

    /**
     * Parallel selection lists for the category tags. nameslist_chao holds tag positions as
     * strings for the tag adapter, and chao_values holds the matching names that are joined into
     * serviceContext on save. They are emptied together in chooseNorms1 and changed together
     * everywhere else.
     */
    private List<String> nameslist_chao = new ArrayList<String>();
    private List<String> chao_values = new ArrayList<String>();
    /**
     * Form values as last read by getUIData. Here sex and serviceType hold server codes, not the
     * labels shown on screen.
     */
    private String serviceContext = "";
    private String workAge = "";
    private String serviceType = "";
    private String nickname = "";
    private String sex = "";
    private String age = "";
    private String phone = "";
    private String provincialCity = "";
    private String address = "";
    private String intro = "";
    private String twoPhone = "";
    /**
     * Handler message codes. The values 7 and 8 keep them apart from the literal 1, 2 and 3 used
     * for profile, timeout and no-network messages.
     */
    private static final int ANLI_OK = 0X0007;
    private static final int SAVE_OK = 0X0008;// 保存

    /**
     * Rows behind adapter_anli. Index 0 is always a ProjectItem with no id, which convert renders
     * hidden, so real cases start at index 1.
     */
    private List<ProjectItem> anli_list = new ArrayList<>();
    /**
     * Comma-separated stored image names from the profile reply. They are sent back on save only
     * when no new local image is pending.
     */
    private String accessoryList = "";

    /**
     * Paging state for the case list. pageIndex starts at 1, grows on each pull-up and steps back
     * when a page request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    View viewHeader;
    @Bind(R.id.ll_anli)
    PullToRefreshListView ll_anli;
    CommonAdapter<ProjectItem> adapter_anli;
    /**
     * List size captured on pull-up. Once the next page arrives, the list is scrolled to this
     * position.
     */
    private int position = 0;

    /**
     * file_ser and fileup_Ser are parallel multipart part names and file paths built in sendToSER.
     * fileup holds local gallery paths that have not been uploaded yet.
     */
    private List<String> file_ser = new ArrayList<>();
    private List<String> fileup_Ser = new ArrayList<>();
    private List<String> fileup = new ArrayList<>();
    /**
     * serTypestr_list holds every selectable category name. choose_serTypestr_list holds the names
     * the server reports as chosen.
     */
    private List<String> serTypestr_list = new ArrayList<>();
    private List<String> choose_serTypestr_list = new ArrayList<>();
    /**
     * Records which picker flow is open. The value 头像 sends the picked image to the avatar, and
     * any other value adds it to the gallery.
     */
    private String curren = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_tc_myinfo;
    }

    /**
     * The highlighted option in the sex and service-type dialogs. These are fields, so a pick
     * outlives the dialog and is reused if the dialog is reopened and confirmed without a new
     * pick.
     */
    TextView onchoosetv;
    TextView onchoosetv2;
    /**
     * Holds the category names for the tag adapter. onTagClick reads names back from it by tag
     * position.
     */
    final Attribute att = new Attribute();
    MySkuAdapter skuAdpter;

    /**
     * Runs the startup sequence. chooseNorms1 must run before getDataForSer, because the profile
     * reply calls setChoosed, which relies on the skuAdpter that chooseNorms1 creates.
     */
    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy. While registered, any posted MessageEvent
        // reloads the case list from page 1.
        EventBus.getDefault().register(this);
        titlebar.setTitle("个人信息");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        // A stored authenticationState of 2 gives the save button one label, and any other value
        // (default 0) gives it the other. The same check decides which infoState is written after
        // a successful save.
        if (((String) SharedPreferencesUtils.getParam("authenticationState", "0")).equals("2"))
            titlebar.setRightTxt("保存");
        else
            titlebar.setRightTxt("提交审核");
        setImmerseLayout(titlebar.layout_title);
        // The header is inflated without a parent. All form views below are its children, so they
        // scroll together with the case list.
        viewHeader = LayoutInflater.from(this).inflate(R.layout.info_head, null);
        iv_head = (ImageView) viewHeader.findViewById(R.id.iv_head);
        tv_sex = (TextView) viewHeader.findViewById(R.id.tv_sex);
        tv_workyear = (TextView) viewHeader.findViewById(R.id.tv_workyear);
        tv_ser_content = (CheckedTextView) viewHeader.findViewById(R.id.tv_ser_content);
        tf_sku_group = (TagFlowLayout) viewHeader.findViewById(R.id.tf_sku_group);
        tv_age = (EditText) viewHeader.findViewById(R.id.tv_age);
        tv_add = (TextView) viewHeader.findViewById(R.id.tv_add);
        rl_choose_sex = (RelativeLayout) viewHeader.findViewById(R.id.rl_choose_sex);
        rl_ser_type = (RelativeLayout) viewHeader.findViewById(R.id.rl_ser_type);
        rl_price = (RelativeLayout) viewHeader.findViewById(R.id.rl_price);
        ed_name = (EditText) viewHeader.findViewById(R.id.ed_name);
        ed_intro = (EditText) viewHeader.findViewById(R.id.ed_intro);
        ed_xiang_addres = (EditText) viewHeader.findViewById(R.id.ed_xiang_addres);
        ed_phone2 = (EditText) viewHeader.findViewById(R.id.ed_phone2);
        ed_phone = (EditText) viewHeader.findViewById(R.id.ed_phone);
        rl_choose_address = (RelativeLayout) viewHeader.findViewById(R.id.rl_choose_address);
        rl_content = (LinearLayout) viewHeader.findViewById(R.id.rl_content);
        rl_area = (RelativeLayout) viewHeader.findViewById(R.id.rl_area);
        rl_year = (RelativeLayout) viewHeader.findViewById(R.id.rl_year);
        tv_addre = (TextView) viewHeader.findViewById(R.id.tv_addre);
        tv_ser_xingshi = (TextView) viewHeader.findViewById(R.id.tv_ser_xingshi);
        mGridView = (MyGridView) viewHeader.findViewById(R.id.gridview);
        rl_tixian_set = (RelativeLayout) viewHeader.findViewById(R.id.rl_tixian_set);
        rl_ser_anli = (RelativeLayout) viewHeader.findViewById(R.id.rl_ser_anli);
        // Placeholder row with no id. rl_ser_anli is shown only when the list holds more than this
        // one item.
        anli_list.add(new ProjectItem());
        adapter_anli = new CommonAdapter<ProjectItem>(this, anli_list, R.layout.item_ser_example) {
            // Rows with an empty id hide their image and content. Otherwise the first name in the
            // comma-separated image list becomes the thumbnail: imgList a.jpg,b.jpg loads the
            // server base plus a.jpg. An empty image list shows ic_stub.
            @Override
            public void convert(ViewHolder holder, ProjectItem item) {
                String id = item.getId();
                if (TextUtils.isEmpty(id)) {
                    holder.setViewIsVisible(R.id.iv_head, false);
                    holder.setViewIsVisible(R.id.ll_content, false);
                } else {
                    holder.setViewIsVisible(R.id.iv_head, true);
                    holder.setViewIsVisible(R.id.ll_content, true);
                    String imglist = item.getImgList();
                    if (!TextUtils.isEmpty(imglist)) {
                        String[] imgs = imglist.split(",");
                        holder.setImageByUrl(R.id.iv_head, "http://203.0.113.1:8088/helpHome/" + imgs[0]);
                    } else
                        holder.setImageResource(R.id.iv_head, R.drawable.ic_stub);
                    holder.setText(R.id.tv_name, item.getServiceContent());
                    holder.setText(R.id.tv_ser_type, "服务类别:" + item.getType());
                    holder.setText(R.id.tv_price, "￥" + item.getPrice());
                }
            }
        };
        LinearLayout group = (LinearLayout) viewHeader.findViewById(R.id.ll_head);
        // ListView header views take AbsListView layout params. This one gets full width and a
        // height that wraps its content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        group.setLayoutParams(lp);
        ll_anli.getRefreshableView().addHeaderView(group);
        // PULL_FROM_END enables only pull-up loading, which is why the pull-down callback in
        // addListener is empty.
        ll_anli.setAdapter(adapter_anli);
        // 刷新的模式(上拉加载)
        ll_anli.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The category section starts expanded. Clicks on rl_content flip the check mark and the
        // tag group's visibility together.
        tv_ser_content.setChecked(true);
        tf_sku_group.setVisibility(View.VISIBLE);
        List<String> data2 = new ArrayList<>();
        // serTypes is stored as a JSON string array, and its first element is dropped: [x, a, b]
        // yields the categories a and b. A null or empty parse leaves no categories.
        String serTypes = (String) SharedPreferencesUtils.getParam("serTypes", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        data2 = gson.fromJson(serTypes, type);
        if (null != data2 && data2.size() > 0) {
            serTypestr_list.addAll(data2.subList(1, data2.size()));
        }
        chooseNorms1(serTypestr_list);
        initGridView();
        getDataForSer();// 主页信息
    }

    /**
     * The grid shows the shared CustomConstants.mDataList2 list directly, so any change to that
     * list appears after notifyDataSetChanged. The transparent selector hides the press highlight.
     */
    private void initGridView() {
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, CustomConstants.mDataList2, 6, R.drawable.icon_upload_img);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Created on the main thread, so every network result is handled there, after the callback
     * that posted it has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message, whatever its code, first stops the loading indicator and ends any
            // running pull-up refresh.
            stopLoading();
            ll_anli.onRefreshComplete();
            String message = "" + msg.obj;
            switch (msg.what) {
                // Profile reply. The form is filled only when resultState is 1.
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        TeacherMyBean registerBean = gson.fromJson(message, TeacherMyBean.class);
                        if ("1".equals(registerBean.getResultState())) {
                            setDataToUi(registerBean.getData());
                        }
                    }
                    break;
                // Paged case reply. After a MessageEvent reload (isRefresh), the list is reset to
                // the placeholder alone and isNonum is cleared before the new items are added.
                case ANLI_OK:
                    ll_anli.onRefreshComplete();
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        ProjectBean bean = gson.fromJson(message, ProjectBean.class);
                        if ("1".equals(bean.getResultState())) {
                            if (null != bean.getData()) {
                                if (isRefresh) {
                                    anli_list.clear();
                                    anli_list.add(new ProjectItem());
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // A page shorter than pageSize ends paging. For example, 7 items
                                // against pageSize 20 sets isNonum, and later pull-ups only show
                                // the no-more toast.
                                if (bean.getData().getServiceProject().size() < pageSize) {
                                    if (bean.getData().getServiceProject().size() >= 0)
                                        isNonum = true;
                                }
                                // New items go after the existing ones. The list then jumps to the
                                // position captured on pull-up.
                                if (null != bean.getData() && bean.getData().getServiceProject().size() > 0) {
                                    anli_list.addAll(anli_list.size(), bean.getData().getServiceProject());
                                    ll_anli.getRefreshableView().setSelection(position);
                                }
                                adapter_anli.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(bean.getMsg(), 100);
                        }
                    }
                    break;
                // The part lists are cleared first, whatever the reply. sendToSER only appends to
                // file_ser and fileup_Ser, so without this a second save would send the same parts
                // twice.
                case SAVE_OK:
                    file_ser.clear();
                    fileup.clear();
                    fileup_Ser.clear();
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject obj = new JSONObject(message + "");
                            // On success, infoState becomes 1 if the stored authenticationState is
                            // 2 and 4 otherwise, and the screen closes. A reply that is not JSON,
                            // or that has no resultState, shows the generic failure toast.
                            if ("1".equals(obj.getString("resultState"))) {
                                if (((String) SharedPreferencesUtils.getParam("authenticationState", "0")).equals("2"))
                                    SharedPreferencesUtils.setParam("infoState", "1");
                                else
                                    SharedPreferencesUtils.setParam("infoState", "4");
                                ToastUtils.showToast("保存信息成功！", 100);
                                finish();
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("保存失败", 100);
                        }
                    }
                    break;
                // Timeout and no-network replies. arg1 set to 1 marks a failed case-page request,
                // so pageIndex steps back and the next pull-up retries the same page: 3 returns to
                // 2. Page 1 is never decremented.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    if (msg.arg1 == 1 && pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    if (msg.arg1 == 1 && pageIndex > 1) {
                        pageIndex = pageIndex - 1;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * isNonum stops further paging once a short page has arrived. isRefresh makes the next ANLI_OK
     * reply replace the list instead of appending to it.
     */
    private boolean isNonum;
    private boolean isRefresh;

    /**
     * Fills the form from the profile reply. Form fields are set only when both user and master
     * details are present, but project cases are appended to the list whenever the reply includes
     * them.
     */
    protected void setDataToUi(TeacherMyBean.TeacherItem data) {
        LoginItem user = data.getUser();
        TeacherObj master = data.getMasterDetails();
        if (null != user && null != master) {
            headUrl = user.getHeadImg();
            GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.1:8088/helpHome/" + user.getHeadImg(), iv_head);
            String appv = master.getAuthenticationState();
            // Authentication state 2 locks the name field. Any other state leaves it editable.
            if ("2".equals(appv)) {
                ed_name.setEnabled(false);
            } else {
                ed_name.setEnabled(true);
            }
            ed_name.setText(user.getNickname());
            String sex = user.getSex();
            // Sex code 0 shows as 女, and any other non-empty code except 2 shows as 男. A code of
            // 2, or an empty code, leaves the label text as it was.
            if (!"2".equals(sex) && !TextUtils.isEmpty(sex)) {
                if (sex.equals("0")) {
                    sex = "女";
                } else {
                    sex = "男";
                }
                tv_sex.setText(sex);
            }
            age = master.getAge();
            if (!TextUtils.isEmpty(age))
                tv_age.setText(age);
            // The primary phone is read-only. It comes from the stored account, not from the
            // server reply.
            ed_phone.setEnabled(false);
            String account = (String) SharedPreferencesUtils.getParam("account", "");
            ed_phone.setText(account);
            ed_phone2.setText(master.getTwoPhone());
            tv_addre.setText(user.getProvincialCity());
            ed_xiang_addres.setText(user.getAddress());
            tv_workyear.setText(master.getWorkAge());
            String serType = master.getServiceType();
            if (!TextUtils.isEmpty(serType)) {
                // Service type code one shows as 个人/团体 and any other code as 公司. getUIData maps
                // these labels back to one and team.
                if (serType.equals("one")) {
                    serType = "个人/团体";
                } else {
                    serType = "公司";
                }
                tv_ser_xingshi.setText(serType);
            }
            ed_intro.setText(master.getIntro());
            String serviceContext = master.getServiceContext();
            // The server lists chosen categories as comma-separated names. setChoosed marks those
            // that match the loaded tags.
            if (!TextUtils.isEmpty(serviceContext)) {
                choose_serTypestr_list = Arrays.asList(serviceContext.split(","));
                setChoosed();
            }
            String imgs = master.getAccessoryList();
            accessoryList = imgs;
            if (!TextUtils.isEmpty(imgs)) {
                String[] pic = imgs.split(",");
                CustomConstants.mDataList2.clear();
                for (int i = 0; i < pic.length; i++) {
                    ImageItem image = new ImageItem();
                    image.sourcePath = "http://203.0.113.1:8088/helpHome/" + pic[i];
                    image.thumbnailPath = "http://203.0.113.1:8088/helpHome/" + pic[i];
                    CustomConstants.mDataList2.add(image);
                }
                mAdapter.notifyDataSetChanged();
            }
            // A non-empty withdrawal password hides rl_tixian_set. Otherwise that row stays
            // visible and opens TsetTixianpswActivity.
            if (!TextUtils.isEmpty(user.getWithdrawalPassword())) {
                rl_tixian_set.setVisibility(View.GONE);
            } else
                rl_tixian_set.setVisibility(View.VISIBLE);

        }
        if (null != data.getProject()) {
            anli_list.addAll(data.getProject());
            adapter_anli.notifyDataSetChanged();
        }

        // A size above 1 means at least one real case exists besides the placeholder.
        if (null != anli_list && anli_list.size() > 1)
            rl_ser_anli.setVisibility(View.VISIBLE);
        else
            rl_ser_anli.setVisibility(View.GONE);
    }

    /**
     * Wires the header controls. All header rows share one listener, which ignores taps that
     * FastDoubleClick reports as too fast.
     */
    @Override
    public void addListener() {
        mGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // A position equal to the image count is the slot after the last image: it
                    // opens the picker in gallery mode. Any lower position opens the zoom preview
                    // at that index, passing the save endpoint path as its url extra.
                    if (position == getDataSize()) {// 跳转相册
                        Intent intent = new Intent(TMyinfoActivity.this, PictureActivity.class);
                        startActivity(intent);
                        curren = "多图";
                    } else {// 预览图片
                        Intent intent = new Intent(TMyinfoActivity.this, ImageZoomActivity.class);
                        intent.putExtra("current_img_position", position);
                        intent.putExtra("from", "营业");
                        intent.putExtra("url", "masterDetailsAuditApi/changeMasterDetails.app");
                        startActivity(intent);
                    }
                }
            }
        });
        ll_anli.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                // List positions below 2 are ignored. Higher positions map into anli_list by
                // subtracting 2, so position 3 opens the case at anli_list[1].
                if (index < 2)
                    return;
                Intent intent = new Intent(TMyinfoActivity.this, AnLiDetailsUserActivity.class);
                intent.putExtra("from", "师傅");
                intent.putExtra("projectId", anli_list.get(index - 2).getId());
                startActivity(intent);
            }
        });
        ll_anli.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is raised before the request, and the handler rolls it back if the
                // request fails. position records the current list size as the scroll target for
                // the reply.
                if (!isNonum) {
                    pageIndex = pageIndex + 1;
                    getDataListForSer();
                    position = anli_list.size();
                } else {
                    // When no pages remain, the refresh is ended 100 ms later in a posted runnable
                    // rather than inside this callback.
                    ll_anli.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_anli.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);

                }
            }
        });
        // The picker reports through a callback set on the PictureActivity class itself. curren
        // decides where each result goes.
        PictureActivity.setOnResultCallback(new PictureActivity.OnHanlderResultCallback() {

            @Override
            public void onHanlderSuccess(Bitmap bitmap, File file) {
                // In head mode, the bitmap goes into the avatar and its path is kept for the
                // headImgFile part. Otherwise the local file joins the shared grid list, fileup is
                // rebuilt, and onResume refreshes the grid.
                if (curren.equals("头像")) {
                    GlideImageLoadUtils.showCircleBitmap(TMyinfoActivity.this, R.drawable.ic_launcher_circle, bitmap, iv_head);
                    headFilestr = file.getAbsolutePath();// 头像图片上传
                } else {
                    ImageItem image = new ImageItem();
                    image.sourcePath = file.getAbsolutePath();
                    CustomConstants.mDataList2.add(image);
                    getUpLoadImg();
                }
            }

            @Override
            public void onHanlderFailure(String errorMsg) {
            }
        });
        View.OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    switch (view.getId()) {
                        case R.id.rl_choose_sex:
                            showDialogSex();
                            break;
                        case R.id.rl_ser_type:
                            showDialogSerType();
                            break;
                        case R.id.rl_year:
                            // The work-year choices are a fixed list of six labels, and the pick
                            // is written into tv_workyear.
                            List<String> list2 = new ArrayList<>();
                            list2.add("无经验");
                            list2.add("1年以下");
                            list2.add("1-2年");
                            list2.add("3-5年");
                            list2.add("6-10年");
                            list2.add("10年以上");
                            classToChoose(rl_year, list2);
                            break;
                        case R.id.iv_head:
                            // Head mode is set before the picker opens, so onHanlderSuccess sends
                            // the image to the avatar.
                            curren = "头像";
                            mystartActivity(PictureActivity.class);
                            break;
                        case R.id.tv_add:
                            showDialogAnli();
                            break;
                        case R.id.rl_choose_address:
                            showCity(rl_choose_address, tv_addre);
                            break;
                        case R.id.rl_tixian_set:
                            Intent intent = new Intent(TMyinfoActivity.this, TsetTixianpswActivity.class);
                            // Request code 101 is matched in onActivityResult.
                            startActivityForResult(intent, 101);
                            break;
                        case R.id.rl_price:
                            mystartActivity(SerPriceActivity.class);
                            break;
                        case R.id.rl_area:
                            mystartActivity(SerAreaActivity.class);
                            break;
                        case R.id.rl_content:
                            // The check mark and the tag group's visibility flip together.
                            if (tv_ser_content.isChecked()) {
                                tv_ser_content.setChecked(false);
                                tf_sku_group.setVisibility(View.GONE);
                            } else {
                                tv_ser_content.setChecked(true);
                                tf_sku_group.setVisibility(View.VISIBLE);
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        rl_choose_sex.setOnClickListener(onClickListener);
        rl_ser_type.setOnClickListener(onClickListener);
        rl_year.setOnClickListener(onClickListener);
        rl_choose_address.setOnClickListener(onClickListener);
        rl_price.setOnClickListener(onClickListener);
        iv_head.setOnClickListener(onClickListener);
        tv_add.setOnClickListener(onClickListener);
        rl_area.setOnClickListener(onClickListener);
        rl_content.setOnClickListener(onClickListener);
        rl_tixian_set.setOnClickListener(onClickListener);
    }


    /**
     * Only the pair of request code 101 and result code 101 is handled, and it hides the
     * withdrawal-password row. All other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (101 == requestCode && 101 == resultCode) {
            rl_tixian_set.setVisibility(View.GONE);
        }
    }

    /**
     * The generated view binder attaches only the two title buttons to this method. The left
     * button goes back, and the right button reads and saves the form.
     */
    @OnClick({R.id.btn_title_left, R.id.btn_title_right2})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_sex:
                showDialogSex();
                break;
            case R.id.rl_ser_type:
                showDialogSerType();
                break;
            case R.id.rl_year:
                List<String> list2 = new ArrayList<>();
                list2.add("无经验");
                list2.add("1年以下");
                list2.add("1-2年");
                list2.add("3-5年");
                list2.add("6-10年");
                list2.add("10年以上");
                classToChoose(rl_year, list2);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_title_right2:
                getUIData();
                break;
            case R.id.iv_head:
                mystartActivity(PictureActivity.class);
                break;
            case R.id.tv_add:
                showDialogAnli();
                break;
            case R.id.rl_choose_address:
                showCity(rl_choose_address, tv_addre);
                break;
            case R.id.rl_price:
                mystartActivity(SerPriceActivity.class);
                break;
            case R.id.rl_area:
                mystartActivity(SerAreaActivity.class);
                break;
            case R.id.rl_content:
                if (tv_ser_content.isChecked()) {
                    tv_ser_content.setChecked(false);
                    tf_sku_group.setVisibility(View.GONE);
                } else {
                    tv_ser_content.setChecked(true);
                    tf_sku_group.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads every form view into the string fields, turning labels into server codes, then hands
     * off to sendToSER. Selected categories are joined in selection order: chao_values [b, a]
     * gives serviceContext b,a.
     */
    private void getUIData() {
        serviceContext = "";
        for (int i = 0; i < chao_values.size(); i++) {
            if (TextUtils.isEmpty(serviceContext))
                serviceContext += chao_values.get(i);
            else
                serviceContext += "," + chao_values.get(i);
        }
        workAge = tv_workyear.getText().toString();
        serviceType = tv_ser_xingshi.getText().toString();
        if (!TextUtils.isEmpty(serviceType)) {
            // Any non-empty label other than 个人/团体 becomes team. An empty label stays empty, so
            // validation catches it.
            if (serviceType.equals("个人/团体")) {
                serviceType = "one";
            } else {
                serviceType = "team";
            }
        }
        nickname = ed_name.getText().toString();
        sex = tv_sex.getText().toString();
        if (!TextUtils.isEmpty(sex)) {
            // 女 becomes 0 and any other non-empty label becomes 1. An empty label stays empty, so
            // validation catches it.
            if (sex.equals("女")) {
                sex = "0";
            } else {
                sex = "1";
            }
        }
        age = tv_age.getText().toString();
        phone = ed_phone.getText().toString();
        twoPhone = ed_phone2.getText().toString();
        provincialCity = tv_addre.getText().toString();
        address = ed_xiang_addres.getText().toString();
        intro = ed_intro.getText().toString();
        sendToSER();
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first empty one and stops there.
     * twoPhone is not required. Only a phone that passes Verify.isMobileNum goes on to upload;
     * otherwise the phone field is cleared.
     */
    private void sendToSER() {
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast("请填写昵称", 100);
        } else if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToast("请选择性别", 100);
        } else if (TextUtils.isEmpty(age)) {
            ToastUtils.showToast("请填写年龄", 100);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请填写手机号", 100);
        } else if (TextUtils.isEmpty(provincialCity)) {
            ToastUtils.showToast("请选择区域", 100);
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请完善地址信息", 100);
        } else if (TextUtils.isEmpty(serviceType)) {
            ToastUtils.showToast("请选择服务类型", 100);
        } else if (TextUtils.isEmpty(serviceContext)) {
            ToastUtils.showToast("请选择服务内容", 100);
        } else if (TextUtils.isEmpty(workAge)) {
            ToastUtils.showToast("请选择从业年限", 100);
        } else if (TextUtils.isEmpty(intro)) {
            ToastUtils.showToast("请完善简介", 100);
        } else {
            if (Verify.isMobileNum(phone)) {// 判断手机号
                // Builds the parallel part lists. A picked head image goes under headImgFile, and
                // each non-empty local gallery path goes under accessoryListFile, in grid order.
                if (!TextUtils.isEmpty(headFilestr)) {
                    file_ser.add("headImgFile");
                    fileup_Ser.add(headFilestr);
                }
                int size = fileup.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(fileup.get(i))) {
                        file_ser.add("accessoryListFile");
                        fileup_Ser.add(fileup.get(i));
                    }
                }
                // When any new local image is pending, accessoryList is sent as an empty value.
                // With none pending, the stored names from the profile reply are sent back as they
                // were.
                if (size > 0 || TextUtils.isEmpty(accessoryList))
                    accessoryList = "";
                // keypass and valuepass are parallel arrays: the name at each index pairs with the
                // value at the same index, 13 of each.
                String[] keypass = {"userId", "serviceContext", "age", "workAge", "serviceType", "nickname", "sex",
                        "phone", "provincialCity", "address", "intro", "twoPhone", "accessoryList"};
                String[] valuepass = {userId, serviceContext, age, workAge, serviceType, nickname, sex, phone,
                        provincialCity, address, intro, twoPhone, accessoryList};
                updateInfo(keypass, valuepass, file_ser, fileup_Ser);
            } else {
                ed_phone.setText("");
                ToastUtils.showToast("请输入合法的手机号码", 100);
            }
        }
    }

    // 选择服务类型
    private void showDialogSerType() {
        // Bottom-aligned dialog with two options. A tap highlights an option, and the choice is
        // copied to tv_ser_xingshi only when the confirm view is pressed.
        final android.app.AlertDialog alertDialog;
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        // The window content is replaced only after show, once AlertDialog has installed its own
        // layout. Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_two_choice);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the screen width and its
        // height fits the layout.
        lp.width = -1;
        lp.height = -2;
        win.setAttributes(lp);
        TextView close = (TextView) win.findViewById(R.id.dialog_choose_type_close);
        TextView sure = (TextView) win.findViewById(R.id.dialog_choose_type_sure);
        final TextView one = (TextView) win.findViewById(R.id.dialog_choose_type_one);
        final TextView two = (TextView) win.findViewById(R.id.dialog_choose_type_two);
        one.setText("个人/团体");
        two.setText("公司");
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming without a pick leaves the text as it was. onchoosetv2 may still point
                // at a view from an earlier opening of this dialog.
                if (null != onchoosetv2) {
                    tv_ser_xingshi.setText(onchoosetv2.getText());
                }
                alertDialog.dismiss();
            }
        });
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The previous pick is reset to #292929, and the tapped option is set to #ff562f.
                if (null != onchoosetv2) {
                    onchoosetv2.setTextColor(Color.parseColor("#292929"));
                    onchoosetv2 = one;
                    onchoosetv2.setTextColor(Color.parseColor("#ff562f"));
                } else {
                    onchoosetv2 = one;
                    onchoosetv2.setTextColor(Color.parseColor("#ff562f"));
                }
            }
        });
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onchoosetv2) {
                    onchoosetv2.setTextColor(Color.parseColor("#292929"));
                    onchoosetv2 = two;
                    onchoosetv2.setTextColor(Color.parseColor("#ff562f"));
                } else {
                    onchoosetv2 = two;
                    onchoosetv2.setTextColor(Color.parseColor("#ff562f"));
                }
            }
        });
    }

    // 选择从业年限
    private void classToChoose(View view, List<String> liststrs) {
        // The popup helper is built only for a non-empty list. The chosen label goes straight into
        // tv_workyear.
        if (liststrs.size() > 0) {
            PopDateTextViewHelper date = new PopDateTextViewHelper(this);
            date.setData(liststrs);
            date.setOnClickOkPosListener(new PopDateTextViewHelper.OnClickOkPosListener() {

                @Override
                public void onClickOk(String valuestr, int position) {
                    tv_workyear.setText(valuestr);
                }
            });
        }
    }

    // 案例
    private void showDialogAnli() {
        // Uses the same bottom-dialog setup with dialog_two_choice2. The first option opens
        // SerHadFinishActivity, the second opens NewAnliActivity with from set to 新增, and each
        // closes the dialog.
        final android.app.AlertDialog alertDialog;
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_two_choice2);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = -1;
        lp.height = -2;
        win.setAttributes(lp);
        final CheckedTextView one = (CheckedTextView) win.findViewById(R.id.dialog_choose_type_one);
        final CheckedTextView two = (CheckedTextView) win.findViewById(R.id.dialog_choose_type_two);
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                one.setChecked(true);
                mystartActivity(SerHadFinishActivity.class);
                alertDialog.dismiss();
            }
        });
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                two.setChecked(true);
                alertDialog.dismiss();
                Intent intent = new Intent(TMyinfoActivity.this, NewAnliActivity.class);
                intent.putExtra("from", "新增");
                startActivity(intent);

            }
        });
    }

    // 选择性别
    private void showDialogSex() {
        // Follows the same pattern as the service-type dialog, but uses its own selection field
        // onchoosetv, so the two dialogs never share a pick.
        final android.app.AlertDialog alertDialog;
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_two_choice);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = -1;
        lp.height = -2;
        win.setAttributes(lp);
        TextView close = (TextView) win.findViewById(R.id.dialog_choose_type_close);
        TextView sure = (TextView) win.findViewById(R.id.dialog_choose_type_sure);
        final TextView one = (TextView) win.findViewById(R.id.dialog_choose_type_one);
        final TextView two = (TextView) win.findViewById(R.id.dialog_choose_type_two);
        one.setText("男");
        two.setText("女");
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onchoosetv) {
                    tv_sex.setText(onchoosetv.getText());
                }
                alertDialog.dismiss();
            }
        });
        one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onchoosetv) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = one;
                    onchoosetv.setTextColor(getResources().getColor(R.color.orgff));
                } else {
                    onchoosetv = one;
                    onchoosetv.setTextColor(getResources().getColor(R.color.orgff));
                }
            }
        });
        two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onchoosetv) {
                    onchoosetv.setTextColor(Color.parseColor("#292929"));
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#ff562f"));
                } else {
                    onchoosetv = two;
                    onchoosetv.setTextColor(Color.parseColor("#ff562f"));
                }
            }
        });
    }

    /**
     * The city picker is anchored to the given view. On confirm, its address string is written
     * into the given TextView.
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
     * EventBus delivers each posted MessageEvent here on the main thread, matched by this method's
     * name. It marks the next reply as a refresh and reloads from page 1.
     */
    public void onEventMainThread(MessageEvent event) {
        isRefresh = true;
        pageIndex = 1;
        getDataListForSer();
    }

    /**
     * Requests the profile, passing the stored userId as both masterId and userId, along with the
     * current page. Success arrives as code 1. Failures arrive as 2 or 3 without arg1, so they
     * never change pageIndex.
     */
    private void getDataForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"masterId", "userId", "pageIndex", "pageSize"};
        String[] value = {userId, userId, pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/masterDetailsApi/findMasterInfo.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {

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
     * Requests one page of cases as user type master. Failures carry arg1 1 so the handler rolls
     * pageIndex back.
     */
    private void getDataListForSer() {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"userId", "userType", "pageIndex", "pageSize"};
        String[] value = {userId, "master", pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/projectApi/findMasterProject.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = ANLI_OK;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void notNet() {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }
                });
    }

    // 保存编辑图标传图片
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile,
                              final List<String> file) {
        // The multipart upload blocks, and Android forbids network work on the main thread, so it
        // runs on a new thread. Its result string returns to the handler as SAVE_OK, which also
        // stops the loading indicator. keyfile and file must have the same length.
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplodMulti("http://203.0.113.1:8088/helpHome/masterDetailsAuditApi/changeMasterDetails.app", keypass,
                        valuepass, keyfile, file, 2);
                android.os.Message msg = handler.obtainMessage();
                msg.what = SAVE_OK;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();

    }

    // 能回显的选中设置，传入得是服务器的服务类目
    private void setChoosed() {
        // Marks the server's chosen categories among the loaded tags by name, storing each match's
        // tag index as a string and its name. Tags [a, b, c] with a server list [c, a] give
        // indices 2, 0 and names c, a. Names with no matching tag are skipped. Requires skuAdpter
        // from chooseNorms1.
        int size = serTypestr_list.size();
        int small = choose_serTypestr_list.size();
        for (int i = 0; i < small; i++) {
            String type = choose_serTypestr_list.get(i);
            for (int j = 0; j < size; j++) {
                String choose = serTypestr_list.get(j);
                if (type.equals(choose)) {
                    nameslist_chao.add(j + "");
                    chao_values.add(choose);
                }
            }
        }
        skuAdpter.setSelectedList(nameslist_chao);
        skuAdpter.notifyDataChanged();
    }

    // 服务类目
    private void chooseNorms1(List<String> list) {
        // Resets the selection, then builds the tag adapter from a copy of the category list. The
        // same list serves as both the normal and the failure names.
        nameslist_chao.clear();
        chao_values.clear();
        List<String> aliasName = new ArrayList<String>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            aliasName.add(list.get(i));
        }
        att.setAliasName(aliasName);
        att.setFailureAliasName(aliasName);
        skuAdpter = new MySkuAdapter(att, this, 4);
        tf_sku_group.setAdapter(skuAdpter);
        tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            // Toggles one tag by name. If the name is already selected, its position string and
            // name are removed; otherwise both are appended. Tapping position 1 (b) twice adds and
            // then removes 1 and b. The pre-checked list is cleared and the selection reapplied on
            // every tap.
            @Override
            public boolean onTagClick(View arg0, int position, FlowLayout arg2) {
                skuAdpter.getPreCheckedList().clear();
                String newtype = position + "";// 第几个
                String type = att.getAliasName().get(position);
                if (chao_values.contains(type)) {// 是选中的
                    nameslist_chao.remove(newtype);
                    chao_values.remove(type);
                } else {
                    nameslist_chao.add(newtype);
                    chao_values.add(type);
                }
                System.out.println(type);
                System.out.println(chao_values);
                skuAdpter.setSelectedList(nameslist_chao);
                skuAdpter.notifyDataChanged();
                return false;
            }
        });

    }

    /**
     * Local path of a newly picked head image. It stays null until the picker sets it, and
     * sendToSER adds a headImgFile part only when it is non-empty.
     */
    private String headFilestr;

    String headUrl = "";


    private void getUpLoadImg() {
        fileup.clear();
        for (int i = 0; i < CustomConstants.mDataList2.size(); i++) {
            if (!CustomConstants.mDataList2.get(i).sourcePath.contains("http://")) {
                fileup.add(CustomConstants.mDataList2.get(i).sourcePath);// 服务图片上传
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isChos is a shared flag. When it is set, the pending upload list is rebuilt once and the
        // flag is cleared. The grid is then refreshed on every resume, because the shared list may
        // have changed while another screen was in front.
        if (CustomConstants.isChos) {
            getUpLoadImg();
            CustomConstants.isChos = false;
        }
        notifyDataChanged();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent delivered to this existing instance.
        setIntent(intent);
    }

    private int getDataSize() {
        // A null shared list counts as empty.
        return CustomConstants.mDataList2 == null ? 0 : CustomConstants.mDataList2.size();
    }

    private int getAvailableSize() {
        // Six minus the current image count, floored at 0. For example, 4 images leave 2.
        int availSize = 6 - CustomConstants.mDataList2.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from initData, then empties the shared image list and clears its
        // flag, so the next screen that uses them starts with nothing.
        EventBus.getDefault().unregister(this);
        CustomConstants.mDataList2.clear();
        CustomConstants.isChos = false;
        super.onDestroy();
    }
}
