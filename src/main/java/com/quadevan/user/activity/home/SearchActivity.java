/*
 * Searches for teachers by the text typed into the search box, limited to the city saved in
 * preferences, and shows the results in a pull-to-refresh list that loads more pages as the user
 * scrolls. Submitting the search or pulling down starts again at page 1, while pulling up asks for
 * the next page until a short page marks the end. getDataForSer posts the request, and its
 * callbacks pass the outcome to the handler as message codes. The handler then fills or clears the
 * shared datas list and redraws the adapter. pageIndex, position, isRefresh, isNonum and content
 * are shared by the listeners and the handler, so every request path must set them before calling
 * getDataForSer.
 */
package com.quadevan.user.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.FenLeiBean;
import com.quadevan.bean.TeacherObj;
import com.yu.base.BaseActivity;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*****
 * 搜索老师
 */
public class SearchActivity extends BaseActivity {
    /**
     * content is read from this field only when a search is submitted, so later page loads reuse
     * the last submitted text even if the box has been edited since.
     */
    private EditText tv_search;
    private TextView cancel;
    private ImageView img_back;
    private PullToRefreshListView refresh_list;
    private CommonAdapter<TeacherObj> adapter;
    /**
     * Backing list shared with the adapter; only the handler clears it or appends to it, and it
     * then calls notifyDataSetChanged.
     */
    private List<TeacherObj> datas = new ArrayList<>();
    /**
     * 1-based page number sent to the server. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Number of items asked for per page; a reply with fewer items than this is taken as the last
     * page.
     */
    private int pageSize = 20;
    private FrameLayout framelayout;
    /**
     * isRefresh tells the handler to drop old results before adding the reply. isNonum, once true,
     * stops pull-up from sending more requests until a refresh resets it.
     */
    private boolean isRefresh, isNonum;
    /**
     * List index that the handler scrolls to after appending: 0 for a new search, or the old item
     * count for load-more so the first new row is shown.
     */
    private int position = 0;
    /**
     * Search text of the last submitted search, sent as the content parameter on every page
     * request.
     */
    private String content = "";

