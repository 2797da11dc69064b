/*
 * ListView adapter over a list of SortModel cities that shows a letter header above a row only
 * when it is the first entry with that sort letter. The header test scans the list through
 * getPositionForSection, so the list must already be sorted, for example with PinyinComparator,
 * for all cities of one letter to sit under a single header.
 */
package com.yu.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadevan.banganjia.R;

import java.util.List;

/**
 * 按首字母分组的城市列表
 */
public class SortAdapter extends BaseAdapter {

    private final List<SortModel> list;
    private final LayoutInflater inflater;

    public SortAdapter(Context context, List<SortModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the header visibility is set on every bind; a reused row may still
        // show the header from its previous position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_city, parent, false);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        String letter = list.get(position).getSortLetters();
        // Example: for the letters C, C, D, position 1 finds the first 'C' at 0 and hides its
        // header, while position 2 is the first 'D' and shows one.
        if (position == getPositionForSection(letter.charAt(0))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(letter);
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(list.get(position).getName());
        return convertView;
    }

    /** 首字母为section的第一个位置，没有则为-1 */
    public int getPositionForSection(int section) {
        // Linear scan on each call, and getView calls it for every row it binds; section is
        // compared as a character code, so callers pass the letter's char.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        // -1 tells callers that no entry starts with that letter.
        return -1;
    }
}
