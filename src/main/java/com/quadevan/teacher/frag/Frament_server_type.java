/*
 * Shows a paged list of service needs and lets the user apply to one with a quoted price.
 * setKeyValue stores the query fields that getFindWorkList sends, and setList or setListEmpty
 * fills the first page. Scrolling to the bottom raises pageIndex and requests the next page. The
 * list request, the apply request and the state check each post their reply to one shared Handler,
 * which decodes the JSON by message code. isNonum and pageIndex are the paging state that these
 * paths share.
 */
package com.quadevan.teacher.frag;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.bean.NeedBean;
import com.quadevan.bean.NeedsItem;
import com.quadevan.teacher.activity.home.UserdetailActivity;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.info.Constants;
import com.yu.utils.DateUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.PullUpLoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Frament_server_type extends BaseFrament {

    @Bind(R.id.id_stickynavlayout_innerscrollview)
    PullUpLoadMoreListView listView;
    /**
     * Backing list shared with the adapter. setList, setListEmpty and the LIST_OK branch change it
     * in place, so the adapter always holds this same reference.
     */
    private List<NeedsItem> data = new ArrayList<>();
    private CommonAdapter<NeedsItem> adapter;
    /**
     * True while more pages may exist. An empty page sets it false, and from then on loadMore only
     * shows the no-more toast.
     */
    private boolean isNonum = true;
    /**
     * Current page number. setKeyValue sets it, loadMore raises it before each request, and the
     * handler lowers it again when that request fails.
     */
    private int pageIndex;
    private int pageSize;
    private String userId;
    private String quyu;
    private String content;
    /**
     * Need last chosen in the list. It is kept for the CODE_FIND_OK branch, which passes it to the
     * detail screen.
     */
    private String needId;
    /**
     * Message codes for the shared handler. Apply replies use 1, timeouts use 2 and missing
     * network uses 3.
     */
    private final int LIST_OK = 5;
    private final int CODE_FIND_OK = 10;

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initData() {
        adapter = new CommonAdapter<NeedsItem>(getContext(), data, R.layout.item_t_user) {

            @Override
            public void convert(ViewHolder holder, final NeedsItem t) {
                //头像
                //(昵称,服务类型,城市,预算,)
                //浏览量
                //性别
                String nickname = t.getNickname();
                // An item with an empty nickname, such as the blank one added by setListEmpty,
                // hides the whole ll_bottom block.
                if (TextUtils.isEmpty(nickname)) {
                    holder.setViewIsVisible(R.id.ll_bottom, false);
                } else {
                    holder.setViewIsVisible(R.id.ll_bottom, true);
                    String headImg = "http://203.0.113.10:8088/helpHome/" + t.getHeadImg();
                    holder.setImageByUrlCircle(R.id.iv_head, headImg);
                    holder.setText(R.id.tv_tname, t.getNickname());
                    String budget = t.getBudgetPrice();
                    String city = t.getProvincialCity();
                    if (!TextUtils.isEmpty(city)) {
                        // A provincial city of "A-B-C" shows as "C". With fewer than three pieces,
                        // the full string is kept.
                        String[] citys = city.split("-");
                        if (citys.length >= 3) {
                            city = citys[2];
                        }
                    }
                    // A missing budget shows a fixed zero amount after the budget label.
                    if (!TextUtils.isEmpty(budget)) {
                        holder.setText(R.id.tv_experience, t.getServiceType() + " | " + city + " | 预算" + t.getBudgetPrice());
                    } else {
                        holder.setText(R.id.tv_experience, t.getServiceType() + " | " + city + " | 预算" + ":0.00");
                    }
                    String browse = t.getBrowseVolume();
                    if (TextUtils.isEmpty(browse)) {
                        browse = "0";
                    }
                    holder.setText(R.id.tv_phone, "浏览量:" + browse + " | " + t.getCreateTime());
                    TextView tv_baoming = (TextView) holder.getView(R.id.tv_baoming);
                    TextView tv_have_baoming = (TextView) holder.getView(R.id.tv_have_baoming);
                    String sex = t.getSex();
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex.equals("0")) {
                            holder.setImageResource(R.id.iv_sex, R.drawable.icon_nv);
                        } else {
                            holder.setImageResource(R.id.iv_sex, R.drawable.icon_nan);
                        }
                    }
                    // getIsApply must be non-null, since equals is called on it. "1" swaps the
                    // apply button for the already-applied label.
                    if (t.getIsApply().equals("1")) {
                        tv_baoming.setVisibility(View.GONE);
                        tv_have_baoming.setVisibility(View.VISIBLE);
                    } else {
                        tv_baoming.setVisibility(View.VISIBLE);
                        tv_have_baoming.setVisibility(View.GONE);
                    }
                    // The listener captures this item's id and user id, so the dialog applies to
                    // the row that was tapped.
                    tv_baoming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String needId = t.getId();
                            String userId = t.getUserId();
                            showDialogPay(needId, userId);
                        }
                    });
                    // Constants.ISOPEN "0" greys out and disables the apply button, and any other
                    // value enables it.
                    if ("0".equals(Constants.ISOPEN)) {
                        tv_baoming.setBackgroundResource(R.drawable.circle_edittext_garyd7);
                        tv_baoming.setTextColor(getActivity().getResources().getColor(R.color.white));
                        tv_baoming.setEnabled(false);
                    } else {
                        tv_baoming.setBackgroundResource(R.drawable.circle_paidan_blue);
                        tv_baoming.setTextColor(getActivity().getResources().getColor(R.color.orgff));
                        tv_baoming.setEnabled(true);
                    }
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
                // Only an item with a non-empty validTime is checked; without one, the tap does
                // nothing. The current time is formatted in the same pattern so
                // DateUtils.compareDate can compare the two strings, and a true result starts the
                // server state check.
                if (!FastDoubleClick.isFastDoubleClick()) {
                        String validTime = data.get(position).getValidTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String ctime = simpleDateFormat.format(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(validTime)) {
                        boolean b = DateUtils.compareDate(ctime, validTime, "yyyy-MM-dd HH:mm:ss");
                        if (b) {
                            needId = data.get(position).getId();
                            findState(needId);
                        } else {
                            ToastUtils.showToast("需求不存在", 100);
                        }
                    }
                }
            }
        });

        listView.setOnLoadMoreListener(new PullUpLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // While isNonum is true, the next page is requested. Otherwise the footer is reset
                // after 100 ms and a no-more toast appears. pageIndex is raised before the request
                // and rolled back by the handler if the request fails.
                if (isNonum) {
                    pageIndex = pageIndex + 1;
                    getFindWorkList();
                } else {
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
     * The price dialog is built by hand. show must run before setContentView on its window, or the
     * AlertDialog would replace the content. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
     * bring up the soft keyboard.
     */
    private void showDialogPay(final String needId, final String userId) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setCanceledOnTouchOutside(true);
        Window win = alertDialog.getWindow();
        win.setContentView(R.layout.dialog_baojia_pay);
        win.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        win.setWindowAnimations(R.style.AnimBottom); //添加动画
        WindowManager.LayoutParams lp = win.getAttributes();
        // The dialog spans the full screen width and its height wraps the content.
        lp.width = lp.MATCH_PARENT;//定义宽度
        lp.height = lp.WRAP_CONTENT;
        win.setAttributes(lp);
        ImageView close = (ImageView) win.findViewById(R.id.iv_close_up);
        final EditText ed_pay = (EditText) win.findViewById(R.id.ed_pay);
        TextView sure = (TextView) win.findViewById(R.id.tv_baojia_ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String applyPrice = ed_pay.getText().toString();
                // An empty price keeps the dialog open and shows a toast. Otherwise the dialog
                // closes and the apply request is sent with the item's userId, the needId, the
                // stored userId from shared preferences as masterUserId, and the price.
                if (TextUtils.isEmpty(applyPrice)) {
                    ToastUtils.showToast("请输入报价金额！", 100);
                } else {
                    alertDialog.dismiss();
                    String masterUserId = (String) SharedPreferencesUtils.getParam("userId", "");
                    String[] key = new String[]{"userId", "needId", "masterUserId", "applyPrice"};
                    String[] value = new String[]{userId, needId, masterUserId, applyPrice};
                    baomingSer(key, value);
                }
            }
        });
    }

    /**
     * Replaces the contents with a fresh first page and re-enables paging. The elements are copied
     * into data, so later changes to list do not reach the adapter.
     */
    public void setList(List<NeedsItem> list) {
        isNonum = true;
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves one blank NeedsItem, so the list shows a single row whose empty nickname hides its
     * content. isNonum is left unchanged.
     */
    public void setListEmpty() {
        data.clear();
        data.add(new NeedsItem());
        adapter.notifyDataSetChanged();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the loading indicator first, whatever its code. msg.obj becomes
            // text through "" +, so a null obj turns into the non-empty string "null".
            stopLoading();
            String json = "" + msg.obj;
            switch (msg.what) {
                case LIST_OK:
                    // The footer is reset every time, but data is appended only when resultState
                    // is "1". A page with no needs sets isNonum false, which stops further paging.
                    listView.setLoadState(false);
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        NeedBean needBean = gson.fromJson(json, NeedBean.class);
                        String resultState = needBean.getResultState();
                        if ("1".equals(resultState)) {
                            if (needBean.getData() != null && needBean.getData().getNeeds().size() > 0) {
                                data.addAll(needBean.getData().getNeeds());
                                isNonum = true;
                            } else {
                                isNonum = false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Apply result: on success it shows a toast and calls the static listener l if one
                // is set. On failure it shows the server's msg field.
                case 1:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String resultState = jsonObject.getString("resultState");
                            if (resultState.equals("1")) {
                                ToastUtils.showToast("报名成功！", 100);
                                if(l!=null){
                                    l.onFinsh();
                                }
                            } else {
                                String msg1 = jsonObject.getString("msg");
                                ToastUtils.showToast(msg1, 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Only resultState "1" together with data.state "1" opens UserdetailActivity with
                // needId under request code 102. Every other reply reports that the need does not
                // exist.
                case CODE_FIND_OK:
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject job = new JSONObject(json);
                            String resultState = job.getString("resultState");
                            if ("1".equals(resultState)) {
                                JSONObject dataJson = job.getJSONObject("data");
                                String state = dataJson.getString("state");
                                if ("1".equals(state)) {
                                    Intent intent = new Intent(getContext(), UserdetailActivity.class);
                                    intent.putExtra("needId", needId);
                                    startActivityForResult(intent, 102);
                                } else {
                                    ToastUtils.showToast("需求不存在", 100);
                                }
                            } else {
                                ToastUtils.showToast("需求不存在", 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // arg1 1 marks a failed list-page request, so the footer is reset and loadMore's
                // page bump is undone. The apply and state calls leave arg1 at 0 and only show the
                // toast.
                case 2:
                    if (msg.arg1 == 1) {
                        listView.setLoadState(false);
                        pageIndex = pageIndex - 1;
                    }
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    if (msg.arg1 == 1) {
                        listView.setLoadState(false);
                        pageIndex = pageIndex - 1;
                    }
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }
        }
    };

    /**
     * Posts the query fields and the page numbers as strings, so pageIndex 2 with pageSize 10
     * sends "2" and "10". Failures set arg1 to 1 so the handler can roll back pageIndex.
     */
    protected void getFindWorkList() {
        startLoading();
        String[] key = {"userId", "city", "serviceType", "pageIndex", "pageSize"};
        String[] value = {userId, quyu, content, pageIndex + "", pageSize + ""};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/findNeedList.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = LIST_OK;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = 1;
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Sends the apply form. The reply is handled under code 1, and failures under 2 or 3 with arg1
     * left at 0.
     */
    private void baomingSer(String[] key, String[] value) {
        startLoading();
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/applyApi/saveApply.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Asks the server for one need's state, and the reply is handled under CODE_FIND_OK.
     */
    private void findState(String needId) {
        startLoading();
        String[] key = {"needId"};
        String[] value = {needId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/needApi/findNeedState.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String json) {

                Message message = handler.obtainMessage();
                message.what = CODE_FIND_OK;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Exception e) {
                Message message = handler.obtainMessage();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void notNet() {
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Stores the query fields that every later getFindWorkList call sends. It does not start a
     * request itself.
     */
    public void setKeyValue(String userId, String quyu, String content, int pageIndex, int pageSize) {
        this.userId = userId;
        this.quyu = quyu;
        this.content = content;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Coming back from the detail screen with result 102 resets paging to page 1 and re-enables
     * load-more. data itself is left as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == 102) {
                isNonum = true;
                pageIndex = 1;
            }

        }
    }
    /**
     * Called after an apply request succeeds.
     */
    public interface OnFinshListener{
       public void onFinsh();
    }
    /**
     * Static, so one listener is shared by every instance of this fragment and stays set until it
     * is replaced.
     */
    public static OnFinshListener l;
    public static void setOnFinshListener(OnFinshListener onFinshListener){
        l = onFinshListener;
    }
}
