/*
 * Shows a paged list of masters and loads the next page by POST when the user pulls up. The host
 * sets the query with setDataKeyValue and the first page with setList or setListEmpty.
 * getFindWorkList forwards each network outcome to the main-thread handler as what 1 (result), 2
 * (timeout) or 3 (no network). The handler appends results, rolls the page back on failure, and
 * sets isNonum, which decides whether the next pull sends a request at all. Tapping a row opens
 * the master's detail screen.
 */
package com.quadevan.user.frag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.FenLeiBean;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class Frament_server_type extends BaseFrament {

    /**
     * Filled by the generated ViewBinder from fragment_list.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    PullUpLoadMoreListView listView;
    private CommonAdapter<TeacherObj> adapter;
    private List<TeacherObj> data = new ArrayList<TeacherObj>();
    /**
     * pageIndex and pageSize come from setDataKeyValue; pageIndex always names the last page
     * requested.
     */
    private int pageIndex;
    private int pageSize;
    private String userId,quyu,content;
    /**
     * True while the last page came back with masters; false stops loadMore from sending requests
     * until setList resets it.
     */
    private boolean isNonum=true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every outcome first ends the list's load state and the loading indicator. For what 2
            // and 3 obj is unset, and message is used only in case 1.
            String message = msg.obj + "";
            listView.setLoadState(false);
            stopLoading();
            // 根据msg.what属性来进行判断
            switch (msg.what) {

                case 1:

                    if (!TextUtils.isEmpty(message)) {
                        Gson gson = new Gson();
                        FenLeiBean fenLeiBean=gson.fromJson(message,FenLeiBean.class);
                        // Results are appended only when resultState is "1". An empty page sets
                        // isNonum false; any other state leaves both the list and isNonum as they
                        // were.
                        if ("1".equals(fenLeiBean.getResultState())){
                            if (fenLeiBean.getData()!=null&&fenLeiBean.getData().getMasters().size()>0){
                                data.addAll(data.size(),fenLeiBean.getData().getMasters());
                                isNonum=true;

                            }else{
                                isNonum=false;
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    // Undoes the increment made in loadMore, so the next pull retries the same
                    // page: page 2 times out, pageIndex returns to 1, and the next pull asks for 2
                    // again.
                    pageIndex--;
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    pageIndex--;
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initData() {
        // The adapter binds the shared data list, so the handler, setList and setListEmpty only
        // change data and then notify.
        adapter = new CommonAdapter<TeacherObj>(getContext(), data, R.layout.item_u_teacher) {
            @Override
            public void convert(ViewHolder holder, TeacherObj teacherObj) {

                String comname= teacherObj.getNickname();
                // Rows with an empty nickname skip all other binding and only hide ll_bottom.
                if (!TextUtils.isEmpty(comname)) {
                    holder.setViewIsVisible(R.id.ll_bottom, true);
                    holder.setImageByUrlCircle(R.id.iv_head, "http://203.0.113.1:8088/helpHome/" + teacherObj.getHeadImg());
                    holder.setText(R.id.tv_tname, teacherObj.getNickname());

                    StringBuffer stringBuffer=new StringBuffer();

                    String work_age=teacherObj.getWorkAge();
                    if (TextUtils.isEmpty(work_age)){
                        work_age="暂无";
                    }
                    stringBuffer.append("经验:"+work_age);
                    stringBuffer.append(" | 完工量:");

                    String completeVolume=teacherObj.getCompleteVolume();
                    if(TextUtils.isEmpty(completeVolume)){
                        completeVolume="0";
                    }
                    stringBuffer.append(completeVolume);
                    stringBuffer.append(" | 浏览量:");

                    String browseNum=teacherObj.getBrowseNum();
                    if(TextUtils.isEmpty(browseNum)){
                        browseNum="0";
                    }
                    stringBuffer.append(browseNum);
                    holder.setText(R.id.tv_experience, "" + stringBuffer);

                    String sercontent=teacherObj.getServiceContext();

                    if (TextUtils.isEmpty(sercontent)) {
                        holder.setText(R.id.tv_phone, "服务类别:暂无");

                    }else{
                        sercontent=sercontent.replace(",", " ");
                        holder.setText(R.id.tv_phone, "服务类别:" + sercontent);

                    }

                    // "0" shows icon_nv; any other value, including null, shows icon_nan.
                    if ("0".equals(teacherObj.getSex())) {
                        holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                    } else {
                        holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                    }

                    TextView tv_renzheng = (TextView) holder.getView(R.id.tv_renzheng);
                    // Only "2" is shown as certified; the bounds are set because
                    // setCompoundDrawables needs them to draw the icon.
                    if ("2".equals(teacherObj.getAuthenticationState())) {
                        tv_renzheng.setText("已认证");
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_yirenzheng);
                        rightDrawable.setBounds(0, 0,
                                rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);

                    } else {
                        tv_renzheng.setText("未认证");
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_weirenzheng);
                        rightDrawable.setBounds(0, 0,
                                rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
                    }
                } else {
                    holder.setViewIsVisible(R.id.ll_bottom, false);
                }
            }
        };

        listView.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Repeated fast taps are ignored; the row's userId is passed to the detail screen
                // as masterId.
                if(!FastDoubleClick.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from","normal");
                    bundle.putString("masterId",data.get(position).getUserId());
                    mystartActivity(TecherDetailsActivity.class, bundle);

                }
            }
        });

        listView.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // pageIndex is advanced before the request, so it always names the page being
                // fetched next. It is rolled back on timeout or no network.
                if (isNonum) {
                    pageIndex++;
                    getFindWorkList();

                }else{
                    // With no more pages, no request is sent; after 100 ms the footer's load state
                    // is reset and a "no more" toast is shown.
                    listView.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            listView.setLoadState(false);
                            ToastUtils.showToast("无更多加载内容", 100);
                        }
                    }, 100);
                }
            }
        });
    }


    /**
     * Sends the query as parallel key and value arrays whose order must match, with page numbers
     * as strings. The loading indicator started here is stopped by the handler for every outcome.
     */
    protected void getFindWorkList() {

        startLoading();
        String[] key = {"userId","city","content","pageIndex","pageSize"};
        String[] value = {userId, quyu,content,pageIndex+"",""+pageSize};

        HttpConnectUtil.sendPost("http://203.0.113.1:8088/helpHome/masterDetailsApi/userFindMasterList.app", key, value, new HttpConnectUtil.HttpCallbackListener() {

            @Override
            public void onSuccess(String result) {

                // Each callback only posts a Message, so data and the list are changed only inside
                // handleMessage.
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

    //加载数据
    public void setList(List<TeacherObj> list){
        // Replaces the whole list and sets isNonum to true so that paging can resume. The adapter
        // is checked for null because this may run before initData.
        isNonum=true ;
        data.clear();
        data.addAll(list);

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    //加载数据为空
    public void setListEmpty( ){
        // Leaves one blank entry and does not touch isNonum or pageIndex.
        data.clear();
        data.add(new TeacherObj());

        if(adapter!=null){
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Must be called before the first pull. pageIndex should be the page already shown, because
     * loadMore increments it before each request: set 1 after showing page 1, and the first pull
     * fetches 2.
     */
    public void setDataKeyValue(String userId,String quyu,String content,int pageIndex,int pageSize){

        this.userId=userId;
        this.quyu=quyu;
        this.content=content;
        this.pageIndex=pageIndex;
        this.pageSize=pageSize;

    }

}
