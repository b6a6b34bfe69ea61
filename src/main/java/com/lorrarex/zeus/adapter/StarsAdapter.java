/*
 * Lists star names in a RecyclerView, paints the leading characters of each name white according
 * to the current keyword, and posts a SelectStarEvent with the name on the default EventBus when
 * it is tapped. setNames swaps the list and refreshes. setKeyword must be called before the first
 * bind, because highlight reads the keyword.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.SelectStarEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> names;
    private Context context;

    public StarsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Shows no rows until setNames supplies a list.
        return names == null ? 0 : names.size();
    }

    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    private String keyword;

    /**
     * Does not refresh, so the new keyword shows only as rows are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = ButterKnife.findById(holder.itemView, R.id.textview_star);
        text.setText(highlight(names.get(position)));
        text.setOnClickListener((v)-> onStarClicked(position, v));
    }

    final void onStarClicked(int position, View v) {
        EventBus.getDefault().post(new SelectStarEvent(names.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate((R.layout.star_view), null);
        return new RecyclerView.ViewHolder(view) {};
    }

    /**
     * Colours the first keyword.length() characters, on the assumption that each name starts with
     * the keyword: keyword "ab" and name "abc" colour indexes 0 to 2. setSpan throws when the
     * keyword is longer than the name.
     */
    private SpannableString highlight(String name) {
        SpannableString spannableString = new SpannableString(name);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        spannableString.setSpan(span, 0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
