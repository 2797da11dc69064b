/*
 * Makes one TextView tag for each alias name of an Attribute shown in a FlowLayout: entries that
 * contain "全部" are grey (#676767) and all others are orange (#ff562f).
 */
package com.quadevan.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.yu.sku.Attribute;
import com.yu.sku.FlowLayout;
import com.yu.sku.TagAdapter;

/**
 * 区域Sku的adapter
 */

public class QuyuSkuAdapter extends TagAdapter<String> {

    private LayoutInflater inflater;

    private TextView tv;
    public QuyuSkuAdapter(Attribute ab,Context context) {
        super(ab);

        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(FlowLayout parent, int position, Attribute t) {

        // A new view is inflated on every call with attachToRoot false, so the FlowLayout adds it
        // itself; tv keeps only the most recently built tag.
        tv= (TextView) inflater.inflate(R.layout.sku_tv_clean,parent,false);

        String textstr=t.aliasName.get(position);

        if(textstr.contains("全部")){
            tv.setTextColor(Color.parseColor("#676767"));
        }else{
            tv.setTextColor(Color.parseColor("#ff562f"));
        }

        tv.setText(textstr);
        return tv;
    }
}
