/*
 * Shows why an order was cancelled. initData sets the title and calls getDataForSer, which posts
 * the order id from the intent's "indentId" extra to the server. The HTTP callback turns success,
 * error and no-network into handler messages 1, 2 and 3, so all view work happens in
 * handleMessage. A success message is parsed into CancleReason. Only when resultState is "1" and
 * data is present does setDataToUI fill the reason texts and an image grid whose taps open
 * ImgDetailsactivity.
 */
package com.quadevan.teacher.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadevan.banganjia.R;
import com.quadevan.bean.CancleReason;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.ToastUtils;
import com.yu.view.RoundCornerImageView;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.ImgDetailsactivity;

/**
 * 取消原因页面
 */
public class Or_CancleActivity extends BaseActivity {
    /**
     * The view binder assigns these fields after the layout is set, which is why they are
     * package-visible rather than private.
     */
    @Bind(R.id.tv_reson1)
    TextView tv_reson1;
    @Bind(R.id.tv_reson)
    TextView tv_reson;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_reson2)
    TextView tv_reson2;
    @Bind(R.id.gv_item_click)
    GridView gv_item_click;

    private CommonAdapter<String> adapter;
    // 1: request succeeded, 2: request failed or timed out, 3: no network
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stopping first ends the loading indicator started in getDataForSer on every outcome,
            // including unknown codes.
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Concatenation avoids a cast; a null obj becomes "null", which Gson parses to
                    // null and the bean check then drops.
                    String rejsut = "" + msg.obj;
                    if (!TextUtils.isEmpty(rejsut)) {
                        Gson gson = new Gson();
                        CancleReason bean;
                        // Malformed JSON leaves bean null, so nothing is shown and no toast
                        // appears.
                        try {
                            bean = gson.fromJson(rejsut, CancleReason.class);
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        if (bean != null && "1".equals(bean.getResultState()) && bean.getData() != null) {
                            setDataToUI(bean.getData());
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_ordercancle;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("取消原因");
        setImmerseLayout(titlebar.layout_title);

        getDataForSer();
    }

    /**
     * Expects non-null data; handleMessage checks this before calling.
     */
    protected void setDataToUI(CancleReason.CancleItem data) {
        final String img = data.getImgList();
        if (TextUtils.isEmpty(img)) {
            gv_item_click.setVisibility(View.GONE);
        } else {
            gv_item_click.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" gives two entries, and each one becomes one grid cell.
            final List<String> dataimg = Arrays.asList(img.split(","));

            CommonAdapter<String> adapter = new CommonAdapter<String>(this, dataimg,
                     R.layout.item_img) {

                @Override
                public void convert(ViewHolder holder, String t) {
                    RoundCornerImageView image= (RoundCornerImageView) holder.getView(R.id.image);
                    // Each cell loads the service base address plus its path, showing ic_stub
                    // until the image arrives.
                    GlideImageLoadUtils.showImageView(Or_CancleActivity.this,
                            R.drawable.ic_stub,"http://203.0.113.10:8088/service/"+t,image);
                }
            };
            gv_item_click.setAdapter(adapter);
            gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Splitting the same captured string keeps array indices equal to grid
                    // positions: tapping the second cell passes index 1 with both paths.
                    String[] imgurls = img.split(",");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putStringArray("image", imgurls);
                    mystartActivity(ImgDetailsactivity.class, bundle);
                }
            });
        }

        String tags = data.getTag();
        if (!TextUtils.isEmpty(tags)) {
            // Only one leading comma is removed: ",late,rain" becomes "late,rain", and inner
            // commas stay.
            if (tags.startsWith(",")) {
                tags = tags.substring(1);
            }
            // When tags are empty, tv_reson1 keeps whatever text the layout gave it.
            tv_reson1.setText(tags);
        }
        String exlpain = data.getExplainCancel();

        if (!TextUtils.isEmpty(exlpain)) {
            if (exlpain.startsWith(",")) {
                exlpain = exlpain.substring(1);
            }
            tv_reson2.setText(exlpain);
        }

    }

    @Override
    public void addListener() {
        super.addListener();
    }

    @OnClick({R.id.btn_title_left})
    public void myClick(View view) {
        // Reached through the binder's debounced listener; btn_title_left is the only id wired to
        // this method.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getDataForSer() {
        startLoading();
        // The id is sent as found, with the key and value arrays holding one matching entry each.
        String indentId = getIntent().getStringExtra("indentId");
        String[] key = new String[]{"indentId"};
        String[] value = new String[]{indentId};
        HttpConnectUtil.sendPost("http://203.0.113.10:8088/service/indentApi/findCancelIndentExplain.app", key, value, new HttpConnectUtil
                .HttpCallbackListener() {
            @Override
            public void onSuccess(String result) {
                // The handler was created with the no-arg constructor during activity
                // construction, so it runs on that thread's looper and the views are never touched
                // from the callback itself.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                // The exception is not forwarded; every error shows the same timeout toast.
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                // No payload is needed; code 3 alone selects the no-network toast.
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }
}
