package com.quadevan.user.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;

import cn.jpush.android.api.JPushInterface;

import com.quadevan.banganjia.R;
import com.quadevan.user.activity.publish.PublishActivity;
import com.quadevan.user.frag.HFragment_home;
import com.quadevan.user.frag.HFragment_message;
import com.quadevan.user.frag.HFragment_my;
import com.quadevan.user.frag.HFragment_order;
import com.yu.utils.ActivityCollector;
import com.yu.utils.DialogUtils;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.view.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户端首页：首页、消息、发布、订单、我的
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.btn_main_index_1, R.id.btn_main_index_2,
            R.id.btn_main_index_3, R.id.btn_main_index_4, R.id.btn_main_index_5};
    private CheckedTextView[] tabs = new CheckedTextView[5];
    private Fragment[] fragments = new Fragment[5];
    private BadgeView bg_num;
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ActivityCollector.addActivity(this);
        for (int i = 0; i < 5; i++) {
            tabs[i] = (CheckedTextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        bg_num = (BadgeView) findViewById(R.id.bg_num);
        bg_num.setVisibility(View.INVISIBLE);
        HFragment_message.setOnFilshListener(new HFragment_message.OnFilshListener() {
            @Override
            public void onFilsh() {
                getMsgnum();
            }
        });
        setChioceItem(0);
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        while (TAB_IDS[index] != v.getId()) {
            index++;
        }
        if (index == 2) {   // 发布
            if (!(boolean) SharedPreferencesUtils.getParam("isLogin", false)) {
                DialogUtils.showDialogLogin(this);
                return;
            }
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("from", "发布");
            startActivity(intent);
            return;
        }
        if (index == 3 && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
        setChioceItem(index);
    }

    public void setChioceItem(int index) {
        getMsgnum();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 5; i++) {
            tabs[i].setChecked(i == index);
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new HFragment_home() : index == 1 ? new HFragment_message()
                    : index == 3 ? new HFragment_order() : new HFragment_my();
            transaction.add(R.id.layout_main, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - firstTime) <= 1000) {// 短时间连续按两次推出系统
            ActivityCollector.finishAll();
        } else {
            ToastUtils.showToast("再按一次回到桌面", 50);
            firstTime = endTime;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        getMsgnum();
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void getMsgnum() {
        String userId = (String) SharedPreferencesUtils.getParam("userId", "");
        if (!TextUtils.isEmpty(userId)) {
            HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/countUserMessageNum.app", new String[]{"userId"},
                    new String[]{userId}, new HttpConnectUtil.HttpCallbackListener() {
                        @Override
                        public void onSuccess(String result) {
                            handler.sendMessage(handler.obtainMessage(1, result));
                        }

                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void notNet() {
                        }
                    });
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject job = new JSONObject(msg.obj + "");
                if ("1".equals(job.getString("resultState"))) {
                    String num = job.getString("data");
                    bg_num.setText(num);
                    bg_num.setVisibility(!TextUtils.isEmpty(num) && !"0".equals(num) ? View.VISIBLE : View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private OnRefreshListener onRefreshListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        onRefreshListener = l;
    }
}
