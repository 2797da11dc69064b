/*
 * Lets the user pick a city in four ways: from a pinyin-sorted list loaded from assets, by jumping
 * to a letter with a side bar or search text, by tapping the located city, or by tapping a tag
 * from a history shown in the list header. Each choice writes the name under "chooseCity" in
 * shared preferences, posts a MessageEvent on EventBus, sets result 101 and finishes. The history
 * is a JSON string list under "hiscity", newest first. The header view is inflated before
 * super.onCreate, and both initView and initData read it.
 */
package com.quadevan.user.activity.home;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevan.banganjia.R;
import com.quadevan.bean.MessageEvent;
import com.yu.base.BaseActivity;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.sortlist.PinyinComparator;
import com.yu.sortlist.SideBar;
import com.yu.sortlist.SideBar.OnTouchingLetterChangedListener;
import com.yu.sortlist.SortAdapter;
import com.yu.sortlist.SortModel;
import com.yu.utils.CityUtils;
import com.yu.utils.JsonUtil;
import com.yu.utils.MyApplication;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToolLocation;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity{

	private FrameLayout layout_title;
	private ImageView img_back;
	private ListView allCity;
	private SortAdapter adapter;
	private EditText activity_search_tv;
	private SideBar sidrbar;
	private TextView dialog,tv_dingwei;
	private PinyinComparator pinyinComparator;
	/**
	 * Replaced in setData; because the list has a header view, row i of this list sits at ListView
	 * position i + 1.
	 */
	private List<SortModel> mSortList=new ArrayList<>();
	/**
	 * Default until a location callback succeeds; tapping tv_dingwei before then saves this value.
	 */
	private String dingwei="成都市";
	private List<Object> list = new ArrayList<Object>();



	private TagFlowLayout tf_sku_group;//历史城市

	
	/**
	 * Visited cities, newest first; replaced by the decoded JSON in getHisData when history is
	 * stored.
	 */
	List<String> sercontent_list=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden on open and resizes the window when it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_choose_city);
		getLayoutInflater();

		// Header view holding the history tags; it is inflated without a parent because
		// addHeaderView attaches it later.
		v = LayoutInflater.from(ChooseCityActivity.this).inflate(
				R.layout.activity_choose_city_top, null);
		super.onCreate(savedInstanceState);
	}
	@Override
	public int findViewByLayout() {
		return 0;
	}

	@Override
	public void initView() {
		tf_sku_group=(TagFlowLayout) v.findViewById(R.id.tf_sku_group);
		allCity = (ListView) findViewById(R.id.activity_find_work_all_list);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		tv_dingwei=(TextView) findViewById(R.id.tv_dingwei);
		layout_title=(FrameLayout) findViewById(R.id.layout_title);
		img_back=(ImageView) findViewById(R.id.img_back);
		activity_search_tv = (EditText) findViewById(R.id.activity_search_tv);
		// With the search action set, the editor listener receives IME_ACTION_SEARCH when the key
		// is pressed.
		activity_search_tv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		activity_search_tv.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public void initData() {
		setImmerseLayout(layout_title);
		// Added before setData calls setAdapter, so the header takes position 0 and every city row
		// shifts down by one.
		allCity.addHeaderView(v);
		list.add("");
		sidrbar.setTextView(dialog);
		pinyinComparator = new PinyinComparator();
		
		setData();
	}
	/**
	 * Starts location at once if fine location is already granted; otherwise it requests it with
	 * code 11, and onRequestPermissionsResult continues from there.
	 */
	private void isLoadPermission(){
		if(ContextCompat.checkSelfPermission(ChooseCityActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(ChooseCityActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
					11);
		}else {
			location();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a grant for request 11 starts location; a denial leaves dingwei at its default.
		if (requestCode == 11 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			location();
		}
	}
	//开始定位
	private void location(){
		ToolLocation.requestLocation(MyApplication.getContext(), new ToolLocation.InterfaceBDLocation() {
			@Override
			public void onLocationSuccess(BDLocation bdLocation) {

					// A null result changes nothing, so the label and dingwei keep their previous
					// values.
					if(bdLocation != null){
						dingwei=bdLocation.getCity();
						tv_dingwei.setText("当前:" + bdLocation.getCity());
					}
			}
		}, true);
	}
	
	
	@Override
	public void addListener() {
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		allCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// Position 0 is the header, so taps on it are ignored and arg2 - 1 maps back to
				// the city in mSortList.
				if(arg2 >=1){
					SharedPreferencesUtils.setParam("chooseCity", mSortList.get(arg2 -1).getName());
					setTOHis(mSortList.get(arg2 -1).getName());
				}
			}
		});
		activity_search_tv.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 判断是否是“搜索”键
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String city = v.getText().toString();
					if (!"".equals(city)) {
						// Every matching name moves the selection, so the last match in sorted
						// order wins; for example, matches at indexes 3 and 10 leave the selection
						// at position 11. The listener returns false in every case.
						int size = mSortList.size();
						for (int i = 0; i < size; i++) {
							SortModel sortModel = mSortList.get(i);
							String cutt = sortModel.getName();
							if (cutt.contains(city)) {
								allCity.setSelection(i + 1);
							}
						}
						
                        return false;
					}
					return false;
				}
				return false;
			}
		});
		
		tv_dingwei.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				SharedPreferencesUtils.setParam("chooseCity", dingwei);
				setTOHis(dingwei);
			}
		});
		
	}
	//添加到历史记录
		protected void setTOHis(String info) {
			// A name already in the history is not moved to the front; a new name goes to index 0
			// and the whole list is saved again as JSON.
			if(!sercontent_list.contains(info)){
				sercontent_list.add(0,info);
				
				String hiscity=JsonUtil.beanListToJson(sercontent_list);
				SharedPreferencesUtils.setParam("hiscity", hiscity);
				
			}
			
			// The event, the result and finish happen even when the history did not change.
			EventBus.getDefault().post(new MessageEvent("城市"));
			setResult(101);
			finish();
		
		}
	private void setData() {
		mSortList = CityUtils.getInstance(this).readFromAssets();
		// The list must be sorted before the adapter is built, so that the adapter's section
		// positions match the side bar letters.
		Collections.sort(mSortList, pinyinComparator);
		adapter = new SortAdapter(this, mSortList);
		allCity.setAdapter(adapter);
		sidrbar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if(adapter!=null){
					// The adapter position of the first city under the letter is shifted by one
					// for the header; -1 means no city starts with that letter, and the list is
					// left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position == 0)
						allCity.setSelection(1);
					else if (position != -1)
						allCity.setSelection(position + 1);
				}
			}
		});
		// History and location run after the adapter is set, because the location callback only
		// updates tv_dingwei.
		getHisData();
		isLoadPermission();
	}
	
	private View v = null;
	private void getHisData() {
		// An empty string means no history, so chooseNorms1 is never called and the tag layout
		// gets no adapter.
		String hist_city=(String) SharedPreferencesUtils.getParam("hiscity", "");
		if(!TextUtils.isEmpty(hist_city)){
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<String>>(){}.getType();  
			
				sercontent_list= gson.fromJson(hist_city, type);
				
				
				
				chooseNorms1(sercontent_list);
			
		
		}
	}

	private List<String> nameslist_chao=new ArrayList<String>();
	private List<String> chao_values=new ArrayList<String>();
	/**
	 * Wraps the history names in an Attribute, used both as alias names and as failure alias
	 * names, so that MySkuAdapter can show them as tags.
	 */
	private void chooseNorms1(final List<String> norms) {
		final int type = 3;
		
		final Attribute att = new Attribute();
		List<String> aliasName = new ArrayList<String>();
		for (int i = 0, size = norms.size(); i < size; i++) {
			aliasName.add(norms.get(i));
		}
		att.setAliasName(aliasName);
		att.setFailureAliasName(aliasName);

		final MySkuAdapter skuAdpter = new MySkuAdapter(att, this, type);
		
		
			
			tf_sku_group.setAdapter(skuAdpter);
		
		tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				//唯一选择
				skuAdpter.getPreCheckedList().clear();
				
				String newtype=position+"";
				
				// Toggles the tapped position in nameslist_chao and its city name in chao_values
				// before the adapter redraws.
				if(nameslist_chao.contains(position+"")){
					nameslist_chao.remove(position+"");
					nameslist_chao.remove(newtype);
					chao_values.remove(att.getAliasName().get(position));
				}else{
					nameslist_chao.add(position + "");
					nameslist_chao.add(newtype);
					chao_values.add(att.getAliasName().get(position));
					
				}
				skuAdpter.setSelectedList(nameslist_chao);
				skuAdpter.notifyDataChanged();
				
				    // A tag choice is saved directly without going through setTOHis, so the
				    // history order stays unchanged. It then does the same event, result and
				    // finish steps.
				    SharedPreferencesUtils.setParam("chooseCity", att.getAliasName().get(position));
				    EventBus.getDefault().post(new MessageEvent("城市"));
					setResult(101);
					finish();
					
					
				
				return false;
				
			}
		});
	}
	
}
