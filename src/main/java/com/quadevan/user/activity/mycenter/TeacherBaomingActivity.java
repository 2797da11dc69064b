/*
 * Shows the craftsmen who applied to one need, passed in as the "needId" extra, as a paged
 * pull-to-refresh list with sort and district filters. getDataForSer turns the current sort and
 * district labels into request parameters and posts them. The HTTP callback only forwards the
 * reply as a Message to handler, which parses it, either replaces or extends data according to
 * isRefresh, and notifies the adapter. Pull-down, a filter choice and a return from the detail
 * screen all restart at page 1 with isRefresh set, while pull-up advances pageIndex until a short
 * page sets isNonum.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.BaomingBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.TecherDetailsActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeacherBaomingActivity extends BaseActivity {
    @Bind(R.id.refresh_lv)
    PullToRefreshListView listView;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.choose_paixu)
    CheckedTextView choose_paixu;//排序
    @Bind(R.id.choose_quyu)
    CheckedTextView choose_quyu;//区域

    /**
     * The adapter renders data directly, so every change to data must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private CommonAdapter<TeacherObj> adapter;
    private List<TeacherObj> data = new ArrayList<>();

    /**
     * True means the next successful reply replaces the list instead of appending to it; it is
     * cleared once that reply has been applied.
     */
    private boolean isRefresh;

    /**
     * The page requested next, starting at 1; pageSize is sent with each request and is also the
     * threshold that detects the last page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set when a reply brings fewer than pageSize rows; while set, pull-up only shows a toast
     * instead of requesting more.
     */
    private boolean isNonum;
    /**
     * Row index to scroll to after appending, recorded as the list size before a load-more so the
     * first new row comes into view.
     */
    private int position = 0;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_teacherlist;
    }

    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("已报名师傅");

        adapter = new CommonAdapter<TeacherObj>(this, data, R.layout.item_u_teacher) {
            @Override
            public void convert(ViewHolder holder, TeacherObj teacherObj) {
                //显示报价
                ((TextView) holder.getView(R.id.tv_baojia)).setVisibility(View.VISIBLE);
                //头像
                holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.1:8088/helpHome/" + teacherObj.getHeadImg());
                //昵称
                holder.setText(R.id.tv_tname, teacherObj.getNickname());

                // Builds one line of experience, completed jobs and views, putting a placeholder
                // or "0" in place of any empty value.
                StringBuffer stringBuffer = new StringBuffer();
                String work_age = teacherObj.getWorkAge();
                if(TextUtils.isEmpty(work_age)){
                    work_age = "暂无";
                }
                stringBuffer.append("经验:" + work_age);
                stringBuffer.append(" | 完工量:");
                String completeVolume = teacherObj.getCompleteVolume();
                if(TextUtils.isEmpty(completeVolume)){
                    completeVolume = "0";
                }
                stringBuffer.append(completeVolume);
                stringBuffer.append(" | 浏览量:");
                String browseNum = teacherObj.getBrowseNum();
                if(TextUtils.isEmpty(browseNum)){
                    browseNum = "0";
                }
                stringBuffer.append(browseNum);
                holder.setText(R.id.tv_experience, ""+stringBuffer);


                // Commas in the service list are shown as spaces; an empty list clears the text so
                // a recycled row does not keep the previous teacher's value.
                String sercontent = teacherObj.getServiceContext();
                if(!TextUtils.isEmpty(sercontent)){
                    //把,替换为空格
                    sercontent = sercontent.replace(",", " ");
                    holder.setText(R.id.tv_phone,  "服务类别:"+sercontent);
                } else {
                    holder.setText(R.id.tv_phone, "");
                }

                //报价
                holder.setText(R.id.tv_baojia, "￥"+teacherObj.getApplyPrice());

                //如果sex是0=女，1=男
                if ("0".equals(teacherObj.getSex())) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
                TextView tv_renzheng = (TextView) holder.getView(R.id.tv_renzheng);
                // Only state "2" counts as certified; any other value gets the uncertified text
                // and icon.
                if (teacherObj.getAuthenticationState().equals("2")) {
                    tv_renzheng.setText("已认证");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    tv_renzheng.setText("未认证");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_weirenzheng);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
                }

            }
        };
        listView.setAdapter(adapter);

        setNoImg();
        // The empty view is swapped in by the list whenever the adapter has no rows, so setNoImg
        // must have prepared it first.
        listView.setEmptyView(tv_nodata);
        isRefresh = true;

        // BOTH enables pull-down for refresh and pull-up for the next page, which the two
        // callbacks in addListener handle.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getDataForSer();
    }
    private void setNoImg() {
        Drawable top=getResources().getDrawable(R.drawable.icon_no_baoming);
        top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null,top,null,null);
        tv_nodata.setText("暂无报名");
    }

    @Override
    public void addListener() {
        super.addListener();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh = true;
                pageIndex = 1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with 20 rows shown, pageIndex goes from 1 to 2 and position becomes 20;
                // position is read only when the asynchronous reply arrives, so setting it after
                // the call still takes effect.
                if (isNonum == false) {
                    pageIndex++;
                    getDataForSer();
                    position = data.size();
                } else {
                    // The refresh indicator is finished with a short delay rather than at once,
                    // and no request is sent when the last page has already been reached.
                    listView.postDelayed(new Runnable() {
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!FastDoubleClick.isFastDoubleClick()){
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "已报名");
                    bundle.putString("needId",getIntent().getStringExtra("needId"));
                    // The pull-to-refresh list counts its header row at position 0, so the tapped
                    // row's index in data is arg2 - 1.
                    bundle.putString("masterId", data.get(arg2 - 1).getMasterUserId());//报名列表的师傅id
                    bundle.putString("id", data.get(arg2 - 1).getId());
                    Intent intent=new Intent(TeacherBaomingActivity.this,TecherDetailsActivity.class);
                    intent.putExtras(bundle);
                    // Request code 101 is matched in onActivityResult, which reloads page 1 after
                    // the detail screen closes, whatever its result code.
                    startActivityForResult(intent,101);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(101==requestCode){
            isRefresh = true;
            pageIndex = 1;
            getDataForSer();
        }
    }

    @OnClick({R.id.btn_title_left,R.id.rl_quyu, R.id.rl_paixu})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.rl_paixu:
                // Only one filter tab shows as checked at a time; each tab opens its own popup
                // with the choices listed here.
                choose_paixu.setChecked(true);
                choose_quyu.setChecked(false);
                List<String> data= new ArrayList<>();
                data.add("报价金额 由低到高");
                data.add("报价金额 由高到低");
                data.add("评论量");
                data.add("完工量");
                data.add("人气");
                showShaixuanPop0(data);
                break;
            case R.id.rl_quyu:
                choose_quyu.setChecked(true);
                choose_paixu.setChecked(false);
                showShaixuanPop1(upDataCity());
                break;
            default:
                break;
        }
    }

    /**
     * Lists "all" followed by the districts of the city saved under "chooseCity", read through the
     * city picker helper.
     */
    protected List<String> upDataCity() {
        List<String> data2 = new ArrayList<>();
        String chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity", "");
        CitypickerHelper cityhelper = new CitypickerHelper(this);
        List<String> data = Arrays.asList(cityhelper.getmCurrentDistricts(chooseCity));
        data2.add("全部");
        data2.addAll(data);
        return data2;
    }

    /**
     * The popups currently shown for sort (pw0) and district (pw1); null once dismissed, so the
     * dismiss paths can run more than once.
     */
    PopupWindow pw0;
    PopupWindow pw1;

    /**
     * The last choice checked in each popup, so that a new pick can uncheck it; these outlive the
     * popup that created them.
     */
    CheckedTextView tView;
    CheckedTextView tView1;

    private void showShaixuanPop0(List<String>data) {
        pw0 = BaseDialog.creatPopupWindow1(choose_paixu, R.layout.pop_list, this);
        View view = pw0.getContentView();
        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        // Caps the popup list's height at 800 so a long district list scrolls inside the popup.
        listView.setListViewHeight(800);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, data, R.layout.item_string) {
            @Override
            public void convert(ViewHolder holder, String t) {
                final CheckedTextView textView = (CheckedTextView) holder.getView(R.id.tv_chk);
                textView.setText(t);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (tView != null) {
                            tView.setChecked(false);
                            tView = textView;
                            tView.setChecked(true);
                        } else {
                            tView = textView;
                            tView.setChecked(true);
                        }
                        // The chosen label is written to the tab itself, and getDataForSer later
                        // maps that text back to a sort code.
                        choose_paixu.setText("" + tView.getText());
                        // Message 10 closes this popup half a second later, so the newly checked
                        // choice is briefly visible.
                        handler.sendEmptyMessageDelayed(10, 500);
                        //请求服务器获得数据
                        isRefresh = true;
                        pageIndex = 1;
                        getDataForSer();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // Tapping the popup's outer layout dismisses it without changing the filter.
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pw0 != null) {
                    pw0.dismiss();
                    pw0 = null;
                }
            }
        });
    }


    private void showShaixuanPop1(List<String>data) {
        // Same flow as the sort popup, but it sets the district tab, closes itself through message
        // 11 and keeps its choice in tView1.
        pw1 = BaseDialog.creatPopupWindow1(choose_paixu, R.layout.pop_list, this);
        View view = pw1.getContentView();
        MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        listView.setListViewHeight(800);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, data, R.layout.item_string) {
            @Override
            public void convert(ViewHolder holder, String t) {
                final CheckedTextView textView = (CheckedTextView) holder.getView(R.id.tv_chk);
                textView.setText(t);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (tView1 != null) {
                            tView1.setChecked(false);
                            tView1 = textView;
                            tView1.setChecked(true);
                        } else {
                            tView1 = textView;
                            tView1.setChecked(true);
                        }
                        choose_quyu.setText("" + tView1.getText());
                        handler.sendEmptyMessageDelayed(11, 500);
                        //请求服务器获得数据
                        isRefresh = true;
                        pageIndex = 1;
                        getDataForSer();
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pw1 != null) {
                    pw1.dismiss();
                    pw1 = null;
                }
            }
        });
    }


    /**
     * Created as an activity field, so its messages run on the main thread; this lets the HTTP
     * callbacks hand over results whatever thread they run on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // These run for every message, including the popup-closing codes 10 and 11, so a
            // pending loading indicator also ends when a popup closes.
            stopLoading();
            listView.onRefreshComplete();
            String message = msg.obj + "";
            System.out.println(message);
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        BaomingBean bean = gson.fromJson(message, BaomingBean.class);
                        // A reply is applied only when its result state is "1" and it carries
                        // data; anything else leaves the list and paging flags unchanged.
                        if ("1".equals(bean.getResultState())&& bean.getData()!=null) {
                            // On a refresh the old rows are dropped and the paging flags reset
                            // before the new page is added.
                            if (isRefresh) {//判断是否刷新
                                data.clear();
                                isRefresh = false;
                                isNonum = false;
                                position = 0;
                            }
                            // A partial or empty page marks the last page. A full page of
                            // 20 keeps paging on.
                            if (bean.getData().getApplys().size() < pageSize) {
                                isNonum = true;
                            }
                            // Appending at the end keeps earlier pages; setSelection then jumps to
                            // position, which is 0 after a refresh.
                            if (bean.getData() != null && bean.getData().getApplys().size() > 0) {
                                data.addAll(data.size(), bean.getData().getApplys());
                                listView.getRefreshableView().setSelection(position);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    // A failed load-more undoes its page step so the next pull retries the same
                    // page. Example: pageIndex 3 falls back to 2, and a later pull-up requests 3
                    // again.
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
                // Codes 10 and 11 are posted with a delay by the sort and district popups to close
                // them.
                case 10:
                    if (pw0 != null) {
                        pw0.dismiss();
                        pw0 = null;
                    }
                    break;
                case 11:
                    if (pw1 != null) {
                        pw1.dismiss();
                        pw1 = null;
                    }
                    break;
            }
        }
    };

    /**
     * Reads the current filters from the two tab labels rather than from stored state, so the tab
     * texts are the only record of the chosen filters.
     */
    private void getDataForSer() {
        startLoading();
        String orderByOther = choose_paixu.getText().toString();
        // The default labels send an empty sort value; every other label is matched by substring
        // to its code, for example a label containing "由低到高" sends "4".
        if (orderByOther.equals("排序方式") || orderByOther.equals("默认排序")) {
            orderByOther = "";
        } else if (orderByOther.contains("由低到高")) {
            orderByOther = "4";
        } else if (orderByOther.contains("由高到低")) {
            orderByOther = "5";
        } else if (orderByOther.contains("评论量")) {
            orderByOther = "0";
        } else if (orderByOther.contains("完工量")) {
            orderByOther = "1";
        } else if (orderByOther.contains("人气")) {
            orderByOther = "2";
        } else if (orderByOther.contains("距离")) {
            orderByOther = "3";
        }
        String chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity", "");
        String city = choose_quyu.getText().toString();
        // With no district chosen the saved city is sent alone; otherwise it is joined with a
        // hyphen. For example, city C with district D sends "C-D".
        if (city.equals("区域") || city.equals("全部")) {
            city = chooseCity;
        } else {
            city = chooseCity + "-" + city;
        }
        String needId = getIntent().getStringExtra("needId");
        String longitude = (String) SharedPreferencesUtils.getParam("longitude", "");//得到当前定位时的经度， 如果不能定位，则返回空
        String latitude = (String) SharedPreferencesUtils.getParam("latitude", "");//得到当前定位时的纬度， 如果不能定位，则返回空
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        // Keys and values are matched by position, so both arrays must keep the same order and
        // length.
        String[] keypass = new String[]{"userId", "needId", "orderByOther", "city", "longitude", "latitude", "pageIndex", "pageSize"};
        String[] valuepass = new String[]{userId, needId, orderByOther, city, longitude, latitude,
                pageIndex+"", pageSize+""};
        // The callback does no UI work itself: success posts the body as message 1, an exception
        // posts 2, and no network posts 3, all handled in handler.
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/applyApi/userFindApplyedList.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
