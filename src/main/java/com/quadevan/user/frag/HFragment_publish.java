/*
 * Shows a pull-to-refresh list of generic objects through a CommonAdapter whose rows are inflated
 * from item_list and left unfilled. initData clears the list and attaches the adapter with both
 * pull gestures enabled. getDataForSer posts a paged request, and its callbacks hand the outcome
 * to handler as code 1, 2 or 3. The handler stops loading and ends the refresh before acting on
 * the code.
 */
package com.quadevan.user.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布的
 */

public class HFragment_publish extends BaseFrament{

    @Bind(R.id.pull_refresh)
    PullToRefreshListView pull_refresh;

    private boolean isRefresh;
    private boolean isNonum;
    /**
     * Backing list shared with adapter. It is declared above adapter so it already exists when the
     * adapter's field initializer runs, since fields initialize in textual order.
     */
    private  List<Object> list=new ArrayList<>();
    @Override
    public int findViewByLayout() {
        return R.layout.fragment_mmm;
    }
    /**
     * Paging values sent with each request. With these defaults the request asks for the first
     * page of 20.
     */
    private  int pageNum=1;
    private  int pageSize=20;
    private  int position=0;
    @Override
    public void initData() {
        list.clear();
        // BOTH enables both the pull-down and the pull-up gesture.
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        super.initData();
    }

    @Override
    public void addListener() {
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle  bundle=new Bundle();
            }
        });
        super.addListener();
    }

    private void getDataForSer() {
        startLoading();
        // pageNum and pageSize go out as decimal strings, for example "1" and "20".
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/api/login/loginOut", new String[]{"pageNum","pageSize"}, new String[]{pageNum+"",pageSize+""}, new HttpConnectUtil.HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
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
     * Built in a field initializer with the application context, so it exists before initData
     * attaches it. convert binds nothing, so each row shows the item_list layout as inflated.
     */
    private CommonAdapter<Object> adapter=new CommonAdapter<Object>(MyApplication.getContext(),list,R.layout.item_list) {
        @Override
        public void convert(ViewHolder holder, final Object callBean_1_1) {

        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every code first stops loading and ends any pull-to-refresh.
            stopLoading();
            pull_refresh.onRefreshComplete();
            // A null obj, as on codes 2 and 3, becomes the text "null".
            String result=""+msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson=new Gson();
                        // The parsed value is not kept, so the list and adapter stay as they were.
                        gson.fromJson(result, Object.class);
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
