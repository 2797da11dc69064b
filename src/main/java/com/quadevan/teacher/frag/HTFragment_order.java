/*
 * Builds the order screen: a title bar with both side areas hidden, a pager of four child pages,
 * and a tab strip above it whose titles come from type. initData creates the pages in the same
 * order as the titles, so tab index i shows page i. The navigator adapter builds one tab per title
 * and one underline indicator. ViewPagerHelper.bind keeps the tab strip in step with pager
 * scrolling. Tapping a tab moves the pager and records a code for that tab in state.
 */
package com.quadevan.teacher.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;

import com.quadevan.banganjia.R;
import com.quadevan.teacher.adapter.CommonPageAdapter;
import com.quadevan.teacher.frag.order.Or_cancle_Fragment;
import com.quadevan.teacher.frag.order.Or_doing_Fragment;
import com.quadevan.teacher.frag.order.Or_finish_Fragment;
import com.quadevan.teacher.frag.order.Or_yuyue_Fragment;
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

public class HTFragment_order extends BaseFrament {
    /**
     * Starts at "0", the first tab's code, and changes only in a tab's click handler, so swiping
     * between pages leaves it unchanged.
     */
    private String state = "0";
    private String[] type = {"已预约", "进行中", "取消中", "已完成",};
    /**
     * Arrays.asList gives a fixed-size list backed by type, so tab titles follow that array's
     * order and count.
     */
    private List<String> mDataList = Arrays.asList(type);
    /**
     * Pages must be added in the same order as the titles in type, because tab index and page
     * index are treated as one.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    public int findViewByLayout() {
        return R.layout.fragment_u_order;
    }

    @Bind(R.id.vp_list)
    ViewPagerCompat vp_list;

    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;

    @Bind(R.id.magic)
    MagicIndicator magic;


    @Override
    public void initData() {
        titlebar.setTitle("订单");
        titlebar.setRightLayoutVisibility(View.INVISIBLE);
        titlebar.setLeftLayoutVisibility(View.INVISIBLE);
        setImmerseLayout(titlebar.layout_title);
        Or_yuyue_Fragment yuyue = new Or_yuyue_Fragment();
        list.add(yuyue);
        Or_doing_Fragment doing = new Or_doing_Fragment();
        list.add(doing);
        Or_cancle_Fragment cancel = new Or_cancle_Fragment();
        list.add(cancel);
        Or_finish_Fragment finish = new Or_finish_Fragment();
        list.add(finish);

        // The child fragment manager makes the four pages nested fragments owned by this fragment.
        CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(), list);
        vp_list.setAdapter(adapter);
        // Pages register with EventBus in initData: a page view made again would register twice.
        vp_list.setOffscreenPageLimit(list.size());

        final CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Yields four here, one tab per title.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int
                    index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.orgff));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                // Splits the first value from getScreenDisplay evenly across tabs, e.g. 1080 / 4 =
                // 270 per tab, so the four tabs fill the strip.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenDisplay(getContext())[0] /
                        mDataList.size());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per tab, so each listener targets its own page.
                        vp_list.setCurrentItem(index);
                        // Indexes 0, 1 and 2 map to the codes "0", "1" and "2". Any other index,
                        // here only 3, maps to "5".
                        if (index == 0) {
                            state = "0";
                        } else if (index == 1) {
                            state = "1";
                        } else if (index == 2) {
                            state = "2";
                        } else {
                            state = "5";
                        }

                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.orgff));
                // In wrap-content mode the underline is sized to the selected title's text, not to
                // the full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });
        magic.setNavigator(commonNavigator);
        // Linking runs after setNavigator so that the indicator follows pager scrolling and page
        // changes.
        ViewPagerHelper.bind(magic, vp_list);
        vp_list.setViewTouchMode(true);
    }

    /**
     * Left empty because the tab click handlers are set up in initData.
     */
    @Override
    public void addListener() {

    }


    /**
     * Only defers to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
