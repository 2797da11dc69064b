/*
 * An adapter for a list of service-area rows, each shown as a SwipeLayout with a delete button
 * behind the front view. getView labels the row by position and city, and, unless the item covers
 * the whole city, loads that city's district names from CitypickerHelper and marks the chosen ones
 * as selected tags through chooseNorms1 and setChoosed. The shared swipe listener and
 * closeAllLayout use mUnClosedLayouts so that starting to open one row closes the others. Deleting
 * goes through a confirm dialog that only posts a message to the given Handler, and tapping a row
 * opens NewAreaActivity with its item.
 */
package com.quadevan.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.ServiceAreaBean;
import com.quadevan.teacher.activity.mycenter.NewAreaActivity;
import com.yu.citypickerview.CitypickerHelper;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.MySkuAdapter;
import com.yu.sku.TagFlowLayout;
import com.yu.utils.DialogUtils;
import com.yu.view.SwipeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 服务区域列表
 * 
 */
public class DeleteAreaAdapter extends BaseAdapter {
	/**
	 * Rows are read from this list by position, and getCount treats a null list as empty.
	 */
	private List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the rows that are open or opening. The swipe listener and closeAllLayout share it.
	 */
	private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
	private Handler handler;
	/**
	 * Gives the district names of a city, which getView uses to build the tag group.
	 */
	private CitypickerHelper citypicker;
	// 通过该属性获取打开的Item的数量,以保证同时只有一个Item是打开的
	public int getUnClosedCount() {
		return mUnClosedLayouts.size();
	}

	// 关闭所有已经打开的Item
	public void closeAllLayout() {
		if (mUnClosedLayouts.size() == 0)
			return;
		Iterator<SwipeLayout> iterator = mUnClosedLayouts.iterator();
		while (iterator.hasNext()) {
			SwipeLayout layout = iterator.next();
			layout.close(true, false);
		}
		// The set is emptied in one step after every tracked layout has been told to close.
		mUnClosedLayouts.clear();
	}

	// 实现SwipeListener，以实现获取打开Item的数量的功能
	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onStartOpen(SwipeLayout layout) {
			// 将其他的Item关闭
			closeAllLayout();
			// Closing the others first keeps at most one layout tracked: with row 1 open, starting
			// to swipe row 3 turns {1} into {} and then {3}.
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onStartClose(SwipeLayout layout) {
			// 暂不做任何操作
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			// Adding a layout that onStartOpen already added does nothing, because the set drops
			// duplicates.
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mUnClosedLayouts.remove(layout);
		}
	};

	 /**
	  * Caches the views of one row. Here a holder is built on every call and is not stored as a
	  * tag.
	  */
	 private class ViewHorld{
		 RelativeLayout delete;
		 TextView ser_num;
		 TextView tv_area1;
		 CheckedTextView ck_dist;
		 LinearLayout ll_choose_area;
		 TagFlowLayout tf_sku_group;
			}

