/*
 * A RecyclerView adapter that shows a list of strings as fixed-height, white, right-aligned,
 * single-line text rows. Each row's TextView is built in code rather than inflated.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarex.zeus.R;

import java.util.Collections;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;

    public ProgressAdapter(Context context, List<String> items) {
        this.context = context;
        setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.progress_column_height);
        // The row height comes from the progress_column_height dimension, so every row has the
        // same pixel height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(textView) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
    }

    public void setItems(List<String> items) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder never see null.
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            // The list reference is kept as given, so later outside changes show up only after the
            // next notify.
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the new list the same way as setItems and then refreshes every row.
     */
    public void replaceItems(List<String> items, int centerPosition) {
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            this.items = items;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
