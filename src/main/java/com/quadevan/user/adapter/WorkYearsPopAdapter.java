/*
 * Feeds a single-choice list of strings, showing each row as a CheckedTextView that is checked
 * only at selectedPosition. The selection starts at 0, so the first row is checked until
 * setSelectedPosition is called. Changing the selection does not redraw the list, while refresh
 * swaps in a new list and redraws.
 */
package com.quadevan.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.quadevan.banganjia.R;

import java.util.List;

public class WorkYearsPopAdapter extends BaseAdapter {
	private LayoutInflater inflater=null;
	private List<String> list;
	/**
	 * Defaults to 0, so the first entry is checked before any choice is made.
	 */
	private int selectedPosition = 0;// 选中的位置
	public WorkYearsPopAdapter(Context context,List<String> list) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View conterView, ViewGroup parent) {
		ViewHolder vh;
		if(conterView==null){
			conterView=inflater.inflate(R.layout.item_citypop, null);
			vh=new ViewHolder();
			vh.item_tv= (CheckedTextView) conterView.findViewById(R.id.item_tv);
			
			conterView.setTag(vh);
		}else{
			vh=(ViewHolder) conterView.getTag();
		}
		
		// Checked state is set on both branches because recycled rows may still carry the check
		// from an earlier position.
		if(selectedPosition==position){
			vh.item_tv.setChecked(true);
		}else{
			vh.item_tv.setChecked(false);
		}
		vh.item_tv.setText(list.get(position));
		return conterView;
	}
	
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged or refresh for the
	 * checkmark to move.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	
	/**
	 * Replaces the list reference and redraws; selectedPosition is kept, so it may point past the
	 * end of a shorter list.
	 */
	public void refresh(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private CheckedTextView item_tv;
	}
	
}
