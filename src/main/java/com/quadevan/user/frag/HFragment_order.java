/*
 * Shows the order screen as three pager pages of order lists under a MagicIndicator tab strip,
 * with a search button in the title bar. initData builds the child fragments and the tab titles in
 * matching order and binds the strip to the pager. It also registers a broadcast receiver, which
 * onDestroy unregisters. The state field holds the status code of the chosen tab, set by title
 * clicks and by the broadcast, and is handed to the search screen when its button is tapped.
 */
package com.quadevan.user.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;

import com.quadevan.banganjia.R;
import com.quadevan.teacher.adapter.CommonPageAdapter;
import com.quadevan.user.activity.order.OrderSearchChooseActivity;
import com.quadevan.user.frag.order.Or_doing_Fragment;
import com.quadevan.user.frag.order.Or_finish_Fragment;
import com.quadevan.user.frag.order.Or_yuyue_Fragment;
import com.yu.base.BaseFrament;
import com.yu.base.BaseTitleBar;
import com.yu.utils.ScreenUtil;
import com.yu.view.ViewPagerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 *订单列表
 */

public class HFragment_order extends BaseFrament{

    @Bind(R.id.magic)
    MagicIndicator magic;
    @Bind(R.id.vp_list)
    ViewPagerCompat vp_list;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    private  String[] type = {"已预约", "进行中", "已完成"};
    /**
     * The title order must match the order in which initData adds fragments to list, because
     * clicking tab n selects pager page n.
     */
    private List<String> mDataList = Arrays.asList(type);//init data

    private List<Fragment> list=new ArrayList<>();
    private  String state="0";//0;1;5
    @Override
    public int findViewByLayout() {
        return R.layout.fragment_u_order;
    }
    @Override
    public void initData() {
        titlebar.setTitle("订单");
        titlebar.setRightImageResource(R.drawable.img_search);
        titlebar.setRightLayoutVisibility(View.VISIBLE);
        titlebar.setLeftLayoutVisibility(View.INVISIBLE);
        setImmerseLayout(titlebar.layout_title);
            Or_yuyue_Fragment quote=new Or_yuyue_Fragment();
            list.add(quote);
            Or_doing_Fragment quote2=new Or_doing_Fragment();
            list.add(quote2);
            Or_finish_Fragment quote3=new Or_finish_Fragment();
            list.add(quote3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        CommonPageAdapter adapter=new CommonPageAdapter(getChildFragmentManager(),list);
        vp_list.setAdapter(adapter);
        final CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.orgff));
                colorTransitionPagerTitleView.setText(mDataList.get(index));

                // Splits the value at index 0 of ScreenUtil.getScreenDisplay evenly across the
                // tabs. With 1080 and three titles, each tab is 360 wide.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(getContext())[0]/mDataList.size());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp_list.setCurrentItem(index);
                        // Maps tab index to the code the search screen receives: 0 gives "0", 1
                        // gives "1", any other index gives "5". Swiping pages does not change
                        // state.
                        if(index==0){
                            state="0";
                        }else if(index==1){
                            state="1";
                        }else{
                            state="5";
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.orgff));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page changes to the strip, so the indicator and title
        // colours follow swipes.
        ViewPagerHelper.bind(magic, vp_list);
        vp_list.setViewTouchMode(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yu.finish");
        receiver = new MyReceiver();
        // Registered on the host activity. The matching unregister in onDestroy keeps the receiver
        // from outliving this fragment.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private MyReceiver receiver;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every com.yu.finish broadcast jumps to the third page and sets state to "5", the
            // same as clicking that tab.
            vp_list.setCurrentItem(2);
            state="5";
        }
    }
    @Override
    public void addListener() {
        titlebar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle  bundle=new Bundle();
                // Passes the last selected code under the "state" key.
                bundle.putString("state",state);
                mystartActivity(OrderSearchChooseActivity.class,bundle);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
