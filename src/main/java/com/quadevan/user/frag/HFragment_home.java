/*
 * Runs the user home screen: a translucent title bar over an image banner, a grid of service
 * categories, a notice marquee, and a sticky two-tab filter bar above a single listing fragment.
 * The base-fragment overrides initView, initData and addListener build the views and listeners.
 * onResume picks a city from the saved preference or from a location fix. City changes and popup
 * choices both lead into getFirstPageInfo, which reads the current city and tab labels, posts the
 * query and passes the JSON to the handler. The handler refills the banner, the category grid, the
 * filter lists and the listing. The tab label texts are the filter state, so they must stay in
 * step with the popup choices.
 */
package com.quadevan.user.frag;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.mining.codescan.MipcaActivityCapture;
import com.quadevan.banganjia.R;
import com.quadevan.banganjia.ZhuyiShixiangActivity;
import com.quadevan.bean.HomeUserBean;
import com.quadevan.bean.Servicetypes;
import com.quadevan.teacher.adapter.CommonPageAdapter;
import com.quadevan.user.activity.home.ChooseCityActivity;
import com.quadevan.user.activity.home.FenLeiActivity;
import com.quadevan.user.activity.home.FenLeiOtherActivity;
import com.quadevan.user.activity.home.SearchActivity;
import com.quadevan.user.adapter.WorkYearsPopAdapter;
import com.yu.base.BaseDialog;
import com.yu.base.BaseFrament;
import com.yu.base.CommonAdapter;
import com.yu.base.ViewHolder;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.info.Constants;
import com.yu.utils.BitmapUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.ScreenUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;
import com.yu.utils.ToolLocation;
import com.yu.view.ColorTitleView;
import com.yu.view.MaxListView;
import com.yu.view.MyGridView;
import com.yu.view.MySwipeRefreshLayout;
import com.yu.view.StickyNavLayout;
import com.yu.view.VerticalTextview;
import com.yu.view.ViewPagerBarnner;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:用户首页
 */
public class HFragment_home extends BaseFrament implements View.OnClickListener {
	/**
	 * Equals the what code that getIsopen's success callback posts and that the handler's case 13
	 * branches on.
	 */
	private static final int CODE_OK = 13;
	/**
	 * Tab titles: index 0 filters by service type and index 1 by area. Their exact texts also act
	 * as the no-filter placeholders that getFirstPageInfo blanks out.
	 */
	private String[] type = { "服务类别", "区域" };
	@Bind(R.id.findjob_vp)
	ViewPagerBarnner vp;
	@Bind(R.id.gv_item_click)
	MyGridView gv_item_click;
	@Bind(R.id.findjob_title_search)
	TextView findjob_title_search;
	@Bind(R.id.iv_erweima)
	ImageView iv_erweima;
	@Bind(R.id.srl)
	MySwipeRefreshLayout srl;
	@Bind(R.id.layout_title)
	FrameLayout layout_title;
	@Bind(R.id.id_stickynavlayout_viewpager)
	ViewPagerCompat vp_list;
	@Bind(R.id.findjob_title_left)
	TextView findjob_title_left;
	@Bind(R.id.id_stickynavlayout_indicator)
	MagicIndicator magic;
	@Bind(R.id.id_stick)
	StickyNavLayout sticklayout;
	/**
	 * Area choices for the index 1 tab: '全部' followed by the districts of the current city,
	 * rebuilt by upDataCity.
	 */
	List<String> data1=new ArrayList<>();
	/**
	 * Service type choices for the index 0 tab: '全部' followed by every type name from the last
	 * successful home response, rebuilt by the handler.
	 */
	List<String> data2=new ArrayList<>();
	@Bind(R.id.marquee_tongzhi)
	VerticalTextview marquee_tongzhi;
	@Bind(R.id.iv_dingwei)
	ImageView iv_dingwei;
	@Bind(R.id.tv_tuijian)
	TextView tv_tuijian;
	/**
	 * Fixed-size view of type, so the navigator always has exactly two titles.
	 */
	private List<String> mDataList = Arrays.asList(type);// tablayout的标题
	private List<Fragment> list = new ArrayList<>();
	/**
	 * Saved by getTitleView so the popups, changeViewShow and getFirstPageInfo can read and
	 * restyle both tabs. They are null until the navigator has built its titles.
	 */
	ColorTitleView ctv0, ctv1;
	private List<String> bannerUri = new ArrayList<>();
	/**
	 * Banner entries from the last home response. Banner click positions index into this list, and
	 * initImg builds the image URLs from it.
	 */
	private List<HomeUserBean.Data.AdvertisHomeTopUser> advertisHomeTop = new ArrayList<>();
	private List<String> latestMessage = new ArrayList<>();
	private List<String> info = new ArrayList<>();
	private String chooseCity = "";

