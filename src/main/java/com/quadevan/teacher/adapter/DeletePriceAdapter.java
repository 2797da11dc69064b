/*
 * An adapter for a list of service-price rows built from ServicePrices, where each row is a
 * recycled SwipeLayout showing project name, unit and price. Its swipe listener and closeAllLayout
 * share mUnClosedLayouts so that starting to open a row closes any other open row. The delete
 * button asks for confirmation and then posts a message to the Handler, and tapping a row opens
 * NewPriceActivity with that price item.
 */
package com.quadevan.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.ServicePrices;
import com.quadevan.teacher.activity.mycenter.NewPriceActivity;
import com.yu.utils.DialogUtils;
import com.yu.view.SwipeLayout;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 服务价格列表
 * 
 */
public class DeletePriceAdapter extends BaseAdapter {
	private List<ServicePrices> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the open or opening rows, shared by the listener and closeAllLayout.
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
			// Closing everything first and then adding this layout leaves it as the only tracked
			// row.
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
	  * Holds a row's views and is stored as the view's tag for reuse.
	  */
	 private class ViewHorld{
		 RelativeLayout delete;
		 TextView tv_name;
		 TextView tv_danwei;
		 TextView tv_price;
	 }

	public DeletePriceAdapter(
			Context context, List<ServicePrices> data, Handler handler) {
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
		// The holder is created only when a row is inflated. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			vh = new ViewHorld();
			convertView = inflater.inflate(R.layout.item_t_price_delete, null);
			vh.delete = (RelativeLayout) convertView.findViewById(R.id.bt_delete);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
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
		// All three text fields are rewritten on each bind, so a recycled row shows no stale
		// values.
		ServicePrices servicePrices=data.get(position);
		vh.tv_name.setText(servicePrices.getProjectName());
		vh.tv_danwei.setText(servicePrices.getUnit());
		vh.tv_price.setText(servicePrices.getPrice());
		// The listener is replaced on each bind so the button reports the current position.
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DelSchedule(position);
			}
		});
		layout.getFrontView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, NewPriceActivity.class);
				// The item is read again by position at tap time, and the cast requires it to be
				// Serializable.
				intent.putExtra("item",(Serializable)data.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Only when the user confirms does this post a message with what 9 and the position in arg1.
	 * The data list is not changed here.
	 */
	public void DelSchedule(final int postion) {
		DialogUtils.showDialog("提示", "是否删除当前服务价格？", context, new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 确认删除服务价格
				Message message = handler.obtainMessage();
				message.what = 9;
				message.arg1 = postion;
				handler.sendMessage(message);
			}
		});
	}
}
