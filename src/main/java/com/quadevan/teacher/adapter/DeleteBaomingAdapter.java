/*
 * An adapter for a list of application rows built from NeedsItem, where each row is a SwipeLayout
 * recycled through a ViewHorld kept in its tag. getView fills in the nickname, a service-type |
 * city | budget line, the apply count and time, the quoted price, a round avatar and a sex icon.
 * It uses the same mUnClosedLayouts tracking as its swipe listener, so only one row stays open.
 * The delete button asks for confirmation and then posts a message to the Handler, and tapping the
 * front view opens UserdetailActivity for that need and application.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.NeedsItem;
import com.quadevan.teacher.activity.home.UserdetailActivity;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我的报名列表
 * 
 */
public class DeleteBaomingAdapter extends BaseAdapter {
	private List<NeedsItem> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the swipe layouts that are open or opening. It is filled by the listener below and
	 * emptied by closeAllLayout.
	 */
	private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<>();
	private Handler handler;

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
		mUnClosedLayouts.clear();
	}

	// 实现SwipeListener，以实现获取打开Item的数量的功能
	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onStartOpen(SwipeLayout layout) {
			// 将其他的Item关闭
			closeAllLayout();
			// Closing all tracked rows before adding this one keeps a single row open at a time.
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onStartClose(SwipeLayout layout) {
			// 暂不做任何操作
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			mUnClosedLayouts.add(layout);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mUnClosedLayouts.remove(layout);
		}
	};

	 /**
	  * Caches the row's views once per inflated row and is kept in the view's tag.
	  */
	 private class ViewHorld{
		 Button delete;
		 TextView tv_tname;
		 TextView tv_experience;
		 TextView tv_desc;
		 TextView tv_baojia;
		 ImageView iv_head;
		 ImageView iv_sex;
	 }

	public DeleteBaomingAdapter(
			Context context, List<NeedsItem> data, Handler handler) {
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHorld vh;
		// A recycled row reuses its holder, so every field must be set again below for the new
		// position.
		if (convertView == null) {
			vh = new ViewHorld();
			convertView = inflater.inflate(R.layout.item_t_baoming_delete, null);
			vh.delete = (Button) convertView.findViewById(R.id.bt_delete);
			vh.tv_tname = (TextView) convertView.findViewById(R.id.tv_tname);
			vh.tv_experience = (TextView) convertView.findViewById(R.id.tv_experience);
			vh.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			vh.tv_baojia = (TextView) convertView.findViewById(R.id.tv_baojia);
			vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vh.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			convertView.setTag(vh);
		}else{
			vh= (ViewHorld) convertView.getTag();
		}
		// 获取条目布局
		SwipeLayout layout = (SwipeLayout) convertView;
		// 初始为关闭状态
		layout.close(false, false);
		// 添加滑动监听
		layout.setSwipeListener(mSwipeListener);
		// Declared final so the front-view click listener reads this row's ids.
		final NeedsItem  needsItem=data.get(position);
		vh.tv_tname.setText(needsItem.getNickname());
		String budget=needsItem.getBudgetPrice();
		String city=needsItem.getProvincialCity();
		if(!TextUtils.isEmpty(city)){
			// Keeps the third "-" part, e.g. "A-B-C" gives "C". A value with fewer than three
			// parts is shown as it is. A null or empty value is shown as it is.
			String []strs=city.split("-");
			if(strs.length>2)
				city=strs[2];
		}
		// An empty or null budget shows 预算暂无. For example, type X, city C and budget 100 give "X |
		// C | 预算100".
		if(!TextUtils.isEmpty(budget))
			vh.tv_experience.setText(needsItem.getServiceType()+" | "+city+" | "+"预算"+budget);
		else
			vh.tv_experience.setText(needsItem.getServiceType()+" | "+city+" | "+"预算暂无");
		vh.tv_desc.setText("报名人数"+needsItem.getApplyNum()+" | "+needsItem.getCreateTime());
		String apply_price=needsItem.getApplyPrice();
		// An empty quote shows 暂无 without the currency sign. Otherwise "50" shows as "￥50".
		if(TextUtils.isEmpty(apply_price)){
			apply_price="暂无";
			vh.tv_baojia.setText(apply_price);
		}else{
			vh.tv_baojia.setText("￥"+apply_price);
		}
		// The avatar address is a fixed base with getHeadImg appended, drawn as a circle with
		// icon_moren_circle as the placeholder.
		GlideImageLoadUtils.showImageViewToCircle(context, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/"+needsItem.getHeadImg(),vh.iv_head);
		String sex=needsItem.getSex();
		// Only the string "0" picks icon_nv. Null and any other value get icon_nan.
		if("0".equals(sex)){
			vh.iv_sex.setImageResource(R.drawable.icon_nv);
		}else{
			vh.iv_sex.setImageResource(R.drawable.icon_nan);
		}
		// The listener is set again on each bind so a recycled row deletes its current position.
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DelSchedule(position);
			}
		});

		layout.getFrontView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, UserdetailActivity.class);
				intent.putExtra("needId",needsItem.getNeedId());
				intent.putExtra("applyId",needsItem.getApplyId());
				// The flag extra tells the detail screen which list it was opened from.
				intent.putExtra("flag","我的报名");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shows a confirm dialog. Only the confirm button sends message what 9 with the position in
	 * arg1, and the list itself is left unchanged here.
	 */
	public void DelSchedule(final int postion) {
		DialogUtils.showDialog("提示", "是否取消当前报名？", context, new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 确认取消报名
				Message message = handler.obtainMessage();
				message.what = 9;
				message.arg1 = postion;
				handler.sendMessage(message);
			}
		});
	}
}