	public DeleteAreaAdapter(
			Context context, List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem> data, Handler handler) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
		citypicker = new CitypickerHelper(context);
	}

	@Override
	public int getCount() {
		return data != null && data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		// A new row view is inflated on each call and convertView is not used, so nothing from an
		// earlier row carries over.
		final ViewHorld vh=new ViewHorld();
		View view = inflater.inflate(R.layout.item_t_area_delete, null);
		vh.delete=view.findViewById(R.id.bt_delete);
		vh.ser_num=view.findViewById(R.id.ser_num);
		vh.tv_area1=view.findViewById(R.id.tv_area1);
		vh.ck_dist=view.findViewById(R.id.ck_dist);
		vh.ll_choose_area=view.findViewById(R.id.ll_dist);
		vh.tf_sku_group=view.findViewById(R.id.tf_sku_group);
		ServiceAreaBean.ServiceArea.ProviceItem.CityItem  serviceArea=data.get(position);
		// The label counts from 1, so position 0 reads 服务区域1.
		vh.ser_num.setText("服务区域"+(position+1));
		vh.tv_area1.setText(serviceArea.getParentName()+"-"+serviceArea.getCityName());
		final String city=serviceArea.getCityName();//选择的父级城市
		String isAllArea=serviceArea.getIsAllArea();//0：不是全部区域 1：选择的全部城市
		// Only the exact value "1" takes the whole-city branch. Null, empty or any other value
		// loads the district tags.
		if(!TextUtils.isEmpty(isAllArea)&&isAllArea.equals("1")){
			vh.ck_dist.setText("全部");
		}else{//全部为点的全部文字，其他城市都为点的下拉选择的数据
			vh.ll_choose_area.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(vh.ck_dist.isChecked()){
						vh.ck_dist.setChecked(false);
						vh.tf_sku_group.setVisibility(View.GONE);
					}else{
						vh.ck_dist.setChecked(true);
						vh.tf_sku_group.setVisibility(View.VISIBLE);
					}
				}
			});
			List<String> list=new ArrayList<>();
			// The returned array is copied into a growable list before it is handed to
			// chooseNorms1.
			String[] dists=citypicker.getmCurrentDistricts(city);
			list.addAll(Arrays.asList(dists));
			// The tag group only gets an adapter when at least one district is chosen.
			int choose_citysize=serviceArea.getChildrens().size();//选择的城市大小
			if(choose_citysize>0){
				chooseNorms1(list,vh.tf_sku_group,serviceArea.getChildrens());
			}
		}
		// 获取条目布局
		SwipeLayout layout = (SwipeLayout) view;
		// 初始为关闭状态
		layout.close(false, false);
		// 添加滑动监听
		layout.setSwipeListener(mSwipeListener);
		// position is final and captured, so the button reports the row it was bound for.
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DelSchedule(position);
			}
		});
		layout.getFrontView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,NewAreaActivity.class);
				intent.putExtra("title","服务区域"+(position+1));
				// The cast requires the CityItem to be Serializable, or the tap throws
				// ClassCastException.
				intent.putExtra("item",(Serializable)data.get(position));
				context.startActivity(intent);
			}
		});
		// Opens the same screen as the front view, but without the title extra.
		vh.tf_sku_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context,NewAreaActivity.class);
				intent.putExtra("item",(Serializable)data.get(position));
				context.startActivity(intent);
			}
		});
		// The district chooser row is hidden on every item once setup is done.
		vh.ll_choose_area.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Sets the city's full district list as both the alias and failure-alias names of a new
	 * MySkuAdapter and puts it on the tag group. It then gathers the chosen district names from
	 * the children and passes them to setChoosed.
	 */
	private  void chooseNorms1(List<String> serTypestr_list, final TagFlowLayout tf_sku_group,List<ServiceAreaBean.ServiceArea.ProviceItem.CityItem.DistricItem> childrenList) {
		Attribute att=new Attribute();
		final List<String> aliasName=new ArrayList<>();//当前城市的所有区县
		int size=serTypestr_list.size();
		for(int i=0;i<size;i++){
			aliasName.add(serTypestr_list.get(i));
		}
		att.setAliasName(aliasName);
		att.setFailureAliasName(aliasName);
		final MySkuAdapter skuAdpter1=new MySkuAdapter(att,context,4);
		tf_sku_group.setAdapter(skuAdpter1);
		tf_sku_group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				return false;
			}
		});
		int size1=childrenList.size();
		List<String> choose_serTypestr_list=new ArrayList<>();
		for(int i=0;i<size1;i++){
			// A chosen district's name is read from getCityName of each child item.
			choose_serTypestr_list.add(childrenList.get(i).getCityName());
		}
		setChoosed(serTypestr_list,choose_serTypestr_list,skuAdpter1);
	}
	/**
	 * Builds the selection as string indexes into the full district list. For example, districts
	 * [A, B, C] with chosen [C, A] give ["0", "2"]. Indexes follow the district order, a chosen
	 * name that appears twice adds its index twice, and chosen names missing from the list are
	 * dropped.
	 */
	private void setChoosed(List<String> serTypestr_list, List<String> choose_serTypestr_list, MySkuAdapter skuAdpter1) {
		List<String> nameslist_chao=new ArrayList<>();
		int size=serTypestr_list.size();//所有区县数量
		int small=choose_serTypestr_list.size();//已选择的区县数量
		for(int i=0;i<size;i++){
			String type=serTypestr_list.get(i);
			for(int j=0;j<small;j++){
				String choose=choose_serTypestr_list.get(j);
				if(type.equals(choose)){
					nameslist_chao.add(i+"");//选中
				}
			}
		}
		skuAdpter1.setSelectedList(nameslist_chao);
		// The adapter is refreshed after the selection is set so the tags redraw as selected.
		skuAdpter1.notifyDataChanged();
	}

	/**
	 * Nothing is removed here. Only after the user confirms does the handler get a message with
	 * what 9 and the row position in arg1.
	 */
	public void DelSchedule(final int postion) {
		DialogUtils.showDialog("提示", "是否删除当前服务区域？", context, new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 确认删除服务区域
				Message message = handler.obtainMessage();
				message.what = 9;
				message.arg1 = postion;
				handler.sendMessage(message);
			}
		});
	}
}
