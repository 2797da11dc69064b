/*
 * Shows the user's requests in two swipeable pages, published and unpublished, with a tab strip
 * above them. initData builds two instances of the same list fragment that differ only in their
 * isOpen argument and hands them to a pager adapter. It then builds a MagicIndicator navigator
 * whose titles come from mDataList and binds it to the pager, so swipes and tab taps stay in sync.
 * Tab order in type and fragment order in list must match, because both are addressed by the same
 * index.
 */
package com.quadevan.user.activity.mycenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.teacher.adapter.CommonPageAdapter;
import com.quadevan.user.frag.xiuqiu.Fragment_had_publish;
import com.yu.base.BaseFragmentActivity;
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

public class CXiuqiuActivity extends BaseFragmentActivity {

    @Bind(R.id.vp_list)
    ViewPagerCompat vp_list;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.magic)
    MagicIndicator magic;
    /**
     * Tab titles: position i labels the fragment at position i in list.
     */
    private String[] type = {"已发布","未发布"};
    /**
     * A fixed-size view of type, so it is never null and its size is 2.
     */
    private List<String> mDataList = Arrays.asList(type);
    /**
     * Filled by initData in the order published, then unpublished.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    public int findViewByLayout() {
        return R.layout.activity_cu_xiuqiu;
    }

    @Override
    public void initData() {
        titlebar.setTitle("我的需求");
        setImmerseLayout(titlebar.layout_title);
        setSwipeBackEnable(false);

        // Index 0: its isOpen value must agree with the first title in type.
        Fragment_had_publish fragment_had_publish0 = new Fragment_had_publish();
        Bundle bundle0 = new Bundle();
        bundle0.putString("isOpen","1");//发布了
        fragment_had_publish0.setArguments(bundle0);
        list.add(fragment_had_publish0);

        Fragment_had_publish fragment_had_publish = new Fragment_had_publish();
        Bundle bundle = new Bundle();
        bundle.putString("isOpen","0");//没有发布
        fragment_had_publish.setArguments(bundle);
        list.add(fragment_had_publish);

        CommonPageAdapter adapter = new CommonPageAdapter(getSupportFragmentManager(),list);
        vp_list.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 with the current titles.
                return mDataList == null ? 0 : mDataList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextColor(getResources().getColor(R.color.black_txt));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orgff));
                simplePagerTitleView.setText(mDataList.get(index));
                // Each title gets an equal share of the first value from
                // ScreenUtil.getScreenDisplay. For example, if that value is 1080, each of the two
                // titles is 540 wide.
                simplePagerTitleView.setWidth(ScreenUtil.getScreenDisplay(CXiuqiuActivity.this)[0]/mDataList.size());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to the same index. The reverse
                        // direction, from swipe to tab, comes from ViewPagerHelper.bind below.
                        vp_list.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline uses the same color as a selected title, so the tab text and the
                // line highlight together.
                indicator.setColors(getResources().getColor(R.color.orgff));
                indicator.setMode(1);
                indicator.setBackgroundColor(Color.WHITE);
                return indicator;
            }
        });
        magic.setNavigator(navigator);
        // Must follow setNavigator, because bind forwards pager scroll and selection events to the
        // indicator, which passes them to its navigator.
        ViewPagerHelper.bind(magic, vp_list);
        vp_list.setViewTouchMode(true);
    }

    @OnClick(R.id.btn_title_left)
    public void myClick(View view) {
        // Only the back button is bound to this method, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }
}
