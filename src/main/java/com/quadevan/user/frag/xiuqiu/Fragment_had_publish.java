/*
 * Shows the current user's published needs as a paged list that reloads page 1 on resume or
 * pull-down, appends the next page on pull-up, and lets rows be deleted. Every network callback
 * only posts a message to one Handler, so the list, the adapter and the views are touched inside
 * handleMessage. There, what 1 carries a page result, 2 and 3 carry failures, 8 carries a row
 * index to delete and 9 carries the delete result. The Handler is also given to the adapter.
 * Paging is coordinated through pageIndex, isRefresh and isNonum.
 */
package com.quadevan.user.frag.xiuqiu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.user.adapter.DeletePublishAdapter;
import com.quadevan.user.bean.NeedBean;
import com.yu.base.BaseFrament;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_had_publish extends BaseFrament {

    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;


    /**
     * Passed to the adapter at construction; the code only changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<NeedBean.Serviceprices> list=new ArrayList<>();
    private DeletePublishAdapter adapter;
    /**
     * 1-based page number sent to the server: reset to 1 on refresh, raised before a pull-up load,
     * and lowered again if that load fails.
     */
    private int pageIndex=1;
    private int pageSize=20;
    private int position=0;
    /**
     * Read from the "isOpen" argument when arguments exist; sent as the "state" parameter and
     * handed to the adapter.
     */
    private String state="";
    /**
     * Set once a page returns fewer than pageSize rows; while set, pull-up only ends the
     * animation. Cleared by the next refresh result.
     */
    private boolean isNonum;
    /**
     * Set before loading page 1 so that the next successful result clears the list instead of
     * appending to it.
     */
    private boolean isRefresh;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_had_publish;
    }

    @Override
    public void initData() {
        if (getArguments()!=null){
           state=getArguments().getString("isOpen");

        }
        // The list field outlives a recreated view, so old rows are dropped before a new adapter
        // is bound.
        list.clear();
        // BOTH enables pull-down (refresh) and pull-up (next page).
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);

        adapter=new DeletePublishAdapter(getContext(),list,handler,state);
        pull_refresh.setAdapter(adapter);
        pull_refresh.setEmptyView(tv_nodata);
        setNoImg();

    }

    @Override
    public void onResume() {
        // Each resume reloads page 1 and replaces the list, so rows changed on another screen show
        // up on return.
        isRefresh = true;
        pageIndex = 1;
        getDataForSer();
        super.onResume();
    }

    private void setNoImg() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_no_publish);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_nodata.setCompoundDrawables( null,drawable,null,null);
        tv_nodata.setText("暂无发布");
    }

    @Override
    public void addListener() {
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                isRefresh=true;
                pageIndex=1;
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isNonum) {
                    // Raised before the request; the failure branches in handleMessage roll it
                    // back.
                    pageIndex = pageIndex + 1;   //页码累加
                    getDataForSer();
                    position = list.size();//得到当前listview中的个数
                } else {
                    // With nothing left to load, the pull-up indicator is still dismissed, 100 ms
                    // later rather than inside the listener.
                    pull_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pull_refresh.onRefreshComplete();
                            ToastUtils.showToast("无更多加载内容",100);
                        }
                    }, 100);
                }

            }
        });
        super.addListener();
    }

    private void getDataForSer() {

        // The dialog is closed in handleMessage, which calls stopLoading for every message.
        startLoading();
        String userId= (String) SharedPreferencesUtils.getParam("userId","");
        // Names and values are parallel arrays, so page numbers are sent as strings; the order of
        // the two arrays must match.
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/getByUser.app", new String[]{"userId","state","pageIndex","pageSize"}, new String[]{userId,state,pageIndex+"",pageSize+""}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message message=handler.obtainMessage();
                message.what=1;
                message.obj=result;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message=handler.obtainMessage();
                message.what=2;
                // arg1 = 1 marks a failed page load so the handler undoes the pageIndex increment;
                // delete failures leave arg1 at 0.
                message.arg1=1;
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message=handler.obtainMessage();
                message.what=3;
                message.arg1=1;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * Index of the row being deleted, kept between the what 8 request and the what 9 result.
     */
    int current_del_position=0;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including 8, after which deleteCurent opens a new dialog.
            stopLoading();
            pull_refresh.onRefreshComplete();
            // String concatenation turns a missing obj into the text "null"; only cases 1 and 9
            // read result.
            String result=msg.obj+"";
            switch (msg.what){

                case 1:
                    if (!TextUtils.isEmpty(result)){
                        Gson gson=new Gson();
                        NeedBean need=gson.fromJson(result, NeedBean.class);
                        if ("1".equals(need.getResultState())&& need.getData()!=null){

                            // The first result after a refresh replaces the old rows.
                            if (isRefresh){
                                list.clear();
                                isRefresh=false;
                                isNonum=false;
                            }

                            // Example: with pageSize 20, a page of 12 rows sets isNonum; a full
                            // page of 20 leaves pull-up enabled even if the next page is empty.
                            if (need.getData().getServicePrices().size()<pageSize)isNonum=true;

                            if (need.getData()!=null&&need.getData().getServicePrices().size()>0){
                                // Appends at the end, after the rows already shown.
                                list.addAll(list.size(),need.getData().getServicePrices());
                            }

                            adapter.notifyDataSetChanged();

                        }

                    }
                    break;
                case 2:
                    // Example: a pull-up moved pageIndex from 2 to 3 and timed out, so it goes
                    // back to 2 and the next pull-up asks for page 3 again; it never drops below
                    // 1.
                    if (msg.arg1==1&&pageIndex>1)pageIndex--;
                    ToastUtils.showToast("请求超时",100);
                    break;
                case 3:
                    if (msg.arg1==1&&pageIndex>1)pageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;

                case 8:
                    //删除当前发布的需求
                    current_del_position=msg.arg1;
                    // arg1 is treated as an index into the current list.
                    String id= list.get(current_del_position).getId();
                    deleteCurent(id);

                    break;
                case 9:
                    if (!TextUtils.isEmpty(result)){
                        try {
                            JSONObject object=new JSONObject(result);
                            String resultState=object.getString("resultState");

                            if ("1".equals(resultState)){
                                // Removes the row only after the server reports resultState "1";
                                // otherwise the server's "msg" is shown.
                                list.remove(current_del_position);
                                ToastUtils.showToast("删除成功！",100);
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.showToast(object.getString("msg"),100);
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
     * Posts the row id; success arrives as what 9, and failures as 2 or 3 with arg1 0, which
     * leaves pageIndex alone.
     */
    protected void deleteCurent(String id) {

        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/delNeed.app",new String []{"id"},new String[]{id},new HttpConnectUtil.HttpCallbackListener(){

            @Override
            public void onSuccess(String result) {

                Message message=handler.obtainMessage();
                message.what=9;
                message.obj=result;
                handler.sendMessage(message);

            }

            @Override
            public void onError(Exception e) {
                Message message=handler.obtainMessage();
                message.what=2;
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message=handler.obtainMessage();
                message.what=3;
                handler.sendMessage(message);

            }
        });
    }


}
