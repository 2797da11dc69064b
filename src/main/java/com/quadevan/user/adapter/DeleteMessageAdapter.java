/*
 * List adapter for message summaries. Each row shows an icon and a title chosen by the message
 * type, the message text, and either an unread badge or a time. Rows are swipe layouts: a shared
 * listener keeps track of open rows, so that opening one closes the others. The delete button and
 * a tap on the row's front hand work back to the owner, through its Handler or by starting the
 * message list screen for that type.
 */
package com.quadevan.user.adapter;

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
import com.quadevan.bean.MesageHome;
import com.quadevan.user.activity.mess.MessageListActivity;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.view.BadgeView;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class DeleteMessageAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<MesageHome.Dass.MessageTotal> data;
	private Context context;
	/**
	 * Rows that are open or opening; the listener keeps at most one here, because each start of an
	 * open closes and forgets all the others first.
	 */
	private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();
	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

		@Override
		public void onStartOpen(SwipeLayout swipeLayout) {
			closeAllLayout();
			mUnClosedLayouts.add(swipeLayout);
		}

		@Override
		public void onStartClose(SwipeLayout swipeLayout) {

		}

		@Override
		public void onOpen(SwipeLayout swipeLayout) {
			mUnClosedLayouts.add(swipeLayout);

		}

		@Override
		public void onClose(SwipeLayout swipeLayout) {
			mUnClosedLayouts.remove(swipeLayout);

		}
	};
	private Handler handler;
	
	public DeleteMessageAdapter(Context context, List<MesageHome.Dass.MessageTotal> data, Handler handler) {
		this.context=context;
		this.data = data;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.handler=handler;
	}
	
	@Override
	public int getCount() {
	// A null or empty list both give 0 rows.
	return data!=null&&data.size()>0?data.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHorld vh;
		// A new row is inflated and its views are kept in a tag holder only when no recycled view
		// is given; a recycled row reuses its holder.
		if (convertView==null) {
			vh=new ViewHorld();
			convertView=inflater.inflate(R.layout.item_delete_message,null);
			vh.delete=(Button) convertView.findViewById(R.id.bt_delete);
			vh.im_mess=(ImageView) convertView.findViewById(R.id.im_mess);
			vh.tv_mess_type=(TextView) convertView.findViewById(R.id.tv_mess_type);
			vh.tv_mess_con=(TextView) convertView.findViewById(R.id.tv_mess_con);
			vh.tv_mess_time=(TextView) convertView.findViewById(R.id.tv_mess_time);
			vh.badView=(BadgeView) convertView.findViewById(R.id.dct_num);
			convertView.setTag(vh);
		}
		vh=(ViewHorld) convertView.getTag();
		
		final String type=data.get(position).getType();
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("public")) {
				vh.im_mess.setImageResource(R.drawable.icon_zuixin_me);
				vh.tv_mess_type.setText("最新公告");
			}else if (type.equals("sys")) {
				vh.tv_mess_type.setText("系统消息");
				vh.im_mess.setImageResource(R.drawable.icon_sys_mess);
			}else if (type.equals("order")) {
				vh.tv_mess_type.setText("订单消息");
				vh.im_mess.setImageResource(R.drawable.icon_order_mess);
			}else if (type.equals("apply")) {
				vh.tv_mess_type.setText("报名消息");
				vh.im_mess.setImageResource(R.drawable.icon_order_mess);
			}
		}else{
			vh.tv_mess_type.setText("星际消息");
			vh.im_mess.setImageResource(R.drawable.ic_launcher);
		}
		String unMessageCount=data.get(position).getUnMessageCount();
		// The badge shows only for a count that is not empty and not "0", and it replaces the
		// time; for example, "3" shows the badge and "0" shows the creation time.
		if (!TextUtils.isEmpty(unMessageCount)&&!unMessageCount.equals("0")) {
			vh.badView.setText(unMessageCount);
			vh.badView.setVisibility(View.VISIBLE);
			vh.tv_mess_time.setVisibility(View.GONE);
		}else{
			vh.tv_mess_time.setText(data.get(position).getCreateTime());
			vh.tv_mess_time.setVisibility(View.VISIBLE);
			vh.badView.setVisibility(View.INVISIBLE);
		}
		String title=data.get(position).getTitle();
		if (!TextUtils.isEmpty(title)) {
			vh.tv_mess_con.setText(title);
		}else{
			vh.tv_mess_con.setText("无消息内容");
		}
		// The row's root view must be a SwipeLayout. It is closed without animation so that a
		// recycled row never appears already open for its new item.
		SwipeLayout view=(SwipeLayout) convertView;
		view.close(false, false);
		view.setSwipeListener(mSwipeListener);
		vh.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position and type of this binding are captured, so the delete acts on the
				// item the row shows right now.
				DelSchedule(position,type);
			}
		});
		
		view.getFrontView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!FastDoubleClick.isFastDoubleClick()) {
					// Rows with no type are not clickable through to a list.
					if(!TextUtils.isEmpty(type)){
						Intent intent=new Intent(context,MessageListActivity.class);
						intent.putExtra("type", type);
						context.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	private class ViewHorld{
		ImageView im_mess;
		TextView tv_mess_type;
		TextView tv_mess_con;
		TextView tv_mess_time;
		Button delete;
		BadgeView badView;
	}
	
	public int getUnClosedCount() {
		// Lets the owner find out whether any row is still open, for example to close rows before
		// handling some other touch.
		return mUnClosedLayouts.size();
	}

	public void closeAllLayout() {
		if (mUnClosedLayouts.size() != 0) {
			for (SwipeLayout latout : mUnClosedLayouts) {
				// Each row is closed with animation, and the set is emptied after the loop.
				latout.close(true, false);
			}
			mUnClosedLayouts.clear();
		}
	}
	
	// On confirmation, asks the owner's handler (what = 9) to delete the message of this type
	public void DelSchedule(final int postion,final String type) {
		DialogUtils.showDialog("删除消息", "是否删除当前消息信息？",
				context,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// arg1 carries the position and obj the type; the owner's handler decides
						// what is removed.
						Message message = handler.obtainMessage();
						message.what = 9;
						message.obj=type;
						message.arg1 = postion;
						handler.sendMessage(message);
					}
				});
	}
	
}
