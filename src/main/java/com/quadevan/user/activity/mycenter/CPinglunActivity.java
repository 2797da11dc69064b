/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, loads them from a server one
 * page at a time, and lets the user tick comments and delete them together. initData builds the
 * row adapter and asks for page 1. addListener hooks up the delete toggle in the title bar,
 * pull-down (reload from page 1) and pull-up (next page). Both requests pass their result as a
 * Message to handler, which parses the reply and updates data, pageIndex, isNonum and isRefresh.
 * The listeners, the adapter and handler share these flags, and the flags decide whether a reply
 * replaces or extends the list and whether check boxes are shown.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.PingLunBean;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.ImgDetailsactivity;

/**
 * 个人中心->我的评论
 *
 */
public class CPinglunActivity extends BaseActivity {
    @Bind(R.id.refresh_lv)
    PullToRefreshListView listView;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Override
    public int findViewByLayout() {
        return R.layout.activity_u_pinglun;
    }

    /**
     * The rows that adapter shows. handler clears it on a refresh and appends each page, and
     * getAllIds reads the ticked state stored in each item.
     */
    private List<PingLunBean.Datass.PingLunItem> data = new ArrayList<>();


    /**
     * Holds the last page actually loaded. A pull-up asks for pageIndex+1 without keeping it, and
     * handler raises it only when a non-empty page comes back.
     */
    private int pageIndex = 1;//页码
    private int pageSize = 20;//每页的大小
    /**
     * The row that handler scrolls to after appending: 0 after a refresh, and the old row count
     * before a pull-up, so the first new row is shown.
     */
    private int position = 0;//屏幕第一个显示的条目

    /**
     * When true, every row shows its check box and the next tap on the title-bar button deletes
     * the ticked comments.
     */
    private boolean isDelete = false;

    private   CommonAdapter<PingLunBean.Datass.PingLunItem> adapter;

    /**
     * Message code for delete replies. Codes 1, 2 and 3 mean fetch success, request error and no
     * network.
     */
    private final static int DELETE_OK = 0x08;//删除评论


