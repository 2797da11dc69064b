/*
 * Shows a paged, pull-to-refresh list of service providers (TeacherObj records) loaded from a
 * server and filtered by service type, district and sort order. initData reads the starting type
 * from the intent extra "from", fills the three choice lists, builds the row adapter and requests
 * page 1. Pull-down, pull-up and a choice in any filter popup all lead to getDataForSer, which
 * reads the current filters back from the texts of the three header views. Every result comes back
 * as a message to handler, which either replaces or extends the shared data list according to
 * isRefresh, and sets isNonum when a page comes back short.
 */
package com.quadevan.user.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.FenLeiBean;
import com.quadevan.bean.TeacherObj;
import com.yu.base.BaseActivity;
import com.yu.base.BaseDialog;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MaxListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FenLeiActivity extends BaseActivity {
    @Bind(R.id.choose_paixu)
    CheckedTextView choose_paixu;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.choose_leixing)
    CheckedTextView choose_leixing;
    @Bind(R.id.choose_quyu)
    CheckedTextView choose_quyu;
    @Bind(R.id.refresh_lv)
    PullToRefreshListView listView;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    private CommonAdapter<TeacherObj> adapter;
    /**
     * The adapter renders this list directly, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<TeacherObj> data = new ArrayList<>();
    /**
     * One-based page number. It is reset to 1 on every refresh or new filter, raised on pull-up,
     * and lowered again when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and also used as the full-page size: a shorter page marks the end of
     * the data.
     */
    private int pageSize = 20;
    private int position = 0;
    String title;
    /**
     * When true, the next successful response replaces the list instead of appending to it;
     * handler sets it back to false.
     */
    private boolean isRefresh;
    /**
     * Set once a page returns fewer than pageSize items; while set, pull-up only shows a toast.
     * Only a refresh clears it.
     */
    private boolean isNonum;
    /**
     * The popup currently on screen; message 9 dismisses it and sets it to null.
     */
    PopupWindow pw;
    /**
     * The last checked row across all filter popups, kept so that the next choice can uncheck it.
     */
    CheckedTextView tView;
    /**
     * data3 holds service types, data2 sort labels and data1 districts; each feeds one header's
     * popup.
     */
    List<String> data3=new ArrayList<>();
    List<String> data2=new ArrayList<>();
    List<String> data1=new ArrayList<>();

    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_fenlei_cute;
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        // The same extra sets both the page title and the type filter text, so the first request
        // is already filtered by it.
        title = getIntent().getStringExtra("from");
        titlebar.setTitle(title);
        choose_leixing.setText(title);

        // The choice lists must be filled before any header click opens a popup over them.
        initDataChoose();

        // Missing values are replaced before display. For example, an empty workAge,
        // completeVolume "12" and a null browseNum give "经验:暂无 | 完工量:12 | 浏览量:0".
        adapter = new CommonAdapter<TeacherObj>(this, data, R.layout.item_u_teacher) {
            @Override
            public void convert(ViewHolder holder, TeacherObj teacherObj) {
                holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.10:8088/helpHome/" + teacherObj.getHeadImg());
                holder.setText(R.id.tv_tname, teacherObj.getNickname());
                StringBuffer stringBuffer = new StringBuffer();
                String work_age = teacherObj.getWorkAge();
                if (TextUtils.isEmpty(work_age)) {
                    work_age = "暂无";
                }
                stringBuffer.append("经验:" + work_age);
                stringBuffer.append(" | 完工量:");
                String completeVolume = teacherObj.getCompleteVolume();
                if (TextUtils.isEmpty(completeVolume)) {
                    completeVolume = "0";
                }
                stringBuffer.append(completeVolume);
                stringBuffer.append(" | 浏览量:");
                String browseNum = teacherObj.getBrowseNum();
                if (TextUtils.isEmpty(browseNum)) {
                    browseNum = "0";
                }
                stringBuffer.append(browseNum);
                holder.setText(R.id.tv_experience, "" + stringBuffer);

                String sercontent = teacherObj.getServiceContext();
                if (!TextUtils.isEmpty(sercontent)) {
                    // Comma-separated service names are shown separated by spaces.
                    sercontent = sercontent.replace(",", " ");
                    holder.setText(R.id.tv_phone, "服务类别:" + sercontent);
                } else {
                    holder.setText(R.id.tv_phone, "服务类别:" + "暂无");
                }
                // Sex "0" selects icon_nv; every other value, null included, selects icon_nan.
                if ("0".equals(teacherObj.getSex())) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
                //将认证信息显示出来
                TextView tv_renzheng = (TextView) holder.getView(R.id.tv_renzheng);
                String authenticationState = teacherObj.getAuthenticationState();
                // Only state "2" shows the verified label and icon; any other state, null
                // included, shows the unverified ones.
                if ("2".equals(authenticationState)) {
                    tv_renzheng.setText("已认证");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
                    /// 这一步必须要做,否则不会显示.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    tv_renzheng.setText("未认证");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
                    /// 这一步必须要做,否则不会显示.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
                }
            }
        };
        listView.setAdapter(adapter);
        setNoImg();
        // tv_nodata is prepared by setNoImg first; the list shows it in place of rows while data
        // is empty.
        listView.setEmptyView(tv_nodata);
        // Makes the first response replace the list.
        isRefresh = true;
        // BOTH turns on pull-down (refresh) and pull-up (next page) together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getDataForSer();
    }

    private void initDataChoose() {

        // Falls back to a fixed city when none has been stored, so the district list is never
        // looked up without a city.
        String city_current = (String) SharedPreferencesUtils.getParam("chooseCity", "成都市");
        CitypickerHelper cityhelper = new CitypickerHelper(this);

        data1.add("全部");
        // "全部" always comes first, so choosing it clears the district filter in getDataForSer.
        data1.addAll(Arrays.asList(cityhelper.getmCurrentDistricts(city_current)));

        data2.add("默认排序");
        data2.add("评论量");
        data2.add("完工量");
        data2.add("人气");

        String serTypes = (String) SharedPreferencesUtils.getParam("serTypes", "");
        Gson gson=new Gson();
        Type type=new TypeToken<ArrayList<String>>(){}.getType();
        // serTypes is stored as a JSON array of strings.
        List<String> gList=gson.fromJson(serTypes, type);

        // Gson yields null for an empty string
        if (gList != null) {
            data3.addAll(gList);
        }
    }

    private void setNoImg() {
        Drawable top = getResources().getDrawable(R.drawable.icon_no_baoming);
        /// 这一步必须要做,否则不会显示.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, top, null, null);
        tv_nodata.setText("暂无数据");
    }

    @Override
    public void addListener() {
        super.addListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from page 1 and replaces the list once the response arrives.
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // While more pages may exist, the next page is requested and appended by handler.
                if (!isNonum) {
                    pageIndex++;
                    getDataForSer();
                    position = data.size();
                } else {
                    // The indicator is ended 100 ms later, after this pull callback has returned,
                    // rather than from inside it.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are ignored, so only one detail screen opens.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "normal");
                    // The list's positions count one leading row before the data, so position 1
                    // maps to data index 0.
                    bundle.putString("masterId", data.get(position - 1).getUserId());
                    mystartActivity(TecherDetailsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Checks exactly one filter header and opens its popup with the matching list. The checked
     * header decides, on a later choice, whether the title follows the selection.
     */
    @OnClick({R.id.choose_paixu, R.id.choose_quyu, R.id.choose_leixing, R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.choose_paixu:
                choose_paixu.setChecked(true);
                choose_quyu.setChecked(false);
                choose_leixing.setChecked(false);
                showShaixuanPop(choose_paixu,data2);
                break;
            case R.id.choose_quyu:
                choose_quyu.setChecked(true);
                choose_paixu.setChecked(false);
                choose_leixing.setChecked(false);
                showShaixuanPop(choose_quyu,data1);
                break;
            case R.id.choose_leixing:
                choose_leixing.setChecked(true);
                choose_paixu.setChecked(false);
                choose_quyu.setChecked(false);
                showShaixuanPop(choose_leixing,data3);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * 列表选择的PP
     *
     * @param choose_txt 选中的tv
     */
    private void showShaixuanPop(final CheckedTextView choose_txt, List<String> data) {
        // A new popup is built on every call and always anchored on choose_paixu, whichever header
        // was tapped. Its list is capped at a height of 800, and a tap on the background closes
        // it.
        pw = BaseDialog.creatPopupWindow1(choose_paixu, R.layout.pop_list, FenLeiActivity.this);
        View view = pw.getContentView();
        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        listView.setListViewHeight(800);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        CommonAdapter<String> adapter = new CommonAdapter<String>(FenLeiActivity.this, data, R.layout.item_string) {

            @Override
            public void convert(ViewHolder holder, final String t) {
                final CheckedTextView textView = (CheckedTextView) holder.getView(R.id.tv_chk);
                textView.setText(t);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tView is shared by every popup, so the previously checked row is
                        // unchecked even if it came from another list.
                        if (tView != null) {
                            tView.setChecked(false);
                            tView = textView;
                            tView.setChecked(true);
                        } else {
                            tView = textView;
                            tView.setChecked(true);
                        }
                        choose_txt.setText(t);
                        // The request starts at once, while the popup closes 500 ms later through
                        // message 9.
                        handler.sendEmptyMessageDelayed(9, 500);
                        isRefresh = true;
                        pageIndex = 1;
                        // Only the type header is checked while its popup is open, so the title
                        // follows type choices only.
                        if (choose_leixing.isChecked())
                            titlebar.setTitle(t);
                        getDataForSer();
                    }
                });
            }
        };

        listView.setAdapter(adapter);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, message 9 included, stops the loading indicator and ends the pull
            // refresh.
            stopLoading();
            listView.onRefreshComplete();
            // Concatenation turns a null obj into the text "null"; the text is only read in case
            // 1, which always carries the response.
            String message = "" + msg.obj;
            switch (msg.what) {
                case 9:
                    if (pw != null) {
                        pw.dismiss();
                        pw = null;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        FenLeiBean bean = gson.fromJson(message, FenLeiBean.class);
                        // Only result state "1" changes the list. Other states, and a null data
                        // object, leave it as it was.
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData()!=null) {
                                if (isRefresh) {
                                    // Clearing happens only when the response arrives, so the old
                                    // rows stay visible while a refresh is loading.
                                    data.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // With pageSize 20, a page of 12 masters sets isNonum, and the
                                // next pull-up only shows the toast.
                                if (bean.getData().getMasters().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null && bean.getData().getMasters().size() > 0) {
                                    data.addAll(data.size(), bean.getData().getMasters());
                                }
                                adapter.notifyDataSetChanged();

                            }
                        }

                    }
                    break;
                case 2:
                    // A failed pull-up undoes its page increment so the same page is asked for
                    // again; for example, 3 falls back to 2. A failed refresh is already on page 1
                    // and keeps it.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * 获取列表信息
     */
    private void getDataForSer() {
        startLoading();
        // The filters are read from the header texts, so the text set by a popup choice is what
        // gets sent.
        String serciceType = choose_leixing.getText().toString();
        String orderByOther = choose_paixu.getText().toString();
        String city = choose_quyu.getText().toString();

        if (serciceType.equals("全部"))
            serciceType = "";

        // Sort labels map to the codes "0" to "3". The default label and the header's unselected
        // label send an empty value.
        if (orderByOther.equals("默认排序")||orderByOther.equals("排序方式"))
            orderByOther = "";
        else if (orderByOther.equals("评论量"))
            orderByOther = "0";
        else if (orderByOther.equals("完工量"))
            orderByOther = "1";
        else if (orderByOther.equals("人气"))
            orderByOther = "2";
        else if (orderByOther.equals("距离"))
            orderByOther = "3";

        // "全部" and the header's unselected label both send no district.
        if (city.equals("全部")||city.equals("区域"))
            city = "";

        // The city value is the stored city, then "-", then the district. With no district chosen
        // it ends in "-".
        String choosecity = (String) SharedPreferencesUtils.getParam("chooseCity", "") + "-";
        String latitude = (String) SharedPreferencesUtils.getParam("latitude", "");
        String longitude = (String) SharedPreferencesUtils.getParam("longitude", "");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");

        // keypass and valuepass are parallel arrays: each key is sent with the value at the same
        // index.
        String[] keypass = {"userId", "serciceType", "orderByOther", "city", "longitude", "latitude", "pageIndex", "pageSize"};
        String[] valuepass = {userId, serciceType, orderByOther, choosecity + city, longitude, latitude, pageIndex + "", pageSize + ""};

        // Each callback only posts a message, so the list and views are changed in handleMessage
        // on the handler's thread.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/masterDetailsApi/userFindMasterList.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
}