    @Override
    public int findViewByLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        framelayout = (FrameLayout) findViewById(R.id.layout_title);
        tv_search = (EditText) findViewById(R.id.activity_search_tv);
        cancel = (TextView) findViewById(R.id.activity_search_cancel);
        img_back = (ImageView) findViewById(R.id.img_back);
        refresh_list = (PullToRefreshListView) findViewById(R.id.activity_search_listview);
    }

    @Override
    public void initData() {
        setImmerseLayout(framelayout);
        adapter = new CommonAdapter<TeacherObj>(this, datas, R.layout.item_u_teacher) {
            @Override
            public void convert(ViewHolder holder, TeacherObj teacherObj) {
                holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.1:8088/helpHome/" + teacherObj.getHeadImg());
                holder.setText(R.id.tv_tname, teacherObj.getNickname());
                // Builds the stats line, with an empty count shown as 0, e.g. work age 3, no
                // completions and 12 views gives "经验:3 | 完工量:0 | 浏览量:12".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("经验:" + teacherObj.getWorkAge());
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
                holder.setText(R.id.tv_experience, stringBuffer + "");
                String sercontent = teacherObj.getServiceContext();
                if (TextUtils.isEmpty(sercontent)) {
                    holder.setText(R.id.tv_phone, "服务类别:暂无");
                } else {
                    // Comma-separated categories are shown space-separated, e.g. "a,b" becomes
                    // "服务类别:a b".
                    sercontent = sercontent.replace(",", " ");
                    holder.setText(R.id.tv_phone, "服务类别:" + sercontent);
                }
                // Only "0" selects icon_nv; any other value, including null, selects icon_nan.
                if ("0".equals(teacherObj.getSex())) {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                } else {
                    holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                }
                TextView tv_renzheng = (TextView) holder.getView(R.id.tv_renzheng);
                // Only state "2" counts as verified; every other state shows the unverified text
                // and icon.
                if (teacherObj.getAuthenticationState().equals("2")) {
                    tv_renzheng.setText("已认证");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_yirenzheng);
                    // setCompoundDrawables draws with the bounds the drawable already has, so
                    // without setting them here the icon would not appear.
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
        refresh_list.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which call the two methods of the OnRefreshListener2
        // below.
        refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void addListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires on the keyboard's send action or on a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    // 软键盘动作不带按键事件时按抬起处理
                    int action = event != null ? event.getAction() : KeyEvent.ACTION_UP;
// 进行搜索操作的方法
                    switch (action) {
                        // Enter sends both a down and an up event, and both return true. Only the
                        // up event searches, so one key press sends one request.
                        case KeyEvent.ACTION_UP:
                            content = tv_search.getText() + "";
                            if (content == null) {
                                content = "";
                            }
                            // A new search starts over: the handler will clear the old rows, and
                            // the list will scroll back to the top.
                            isRefresh = true;
                            pageIndex = 1;
                            position = 0;
                            getDataForSer();
                            break;

                        default:
                            break;

                    }
                }
                // Returning true consumes the action, so the keyboard does not also run its
                // default handling.
                return handled;

            }

        });

        refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "normal");
                // The click position is offset by the list's header row, so position 1 maps to
                // datas[0].
                bundle.putString("masterId", datas.get(position - 1).getUserId());
                mystartActivity(TecherDetailsActivity.class, bundle);
            }
        });

        refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Same reset as a submitted search, but it reuses the stored content instead of
                // rereading the box.
                isRefresh = true;
                pageIndex = 1;
                position = 0;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isNonum) {
                    // Raised before the request so that the handler's failure branch can step it
                    // back, e.g. a failed page 3 returns to 2 and the next pull-up asks for page 3
                    // again.
                    pageIndex++;
                    getDataForSer();
                    // Set after the request is sent but before its reply is handled, since the
                    // handler's message cannot run until this callback returns on the same thread.
                    position = datas.size();
                } else {
                    // Completion is deferred until after this refresh callback returns, then the
                    // end-of-list toast is shown.
                    refresh_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_list.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Sends one page request using userId and chooseCity from preferences plus the current
     * content, pageIndex and pageSize. Each callback only posts a message code: 1 with the body, 2
     * for an error, 3 for no network, so all UI work happens in the handler.
     */
    private void getDataForSer() {
        startLoading();
        String param = (String) SharedPreferencesUtils.getParam("chooseCity", "");
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        // Keys and values are paired by index, so both arrays must keep the same order.
        String[] keypass = {"userId", "city", "content", "pageIndex", "pageSize"};
        String[] valuepass = {userId, param, content, pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/masterDetailsApi/userFindMasterList.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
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
     * Created with no Looper argument, it handles messages on the thread that builds the activity,
     * which is the main thread, so it can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every outcome, so neither the loading indicator nor the pull spinner is
            // left showing.
            stopLoading();
            refresh_list.onRefreshComplete();
            // For codes 2 and 3 obj is null and mag becomes "null"; mag is only parsed under code
            // 1.
            String mag = msg.obj + "";
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(mag)) {
                        Gson gson = new Gson();
                        FenLeiBean bean = gson.fromJson(mag, FenLeiBean.class);
                        if ("1".equals(bean.getResultState())) {
                            if (bean.getData() != null) {
                                // Clearing happens only once a successful reply arrives, so a
                                // failed refresh leaves the old rows visible.
                                if (isRefresh) {
                                    datas.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                }
                                // e.g. with pageSize 20, a reply of 7 items sets isNonum, and the
                                // next pull-up only shows the no-more toast.
                                if (bean.getData().getMasters().size() < pageSize) {
                                    isNonum = true;
                                }
                                if (bean.getData() != null && bean.getData().getMasters().size() > 0) {
                                    // New rows go at the end, then the list jumps to position: the
                                    // top for a new search, or the first new row for load-more.
                                    datas.addAll(datas.size(), bean.getData().getMasters());
                                    ((ListView) refresh_list.getRefreshableView()).setSelection(position);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                    break;
                case 2:
                    // Only a failed load-more is rolled back; a first-page request already uses
                    // page 1.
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
}
