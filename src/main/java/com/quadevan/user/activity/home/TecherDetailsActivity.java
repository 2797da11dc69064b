/*
 * Shows one master's profile as a pull-to-refresh list: the header shows the master's details and
 * service-area tags, and the rows below list the master's projects, with favourite, call and
 * booking actions. Every server call turns its callback into a message for the single handler, so
 * all view updates run in handleMessage, keyed by the codes 1 to 3 and 6 to 11. initData builds
 * the views, reads masterId from the Intent and requests the profile, whose reply fills the header
 * and first project page; pulling up appends further pages. Booking on the '已报名' route chains an
 * explanation fetch, the booking request, an optional pay dialog, a pay-info request and a payment
 * SDK, ending in a success dialog that closes the screen.
 */
package com.quadevan.user.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.LoginItem;
import com.quadevan.bean.ProjectBean;
import com.quadevan.bean.ProjectItem;
import com.quadevan.bean.ServiceAreaBean;
import com.quadevan.bean.TeacherMyBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.publish.PublishActivity;
import com.quadevan.user.adapter.QuyuSkuAdapter;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.pay.alipay.client.Alipay;
import com.yu.pay.weixin.WXPay;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.UploadUtil;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

public class TecherDetailsActivity extends BaseActivity {

    /**
     * Message codes shared by the one handler; they sit above the 1, 2 and 3 used for profile
     * success, request error and no network, and must stay distinct from those and from each
     * other, or a reply lands in the wrong branch.
     */
    private static final int SUB_SCRIBE_OK = 6;
    private static final int ANLI_OK = 7;
    private static final int COLLECTION_OK = 8;
    private static final int COLLECTION_CANCLE = 9;
    private static final int PAY_SUBSCRIBE_OK = 10;
    private static final int SHUOMING_OK = 11;
    ImageView iv_back;
    PullToRefreshListView ll_anli;
    /**
     * Renders anli_list, including its blank first entry, as the project rows under the header.
     */
    CommonAdapter<ProjectItem> adapter_anli;
    RelativeLayout rl_shoucang;
    TextView tv_shoucang;
    /**
     * tf_sku_text shows one tag per service city. tf_sku_group shows the districts of the last
     * tapped city and is hidden again when a city marked as covering its whole area is tapped.
     */
    TagFlowLayout tf_sku_text, tf_sku_group;
    LinearLayout ll_phone;
    View viewHeader;
    ImageView iv_t_head;

    RelativeLayout rl_back;
    TextView tv_name;
    TextView tv_age;
    TextView tv_sex;
    TextView tv_read;
    TextView tv_renzheng;
    TextView tv_fujian;


