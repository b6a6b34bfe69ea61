/*
 * Generic list adapter that keeps its own copy of the data: setItems empties the internal
 * ArrayList, copies in the given elements (none when the list is null) and calls
 * notifyDataSetChanged, while getCount, getItem and getItemId read that copy. getView returns
 * convertView as given.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter<T> extends BaseAdapter {
    /**
     * Initialized at declaration, before the constructor calls setItems, so clear() always has a
     * list to work on.
     */
    protected List<T> items = new ArrayList<T>();
    protected Context context;
    protected boolean notifyEnabled = true;

    public MyBaseAdapter(Context context, List<T> list, boolean notifyEnabled) {
        this.context = context;
        setItems(list);
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        return convertView;
    }
}
