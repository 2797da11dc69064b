/*
 * Shows the worker's home screen: an advertisement banner, a scrolling notice, a city title and a
 * sticky filter bar with two titles above a child list fragment that shows orders. Every data load
 * goes through getFirstPageInfo, which reads the filters back from the visible labels, posts them
 * to the server and hands the result to the handler as a Message, and the handler fills the
 * banner, the service-type choices and the child fragment. The city comes from saved preferences,
 * from a location fix or from EventBus messages, and each of these paths ends in upDataCity. The
 * sticky layout's scroll percent drives the title bar's fade and the isUp flag.
 */
package com.quadevan.teacher.frag;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.quadevan.banganjia.R;
import com.quadevan.banganjia.ZhuyiShixiangActivity;
import com.quadevan.bean.HomeMasterBean;
import com.quadevan.bean.MessageEvent;
import com.quadevan.bean.Servicetypes;
import com.quadevan.teacher.adapter.CommonPageAdapter;
import com.quadevan.user.activity.home.ChooseCityActivity;
import com.quadevan.user.adapter.WorkYearsPopAdapter;
import com.yu.base.BaseDialog;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.info.Constants;
import com.yu.utils.BitmapUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;
import com.yu.view.StickyNavLayout;
import com.yu.view.VerticalTextview;
import com.yu.view.ViewPagerBarnner;
import com.yu.view.ViewPagerCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 师傅首页
 */

public class HTFragment_home extends BaseFrament implements View.OnClickListener {
	@Bind(R.id.iv_dingwei)
	ImageView iv_dingwei;
	@Bind(R.id.marquee_tongzhi)
	VerticalTextview marquee_tongzhi;
	@Bind(R.id.findjob_vp)
	ViewPagerBarnner vp;
	@Bind(R.id.id_stick)
	StickyNavLayout sticklayout;
	@Bind(R.id.id_stickynavlayout_viewpager)
	ViewPagerCompat vp_list;
	@Bind(R.id.id_stickynavlayout_indicator)
	MagicIndicator magic;
	@Bind(R.id.layout_title)
	FrameLayout layout_title;
	@Bind(R.id.srl)
	SwipeRefreshLayout srl;
	@Bind(R.id.findjob_title_left)
	TextView findjob_title_left;

	/**
	 * The two filter titles; their texts also act as "no filter" placeholders that
	 * getFirstPageInfo checks for.
	 */
	private String[] type = { "服务类别", "区域" };
	/**
	 * District choices for the region popup, rebuilt by upDataCity with "全部" first.
	 */
	List<String> data1 = new ArrayList<String>();
	/**
	 * Service-type names for the service popup, rebuilt by the handler on each successful load.
	 */
	List<String> data2 = new ArrayList<>();
	private List<String> mDataList = Arrays.asList(type);
	private List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Banner entries from the last successful load; initImg and the banner click read the same
	 * index positions.
	 */
	private List<HomeMasterBean.Data.AdvertisHomeTopUser> advertisHomeTop = new ArrayList<>();
	private List<String> latestMessage = new ArrayList<>();
	private List<String> info = new ArrayList<>();
	private String chooseCity = "";
	/**
	 * Page sent with every request; the pull-to-refresh listener resets it to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * True while the header is less than half scrolled away; initControls uses it to place its
	 * dialog above or below the tapped title.
	 */
	private boolean isUp = false;
	private List<Servicetypes> serType_list = new ArrayList<>();

	@Override
	public int findViewByLayout() {
		return R.layout.frament_t_home;
	}

	@Override
	public void initView() {
		// Creates the titles ctv0 and ctv1 through the navigator adapter; changeViewShow and
		// getFirstPageInfo read both, so they must exist before any load runs.
		setBottomFragment();
	}

	@Override
	public void initData() {
		// 注册消息分发
		EventBus.getDefault().register(this);
		setImmerseLayout(layout_title);
		// The measured heights tell the sticky layout where the header ends and how tall the tab
		// bar is, so it knows at what scroll offset to pin the bar.
		int viewhight = getTitleHight(layout_title);
		int viewNavahight = getNavaTitleHight(magic);
		sticklayout.setTitleView(viewhight);// 将Viewpager头部的高度传入
		sticklayout.setNavaTitleView(viewNavahight);// 将Viewpager的nava传入
		vp.addImageUrls(initImg());
		// Uses the same color blend that scrollPercent applies, at fraction 0, so the title text
		// and pin icon begin in the top-of-page state before any scroll event arrives.
		int value = BitmapUtils.evaluateColor(Color.WHITE, 0xFF676767, 0);
		findjob_title_left.setTextColor(value);
		Drawable src2 = iv_dingwei.getDrawable();
		iv_dingwei.setImageDrawable(BitmapUtils.tintDrawable(src2, ColorStateList.valueOf(value)));

		// Fetches the flow switch, which the handler stores in Constants.ISOPEN under CODE_OK.
		getIsopen();
	}

