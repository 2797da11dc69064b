/*
 * Adapter for the album photo grid. Each cell loads its image as a local file through Glide and
 * shows the selection tag and background from the item's isSelected flag.
 */
package com.yu.multiphotopicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.model.ImageItem;

import java.util.List;

/**
 * 相册中图片的网格，显示选中状态
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageItem> mDataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_image_list, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageView selectedTag = (ImageView) convertView.findViewById(R.id.selected_tag);
        View selectedBg = convertView.findViewById(R.id.image_selected_bg);
        ImageItem item = mDataList.get(position);
        String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
        GlideImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, "file://" + path, image);
        // Both views are set on every bind, so a recycled cell never keeps the previous item's
        // selection state.
        selectedTag.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        selectedBg.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
