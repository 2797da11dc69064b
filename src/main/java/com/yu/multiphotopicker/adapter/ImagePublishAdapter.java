/*
 * Backs a photo grid that shows the chosen images followed by one add tile until the list reaches
 * its maximum. getCount, getItem and getView agree through isShowAddItem: the cell whose position
 * equals the list size is the add tile.
 */
package com.yu.multiphotopicker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器，末尾显示添加按钮
 */
public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so the caller's edits
     * show after notifyDataSetChanged. A null list leaves only the add tile.
     */
    private List<ImageItem> mDataList = new ArrayList<>();
    private int max_size;
    private int imageid;

    public ImagePublishAdapter(Context context, List<ImageItem> data, int maxSize, int id) {
        this.mContext = context;
        this.mDataList = data;
        max_size = maxSize;
        this.imageid = id;
    }

    @Override
    public int getCount() {
        // Example with a maximum of 9: three images give 4 cells, the last being the add tile.
        // Nine images give 9 cells and no add tile.
        if (mDataList == null) {
            return 1;
        } else if (mDataList.size() == max_size) {
            return max_size;
        }
        return mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        //如果已经选满，则最后一个不是+号
        if (mDataList != null && mDataList.size() == max_size) {
            return mDataList.get(position);
        }
        //判断当不是最后一个item,因为最后一个是+号
        else if (mDataList != null && position >= 0
                && position < mDataList.size()) {
            return mDataList.get(position);
        }
        // The add tile has no data item, so its position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call without reusing convertView, which is why the
        // ViewHolder lint check is suppressed.
        View view = View.inflate(mContext, R.layout.item_publish, null);
        RoundCornerImageView imageIv = (RoundCornerImageView) view.findViewById(R.id.item_grid_image);

        if (isShowAddItem(position)) {

            imageIv.setImageResource(imageid);
            imageIv.setBackgroundResource(R.color.white);

        } else {
            ImageItem item = mDataList.get(position);
            if (item.sourcePath.contains("uploadFile")) {
                //服务器上的图片
                GlideImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, item.sourcePath, imageIv);
            } else {
                GlideImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, "file://" + item.sourcePath, imageIv);
            }
        }
        return view;
    }

    /**
     * 当前位置是否显示添加按钮
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
}