	/**
	 * Sent together with pageSize on every home request and passed on to sertype_frag1; onRefresh
	 * resets it to 1.
	 */
	private int pageIndex = 1;// 页码
	private int pageSize = 20;// 每页显示数据条数

	/**
	 * True while the sticky layout's scroll percent is below 0.5, and false at 0.5 and above.
	 */
	private boolean isUp = false;
	private CommonAdapter<Servicetypes> adapter_gridviw;
	private List<Servicetypes> serType_list = new ArrayList<>();
	/**
	 * Grid contents: at most the first seven service types, plus a synthetic '其他' cell once there
	 * are seven or more.
	 */
	private List<Servicetypes> serType_head_list = new ArrayList<>();
	Frament_server_type sertype_frag1;

	@Override
	public int findViewByLayout() {
		return R.layout.frament_user_home;
	}

	@Override
	public void initView() {
		setBottomFragment();
	}

	// 设置状态栏透明和顶部title的高度
	@Override
	public void initData() {
		// The title heights are measured here and handed to the sticky layout, so it knows the
		// title and indicator sizes it must scroll past. getTitleHight also switches the window to
		// a translucent status bar.
		setImmerseLayout(layout_title);
		int viewhight = getTitleHight(layout_title);
		int viewNavahight = getNavaTitleHight(magic);
		sticklayout.setTitleView(viewhight);
		sticklayout.setNavaTitleView(viewNavahight);
		// Each cell shows the type name. When the image path is empty, it shows a bundled fallback
		// icon instead of a server image.
		adapter_gridviw = new CommonAdapter<Servicetypes>(getContext(), serType_head_list, R.layout.item_home_gv) {
			@Override
			public void convert(ViewHolder holder, Servicetypes t) {
				holder.setText(R.id.tv_name, t.gettypeName());
				String type_img = t.getImg();
				if (TextUtils.isEmpty(type_img)) {
					holder.setImageResource(R.id.iv_iconshow, R.drawable.icon_qita);
				} else {
					holder.setImageByUrl(R.id.iv_iconshow, "http://203.0.113.10:8088/helpHome/" + t.getImg());
				}
			}
		};
		gv_item_click.setAdapter(adapter_gridviw);
		// 显示轮播图片
		vp.addImageUrls(initImg());
		// A fraction of 0 gives the start colour, so the title text and both icons begin white
		// over the transparent bar. scrollPercent later blends them toward grey.
		int value = BitmapUtils.evaluateColor(Color.WHITE, 0xff676767, 0.0f);
		findjob_title_left.setTextColor(value);
		Drawable src = iv_erweima.getDrawable();
		iv_erweima.setImageDrawable(BitmapUtils.tintDrawable(src, ColorStateList.valueOf(value)));
		Drawable src2 = iv_dingwei.getDrawable();
		iv_dingwei.setImageDrawable(BitmapUtils.tintDrawable(src2, ColorStateList.valueOf(value)));
		// Asks the server whether the flow switch is on; the answer arrives in the handler's case
		// 13.
		getIsopen();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A saved city takes priority over location: it is shown and queried at once. A later
		// location fix then only updates Constants.ADDRESS.
		chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity", "");
		if(!TextUtils.isEmpty(chooseCity)){
			upDataCity(chooseCity);
		}
		isLoadPermission();
	}
	/**
	 * Limits the permission prompt to once per fragment instance, so a denial does not prompt
	 * again on every onResume.
	 */
	private boolean isPermissionAsked = false;
	@TargetApi(Build.VERSION_CODES.M)
	private void isLoadPermission() {
		// Zero is PackageManager.PERMISSION_GRANTED, so any other result means not granted. The
		// request uses code 11.
		if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)!=0){
			if (!isPermissionAsked) {
				isPermissionAsked = true;
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
			}
		}else {
			location();
		}
	}
	private void location(){
		ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
			@Override
			public void onLocationSuccess(BDLocation location) {
				// chooseCity is checked when the fix arrives. If a city is already chosen, only
				// the global address is set, as 'province-city'. Otherwise the coordinates are
				// stored and the located city becomes the current one, which also sends a home
				// request.
				if (!TextUtils.isEmpty(chooseCity)) {
					Constants.ADDRESS = location.getProvince() + "-" + location.getCity();
				} else {
					SharedPreferencesUtils.setParam("latitude", location.getLatitude());// 纬度
					SharedPreferencesUtils.setParam("longitude", location.getLongitude());// 经度
					upDataCity(location.getCity());
				}
			}
		}, true);
	}
	// 获取顶部title的高度
	@SuppressWarnings("deprecation")
	public int getTitleHight(View view){
		// Measures with UNSPECIFIED specs so the natural height is known before layout. The result
		// is the measured height plus, on KitKat and later, the status bar height; for example, a
		// 150 px title with a 60 px status bar gives 210.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int titleViewHight = height;
		// The translucent flag lets the title draw under the status bar, which is why the bar's
		// height is added only in this branch.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
			titleViewHight= titleViewHight + statusBarHeight;

		}
		return titleViewHight;
	}

	public int getNavaTitleHight(View view){
		// Uses the same unconstrained measurement as getTitleHight, but without the status bar or
		// the window flag; it is used for the indicator strip.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		return height;
	}
	@Override
	public void onClick(View view) {
		// The double-click guard drops the whole click, including the login check.
		if (!FastDoubleClick.isFastDoubleClick()) {
			Intent intent;
			// Login state is read from preferences on every click; it only gates the scanner.
			boolean islogin = (Boolean) SharedPreferencesUtils.getParam("isLogin", false);
			switch (view.getId()) {
			// 切换城市
			case R.id.findjob_title_left:
			case R.id.iv_dingwei:
				intent = new Intent(getActivity(), ChooseCityActivity.class);
				// Request code 101 is matched in onActivityResult, which also requires result code
				// 101 before loading the new city.
				startActivityForResult(intent, 101);
				break;
			// 跳转到搜索
			case R.id.findjob_title_search:
				intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
				break;
			// 跳转扫一扫
			case R.id.iv_erweima:
				if (islogin) {
					mystartActivity(MipcaActivityCapture.class);
				} else {
					DialogUtils.showDialogLogin(getActivity());
				}
				break;
			}
		}
	}

	private void setBottomFragment() {
		// The pager holds only this one fragment, so the two navigator titles act as filter
		// buttons over one list rather than as separate pages.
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
			public IPagerTitleView getTitleView(final Context context, final int index) {
				final ColorTitleView colorTransitionPagerTitleView = new ColorTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_txt));
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_txt));
				colorTransitionPagerTitleView.setText(mDataList.get(index));
				Drawable drawableback = getResources().getDrawable(R.drawable.circle_black_bian);
				colorTransitionPagerTitleView.setBackgroundDrawable(drawableback);
				int[] screen = ScreenUtil.getScreenDisplay(getContext());
				// Each title gets an equal share of the screen width; for example, 1080 px across
				// two titles gives 540 px each.
				colorTransitionPagerTitleView.setWidth(screen[0] / mDataList.size());
				// 设置小箭头
				Drawable drawable = HFragment_home.this.getResources().getDrawable(R.drawable.selector_pull);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				colorTransitionPagerTitleView.setCompoundDrawables(null, null, drawable, null);
				// mDataList has two entries, so the title that is not index 0 is stored in ctv1.
				if (index == 0) {
					ctv0 = colorTransitionPagerTitleView;
				} else {
					ctv1 = colorTransitionPagerTitleView;
				}
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Clicking a title also makes the sticky layout scroll so the indicator is
						// pinned before a popup opens beneath it.
						vp_list.setCurrentItem(index);
						sticklayout.setStickNavAndScrollToNav();
						// Index 0 toggles the service type popup (pw1, filled from data2) and
						// closes the area popup. A second click while pw1 is showing closes it and
						// clears the reference, so the next click builds a fresh popup.
						if (index == 0) {
							if (pw0 != null) {
								pw0.dismiss();
							}
							if (pw1 != null && pw1.isShowing()) {
								pw1.dismiss();
								pw1 = null;
							} else {
								String current_city = findjob_title_left.getText().toString();
								if (!current_city.contains("市")) {
									current_city = current_city + "市";
								}
								showShaixuanPop1((ColorTitleView) view, data2);
								ctv0.setSelectedColor(getResources().getColor(R.color.orgff));
							}
						} else {
							// Index 1 mirrors this with the area popup (pw0, filled from data1)
							// and closes the service type popup.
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
				// Transparent line over a white background, so no visible indicator line marks the
				// selected tab.
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(getResources().getColor(R.color.trans));
				indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				indicator.setBackgroundColor(Color.WHITE);
				return indicator;
			}
		});
		magic.setNavigator(commonNavigator);
		// The binding keeps the indicator selection and the pager position in step in both
		// directions.
		ViewPagerHelper.bind(magic, vp_list);
	}

	/**
	 * The filter popups currently open. Each is set to null when closed by a tab toggle or by
	 * handler messages 10 and 11. The tab click checks these references, together with isShowing,
	 * to decide whether to open or close.
	 */
	PopupWindow pw0, pw1;
	/**
	 * The last chosen row for each popup. A popup is rebuilt every time it opens, and these values
	 * restore the highlighted row.
	 */
	private int po0, po1;

	private void showShaixuanPop1(final ColorTitleView view2, final List<String> shaixuanData) {
		// Highlights the clicked tab before anchoring the popup to it.
		changeViewShow(view2);
		// creatPopupWindow1 anchors the pop_choose_city layout at the tab; tapping its outer
		// ll_parent dismisses the popup.
		pw1 = BaseDialog.creatPopupWindow1(view2, R.layout.pop_choose_city, getContext());
		View view = pw1.getContentView();
		LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw1.dismiss();
			}
		});
		// 显示listview数据
		MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
		// Caps the list height at 800 so a long list scrolls inside the popup.
		listView.setListViewHeight(800);
		final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
		listView.setAdapter(adapter);
		adapter.refresh(shaixuanData);
		listView.setAdapter(adapter);
		adapter.setSelectedPosition(po1);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tab label is updated before getFirstPageInfo runs, because that method reads
				// the filter straight from ctv0's text. Choosing '全部' restores the placeholder,
				// which the request then treats as no filter.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				po1 = position;
				String choose_str = shaixuanData.get(position) + "";
				if (choose_str.equals("全部")) {
					view2.setText("服务类别");
				} else {
					view2.setText(choose_str);
				}
				// The request goes out right away, while the popup closes 500 ms later through
				// handler case 11, leaving the new highlight briefly visible.
				handler.sendEmptyMessageDelayed(11, 500);
				//请求数据
				getFirstPageInfo();
			}
		});
	}
	/**
	 * The area counterpart of showShaixuanPop1. It follows the same flow but fills pw0 and po0,
	 * restores '区域' when '全部' is chosen, and closes through handler case 10.
	 */
	private void showShaixuanPop0(final ColorTitleView view2, final List<String> shaixuanData) {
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
		// 显示listview数据
		MaxListView listView = (MaxListView) view.findViewById(R.id.pop_choose_city_listview);
		listView.setListViewHeight(800);
		final WorkYearsPopAdapter adapter = new WorkYearsPopAdapter(getContext(), shaixuanData);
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
				//请求数据
				getFirstPageInfo();
			}
		});
	}

	/**
	 * Resets both tabs to black text with the icon_xiala3 arrow, then gives the passed tab the
	 * orgff colour and the icon_xiala arrow. It needs ctv0 and ctv1 to be set.
	 */
	private void changeViewShow(ColorTitleView view2) {
		ctv0.setTextColor(getResources().getColor(R.color.black_txt));
		ctv1.setTextColor(getResources().getColor(R.color.black_txt));
		view2.setTextColor(getResources().getColor(R.color.orgff));
		Drawable drawable = getResources().getDrawable(R.drawable.icon_xiala3);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ctv0.setCompoundDrawables(null, null, drawable, null);
		ctv1.setCompoundDrawables(null, null, drawable, null);
		Drawable drawable2 = getResources().getDrawable(R.drawable.icon_xiala);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		view2.setCompoundDrawables(null, null, drawable2, null);
	}
	// 显示通知
	private void setMarQuee(List<String> info, boolean isFirst) {
		// Only the first call sets the timing (3500 ms still, 2000 ms animation) and starts auto
		// scrolling; later calls only replace the texts.
		if (isFirst) {
			marquee_tongzhi.setTextList(info);
			marquee_tongzhi.setText(14, 3, Color.parseColor ("#4e4e4e"));
			marquee_tongzhi.setTextStillTime(3500);
			marquee_tongzhi.setAnimTime(2000);
			marquee_tongzhi.startAutoScroll();
		} else {
			marquee_tongzhi.setTextList(info);
			marquee_tongzhi.setText(14, 3, Color.parseColor ("#4e4e4e"));
		} 
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Scrolling pauses while the fragment is hidden and resumes when it is shown, but only
		// when info holds notices.
		if (info.size() > 0) {
			if (!hidden) {
				// 显示通知
				marquee_tongzhi.startAutoScroll();
			} else {
				marquee_tongzhi.stopAutoScroll();
			}
		}
	}

	@Override
	public void addListener() {
		// 轮播图点击事件
		vp.setViewPagerClick(vpClick);
		findjob_title_left.setOnClickListener(this);
		iv_dingwei.setOnClickListener(this);
		iv_erweima.setOnClickListener(this);
		findjob_title_search.setOnClickListener(this);
		// 监听vp布局完成
		ViewTreeObserver vto = vp.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// The listener removes itself on its first call, so the sticky scroll listener is
			// registered once, after the banner has been laid out.
			@Override
			public void onGlobalLayout() {
				// 布局完成后监听滑动比例，渐变标题栏
				vp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sticklayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
					// Pull-to-refresh is enabled only at percent 0, when the sticky layout is back
					// at the top. A downward swipe anywhere else scrolls instead of refreshing.
					@Override
					public void scrollPercent(float percent) {
						//百分比下拉刷新可用
						srl.setEnabled(percent == 0);
						if(percent>=0.5){
							isUp=false;
						}else{
							isUp=true;
						}
						// The fade finishes in the first half of the scroll, with f = min(percent
						// × 2, 1). For example, percent 0.25 gives f = 0.5 and alpha (int) 127.5 =
						// 127, a half-opaque white bar; from 0.5 onward the bar is opaque.
						float f = percent * 2;
						f = f >= 1 ? 1 : f;
						float alpha = 255 * f;
						int alpha_rgb = (int) alpha;
						layout_title.setBackgroundColor(Color.argb(alpha_rgb, 255, 255, 255));
						// The text and icon tints blend from white toward 0xff676767 by the same
						// fraction, continuing from the starting colour set in initData.
						int value = BitmapUtils.evaluateColor(Color.WHITE, 0xff676767, f);
						findjob_title_left.setTextColor(value);
						Drawable src = iv_erweima.getDrawable();
						iv_erweima.setImageDrawable(BitmapUtils.tintDrawable(src, ColorStateList.valueOf(value)));
						Drawable src2 = iv_dingwei.getDrawable();
						iv_dingwei.setImageDrawable(BitmapUtils.tintDrawable(src2, ColorStateList.valueOf(value)));
					}
					@Override
					public void isStick(boolean isStick) {

					}

				});
			}
		});
		marquee_tongzhi.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if(!FastDoubleClick.isFastDoubleClick()){
					if(latestMessage!=null&&latestMessage.size()>0){
						
					}
				}
			}
		});
		// 分类点击事件
		gv_item_click.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					// The synthetic '其他' cell opens a different activity; every cell passes its
					// type name under 'from'.
					if (serType_head_list.get(position).gettypeName().equals("其他")) {
						Bundle bundle = new Bundle();
						bundle.putString("from", serType_head_list.get(position).gettypeName());
						mystartActivity(FenLeiOtherActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("from", serType_head_list.get(position).gettypeName());
						mystartActivity(FenLeiActivity.class, bundle);
					}
				}
			}
		});
		//下拉刷新
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts paging at 1 and reloads with the current city and
				// filters. The handler turns the spinner off whatever the outcome.
				srl.setRefreshing(true);
				pageIndex=1;
				getFirstPageInfo();
			}
		});
	}

	// 轮播图点击事件
	private ViewPagerBarnner.ViewPagerClick vpClick = new ViewPagerBarnner.ViewPagerClick() {
		@Override
		public void viewPagerOnClick(View view, int positions) {
			if (!FastDoubleClick.isFastDoubleClick()) {
				// Positions outside the loaded banner list are ignored, so clicks before any data
				// arrives open nothing.
				if (advertisHomeTop != null && positions >= 0 && positions < advertisHomeTop.size()) {
					Bundle bundle = new Bundle();
					bundle.putString("from", "首页");
					bundle.putString("content", advertisHomeTop.get(positions).getContent());
					mystartActivity(ZhuyiShixiangActivity.class, bundle);
				}
			}
		}
	};
	// 轮播图地址初始化
	private ArrayList<String> initImg() {
		// Each URL is the server's helpHome path plus the entry's showContent. advertisHomeTop is
		// filled only by a successful home response, so before that the result is empty.
		ArrayList<String> mImageUrls = new ArrayList<String>();
		int size=advertisHomeTop.size();
		for(int i=0;i<size;i++) {
			mImageUrls.add("http://203.0.113.10:8088/helpHome/"+advertisHomeTop.get(i).getshowContent());
		}
		return mImageUrls;
	}
	private void getFirstPageInfo(){
		// Filter state comes from the visible labels: content from ctv0, area from ctv1 and city
		// from the title text. The city is saved as 'chooseCity', so the next onResume reuses it.
		String content=ctv0.getText().toString();
		String city=findjob_title_left.getText().toString();
		String quyu= ctv1.getText().toString();
		SharedPreferencesUtils.setParam("chooseCity", city);
		// A placeholder or '全部' area becomes empty, but the city prefix stays. For example, city
		// 'X' with area 'Y' sends 'X-Y', and with no area chosen it sends 'X-'.
		if(quyu.equals("全部")||quyu.equals("区域")){
			quyu="";
		}
		quyu=city+"-"+quyu;
		if(content.equals("全部")||content.equals("服务类别")){
			content="";
		}
		// The handler stops this loading indicator when it processes its next message.
		startLoading();
		String userId= (String) SharedPreferencesUtils.getParam("userId","");
		String[] key={"userId","city","content","pageIndex","pageSize"};
		String[] value={userId,quyu,content,pageIndex+"",pageSize+""};
		// The listing fragment gets the same parameters as the home request.
		sertype_frag1.setDataKeyValue(userId,quyu,content,pageIndex,pageSize);
		// The callbacks only post messages, and the handler does the parsing and view updates:
		// code 1 carries the body, 2 means an error and 3 means no network.
		HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/userApi/findUserHomeInfo.app", key, value, new HttpConnectUtil.HttpCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg =handler.obtainMessage();
				msg.what=1;
				msg.obj=result;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Exception e) {
				Message msg =handler.obtainMessage();
				msg.what=2;
				handler.sendMessage(msg);
			}

			@Override
			public void notNet() {
				Message msg =handler.obtainMessage();
				msg.what=3;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. HTTP
	 * callbacks and the delayed popup closes all pass through it, so their view changes run on
	 * that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including the popup-closing codes 10 and 11, first ends the loading
			// indicator and the refresh spinner.
			stopLoading();
			srl.setRefreshing(false);
			switch (msg.what) {
			case 1:
				String str = msg.obj + "";
				if(!TextUtils.isEmpty(str)){
					Gson gson=new Gson();
					HomeUserBean registerBean= gson.fromJson(str, HomeUserBean.class);
					// Only resultState '1' replaces the data; any other state shows the server's
					// message and leaves the previous lists unchanged.
					if("1".equals(registerBean.getResultState())){
						advertisHomeTop.clear();
						serType_head_list.clear();
						serType_list.clear();
						// serType_head_list is cleared and refilled in place because the grid
						// adapter holds this same list object.
						data2.clear();
						if(registerBean.getData()!=null){
							if(registerBean.getData().getAdvertisHomeTopUser()!=null){
								advertisHomeTop.addAll(registerBean.getData().getAdvertisHomeTopUser());
								//设置viewpager
								vp.addImageUrls(initImg());
							}
							if(registerBean.getData().getServiceTypes()!=null){
								serType_list.addAll(registerBean.getData().getServiceTypes());
								int size=serType_list.size();
								data2.add("全部");
								// data2 gets every type name after '全部', while the grid gets only
								// indices 0 to 6. With seven or more types a '其他' cell is
								// appended: 10 types give 7 cells plus '其他', exactly 7 give 7 plus
								// '其他', and 3 give just 3.
								for(int i=0;i<size;i++){
									data2.add(serType_list.get(i).gettypeName());
									if(i<7){
										serType_head_list.add(serType_list.get(i));
									}
								}
								if(size>=7){
									// The extra cell takes its image value from the response's
									// icon code value.
									serType_head_list.add(new Servicetypes("","其他",registerBean.getData().getIcon().getCodeValue(),""));
								}
							}
							//通知更换图标
							adapter_gridviw.notifyDataSetChanged();
						}
						// The type list is saved as JSON under 'serTypes' even when data is null;
						// in that case it is an empty array.
						Gson gsontype=new Gson();
						String jsonStr=gsontype.toJson(data2);
						SharedPreferencesUtils.setParam("serTypes", jsonStr);
						//设置列表展示
						if(registerBean.getData()!=null&&registerBean.getData().getMasters()!=null&&registerBean.getData().getMasters().size()>0){
							// When the masters list is absent or empty, the else branch puts the
							// listing fragment into its empty state.
							sertype_frag1.setList(registerBean.getData().getMasters());
						}else{
							sertype_frag1.setListEmpty();
						}
					}else{
						ToastUtils.showToast(registerBean.getMsg(), 100);
					}
				}
				break;
			case 2:
				ToastUtils.showToast("请求超时",100);
				break;
			case 3:
				ToastUtils.showToast("世界最远的距离就是没有网",100);
				break;
			// Codes 10 and 11 come from the delayed sends in the area and service type popups, and
			// they close those popups.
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
			// Handles the flow switch answer from getIsopen: on success, flowOnOff is stored in
			// Constants.ISOPEN; a malformed body is only logged.
			case 13:
				String strs = msg.obj + "";
				if(!TextUtils.isEmpty(strs)){
					try {
						JSONObject job=new JSONObject(strs);
						String state=job.getString("resultState");
						if("1".equals(state)){
							Constants.ISOPEN=job.getJSONObject("data").getString("flowOnOff");
						}else{
							ToastUtils.showToast(job.getString("msg"), 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 101. The new city is read from the
		// 'chooseCity' preference, not from the intent.
		if (requestCode == 101 && resultCode == 101) {
			String chooseCity = (String) SharedPreferencesUtils.getParam("chooseCity", "");
			if (!TextUtils.isEmpty(chooseCity)) {
				// 更新城市
				upDataCity(chooseCity);
				// The area label goes back to its placeholder because the district list now
				// belongs to the new city.
				ctv1.setText("区域");
			}
		}
	}

	/**
	 * Created on the first city update and reused after that.
	 */
	CitypickerHelper cityhelper = null;

	protected void upDataCity(String city) {
		// Shows and queries the new city first. It then rebuilds data1 as '全部' followed by the
		// districts the city helper returns for that city name.
		this.chooseCity = city;
		findjob_title_left.setText(chooseCity);
		// 请求数据
		getFirstPageInfo();
		if (cityhelper == null) {
			cityhelper = new CitypickerHelper(getContext());
		}
		data1.clear();
		data1.add("全部");
		data1.addAll(Arrays.asList(cityhelper.getmCurrentDistricts(chooseCity)));
	}
	 /** 判断流程开关是否开启 **/
	 private void getIsopen() {
		 // This startLoading is matched by the stopLoading at the top of the handler.
		 startLoading();
		 // The switch query takes no parameters. Its answer arrives as handler code 13, and errors
		 // as 2 or 3.
		 String[] keypass ={};
		 String[] valuepass = {};
		 HttpConnectUtil.sendPost("http://203.0.113.10:8088/helpHome/sysCodeApi/findFlowOnOff.app", keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
			 @Override
			 public void onSuccess(String result) {
				 Message msg =handler.obtainMessage();
				 msg.what=13;
				 msg.obj=result;
				 handler.sendMessage(msg);
			 }
			 @Override
			 public void onError(Exception e) {
				 Message msg =handler.obtainMessage();
				 msg.what=2;
				 handler.sendMessage(msg);
			 }
			 @Override
			 public void notNet() {
				 Message msg =handler.obtainMessage();
				 msg.what=3;
				 handler.sendMessage(msg);
			 }
		 });
	}
}
