/*
 * Holds one Attribute and a set of checked positions. TagFlowLayout asks it for a count and one
 * view per position, and registers a listener so that notifyDataChanged makes the layout rebuild
 * every tag. Subclasses implement getView and read the selection through getPreCheckedList.
 */
package com.yu.sku;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签适配器，选中项以位置保存
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final Attribute attribute;
    /**
     * Stores positions rather than values, so duplicate entries collapse and the set has to be
     * refilled if the order of aliasName changes.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(Attribute attribute) {
        this.attribute = attribute;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    Attribute getAttribute() {
        return attribute;
    }

    int getCount() {
        // A null aliasName list yields zero tags rather than an exception.
        return attribute.aliasName == null ? 0 : attribute.aliasName.size();
    }

    /** @param positions 选中项位置的字符串，如"0","3" */
    public void setSelectedList(List<String> positions) {
        // Replaces the previous selection instead of merging with it; a non-numeric string throws
        // NumberFormatException after the clear, leaving only the positions parsed before it.
        mCheckedPosList.clear();
        for (String p : positions) {
            mCheckedPosList.add(Integer.parseInt(p));
        }
    }

    public Set<Integer> getPreCheckedList() {
        // Returns the live set, so a caller that edits it changes what the next rebuild draws.
        return mCheckedPosList;
    }

    public void notifyDataChanged() {
        // Before a layout has registered its listener through setAdapter, this does nothing.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, Attribute attr);
}
