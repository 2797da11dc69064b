/*
 * Shows the current user's own published entries in a pull-to-refresh list, loaded 20 per page
 * from a server endpoint. `initData` builds the row adapter over `list` and requests page 1.
 * Pull-down resets to page 1 and marks a refresh, while pull-up asks for the next page unless the
 * last page came back short. Network callbacks post to `handler`, which parses the JSON with Gson,
 * clears or appends `list`, and records whether more pages exist. Tapping a row opens either a
 * detail screen or an edit screen, depending on its state and valid time.
 */
package com.quadevan.user.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.user.activity.mycenter.EditHadPublishActivity;
import com.quadevan.user.bean.NeedBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DateUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.RoundCornerImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*我的所有需求*/
public class AllMyXiuqiuActivity extends BaseActivity {
    @Bind(R.id.refresh_lv)
    PullToRefreshListView pull_refresh;
    /**
     * Backing data for `adapter`. `handler` clears it and appends to it, and item clicks index
     * into it, so every change must be followed by `notifyDataSetChanged`.
     */
    private List<NeedBean.Serviceprices> list=new ArrayList<>();
    private CommonAdapter<NeedBean.Serviceprices> adapter;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    /**
     * One-based page number sent with each request. It rolls back by one when a load-more request
     * fails.
     */
    private int pageIndex=1;
    private int pageSize=20;
    /**
     * Set by pull-down and cleared only when a successful response carries data; while set, that
     * response replaces the list instead of appending.
     */
    private boolean isRefresh;//是否刷新
    /**
     * True once a page returns fewer than `pageSize` items; pull-up then stops requesting until a
     * refresh resets it.
     */
    private boolean isNonum;//当前item没有达到20个

