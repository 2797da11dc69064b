/*
 * Shows the user's message list in a pull-to-refresh list and deletes or marks messages through
 * HTTP POST calls. Each request goes through HttpConnectUtil and reports back by posting a Message
 * with a what code to the one shared handler, which updates listMap and the adapter. The adapter
 * is given the same handler in initData, so it can post DELETE and MARK_READ requests into that
 * switch. The list reloads on every onResume and each pull-down, and a server-confirmed delete
 * also calls the static listener l.
 */
package com.quadevan.user.frag;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MesageHome;
import com.quadevan.user.adapter.DeleteMessageAdapter;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HFragment_message extends BaseFrament  {

    /**
     * Index into listMap of the row being deleted. It is copied from msg.arg1 when a DELETE
     * message arrives and read once by deleteMessage.
     */
    private int current_del_pos=0;
    /**
     * All what codes share one switch, so each value must stay distinct (1, 2, 3, 9, 10, 12, 13)
     * and a compile-time constant to be usable as a case label.
     */
    private final int DELETE_OK = 10;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.rl_zanwu)
    RelativeLayout rl_zanwu;
    @Bind(R.id.pull_refresh)
    PullToRefreshListView pull_refresh;
    private DeleteMessageAdapter adapter;
    private final int READ_MESSAGE = 13;

    /**
     * Backing list of the adapter. The same instance is handed to DeleteMessageAdapter, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<MesageHome.Dass.MessageTotal> listMap= new ArrayList<>();

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_mu_message;
    }

    @Override
    public void initData() {
        titlebar.setTitle("消息");
        titlebar.setLeftLayoutVisibility(View.GONE);
        setImmerseLayout(titlebar.layout_title);
        listMap.clear();
        // Passing handler lets the adapter post messages into this fragment's switch.
        adapter=new DeleteMessageAdapter(getContext(),listMap,handler);
        setNoImg();
        pull_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh.setAdapter(adapter);
        // While listMap is empty the list shows rl_zanwu, whose text and icon setNoImg prepares.
        pull_refresh.setEmptyView(rl_zanwu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, the first one included, so coming back from another screen
        // shows current messages.
        getDataForSer();
    }

    private void setNoImg(){
        tv_nodata.setText("暂无消息");
        pull_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_nomessage);
        // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
        // minimum size first. Without this the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_nodata.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void addListener() {
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getDataForSer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up loads nothing and only ends the refresh state. With PULL_FROM_START set
                // in initData, pull-down is the gesture that reloads.
                pull_refresh.onRefreshComplete();
            }
        });
        super.addListener();
    }
    private final int READ_MESSAGE_OK = 1;
    private final int READ_ERROR = 2;
    private final int READ_NONETWORK = 3;

    private void getDataForSer() {
        startLoading();
        // If no userId is stored, an empty string is sent as the userId value.
        final String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String url=  "http://203.0.113.10:8088/helpHome/messageApi/findCountListMessage.app";
        String[] keypass = new String[]{"userId"};
        String[] valuepass = new String[]{userId};
        HttpConnectUtil.sendPost(url, keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(final String result) {
                // The callbacks only forward the reply to handler, so list and view changes run on
                // the handler's looper thread rather than on whatever thread HttpConnectUtil calls
                // back on.
                Message msg = handler.obtainMessage();
                msg.what = READ_MESSAGE_OK;
                msg.obj = result;
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = READ_ERROR;
                handler.sendMessage(msg);
            }
            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = READ_NONETWORK;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Built with the no-argument constructor, this handler is tied to the looper of the thread
     * that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These steps run for every code, DELETE and MARK_READ included; their request methods
            // then start loading again.
            stopLoading();
            pull_refresh.onRefreshComplete();
            // A null obj becomes the text "null", which is not empty. For READ_MESSAGE_OK, Gson
            // parses it to a null bean, so the list ends up empty.
            String result=""+msg.obj;
            switch (msg.what) {
                case READ_MESSAGE_OK:
                    // The list is cleared before parsing, so an unparsable reply or a resultState
                    // other than "1" leaves it empty rather than stale. Error and no-network codes
                    // leave it unchanged.
                    listMap.clear();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            Gson gson=new Gson();
                            MesageHome bean = gson.fromJson(result, MesageHome.class);
                            // Rows are added only when resultState is exactly "1" and both data
                            // and its listMap are present.
                            if (bean != null && "1".equals(bean.getResultState()) && bean.getData() != null && bean.getData().getListMap()!=null) {
                                listMap.addAll(bean.getData().getListMap());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case READ_ERROR:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case READ_NONETWORK:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
                case DELETE:
                    // arg1 must be a valid index into listMap, because deleteMessage reads that
                    // row. obj carries the type that is passed on to the server.
                    current_del_pos=msg.arg1;
                    deleteMessage(""+msg.obj);
                    break;
                case DELETE_OK:
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj= null;
                        try {
                            obj = new JSONObject(result);
                            if ("1".equals(obj.getString("resultState"))) {
                                ToastUtils.showToast("消息已删除！",100);
                                // Removes the row by the id captured when the request was sent, so
                                // the right row goes even if the list was reloaded in the
                                // meantime.
                                removeMessageById(msg.getData().getString("messageId"));
                                adapter.notifyDataSetChanged();
                                // l is static, so whichever listener was set last, from any
                                // instance, is told after each confirmed delete.
                                if (l!=null){
                                    l.onFilsh();
                                }
                            } else {
                                // The server's msg text is shown. A reply without that key throws
                                // JSONException, which is only logged.
                                ToastUtils.showToast(obj.getString("msg"),100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MARK_READ:
                    // obj must be a String here, or the cast throws ClassCastException.
                    String type=(String) msg.obj;
                    readUserMessageList(type);
                    break;

            }
        }
    };
    //DeleteMessageAdapter类发起
    private final int DELETE=9;
    private final int MARK_READ=12;
    /**
     * Removes only the first row whose id matches. When nothing matches, the list stays unchanged.
     */
    private void removeMessageById(String id) {
        for (int i = 0; i < listMap.size(); i++) {
            if (TextUtils.equals(listMap.get(i).getId(), id)) {
                listMap.remove(i);
                return;
            }
        }
    }
    protected void deleteMessage(final String type) {
        startLoading();
        // The id is read before the request starts so the success callback can tag the reply with
        // it. An index outside listMap throws here.
        final String  messageId= listMap.get(current_del_pos).getId();
        final String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String url=  "http://203.0.113.10:8088/helpHome/messageApi/deleteUserMessage.app";
        String[] keypass = new String[]{"userId","messageId","type"};
        String[] valuepass = new String[]{userId,messageId,type};
        HttpConnectUtil.sendPost(url, keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(final String result) {
                Message msg = handler.obtainMessage();
                msg.what = DELETE_OK;
                // The id goes into the message's data bundle because obj already holds the reply
                // text.
                msg.getData().putString("messageId", messageId);
                msg.obj = result;
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = READ_ERROR;
                handler.sendMessage(msg);
            }
            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = READ_NONETWORK;
                handler.sendMessage(msg);
            }
        });
    }

        /**
         * 查看已读消息
         */
    private void readUserMessageList(String type){
        // On success the handler only runs its shared steps (stop loading, end refresh), since
        // READ_MESSAGE has no case of its own in the switch.
        startLoading();
        final String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        String url=  "http://203.0.113.10:8088/helpHome/messageApi/readUserMessageList.app";
        String[] keypass = new String[]{"userId","type"};
        String[] valuepass = new String[]{userId,type};
        HttpConnectUtil.sendPost(url, keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(final String result) {
                Message msg = handler.obtainMessage();
                msg.what = READ_MESSAGE;
                msg.obj = result;
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = READ_ERROR;
                handler.sendMessage(msg);
            }
            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = READ_NONETWORK;
                handler.sendMessage(msg);
            }
        });

    }
    /**
     * 消息变化回调
     */
    public static OnFilshListener l;
    /**
     * Single-method callback that handleMessage invokes after a server-confirmed delete.
     */
    public interface OnFilshListener{
        void onFilsh();
    }
    /**
     * Replaces the one static listener shared by all instances. Passing null turns the callback
     * off.
     */
    public static void setOnFilshListener(OnFilshListener OnFilshListener) {
        l = OnFilshListener;
    }
}
