/*
 * Base fragment that inflates the subclass's layout, binds its views with ButterKnife, then runs
 * initView, initData and addListener in that order. It tracks visibility through
 * setUserVisibleHint and onCreateView to call onFragmentVisibleChange. It also offers a progress
 * dialog and helpers that start activities or make the status bar translucent.
 */
package com.yu.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.yu.utils.LogUtil;
import com.yu.utils.ScreenUtil;
import com.yu.utils.Wating;

public abstract class BaseFrament extends Fragment {

    /**
     * Set from getActivity in onCreate and again after the view is built; startLoading does
     * nothing while it is null.
     */
    private Context context;
    /**
     * Stays null when findViewByLayout returns 0, and getView then returns null.
     */
    private View view;
    private Wating wating = new Wating();
    // 标志fragment是否初始化完成
    private boolean hasCreateView;
    private boolean isFragmentVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initVariable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A layout id of 0 skips inflation, binding and all three hooks.
        if (findViewByLayout()!=0){
            view =inflater.inflate(findViewByLayout(), null);
            // Binding happens before the hooks so the subclass's @Bind fields are set when they
            // run.
            ButterKnife.bind(this,view);
            initView();
            initData();
            addListener();
            // A hint set before the view existed was ignored by setUserVisibleHint, so a fragment
            // already visible is reported here.
            if (!hasCreateView && getUserVisibleHint()) {
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }

            context = getActivity();
            return view;
        }else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public abstract int findViewByLayout();

    public void initView(){

    }

    public void initData(){

    }

    public void addListener(){

    }

    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    public View getView() {
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("BaseFrament", "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        // Before the view exists only the super call runs; onCreateView catches up later.
        if (null == view) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // Hiding is reported only after a visible report, so visible and hidden calls alternate.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }
    public void startLoading() {
        if(context!=null){
            wating.startProgressDialog(context);
        }
    }
    public void stopLoading() {
        wating.stopProgressDialog();
    }

    protected void mystartActivity(Class<?> cla){
        Intent intent=new Intent();
        intent.setClass(getActivity(),cla);
        startActivity(intent);
    }

    protected void mystartActivity(Class<?> cla, Bundle bundle){
        Intent intent=new Intent();
        intent.setClass(getActivity(),cla);
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * The request code comes back to onActivityResult.
     */
    protected void mystartActivity(Class<?> cla,int request){
        Intent intent=new Intent();
        intent.setClass(getActivity(),cla);
        startActivityForResult(intent,request);
    }

    protected void  mystartActivity(String call, Uri data){
        Intent intent=new Intent(call,data);
        startActivity(intent);
    }

    public void setImmerseLayout(View view){

        // Only on API 19 and above; below that both overloads do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
            // Top padding equal to the status bar height keeps content from sliding under the
            // translucent status bar.
            view.setPadding(0,statusBarHeight,0,0);
        }
    }
    public void setImmerseLayout(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Default only logs; subclasses override it to react to visibility.
     */
    protected void onFragmentVisibleChange(boolean b) {
        LogUtil.e("BaseFrament", "onFragmentVisibleChange -> isVisible: " + b);
    }

}