    TextView tv_years;
    TextView tv_ser_type;
    TextView tv_xingshi;
    TextView tv_jianjie;
    TextView tv_ser_price;
    TextView tv_address;
    LinearLayout layout_tel2;
    TextView tv_phone, tv_phone2;
    @Bind(R.id.titlebar)
    LinearLayout titlebar;
    @Bind(R.id.tv_yuyue)
    TextView tv_yuyue;
    /**
     * Holds one label per entry of list_area at the same index; a tapped tag position is used
     * directly as an index into both lists, so they must be rebuilt together.
     */
    private List<String> QuyuList = new ArrayList<>();
    private String from = "";
    /**
     * isNonum is set once a page returns fewer than pageSize rows and stops further pull-up
     * requests. isRefresh marks a pending reload, so the next project reply clears the list first.
     */
    private boolean isNonum, isRefresh;
    private final int CALL_CODE = 12;
    /**
     * pageIndex is 1-based and sent with both the profile and the project requests. pageSize, 20,
     * is also the threshold for detecting the last page.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Index the project list jumps to after a page arrives; pull-up sets it to the list size
     * before the new rows are added, so the view lands on the first new row.
     */
    private int position = 0;
    /**
     * Starts with one blank ProjectItem whose empty id makes the adapter draw an invisible row; a
     * reload puts that entry back after clearing.
     */
    private List<ProjectItem> anli_list = new ArrayList<>();
    /**
     * phone holds the number from the last tapped phone view, so the confirm dialog and the later
     * permission callback dial the same value.
     */
    private String phone, masterId;
    private String subscribeMoneyExplain;
    private String subscribeMoney;
    /**
     * Payment channel sent with the pay-info request and checked again when its reply arrives:
     * 'wechat' selects WXPay, and any other value selects Alipay.
     */
    private String payWay = "alipay";
    private List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> list_area = new ArrayList<>();
    LinearLayout group;
    /**
     * Raw attachment value from the profile; while it is empty, the attachment button only shows a
     * toast.
     */
    String img_fujian;
    /**
     * Sent with the profile request; it is filled from the extras only on the '已报名' route and
     * otherwise stays the empty string.
     */
    private String needId = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_teacher_details;
    }

    @Override
    public void initData() {
        // The order matters: findView must run before initList, which uses group and ll_phone, and
        // initList must run before getDataForSer, because it reads masterId from the Intent.
        // setQuyuTextView here gives the area row an empty adapter until the profile arrives.
        super.initData();
        setImmerseLayout();
        findView();
        initList();
        setQuyuTextView();
        getDataForSer();
    }

    @SuppressLint("NewApi")
    private void initList() {
        anli_list.add(new ProjectItem());
        adapter_anli = new CommonAdapter<ProjectItem>(this, anli_list, R.layout.item_ser_example) {
            @Override
            public void convert(ViewHolder holder, ProjectItem projectItem) {
                // A row with an empty id is the placeholder entry, so its image and content are
                // hidden rather than filled.
                String id = projectItem.getId();
                if (!TextUtils.isEmpty(id)) {
                    holder.setViewIsVisible(R.id.iv_head, true);
                    holder.setViewIsVisible(R.id.ll_content, true);
                    RoundCornerImageView imageView = (RoundCornerImageView) holder.getView(R.id.iv_head);
                    String imgs = projectItem.getImgList();
                    if (!TextUtils.isEmpty(imgs)) {
                        // imgList is comma-separated, and only the first path is shown, prefixed
                        // with the server base path: for 'a.jpg,b.jpg' the row loads a.jpg. Rows
                        // without images get the stub drawable.
                        String[] imgse = imgs.split(",");
                        GlideImageLoadUtils.showImageView(TecherDetailsActivity.this, R.drawable.ic_stub,
                                "http://203.0.113.10:8088/helpHome/" + imgse[0], imageView);
                    } else {
                        holder.setImageResource(R.id.iv_head, R.drawable.ic_stub);
                    }

                    holder.setText(R.id.tv_name, projectItem.getServiceContent());
                    holder.setText(R.id.tv_ser_type, "服务类别:" + projectItem.getType());
                    holder.setText(R.id.tv_price, "￥" + projectItem.getPrice());
                } else {
                    holder.setViewIsVisible(R.id.iv_head, false);
                    holder.setViewIsVisible(R.id.ll_content, false);
                }

            }
        };
        // The header is given list layout params before it is added as a ListView header, so it
        // fills the list width and wraps its own height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        group.setLayoutParams(lp);

        // Adding the header before setAdapter keeps it above the project rows, so adapter rows
        // start after the header positions.
        ll_anli.getRefreshableView().addHeaderView(group);
        ll_anli.setAdapter(adapter_anli);
        // Only pulling from the end is enabled; that gesture drives the paging in
        // onPullUpToRefresh.
        ll_anli.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (getIntent() != null) {
            // from controls the phone area here and later the booking and button behaviour. '订单'
            // shows the phone area, and every other value hides it until setDataToUi may override
            // it.
            from = getIntent().getStringExtra("from");
            masterId = getIntent().getStringExtra("masterId");
            if ("订单".equals(from)) {
                ll_phone.setVisibility(View.VISIBLE);
            } else {
                ll_phone.setVisibility(View.GONE);
            }

            if ("已报名".equals(from)) {
                // needId comes from the extras only on the '已报名' route; a missing key falls back
                // to ''.
                Bundle bundle = getIntent().getExtras();
                needId = bundle.getString("needId", "");

            }
        }
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_anli = (PullToRefreshListView) findViewById(R.id.ll_anli);
        rl_shoucang = (RelativeLayout) findViewById(R.id.rl_shoucang);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        // The header is inflated without a parent, so its views are looked up on viewHeader, not
        // on the activity; the activity's own layout holds only the list, back button and
        // favourite bar.
        viewHeader = LayoutInflater.from(this).inflate(R.layout.info_detail_head, null);
        tf_sku_text = viewHeader.findViewById(R.id.tf_sku_text);
        tf_sku_group = viewHeader.findViewById(R.id.tf_sku_group);
        ll_phone = viewHeader.findViewById(R.id.ll_phone);
        iv_t_head = viewHeader.findViewById(R.id.iv_t_head);
        rl_back = viewHeader.findViewById(R.id.rl_back);

        tv_name = viewHeader.findViewById(R.id.tv_name);
        tv_age = viewHeader.findViewById(R.id.tv_age);
        tv_sex = viewHeader.findViewById(R.id.tv_sex);
        tv_read = viewHeader.findViewById(R.id.tv_read);
        tv_renzheng = viewHeader.findViewById(R.id.tv_renzheng);
        tv_fujian = viewHeader.findViewById(R.id.tv_fujian);
        tv_years = viewHeader.findViewById(R.id.tv_years);
        tv_ser_type = viewHeader.findViewById(R.id.tv_ser_type);
        tv_xingshi = viewHeader.findViewById(R.id.tv_xingshi);
        tv_jianjie = viewHeader.findViewById(R.id.tv_jianjie);
        tv_ser_price = viewHeader.findViewById(R.id.tv_ser_price);
        tv_phone = viewHeader.findViewById(R.id.tv_phone);
        tv_phone2 = viewHeader.findViewById(R.id.tv_phone2);

        group = viewHeader.findViewById(R.id.ll_head);
        tv_address = viewHeader.findViewById(R.id.tv_address);
        layout_tel2 = viewHeader.findViewById(R.id.layout_tel2);
    }

    /**
     * 把师傅详情填充到界面
     */
    protected void setDataToUi(TeacherMyBean.TeacherItem teacherItem) {
        // user and masterDetails are both dereferenced below without checks, so a successful
        // profile reply must carry both objects.
        LoginItem user = teacherItem.getUser();
        TeacherObj master = teacherItem.getMasterDetails();
        String isCollect = teacherItem.getIsCollect();
        String isSubscribe = teacherItem.getIsSubscribe();
        // isCollect '0' shows the collected state, and any other non-empty value shows the
        // uncollected one. An empty value leaves the favourite button as laid out.
        if (!TextUtils.isEmpty(isCollect)) {
            if (isCollect.equals("0")) {
                haveCollect();
            } else {
                noCollect();
            }
        }
        // With from 'normal' the button always offers booking. Otherwise isSubscribe '0' marks the
        // master as already booked, other non-empty values as bookable, and an empty value leaves
        // the button untouched.
        if (from.equals("normal")) {
            noYuYue();
        } else {
            if (!TextUtils.isEmpty(isSubscribe)) {
                if (isSubscribe.equals("0")) {
                    haveYuYue();
                } else {
                    noYuYue();
                }
            }
        }
        // The master's own head image wins, with the user's image as the fallback. The result
        // stays in headimg for the enlarge-on-click listener below.
        headimg = master.getHeadImg();
        if (TextUtils.isEmpty(headimg)) {
            headimg = user.getHeadImg();
        }
        GlideImageLoadUtils.showImageViewToCircle(this, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + headimg, iv_t_head);
        tv_name.setText(user.getNickname());
        // Age falls back from master to user to the '暂无' text: an empty master age with user age
        // '30' shows '30岁'.
        if (TextUtils.isEmpty(master.getAge())) {
            if (TextUtils.isEmpty(user.getAge())) {
                tv_age.setText("年龄:暂无");
            } else {
                tv_age.setText(user.getAge() + "岁");
            }
        } else {
            tv_age.setText(master.getAge() + "岁");
        }


        // '0' shows the female icon and label; every other value, including null, shows male.
        if ("0".equals(user.getSex())) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_nv2);
            // setCompoundDrawables uses the drawable's bounds as given, so each drawable is sized
            // to its minimum size before it is attached.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_sex.setCompoundDrawables(rightDrawable, null, null, null);
            tv_sex.setText("女");
        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_nan2);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_sex.setCompoundDrawables(rightDrawable, null, null, null);
            tv_sex.setText("男");
        }
        // Missing counters show as 0: an empty browse count with complete count '5' gives '浏览量:0
        // 完工量:5'.
        String bowsenum = master.getBrowseNum();
        if (TextUtils.isEmpty(bowsenum)) {
            bowsenum = "0";
        }
        String compnum = master.getCompleteVolume();
        if (TextUtils.isEmpty(compnum)) {
            compnum = "0";
        }
        tv_read.setText("浏览量:" + bowsenum + "   " + "完工量:" + compnum);
        if (TextUtils.isEmpty(master.getPhone())) {
            tv_phone.setText("暂无");
        } else {
            tv_phone.setText(master.getPhone());
        }
        // An empty second number hides its whole row, while an empty first number only shows the
        // '暂无' text, which the click handler checks before dialing.
        if (TextUtils.isEmpty(master.getTwoPhone())) {
            tv_phone2.setText("暂无");
            layout_tel2.setVisibility(View.GONE);
        } else {
            layout_tel2.setVisibility(View.VISIBLE);
            tv_phone2.setText(master.getTwoPhone());
        }

        // Only authentication state '2' shows the certified text and icon; every other value shows
        // the uncertified pair.
        if (master.getAuthenticationState().equals("2")) {
            tv_renzheng.setText("已认证");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(rightDrawable, null, null, null);
        } else {
            tv_renzheng.setText("未认证");
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_renzheng.setCompoundDrawables(rightDrawable, null, null, null);
        }
        // Every '-' is stripped from the address, which is then appended to the province-city
        // string without a separator.
        tv_address.setText(user.getProvincialCity() + user.getAddress().replaceAll("-", ""));
        tv_years.setText(master.getWorkAge());
        // Service type 'one' shows the individual/team label, and anything else shows the company
        // label.
        if (master.getServiceType().equals("one")) {
            tv_xingshi.setText("个人/团体");
        } else {
            tv_xingshi.setText("公司");
        }

        String ser_content = master.getServiceContext();
        if (!TextUtils.isEmpty(ser_content)) {
            // Commas become '、' and a leading separator is dropped: ',A,B' becomes '、A、B' and then
            // 'A、B'. An empty value leaves the view as laid out.
            ser_content = ser_content.replace(",", "、");
            if ("、".equals(ser_content.substring(0, 1))) {
                tv_ser_type.setText(ser_content.substring(1));
            } else {
                tv_ser_type.setText(ser_content);
            }

        }

        // Kept for the attachment button, which passes it on unchanged.
        img_fujian = master.getAccessoryList();
        tv_jianjie.setText(master.getIntro());
        // Projects from the profile reply are appended after the placeholder row; later pages
        // arrive through the ANLI_OK branch instead.
        if (teacherItem.getProject() != null) {
            anli_list.addAll(teacherItem.getProject());
            adapter_anli.notifyDataSetChanged();
        }

        // setAreas appends the cities and then rebuilds the area tags from the whole list.
        setAreas(teacherItem.getAreas());


        iv_t_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image viewer receives headimg split on commas, opening at index 0; an empty
                // headimg becomes "" and so yields one empty entry.
                if (TextUtils.isEmpty(headimg)) {
                    headimg = "";
                }
                String[] imgurls = headimg.split(",");
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putStringArray("image", imgurls);
                mystartActivity(ImgDetailsactivity.class, bundle);
            }
        });

        // When Constants.ISOPEN is '0', the phone area and both numbers are forced visible and the
        // booking button is disabled and greyed, overriding the state set above.
        if ("0".equals(Constants.ISOPEN)) {
            ll_phone.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone2.setVisibility(View.VISIBLE);

            tv_yuyue.setEnabled(false);
            tv_yuyue.setBackgroundColor(getResources().getColor(R.color.gary_txt));
        }

        // This runs last, so a '已完成' state hides the phone area even when the ISOPEN branch has
        // just shown it.
        if ("已完成".equals(getIntent().getStringExtra("state"))) {
            ll_phone.setVisibility(View.GONE);
        }
    }

    private void setAreas(List<ServiceAreaBean.ServiceArea.ProviceItem> prio_list) {
        // Flattens each province's city list into list_area in order, skipping a null province
        // list or a null city list. list_area is only appended to, never cleared here.
        if (prio_list != null) {
            int size = prio_list.size();
            for (int i = 0; i < size; i++) {
                List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> city_list = prio_list.get(i).getChildrens();
                if (city_list != null) {
                    int city_size = city_list.size();
                    for (int j = 0; j < city_size; j++) {
                        list_area.add(city_list.get(j));
                    }
                }
            }
        }
        setQuyuTextView();

    }

    private void setQuyuTextView() {
        // Labels are rebuilt from scratch so their indices match list_area. Cities with isAllArea
        // '1' get '（全部）', and each label except the last ends with '、': cities A (whole area), B
        // and C give 'A（全部）、', 'B、' and 'C'.
        QuyuList.clear();
        int size = list_area.size();
        for (int i = 0; i < size; i++) {
            ServiceAreaBean.ServiceArea.ProviceItem.CityItem cityItem = list_area.get(i);
            if (cityItem.getIsAllArea().equals("1")) {
                if (i == size - 1) {
                    QuyuList.add(cityItem.getCityName() + "（全部）");
                } else {
                    QuyuList.add(cityItem.getCityName() + "（全部）、");
                }
            } else {
                if (i == size - 1) {
                    QuyuList.add(cityItem.getCityName());
                } else {
                    QuyuList.add(cityItem.getCityName() + "、");
                }
            }
        }
        chooseNormsQuyu(QuyuList);
    }

    private void haveYuYue() {
        tv_yuyue.setText("已预约");
        tv_yuyue.setBackgroundResource(R.color.orgff2);
    }

    private void noYuYue() {
        tv_yuyue.setText("立即预约");
        tv_yuyue.setBackgroundResource(R.color.orgff);
    }

    private void haveCollect() {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yishoucang);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv_shoucang.setCompoundDrawables(rightDrawable, null, null, null);
        tv_shoucang.setText("已收藏");
    }

    private void noCollect() {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_shoucang);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv_shoucang.setCompoundDrawables(rightDrawable, null, null, null);
        tv_shoucang.setText("收藏");
    }

    @Override
    public void addListener() {
        ll_anli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // FastDoubleClick drops a second tap that comes too soon, so one quick double tap
                // opens a single detail screen.
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Positions below 2 are ignored, and i - 2 maps the rest onto anli_list, so
                // position 2 is index 0, the placeholder entry, and position 3 the first real
                // project.
                if (i >= 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "用户");
                    bundle.putString("projectId", anli_list.get(i - 2).getId());
                    mystartActivity(AnLiDetailsUserActivity.class, bundle);
                }
            }
        });

        ll_anli.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A reload restarts at page 1 and scrolls back to the top; isRefresh makes the
                // ANLI_OK branch clear the list and restore the placeholder before adding the
                // fresh rows.
                isRefresh = true;
                pageIndex = 1;
                position = 0;
                getDataListForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // While pages remain, pageIndex is advanced and the request sent; position is then
                // set to the current size, which the reply uses to jump to the first new row.
                // After the last page, the indicator is closed 100 ms later with a toast instead.
                if (!isNonum) {
                    pageIndex++;
                    getDataListForSer();
                    position = anli_list.size();
                } else {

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

        ll_anli.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // group.getTop() goes negative as the header scrolls up, so its absolute value is
                // the scrolled distance in pixels.
                int top = group.getTop();

                int h = Math.abs(top);

                if (h <= 0) {

                    titlebar.setBackgroundColor(Color.argb((int) 0, 240, 86, 47));

                } else if (h > 0 && h <= 300) {

                    // Over the first 300 px the title bar fades in linearly: h = 150 gives scale
                    // 0.5 and alpha 127, and h = 300 gives 255. Beyond that it stays fully opaque
                    // in the same colour.
                    float scale = (float) h / 300;

                    float alpha = 255 * scale;

                    titlebar.setBackgroundColor(Color.argb((int) alpha, 240, 86, 47));

                } else {

                    titlebar.setBackgroundColor(Color.argb((int) 255, 240, 86, 47));

                }

            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read fresh on every click, so logging in elsewhere takes effect
                // here without reloading the screen.
                boolean islogin = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
                switch (view.getId()) {
                    case R.id.iv_back:
                        onBackPressed();
                        break;

                    case R.id.tv_ser_price:
                        if (FastDoubleClick.isFastDoubleClick()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("id", masterId);
                        mystartActivity(SerPriceActivity.class, bundle);

                        break;
                    case R.id.tv_fujian:
                        if (FastDoubleClick.isFastDoubleClick()) {
                            return;
                        }

                        // No request is made for attachments; the stored profile value alone
                        // decides between the toast and opening FujianActivity.
                        if (TextUtils.isEmpty(img_fujian)) {
                            ToastUtils.showToast("暂无附件", 100);
                            return;
                        }
                        Bundle bundleFujian = new Bundle();
                        bundleFujian.putString("accessoryListFile", img_fujian);
                        mystartActivity(FujianActivity.class, bundleFujian);

                        break;
                    case R.id.tv_phone:
                        // The number comes from the displayed text, so the '暂无' placeholder is
                        // filtered out here. tv_phone2 has no such check; its row is hidden in
                        // setDataToUi when its number is empty.
                        phone = tv_phone.getText().toString();
                        if (!"暂无".equals(phone)) {
                            callPhoneDialog();
                        }
                        break;
                    case R.id.tv_phone2:
                        phone = tv_phone2.getText().toString();
                        callPhoneDialog();

                        break;
                    case R.id.tv_yuyue:
                        if (islogin) {
                            // Only the bookable text reacts. The '已报名' route enters the paid
                            // booking chain by fetching the explanation first, and other routes
                            // open the two-choice sheet.
                            if (tv_yuyue.getText().equals("立即预约")) {
                                if (from.equals("已报名")) {
                                    getYuYueShuoming();
                                } else {
                                    showDialogAnli();
                                }
                            }
                        } else {
                            // Booking and favourites both need a login; without one, each shows
                            // the login prompt instead.
                            DialogUtils.showDialogLogin(TecherDetailsActivity.this);
                        }
                        break;
                    case R.id.rl_shoucang:
                        if (islogin) {
                            // The button text stands for the collection state: '收藏' adds at once,
                            // and '已收藏' asks for confirmation before cancelling.
                            if (tv_shoucang.getText().equals("收藏")) {
                                shouCang(COLLECTION_OK);
                            } else if (tv_shoucang.getText().equals("已收藏")) {
                                DialogUtils.showDialog("提示", "是否取消收藏？", TecherDetailsActivity.this,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                shouCang(COLLECTION_CANCLE);
                                            }
                                        });
                            }
                        } else {
                            DialogUtils.showDialogLogin(TecherDetailsActivity.this);
                        }

                        break;

                    default:
                        break;
                }
            }
        };
        iv_back.setOnClickListener(listener);
        tv_ser_price.setOnClickListener(listener);
        tv_fujian.setOnClickListener(listener);
        tv_yuyue.setOnClickListener(listener);
        tv_phone.setOnClickListener(listener);
        tv_phone2.setOnClickListener(listener);
        rl_shoucang.setOnClickListener(listener);

    }

    private void callPhoneDialog() {
        // The dialog shows the stored number; confirming dials it, and cancelling only closes the
        // dialog.
        final Dialog dialog = BaseDialog.creatDialog(this, R.layout.layout_dialog, Gravity.CENTER);
        Window win = dialog.getWindow();
        TextView phoneNum = (TextView) win.findViewById(R.id.tv_dialog_context);
        Button cancel = (Button) win.findViewById(R.id.btn_cancel);
        Button sure = (Button) win.findViewById(R.id.btn_ok);
        phoneNum.setText(phone);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // From Android 6.0, CALL_PHONE is a runtime permission: when it is missing, it is
                // requested with CALL_CODE and the call resumes in onRequestPermissionsResult. On
                // older versions the permission comes with installation, so the call goes straight
                // through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(TecherDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(TecherDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    } else {
                        if (!TextUtils.isEmpty(phone))
                            callPhone();

                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone();
                    }

                }
            }
        });
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_CODE:
                // An empty result array, as for an interrupted request, does nothing. A grant
                // dials the stored number, and a denial shows a long toast explaining where to
                // enable the permission.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!TextUtils.isEmpty(phone)) {
                            callPhone();
                        } else {
                            ToastUtils.showToast("电话号码不能为空", 100);
                        }
                    } else {
                        ToastUtils.showToast("电话权限未开启，拨打电话功能将不能正常使用请在手机授权管理中开启", 2500);
                    }
                }
                break;
        }
    }

    private void callPhone() {
        // ACTION_CALL places the call directly, without the dialer's confirmation, which is why
        // CALL_PHONE must already be granted when this runs.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    private void showDialogAnli() {
        // show() comes before setContentView, so the dialog's own layout is installed first and
        // then replaced by the custom one. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
        // serve any input views in it; the other bottom and centre dialogs below repeat this
        // pattern.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_two_choice2);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        CheckedTextView one = (CheckedTextView) win.findViewById(R.id.dialog_choose_type_one);
        CheckedTextView two = (CheckedTextView) win.findViewById(R.id.dialog_choose_type_two);
        one.setText("发送已有需求");
        two.setText("添加新需求");
        // Each option marks itself checked and dismisses the sheet before starting its screen with
        // masterId, so the sheet does not stay open behind the next activity.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one.setChecked(true);
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("masterId", masterId);
                mystartActivity(AllMyXiuqiuActivity.class, bundle);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                two.setChecked(true);
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("from", "立即预约");
                bundle.putString("masterId", masterId);
                mystartActivity(PublishActivity.class, bundle);
            }
        });
    }

    private void getDataForSer() {
        startLoading();
        // The server gets the login state as '1' or '0' and the stored userId, empty when none is
        // saved, together with page 1 and pageSize; the reply's project list fills the first page.
        boolean isLoginboole = (boolean) SharedPreferencesUtils.getParam("isLogin", false);
        String isLogin = "0";
        if (isLoginboole) {
            isLogin = "1";
        }
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"isLogin", "masterId", "userId", "pageIndex", "pageSize", "needId"};
        String[] value = {isLogin, masterId, userId, pageIndex + "", pageSize + "", needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/masterDetailsApi/findMasterInfo.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The callbacks only package results into messages, and all view work
                        // happens in handleMessage. Errors use codes 2 and 3 without arg1, so this
                        // request never rolls pageIndex back.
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
     * Created during field initialisation on the thread that builds the activity, so it dispatches
     * on that thread's looper. Every branch first stops loading and closes the refresh indicator;
     * result is the string 'null' when a message carries no obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            ll_anli.onRefreshComplete();
            String result = msg.obj + "";
            LogUtil.e("teacher", result);
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        TeacherMyBean registerBean = gson.fromJson(result, TeacherMyBean.class);
                        // Only resultState '1' fills the screen; any other state shows the server
                        // message and leaves the header as laid out.
                        if ("1".equals(registerBean.getResultState())) {
                            setDataToUi(registerBean.getData());
                        } else {
                            ToastUtils.showToast(registerBean.getMsg(), 100);
                        }
                    }
                    break;
                case 2:
                    // arg1 = 1 marks a failed project page request. Stepping pageIndex back makes
                    // the next pull-up ask for the same page again: a failed page 3 leaves
                    // pageIndex at 2.
                    if (msg.arg1 == 1 && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    if (msg.arg1 == 1 && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case SUB_SCRIBE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String resultState = obj.getString("resultState");
                            // '1' shows the success dialog, which then closes the screen. '3'
                            // shows the explanation text, whose confirm button opens the pay
                            // dialog. Other states show the server message.
                            if ("1".equals(resultState)) {
                                showDialogPaySecuss();
                            } else if ("3".equals(resultState)) {
                                showDialogAlert(subscribeMoneyExplain);
                            } else {
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ANLI_OK:
                    ll_anli.onRefreshComplete();
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        ProjectBean bean = gson.fromJson(result, ProjectBean.class);
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // A pending reload clears the list, restores the placeholder row
                                // and resets both flags before the fresh page is added.
                                if (isRefresh) {
                                    anli_list.clear();
                                    anli_list.add(new ProjectItem());
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // A page shorter than pageSize is the last one: 20 rows leave
                                // paging open, while 7 rows set isNonum and stop further requests.
                                if (bean.getData().getServiceProject().size() < pageSize && bean.getData().getServiceProject().size() >= 0) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null && bean.getData().getServiceProject().size() > 0) {
                                    // New rows go after the existing ones, and the list jumps to
                                    // position: the first new row after pull-up, or 0 after a
                                    // reload.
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
                case COLLECTION_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only resultState '1' flips the button; on failure it keeps its
                            // previous state and just shows a toast.
                            if (jsonObject.getString("resultState").equals("1")) {
                                ToastUtils.showToast("收藏成功！", 100);
                                haveCollect();
                            } else {
                                ToastUtils.showToast("收藏失败！", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case COLLECTION_CANCLE:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // As in the add branch, the icon and text switch back only when the
                            // server confirms.
                            if (jsonObject.getString("resultState").equals("1")) {
                                ToastUtils.showToast("取消收藏成功！", 100);
                                noCollect();
                            } else {
                                ToastUtils.showToast("取消收藏失败！", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PAY_SUBSCRIBE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject job = new JSONObject(result);
                            String resultState = job.getString("resultState");
                            if ("1".equals(resultState)) {
                                // The data field is the payment parameter string, handed unchanged
                                // to the SDK chosen by payWay at the time the reply arrives.
                                String pay_param = job.getString("data");
                                if ("wechat".equals(payWay)) {
                                    wchatpay("WX_APP_ID_PLACEHOLDER", pay_param);
                                } else {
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
                case SHUOMING_OK:
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if ("1".equals(obj.getString("resultState"))) {
                                // The explanation and amount are stored for the later alert and
                                // pay dialogs, and then the booking request is sent. A missing key
                                // throws JSONException, which stops the chain with no message to
                                // the user.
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
            }
        }
    };

    /**
     * 头像图片地址
     */
    String headimg = "";

    /**
     * Runs the blocking multi-part upload on a new thread and returns its reply to the handler as
     * message code 1.
     */
    protected void updateInfo(final String[] keypass, final String[] valuepass, final List<String> keyfile, final List<String> file) {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UploadUtil.batchUplodMulti("http://203.0.113.10:8088/helpHome/api/login/loginOut", keypass, valuepass, keyfile, file, 2);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void chooseNormsQuyu(List<String> list) {
        // Both alias lists of the Attribute get the same fresh copy of the labels, which then
        // feeds the city tag row.
        Attribute att = new Attribute();
        List<String> aliasName = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            aliasName.add(list.get(i));
        }
        att.setAliasName(aliasName);
        att.setFailureAliasName(aliasName);
        QuyuSkuAdapter skuAdpter = new QuyuSkuAdapter(att, this);
        tf_sku_text.setAdapter(skuAdpter);
        tf_sku_text.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A label containing '全部' hides the district row. Any other label shows the
                // districts of the city at the same position in list_area, rebuilt on every tap.
                if (!QuyuList.get(position).contains("全部")) {
                    tf_sku_group.setVisibility(View.VISIBLE);
                    List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem.DistricItem> list_dist = list_area.get(position).getChildrens();
                    int size_list = list_dist.size();
                    List<String> choose_serTypestr_list = new ArrayList<>();
                    for (int i = 0; i < size_list; i++) {
                        choose_serTypestr_list.add(list_dist.get(i).getCityName());
                    }
                    chooseNorms1(choose_serTypestr_list);
                } else {
                    tf_sku_group.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    /**
     * Fills the district row, replacing the previous city's districts each time a city tag is
     * tapped.
     */
    private void chooseNorms1(List<String> list) {
        Attribute att = new Attribute();
        List<String> aliasName = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            aliasName.add(list.get(i));
        }
        att.setAliasName(aliasName);
        att.setFailureAliasName(aliasName);
        MySkuAdapter skuAdpter = new MySkuAdapter(att, this, 4);
        tf_sku_group.setAdapter(skuAdpter);
    }

    /**
     * Adding and cancelling hit the same endpoint with the same userId and objId; only
     * collectionOk, COLLECTION_OK or COLLECTION_CANCLE, decides which handler branch reads the
     * reply and which icon results.
     */
    protected void shouCang(final int collectionOk) {
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] key = {"userId", "objId"};
        final String[] value = {userId, masterId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/collectionApi/saveCollectionService.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = handler.obtainMessage();
                        msg.what = collectionOk;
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

    private void getDataListForSer() {
        startLoading();
        String[] key = {"userId", "userType", "pageIndex", "pageSize"};
        // masterId is sent under the userId key with userType 'client', so this pages through the
        // master's projects.
        String[] value = {masterId, "client", pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/projectApi/findMasterProject.app", key, value,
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
                        // Failures set arg1 = 1, so the handler steps pageIndex back for this
                        // request only.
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

    private void getYuYueShuoming() {
        startLoading();
        // Sends no parameters; the reply carries the explanation text and amount used by the rest
        // of the booking chain.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findSubscribeMoneyExplain.app", new String[]{}, new String[]{},
                new HttpConnectUtil.HttpCallbackListener() {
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

    /**
     * The explanation comes in as a parameter, while the confirm button reads the subscribeMoney
     * field, so the SHUOMING_OK branch must have stored it first.
     */
    private void showDialogAlert(String subscribeMoneyExplain) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_alert);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        TextView ed_pay = (TextView) win.findViewById(R.id.ed_pay);
        ed_pay.setText(subscribeMoneyExplain);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                showDialogPay(subscribeMoney);
            }
        });
    }

    /**
     * 预约接口
     */
    protected void yuyueSer() {
        // These locals shadow the fields of the same names and are read straight from the
        // launching Intent; the id extra is used only here and in getPayInfo.
        String masterId = getIntent().getStringExtra("masterId");
        String needId = getIntent().getStringExtra("needId");
        String id = getIntent().getStringExtra("id");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] it_k = {"masterUserId", "userId", "needId", "id"};
        String[] it_v = {masterId, userId, needId, id};
        // The reply arrives as SUB_SCRIBE_OK, where resultState '3' leads into the payment
        // dialogs.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/nowSubscribe.app", it_k, it_v, new HttpConnectUtil.HttpCallbackListener() {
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

    private void showDialogPaySecuss() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Outside touches cannot close it; it dismisses itself after 1500 ms and then leaves the
        // screen through onBackPressed.
        alertDialog.setCanceledOnTouchOutside(false);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_secuss);
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView tv_show = (TextView) win.findViewById(R.id.tv_show);
        tv_show.setText("预约成功");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
                onBackPressed();
            }
        }, 1500);
    }

    private void showDialogPay(String mongey_pay) {
        // payWay is reset, so every pay dialog starts on the Alipay path whatever the previous
        // choice was.
        payWay = "alipay";
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_pay);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        TextView sure = (TextView) win.findViewById(R.id.tv_ok_pay);
        TextView tv_pay = (TextView) win.findViewById(R.id.tv_pay);
        tv_pay.setText("￥" + mongey_pay);

        ImageView iv_close = (ImageView) win.findViewById(R.id.iv_close);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The dialog closes before the pay-info request, so payWay is fixed from this
                // point on.
                getPayInfo();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        final CheckedTextView tv_zfb = (CheckedTextView) win.findViewById(R.id.tv_zfb);
        final CheckedTextView tv_weixin = (CheckedTextView) win.findViewById(R.id.tv_weixin);

        // The two checked views act as a radio pair: each click sets payWay and unchecks the
        // other.
        tv_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWay = "alipay";
                tv_zfb.setChecked(true);
                tv_weixin.setChecked(false);
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payWay = "wechat";
                tv_weixin.setChecked(true);
                tv_zfb.setChecked(false);
            }
        });


    }

    private void getPayInfo() {
        startLoading();
        // Uses the same Intent-based identifiers as yuyueSer, plus the chosen payWay; the reply
        // arrives as PAY_SUBSCRIBE_OK.
        String masterId = getIntent().getStringExtra("masterId");
        String needId = getIntent().getStringExtra("needId");
        String id = getIntent().getStringExtra("id");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");

        String[] key = {"masterUserId", "userId", "payWay", "needId", "id"};
        String[] value = {masterId, userId, payWay, needId, id};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/indentApi/paySubscribe.app", key, value,
                new HttpConnectUtil.HttpCallbackListener() {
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
     * 微信开始支付
     */
    protected void wchatpay(String wx_appid, String pay_param) {
        // Only success reacts, with the same success dialog as a booking that needs no payment.
        // Errors and cancellation leave the screen unchanged.
        WXPay wxPay = WXPay.init(this, wx_appid);
        wxPay.doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e("wxpay", "---------ok");
                showDialogPaySecuss();
            }

            @Override
            public void onError(int error_code) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 支付宝支付
     */
    protected void aliPay(String pay_param) {
        // Handled like the WXPay path: only onSuccess shows the success dialog, while dealing,
        // error and cancel do nothing. doPay starts the payment once the callback is in place.
        Alipay alipay = new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                showDialogPaySecuss();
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

}
