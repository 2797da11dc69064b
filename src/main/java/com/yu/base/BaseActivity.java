/*
 * Template base for activities. onCreate registers the activity with ActivityCollector, sets the
 * layout given by findViewByLayout when it is non-zero, binds ButterKnife, then calls initView,
 * initData and addListener in that order. onDestroy removes the activity from the collector again.
 * Subclasses also get loading-dialog helpers, start-activity shortcuts and translucent status-bar
 * setup.
 */
package com.yu.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.yu.utils.ActivityCollector;
import com.yu.utils.ScreenUtil;
import com.yu.utils.Wating;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * One dialog helper per activity, shared by startLoading and stopLoading.
     */
    private Wating wating = new Wating();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Returning 0 skips setContentView, so a subclass can set its content in another way.
        if (findViewByLayout() != 0) {
            setContentView(findViewByLayout());
        }
        // Runs after setContentView so the bound views exist. initView and the hooks after it can
        // rely on bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Called twice in onCreate, so it should return the same value each time.
     */
    public abstract int findViewByLayout();

    public void initView() {

    }

    public void initData() {

    }

    public void addListener() {

    }

    public void startLoading() {
        wating.startProgressDialog(this);
    }

    public void stopLoading() {
        wating.stopProgressDialog();
    }

    /**
     * 无侧滑返回，保留接口
     */
    public void setSwipeBackEnable(boolean enable) {

    }

    protected void mystartActivity(Class<?> cla) {
        Intent intent = new Intent();
        intent.setClass(this, cla);
        startActivity(intent);
    }

    protected void mystartActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cla);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On API 19 and above, content is drawn under a translucent status bar. The view is
            // then padded by the bar's height so it starts below the bar. Earlier versions are
            // left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public void setImmerseLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