    private String masterId;
    /**
     * Row to scroll to after appending: 0 for a refresh, or the old list size for load-more, so
     * the first new row comes into view.
     */
    private int position=0;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_allxuqiu;
    }
    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("需求列表");
        // May be absent from the intent; it is passed unchanged to both screens opened by item
        // clicks.
        masterId = getIntent().getStringExtra("masterId");
        setNoImg();
        adapter=new CommonAdapter<NeedBean.Serviceprices>(this,list,R.layout.item_publish_all) {
            @Override
            public void convert(ViewHolder holder, NeedBean.Serviceprices serviceprices) {
                RoundCornerImageView ser_img = holder.getView(R.id.ser_img);
                String imgs = serviceprices.getImgList();
                // Only the first comma-separated name is shown, e.g. "a.jpg,b.jpg" loads a.jpg
                // from the server path; an empty value falls back to the stub image.
                if (!TextUtils.isEmpty(imgs)){
                    String imgss[]=imgs.split(",");
                    GlideImageLoadUtils.showImageView(AllMyXiuqiuActivity.this, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgss[0], ser_img);
                }else {
                    ser_img.setImageResource(R.drawable.ic_stub);
                }

                holder.setText(R.id.tv_ser_name,"服务类别:"+serviceprices.getServiceType());
                holder.setText(R.id.tv_content,serviceprices.getNeedExplain());
                String budget=serviceprices.getBudgetPrice();
                if (TextUtils.isEmpty(budget)){
                    holder.setText(R.id.tv_yusuan,"预算价格:"+"暂无");
                }else {
                    holder.setText(R.id.tv_yusuan,"预算价格:￥"+budget);
                }
                String baoming=serviceprices.getApplyNum();
                // A missing apply count is shown as "0" rather than left blank.
                if (TextUtils.isEmpty(baoming)){
                    holder.setText(R.id.tv_baoming_num,"0");
                }else {
                    holder.setText(R.id.tv_baoming_num,baoming);
                }
                LinearLayout ll=holder.getView(R.id.lll);
                // INVISIBLE rather than GONE keeps the row's space, so rows of both states line
                // up.
                if ("0".equals(serviceprices.getPublishState())){
                    ll.setVisibility(View.INVISIBLE);
                }else {
                    ll.setVisibility(View.VISIBLE);
                }
                String validTime=serviceprices.getValidTime();
                // The current time is formatted in the same pattern passed to `compareDate`, so
                // both strings are parsed alike. A true result shows one status label, false the
                // other, and an empty `validTime` clears it.
                SimpleDateFormat formatter   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                String ctime=formatter.format(System.currentTimeMillis());
                if (!TextUtils.isEmpty(validTime)){
                   boolean  isValid=DateUtils.compareDate(ctime,validTime,"yyyy-MM-dd HH:mm:ss");
                    if (isValid){
                        holder.setText(R.id.tv_ser_time,"(未过期)");
                    }else {
                        holder.setText(R.id.tv_ser_time,"(已过期)");
                    }
                }else {
                    holder.setText(R.id.tv_ser_time,"");
                }


            }
        };
        // BOTH enables both pull-down (refresh) and pull-up (next page).
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh.setAdapter(adapter);
        // `tv_nodata` is shown whenever the adapter has no rows.
        pull_refresh.setEmptyView(tv_nodata);
        // First load runs with `isRefresh` false; since `list` starts empty, appending gives the
        // same result as replacing.
        getDataForSer();
    }
    private void setNoImg() {
        Drawable topDrawable = getResources().getDrawable(R.drawable.icon_no_publish);
        // `setCompoundDrawables` draws nothing for a drawable without bounds, so the bounds are
        // set to its minimum size first.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, topDrawable, null, null);
        tv_nodata.setText("暂无需求");
    }
    @Override
    public void addListener() {
        super.addListener();
        pull_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a second tap in quick succession so the next screen is not opened twice.
                if(!FastDoubleClick.isFastDoubleClick()){
                    // The click position is one ahead of the index in `list`, so every lookup here
                    // uses `position - 1`.
                    String pulishstate = list.get(position - 1).getPublishState();
                    list.get(position - 1).getApplyNum();
                    String vtime = list.get(position - 1).getValidTime();
                    SimpleDateFormat formatter   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                    String ctime=formatter.format(System.currentTimeMillis());
                    boolean compareDate = DateUtils.compareDate(ctime, vtime, "yyyy-MM-dd HH:mm:ss");
                    // Only an entry with publish state "1" and a true date comparison opens the
                    // detail screen; everything else goes to the edit screen with a different
                    // "from" label.
                    if (compareDate&&("1").equals(pulishstate)){
                        Intent intent=new Intent(AllMyXiuqiuActivity.this, HadPublishActivity.class);
                        intent.putExtra("from","立即预约");
                        intent.putExtra("serviceprices",(Serializable) list.get(position - 1));
                        intent.putExtra("masterId",masterId);
                        startActivity(intent);
                    }else{
                        //去编辑
                        Bundle bundle=new Bundle();
                        bundle.putString("from","保存并预约");
                        bundle.putSerializable("serviceprices",(Serializable) list.get(position - 1));
                        bundle.putString("masterId",masterId);
                        mystartActivity(EditHadPublishActivity.class,bundle);
                    }
                }
            }
        });
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isRefresh=true;
                // Resets paging so the response is treated as page 1 and the view returns to the
                // top.
                pageIndex=1;
                position=0;
                getDataForSer();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, after page 2 returned 20 items this requests page 3 and sets
                // `position` to 40, the current size.
                if (!isNonum){
                    pageIndex++;
                    getDataForSer();
                    position = list.size();
                } else {
                    // No request is made here; the pull gesture is ended after a short delay and a
                    // toast reports that nothing more is available.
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
    }
    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message ends the loading indicator and the pull gesture, whatever its outcome.
            stopLoading();
            pull_refresh.onRefreshComplete();
            String result=msg.obj+"";
            switch (msg.what){
                case 1:

                    if (!TextUtils.isEmpty(result)){
                        Gson gson=new Gson();
                        NeedBean needBean = gson.fromJson(result, NeedBean.class);
                        // Responses whose result state is not "1" are ignored, leaving the list
                        // unchanged.
                        if ("1".equals(needBean.getResultState())){
                            if (needBean.getData()==null){
                                return;
                            }
                                if(isRefresh){
                                    list.clear();
                                    isRefresh=false;
                                    isNonum=false;
                                }
                            // A short page marks the end: 20 items keeps paging open, while 7 sets
                            // `isNonum`.
                            if (needBean.getData().getServicePrices().size()<pageSize){
                                isNonum=true;
                            }
                            if (needBean.getData()!=null&&needBean.getData().getServicePrices().size()>0){
                                list.addAll(list.size(),needBean.getData().getServicePrices());
                                pull_refresh.getRefreshableView().setSelection(position);

                            }
                            adapter.notifyDataSetChanged();


                        }
                    }
                    break;
                case 2:
                    // Undoes the `pageIndex++` from a failed load-more, so the next pull-up
                    // retries the same page; refreshes and page 1 are left alone.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("请求超时",100);
                    break;
                case 3:
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网",100);
                    break;
            }
        }
    };
    /**
     * Posts the user id, page and page size as strings. The result reaches `handler` as what=1
     * (body), 2 (error) or 3 (no network).
     */
    private void getDataForSer() {
        startLoading();
        // Falls back to an empty user id when none is stored.
        String userId= (String) SharedPreferencesUtils.getParam("userId","");
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/getByUser.app", new String[]{"userId","pageIndex","pageSize"}, new String[]{userId, pageIndex+"", pageSize+""}, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Callbacks hand their result to `handler` instead of touching views directly, so
                // list and adapter updates run on the thread that created it.
                Message message=handler.obtainMessage();
                message.what=1;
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