	private void getDataForSer() {
		// An empty saved city means no reload here; location() may then supply a city instead.
		chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity", "");
		if (!TextUtils.isEmpty(chooseCity)) {
			upDataCity(chooseCity);
		}

	}

	/**
	 * Each resume reloads from the saved city and rechecks the location permission.
	 */
	public void onResume() {
		super.onResume();
		getDataForSer();
		isLoadPermission();

	}

	/**
	 * Limits the permission prompt to one per fragment instance; once it has been asked, a resume
	 * without the permission does no location lookup.
	 */
	private boolean permissionRequested = false;

	// 判断定位权限
	private void isLoadPermission() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 先判断有没有权限 ，没有就在这里进行权限的申请
			if (!permissionRequested) {
				permissionRequested = true;
				requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 11);
			}

		} else {
			// 说明已经获取到定位权限了
			location();
		}

	}

	private void location() {
		ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {

			@Override
			public void onLocationSuccess(BDLocation location) {
				// A saved city takes priority over the fix: only the located "province-city"
				// string is recorded, and neither the coordinates nor the title change.
				if (!TextUtils.isEmpty(chooseCity)) {
					Constants.ADDRESS = location.getProvince() + "-" + location.getCity();
					return;
				}
				// 先保存经纬度
				SharedPreferencesUtils.setParam("latitude", location.getLatitude());
				SharedPreferencesUtils.setParam("longitude", location.getLongitude());
				upDataCity(location.getCity());
			}
		}, true);
	}

	// onHiddenChanged 当Fragment显示或者是隐藏的时候回回调此方法
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The notice only starts or stops scrolling when info has entries, and it follows the
		// fragment's visibility.
		if (info.size() > 0) {
			if (!hidden) {
				marquee_tongzhi.startAutoScroll();
			} else {
				marquee_tongzhi.stopAutoScroll();
			}
		}

	}

	@Override
	public void addListener() {
		vp.setViewPagerClick(vpClick);
		findjob_title_left.setOnClickListener(this);
		iv_dingwei.setOnClickListener(this);

		ViewTreeObserver vto = vp.getViewTreeObserver();
		// Runs after the first layout and removes itself on that first call, so the sticky
		// listener is attached only once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				vp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sticklayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
					// 颜色渐变；距离渐变监听；抽屉打开时禁止下拉刷新
					@Override
					public void scrollPercent(float percent) {
						// 下拉刷新SwipeRefreshLayout
						srl.setEnabled(percent == 0);
						// Pull-to-refresh is enabled only at percent exactly 0, when the header is
						// fully shown. isUp is true below half, e.g. 0.3, and false from 0.5 up.
						if (percent >= 0.5) {
							isUp = false;
						} else {

							isUp = true;
						}
						// The fade completes at half scroll: percent 0.3 gives fa 0.6 and alpha
						// 153, while percent 0.7 gives fa 1.4, clamped to 1, which is alpha 255
						// and an opaque white title.
						float fa = percent * 2;
						float one = (fa >= 1) ? 1.0f : fa;
						float alpha = 255.0f * one;

						layout_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
						// The text and icon colors blend with the same clamped fraction as the
						// background, so all three change together.
						int value = BitmapUtils.evaluateColor(Color.WHITE, 0xFF676767, one);
						findjob_title_left.setTextColor(value);
						Drawable src2 = iv_dingwei.getDrawable();
						iv_dingwei.setImageDrawable(BitmapUtils.tintDrawable(src2, ColorStateList.valueOf(value)));
					}

					// 页面是否已经吸顶
					@Override
					public void isStick(boolean isStick) {

					}
				});

			}
		});

		// 这个是公告的监听事件

		marquee_tongzhi.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// 防止重复点击
				if (FastDoubleClick.isFastDoubleClick()) {
					return;
				}
				if (latestMessage == null || latestMessage.size() > 0) {

					return;
				}

			}
		});
		// 这个是下拉刷新的监听事件
		srl.setOnRefreshListener(() -> {
			// 下拉刷新
			srl.setRefreshing(true);
			// A refresh reloads from page 1. The handler turns the spinner off for every message
			// it handles, whether the load succeeded or failed.
			pageIndex = 1;
			getFirstPageInfo();
		});

		// When the child list fragment signals that it has finished, the screen reloads from the
		// saved city.
		Frament_server_type.setOnFinshListener(() -> getDataForSer());
	}

	/**
	 * 测量getTitlehight
	 */

	public int getTitleHight(View view) {
		// An UNSPECIFIED measure gives the view's natural height before layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int titleViewHight = height;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Side effect: the activity window becomes translucent under the status bar, so the
			// returned height includes that bar, e.g. 150 px measured plus a 60 px bar gives 210.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 因为要显示到status_bar上面，所以Title的Height加上status_bar的高度
			int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
			titleViewHight += statusBarHeight;
		}
		return titleViewHight;
	}

	/**
	 * 测量getnaHight
	 */

	public int getNavaTitleHight(View view) {
		// Same natural-height measurement, without adding the status bar.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		return height;
	}

	// ViewPager的点击事件
	private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {

		@Override
		public void viewPagerOnClick(View view, int positions) {
			if (FastDoubleClick.isFastDoubleClick()) { // 防止重复点击
				return;
			}
			// Clicks are ignored until a load fills advertisHomeTop; initData shows the banner
			// from that still-empty list.
			if (advertisHomeTop == null || advertisHomeTop.size() <= 0) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("from", "首页");
			// Opens ZhuyiShixiangActivity with the tapped advertisement's content and a "from"
			// marker.
			bundle.putString("content", advertisHomeTop.get(positions).getContent());
			mystartActivity(ZhuyiShixiangActivity.class, bundle);
		}
	};

	/**
	 * EventBus calls this by its method name on the main thread. "报名" reloads from the saved city;
	 * "城市" does the same through a local copy, and upDataCity then sets the field.
	 */
	public void onEventMainThread(MessageEvent event) {
		String evenstr = event.message;
		if (evenstr.equals("报名")) {
			getDataForSer();
		} else if (evenstr.equals("城市")) {
			String chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity","");
			if (!TextUtils.isEmpty(chooseCity) ) {
				upDataCity(chooseCity);
			}
		}
	}

	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// Both the city text and the pin icon open ChooseCityActivity.
		switch (view.getId()) {
		case R.id.findjob_title_left:
		case R.id.iv_dingwei:

			Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 底部菜单
	 */
	private Frament_server_type sertype_frag1;

	/**
	 * The pager holds a single list fragment, while the navigator shows the two titles from
	 * mDataList; those titles act as filter buttons that open popups.
	 */
	private void setBottomFragment() {
		sertype_frag1 = new Frament_server_type();
		list.add(sertype_frag1);
		CommonPageAdapter adapter = new CommonPageAdapter(getChildFragmentManager(), list);
		vp_list.setAdapter(adapter);
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
				colorTransitionPagerTitleView.setText(mDataList.get(index));
				Drawable drawableback = getResources().getDrawable(R.drawable.circle_black_bian);
				colorTransitionPagerTitleView.setBackgroundDrawable(drawableback);
				int[] screen = ScreenUtil.getScreenDisplay(getContext());
				// Each title gets an equal share of the screen width, e.g. 1080 px / 2 = 540 px.
				colorTransitionPagerTitleView.setWidth(screen[0] / mDataList.size());
				Drawable drawable = getResources().getDrawable(R.drawable.icon_xiala3);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable, null);

				// Keeps both title views; their texts are the filters that getFirstPageInfo reads.
				if (index == 0) {
					ctv0 = colorTransitionPagerTitleView;
				} else {
					ctv1 = colorTransitionPagerTitleView;
				}
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						vp_list.setCurrentItem(index);
						// Pins the tab bar before a popup opens, so the popup anchors at the bar's
						// pinned position.
						sticklayout.setStickNavAndScrollToNav();

						// pw1 is the service-type popup and pw0 the region popup. Tapping a title
						// closes the other popup; if its own popup is open it closes and is set to
						// null, otherwise it opens.
						if (index == 0) { // 点击的是第一个
							if (pw0 != null) {
								pw0.dismiss();
							}

							// 服务类别的筛选
							if (pw1 != null && pw1.isShowing()) {
								pw1.dismiss();
								pw1 = null;
							} else {
								String current_city = findjob_title_left.getText().toString();
								if (!current_city.contains("市")) {
									current_city += "市";
								}
								showShaixuanPop1((ColorTitleView) view, data2);
								ctv0.setSelectedColor(getResources().getColor(R.color.orgff));
							}

						} else { // 点击的是第二个
							if (pw1 != null) {
								pw1.dismiss();
							}
							if (pw0 != null && pw0.isShowing()) {
								pw0.dismiss();
								pw0 = null;
							} else {
								showShaixuanPop0((ColorTitleView) view, data1);
								ctv0.setSelectedColor(getResources().getColor(R.color.black_txt));

							}
						}
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				// 指示器的点-----横线
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// A transparent line color, so the bar shows no visible underline.
				indicator.setColors(getResources().getColor(R.color.trans));
				indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);// 决定是否跟文字一样宽
				indicator.setBackgroundColor(0xFFFFFFFF);
				return indicator;
			}
		});
		magic.setNavigator(commonNavigator);
		// Keeps the indicator's selection in step with the list pager's page changes.
		ViewPagerHelper.bind(magic, vp_list);
	}

	/**
	 * Opens the service-type list under the tapped title. A tap on ll_parent outside the list
	 * dismisses it, and po1 remembers the last pick, so reopening highlights that item.
	 */
	private void showShaixuanPop1(ColorTitleView view2, List<String> shaixuanData) {
		changeViewShow(view2);
		pw1 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());
		View view = pw1.getContentView();
		LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw1.dismiss();
			}
		});

		MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
		listView.setListViewHeight(800);
		WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
		listView.setAdapter(adapter);
		adapter.refresh(shaixuanData);
		listView.setAdapter(adapter);
		adapter.setSelectedPosition(po1);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				po1 = position;
				String choose_str = shaixuanData.get(position) + "";
				// Picking "全部" restores the "服务类别" label, which getFirstPageInfo treats as no
				// service filter.
				if (choose_str.equals("全部")) {
					view2.setText("服务类别");
				} else {
					view2.setText(choose_str);
				}
				// Message 11 closes this popup after 500 ms, so the selection highlight is visible
				// before it disappears; the reload starts at once with the new label.
				handler.sendEmptyMessageDelayed(11, 500);
				getFirstPageInfo();
			}
		});
	}

	/**
	 * Mirror of showShaixuanPop1 for districts, which uses po0, the "区域" label and message 10.
	 */
	private void showShaixuanPop0(ColorTitleView view2, List<String> shaixuanData) {
		changeViewShow(view2);
		pw0 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());
		View view = pw0.getContentView();
		LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw0.dismiss();
			}
		});

		MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
		listView.setListViewHeight(800);
		WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
		listView.setAdapter(adapter);
		adapter.refresh(shaixuanData);
		listView.setAdapter(adapter);
		adapter.setSelectedPosition(po0);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				po0 = position;
				String choose_str = shaixuanData.get(position) + "";
				if (choose_str.equals("全部")) {
					view2.setText("区域");
				} else {
					view2.setText(choose_str);
				}
				handler.sendEmptyMessageDelayed(10, 500);
				getFirstPageInfo();
			}
		});
	}

	/**
	 * Dialog variant of the picker, placed beside the tapped title at half the screen width; a
	 * pick sets the title text and reloads.
	 */
	private void initControls(ColorTitleView view, List<String> data) {
		changeViewShow(view);
		AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
		// The dialog is shown before its window content is set, and the window gets its size and
		// gravity afterwards.
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(true);
		Window win = alertDialog.getWindow();
		// 一定要设置Content
		win.setContentView(R.layout.listview_demo);
		MaxListView listView = (MaxListView) win.findViewById(R.id.listview);
		listView.setListViewHeight(800);
		ImageView zhizhen_up = (ImageView) win.findViewById(R.id.zhizhen_up);
		ImageView zhizhen_down = (ImageView) win.findViewById(R.id.zhizhen_down);
		/***
		 * 在这里可以设置弹框的内容 最简单的就是 TextView 也可以是个工作中常用的 ListView GridView 当然也可以是自定义的View
		 */
		CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(), data, R.layout.item_string) {
			@Override
			public void convert(ViewHolder holder, String t) {
				holder.setText(R.id.tv_chk, t);
			}
		};
		listView.setAdapter(adapter);
		// 获取window的信息
		win.setGravity(Gravity.START | Gravity.TOP);
		WindowManager.LayoutParams lp = win.getAttributes();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int widthmm = wm.getDefaultDisplay().getWidth();
		lp.width = widthmm / 2;// 屏幕宽度的一半
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		int[] position = new int[2];
		view.getLocationOnScreen(position);// 获取点击选择的view的位置
		// 测量list的高度
		listView.measure(0, 0);
		int lvHeight = listView.getMeasuredHeight();
		// 设置dialog 的位置
		if (isUp) {
			// Above the title: y = top - list height - title height - 60, e.g. 1000 - 400 - 100 -
			// 60 = 440. Below: 1000 + 100 - 60 = 1040. The matching pointer image is shown.
			lp.x = (int) view.getX();
			lp.y = position[1] - lvHeight - view.getHeight() - 60;
			zhizhen_up.setVisibility(View.GONE);
			zhizhen_down.setVisibility(View.VISIBLE);
		} else {
			lp.x = (int) view.getX();
			lp.y = position[1] + view.getHeight() - 60;
			zhizhen_up.setVisibility(View.VISIBLE);
			zhizhen_down.setVisibility(View.GONE);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String page_tiaojian = data.get(arg2);
				view.setText(page_tiaojian);
				alertDialog.dismiss();
				getFirstPageInfo();
			}
		});
		// The earlier setAttributes set only the size; this applies the computed x and y.
		win.setAttributes(lp);
	}

	/**
	 * A popup field is null once it has been closed through the toggle or by a handler message.
	 */
	PopupWindow pw0, pw1;
	/**
	 * Message code for the flow-switch response from getIsopen.
	 */
	private static final int CODE_OK = 13;
	ColorTitleView ctv0;
	ColorTitleView ctv1;
	/**
	 * Last picked rows in the region and service lists; both start at 0, the "全部" row.
	 */
	private int po0, po1;

	/**
	 * 改变textview的字体颜色状态
	 */
	private void changeViewShow(ColorTitleView view2) {
		// Resets both titles' text to black and gives ctv0 the icon_xiala3 arrow, then marks view2
		// orange with the icon_xiala arrow.
		ctv0.setTextColor(getResources().getColor(R.color.black_txt));
		ctv1.setTextColor(getResources().getColor(R.color.black_txt));
		view2.setTextColor(getResources().getColor(R.color.orgff));
		Drawable drawable = getResources().getDrawable(R.drawable.icon_xiala3);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ctv0.setCompoundDrawables(null, null, drawable, null);
		Drawable drawable2 = getResources().getDrawable(R.drawable.icon_xiala);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		view2.setCompoundDrawables(null, null, drawable2, null);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, including the popup-closing codes 10 and 11, ends the loading
			// indicator and the refresh spinner.
			stopLoading();
			srl.setRefreshing(false);
			switch (msg.what) {
			case 1:
				String json = msg.obj + "";
				if (!TextUtils.isEmpty(json)) {
					Gson gson = new Gson();
					HomeMasterBean registerBean = gson.fromJson(json, HomeMasterBean.class);
					// A resultState of "1" marks success; the lists are cleared before refilling,
					// so repeated loads do not duplicate entries.
					if ("1".equals(registerBean.getResultState())) {

						advertisHomeTop.clear();
						serType_list.clear();
						data2.clear();

						if (registerBean.getData() != null) {
							if (registerBean.getData().getAdvertisHomeTop() != null) {
								// 轮播图
								advertisHomeTop.addAll(registerBean.getData().getAdvertisHomeTop());
								// Rebuilds the banner's image list from the entries just received.
								vp.addImageUrls(initImg());
							}

							if (registerBean.getData().getServiceTypes() != null) {

								serType_list.addAll(registerBean.getData().getServiceTypes());
								int size = serType_list.size();
								for (int i = 0; i < size; i++) {
									data2.add(serType_list.get(i).gettypeName());
								}
								data2.add("全部");
								// The reverse puts "全部" first and flips the type order: types A, B
								// give [A, B, 全部], which becomes [全部, B, A].
								Collections.reverse(data2);
							}
						}
						// 将需要修改选择的数据保存在本地
						Gson gsontype = new Gson();
						// Stored under "serTypes" even when no types arrived, in which case the
						// saved list is empty.
						String mListJson = gsontype.toJson(data2);
						SharedPreferencesUtils.setParam("serTypes", mListJson);

						// Orders go to the child list; an empty or missing list switches it to its
						// empty state.
						if (registerBean.getData() != null && registerBean.getData().getNeeds() != null && registerBean.getData().getNeeds().size() > 0) {
							// 订单信息
							sertype_frag1.setList(registerBean.getData().getNeeds());

						} else {
							// 无消息

							sertype_frag1.setListEmpty();
						}
					} else {
						ToastUtils.showToast(registerBean.getMsg(), 100);
					}
				}
				break;
			// Codes 2 and 3 come from both requests' error and no-network callbacks.
			case 2:
				ToastUtils.showToast("请求超时", 100);
				break;

			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网", 100);
				break;
			// Delayed close for the region popup, sent by showShaixuanPop0.
			case 10:

				if (pw0 != null) {
					pw0.dismiss();
					pw0 = null;
				}
				break;
			case 11:

				if (pw1 != null) {
					pw1.dismiss();
					pw1 = null;
				}
				break;
			// Stores data.flowOnOff in Constants.ISOPEN on success; malformed JSON is only logged.
			case CODE_OK:
				String json5 = msg.obj + "";
				if (!TextUtils.isEmpty(json5)) {

					JSONObject job;
					try {
						job = new JSONObject(json5);
						String state5 = job.getString("resultState");
						if ("1".equals(state5)) {
							Constants.ISOPEN = job.getJSONObject("data").getString("flowOnOff");
						} else {
							ToastUtils.showToast(job.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
			}
		}
	};

	private ArrayList<String> initImg() {
		// Prefixes each entry's showContent with the server's image path, keeping the order of
		// advertisHomeTop.
		ArrayList<String> mImageUrls = new ArrayList<>();
		int size = advertisHomeTop.size();
		for (int i = 0; i < size; i++) {
			mImageUrls.add("http://203.0.113.10:8088/helpHome/" + advertisHomeTop.get(i).getshowContent());
		}

		return mImageUrls;
	}

	/**
	 * 首页数据
	 */
	private void getFirstPageInfo() {
		// The filters come from the visible labels, so a label's text is the value that gets sent.
		String content = ctv0.getText().toString();
		String city = findjob_title_left.getText().toString();
		String quyu = ctv1.getText().toString();
		// Saving the title as chooseCity means later resumes reload with this city.
		SharedPreferencesUtils.setParam("chooseCity", city);
		if (quyu.equals("全部") || quyu.equals("区域")) {
			quyu = "";
		}
		// A city C with the "区域" label gives "C-"; with district D it gives "C-D".
		quyu = city + "-" + quyu;
		if (content.equals("全部") || content.equals("服务类别")) {
			content = "";
		}
		startLoading();
		String userId = (String) SharedPreferencesUtils.getParam("userId", "");
		// Keys and values are matched by array index, so both arrays must keep the same order.
		String[] key = new String[] { "userId", "city", "serviceType", "pageIndex", "pageSize" };
		String[] value = new String[] { userId, quyu, content, pageIndex + "", pageSize + "" };
		// The child fragment receives the same parameters, so it can request further pages itself.
		sertype_frag1.setKeyValue(userId, quyu, content, pageIndex, pageSize);
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/findMasterHomeInfo.app", key, value,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						// Each callback forwards to the handler: 1 for the body, 2 for an error, 3
						// for no network.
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

	CitypickerHelper cityhelper = null;

	protected void upDataCity(String city) {
		chooseCity = city;
		// The title must be set first, because getFirstPageInfo reads the city from it.
		findjob_title_left.setText(chooseCity);
		getFirstPageInfo();
		// The helper is created once and reused for later city changes.
		if (cityhelper == null) {
			cityhelper = new CitypickerHelper(getContext());
		}
		data1.clear();
		data1.add("全部");
		// Districts are rebuilt after the request starts; only the region popup reads data1.
		data1.addAll(Arrays.asList(cityhelper.getmCurrentDistricts(chooseCity)));

	}

	private void getIsopen() {
		startLoading();
		String[] keypass = new String[] {};
		String[] valuepass = new String[] {};

		// Posts with no parameters; the body is handled under CODE_OK.
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findFlowOnOff.app", keypass, valuepass,
				new HttpConnectUtil.HttpCallbackListener() {

					@Override
					public void onSuccess(String result) {
						Message msg = handler.obtainMessage();
						msg.what = CODE_OK;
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
}
