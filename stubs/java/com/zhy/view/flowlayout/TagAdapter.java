/*
 * Stand-in for com.zhy.view.flowlayout.TagAdapter (hongyangAndroid's FlowLayout), which Maven does
 * not serve. Only what the project's files use.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies one tag view per item of a list to a TagFlowLayout. The list is held, not copied, so
 * after changing it the caller calls c() to have the layout rebuild its tags.
 */
public abstract class TagAdapter<T> {

    /** Lets the layout showing this adapter know that the data changed. */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Builds the view of the tag at position; parent is the layout it will be added to. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** The layout rebuilds all tag views. */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }
}
