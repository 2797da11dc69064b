/*
 * Renders each entry of an Attribute's aliasName list as a TextView tag, styling it by whether its
 * position is in the adapter's checked-position set.
 */
package com.yu.sku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadevan.banganjia.R;

/**
 * 城市/区县标签，选中项蓝底白字
 */
public class MySkuAdapter extends TagAdapter<String> {

    private final LayoutInflater inflater;

    /** @param type 3 历史城市(单选)，4 区县 */
    public MySkuAdapter(Attribute ab, Context context, int type) {
        super(ab);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute t) {
        TextView tv = (TextView) inflater.inflate(R.layout.sku_tv, parent, false);
        tv.setText(t.aliasName.get(position));
        // Selection comes from the inherited position set filled by setSelectedList, so a tag's
        // style only changes when the layout rebuilds its views, as it does on setAdapter or
        // notifyDataChanged.
        boolean checked = getPreCheckedList().contains(position);
        tv.setBackgroundResource(checked ? R.drawable.circle_sku_blue : R.drawable.circle_sku_white);
        tv.setTextColor(checked ? 0xffffffff : 0xff676767);
        return tv;
    }
}
