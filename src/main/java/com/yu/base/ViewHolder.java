/*
 * Row holder for CommonAdapter. It inflates the row once and stores itself as the row's tag, so a
 * recycled row gives back the same holder. It caches child views by id, and its chainable setters
 * fill text, images, URL images via GlideImageLoadUtils, and visibility.
 */
package com.yu.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;

public class ViewHolder {

    /**
     * Per-row cache from view id to child view. It is valid for reuse because each holder belongs
     * to exactly one inflated row.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get reads back when the row view is recycled.
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Casts the tag, so every convertView passed in must have been created by this class.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        // Updated on every reuse, so getPosition reflects the row currently bound.
        holder.mPosition = position;
        return holder;
    }

    View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, and the next lookup searches the row again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the actual view, or a
        // ClassCastException occurs at the assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        // Passes ic_stub as the placeholder along with the URL and target view. Loading itself is
        // done by GlideImageLoadUtils.
        GlideImageLoadUtils.showImageView(mContext, R.drawable.ic_stub, url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setImageByUrlCircle(int viewId, String url) {
        // Same as setImageByUrl but uses the circular loader with icon_moren_circle as the
        // placeholder.
        GlideImageLoadUtils.showImageViewToCircle(mContext, R.drawable.icon_moren_circle, url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setViewIsVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