    @Override
    public void initData() {
        setImmerseLayout(titlebar.layout_title);
        titlebar.setTitle("我的评论");
        titlebar.setRightLayoutVisibility2(View.VISIBLE);
        titlebar.setRightTxt("删除");
        // Rows are recycled, so each branch below sets both of its states (visible or gone, image
        // or stub). Otherwise content left over from another item would stay on screen.
        adapter=new CommonAdapter<PingLunBean.Datass.PingLunItem>(this,data, R.layout.item_pinglun) {
            @Override
            public void convert(ViewHolder holder, final PingLunBean.Datass.PingLunItem pingLunItem) {
                holder.setImageByUrlCircle(R.id.iv_user_head, "http://203.0.113.10:8088/helpHome/"+pingLunItem.getHeadImg());
                holder.setText(R.id.tv_name,pingLunItem.getNickname());
                holder.setText(R.id.tv_time,pingLunItem.getCreateTime());
                String content = pingLunItem.getContent();
                if (TextUtils.isEmpty(content)){
                    content = "无";
                }
                holder.setText(R.id.tv_content,content);

                //rb_taidu
                RatingBar rb_taidu = (RatingBar) holder.getView(R.id.rb_taidu);
                //服务分与质量分的平均值
                float score = (Float.parseFloat(pingLunItem.getServiceScore()) + Float.parseFloat(pingLunItem.getQualityScore()))/2;
                rb_taidu.setRating(score);

                //订单详情
                RelativeLayout rl_ddan = (RelativeLayout) holder.getView(R.id.rl_ddan);
                rl_ddan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!FastDoubleClick.isFastDoubleClick()) {
                            Intent intent = new Intent(CPinglunActivity.this,Or_finish_Activity.class);
                            intent.putExtra("id",pingLunItem.getIndentId());
                            intent.putExtra("form", "pj");
                            startActivity(intent);
                        }

                    }
                });

                //gridview
                MyGridView gridview = (MyGridView) holder.getView(R.id.gridview);
                // imgList is a comma-separated list of paths relative to the server base. A new
                // inner adapter and click listener are made every time the row is bound.
                final String ings = pingLunItem.getImgList();
                if (!TextUtils.isEmpty(ings)){
                    gridview.setVisibility(View.VISIBLE);
                    List<String> datas_imgs = Arrays.asList(ings.split(","));
                    CommonAdapter<String> adapter = new CommonAdapter<String>(CPinglunActivity.this, datas_imgs, R.layout.item_img) {
                        @Override
                        public void convert(ViewHolder holder, String t) {
                            holder.setImageByUrl(R.id.image, "http://203.0.113.10:8088/helpHome/"+t);
                        }
                    };
                    gridview.setAdapter(adapter);
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!FastDoubleClick.isFastDoubleClick()) {
                                // The list is split again so that the viewer gets every image plus
                                // the tapped index and opens at that image. Here position is the
                                // grid cell, not the field of the same name.
                                String [] imgurls=ings.split(",");
                                Bundle bundle=new Bundle();
                                bundle.putInt("index",position);
                                bundle.putStringArray("image",imgurls);
                                mystartActivity(ImgDetailsactivity.class,bundle);
                            }
                        }
                    });

                }else {
                    gridview.setVisibility(View.GONE);
                }


                //订单信息
                String indImgList = pingLunItem.getIndImgList();
                // Only the first entry of the order's image list is used as its thumbnail.
                if (!TextUtils.isEmpty(indImgList)){
                    String[] headsimg = indImgList.split(",");
                    holder.setImageByUrl(R.id.iv_order_head,"http://203.0.113.10:8088/helpHome/"+headsimg[0]);

                }else {
                    ImageView iv_order_head = holder.getView(R.id.iv_order_head);
                    // Glide.clear cancels any load still pending on this recycled view, so an
                    // older request cannot later replace the stub image.
                    Glide.clear(iv_order_head);
                    iv_order_head.setImageResource(R.drawable.ic_stub);
                }

                holder.setText(R.id.tv_order_name,"服务类别:"+pingLunItem.getServiceType());
                holder.setText(R.id.tv_order_content,pingLunItem.getNeedExplain());
                String budget = pingLunItem.getBudgetPrice();
                // An empty budget shows "暂无" instead of a bare currency sign.
                if (TextUtils.isEmpty(budget)){
                    holder.setText(R.id.tv_order_price2,"暂无");
                }else {
                    holder.setText(R.id.tv_order_price2,"￥"+pingLunItem.getBudgetPrice());
                }

                //ck
                CheckedTextView ck = (CheckedTextView) holder.getView(R.id.tv_choose);
                // The check box is visible only while isDelete is true. Its ticked state comes
                // from the item, so it survives recycling. A tap flips the item's flag and redraws
                // the list.
                if (isDelete){
                    ck.setVisibility(View.VISIBLE);
                }else {
                    ck.setVisibility(View.GONE);
                }
                ck.setChecked(pingLunItem.isCheak());
                ck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pingLunItem.setCheak(!pingLunItem.isCheak());
                        notifyDataSetChanged();
                    }
                });


            }
        };


        listView.setAdapter(adapter);
        setNoImg();
        // tv_nodata is shown whenever the adapter has no rows.
        listView.setEmptyView(tv_nodata);
        // The first reply then clears data and resets isNonum, the same path a pull-down takes.
        isRefresh=true;
        // BOTH turns on pull-down and pull-up, which go to the two callbacks set in addListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        getDataForSer();
    }

    /**
     * Puts the "no comments" icon above the empty-state text. setBounds is needed because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void setNoImg(){
        Drawable top = getResources().getDrawable(R.drawable.icon_no_pingl);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, top, null, null);
        tv_nodata.setText("暂无评论");
    }


    @Override
    public void addListener() {
        super.addListener();

        titlebar.setRightLayoutClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap enters select mode. The second tap leaves it and, if any rows are
                // ticked, sends their ids for deletion. With nothing ticked it only leaves select
                // mode. Either way notifyDataSetChanged shows or hides the check boxes.
                if (isDelete){
                    isDelete=false;
                    String ids = getAllIds();
                    if (!TextUtils.isEmpty(ids)){
                        deleteChoosePL(ids);//批量删除评论
                    }
                }else {
                    isDelete=true;
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resets paging and scrolling so that handler replaces the list with page 1.
                isRefresh = true;
                pageIndex = 1;
                position = 0;
                getDataForSer();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with 20 rows loaded and pageIndex 1, the request sends 2 and pageIndex
                // returns to 1. position becomes 20, and a non-empty reply moves pageIndex to 2.
                // getDataForSer reads pageIndex before the decrement, so the request still sends
                // 2.
                if (!isNonum) {
                    ++pageIndex;
                    getDataForSer();
                    // It is put back at once and only moves on when the page actually arrives.
                    --pageIndex;
                    position = data.size();
                } else {
                    // Once the last page is reached, nothing is fetched. After 100 ms the refresh
                    // indicator is closed and a toast says there is nothing more to load.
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

        //长按
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //显示
                CheckedTextView ck = (CheckedTextView) view.findViewById(R.id.tv_choose);
                // A long press shows only this row's check box and does not turn on isDelete. The
                // next redraw hides it again through convert. Returning false leaves the long
                // click unconsumed.
                ck.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }




    //ids
    protected String getAllIds() {
        // Joins the ids of ticked rows in list order. For example, ticked ids 5 and 9 give "5,9".
        // It returns an empty string when nothing is ticked, and the caller treats that as nothing
        // to delete.
        String ids = "";
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheak()) {
                if (TextUtils.isEmpty(ids)) {
                    ids += data.get(i).getCommentId();
                } else {
                    ids += ","+ data.get(i).getCommentId();
                }
            }
        }
        return ids;
    }



    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        // The back button in the title bar, bound by the ViewBinder, closes the screen.
        switch (view.getId()) {
            case R.id.btn_title_left:
                this.onBackPressed();
                break;
        }
    }


    /**
     * Set when a page holds fewer than pageSize rows. It blocks pull-up fetches until a refresh
     * clears it.
     */
    private boolean isNonum=false;
    /**
     * Marks the next successful fetch reply as replacing the list instead of extending it.
     */
    private boolean isRefresh=false;
    private void getDataForSer() {
        startLoading();
        // userId comes from shared preferences and is "" when it has never been saved.
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = {"userId", "pageIndex", "pageSize"};
        // Values are read when the call is made, so the request carries whatever pageIndex holds
        // at that moment.
        String[] valuepass = { userId, pageIndex + "", pageSize + ""};

        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/commentApi/findUserCommentList.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // Each outcome is passed to handler as a Message: 1 carries the reply body, 2 is
                // an error and 3 is no network. The list is changed only in handleMessage.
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


    //////////////////////////////////////////
    /**
     * 删除评论
     * @param ids
     */
    protected void deleteChoosePL(String ids) {
        // Posts the comma-separated ids from getAllIds. Success arrives as DELETE_OK, and failures
        // share codes 2 and 3 with the fetch.
        startLoading();
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String[] keypass = {"userId", "ids"};
        String[] valuepass = { userId, ids };
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/commentApi/deleteUserComments.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                Message msg = handler.obtainMessage();
                msg.what = DELETE_OK;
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply first ends the loading and pull indicators, whichever request it
            // answers.
            stopLoading();
            listView.onRefreshComplete();
            // For codes 2 and 3 msg.obj is null, so result becomes "null". Those cases never read
            // it.
            String result = "" + msg.obj;
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        PingLunBean bean = gson.fromJson(result, PingLunBean.class);
                        // The list changes only when resultState is "1" and data is present. Any
                        // other reply leaves the list as it was, with no message shown.
                        if ("1".equals(bean.getResultState())) {

                            if (bean.getData() != null) {
                                // A refresh does not raise pageIndex, so after a pull-down
                                // pageIndex stays at 1 for the page just loaded.
                                if (isRefresh) {
                                    data.clear();
                                    isRefresh = false;
                                    isNonum = false;
                                } else if (bean.getData().getApplys().size() > 0) {
                                    // A new page arrived, so the page number moves on to it.
                                    ++pageIndex;
                                }

                                // A page with fewer than pageSize rows, even none, is taken
                                // as the last page, so later pull-ups only show a toast. With
                                // pageSize 20, a reply of 7 rows sets isNonum. A full page of 20
                                // keeps paging.
                                if (bean.getData().getApplys().size() < pageSize) {
                                    isNonum = true;
                                }

                                // New rows are appended at the end, and the list scrolls to
                                // position, which is the first new row after a pull-up.
                                if (bean.getData() != null && bean.getData().getApplys().size() > 0) {
                                    data.addAll(data.size(), bean.getData().getApplys());
                                    listView.getRefreshableView().setSelection(position);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                case DELETE_OK://删除评论
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String code = obj.getString("resultState");
                            // A successful delete leaves select mode and reloads from page 1, so
                            // the list shows the server's state after the removal.
                            if ("1".equals(code)) {
                                //刷新列表
                                isDelete = false;
                                isRefresh=true;
                                pageIndex = 1;
                                position = 0;
                                getDataForSer();
                                ToastUtils.showToast("删除评论成功！",100);
                            } else {
                                // Any other resultState shows the server's msg. A reply that lacks
                                // either field raises JSONException, which is only printed.
                                ToastUtils.showToast(obj.getString("msg"), 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Codes 2 and 3 come from both the fetch and the delete request, so the same
                // toasts cover both.
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };
}
