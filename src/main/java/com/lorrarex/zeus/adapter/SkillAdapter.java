/*
 * Feeds a list of Skill entries to an AdapterView, drawing each as a FunctionView whose icon,
 * title and subtitle are taken from the skill.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrarex.zeus.model.Skill;
import com.lorrarex.zeus.widget.FunctionView;

import java.util.List;

public class SkillAdapter extends BaseAdapter {
    private List<Skill> skills;
    private Context context;

    public SkillAdapter(Context context, List<Skill> skills) {
        this.context = context;
        this.skills = skills;
    }

    @Override
    public int getCount() {
        // A null list is counted as empty.
        return skills == null || skills.isEmpty() ? 0 : skills.size();
    }

    @Override
    public Object getItem(int position) {
        return skills == null || skills.isEmpty() ? null : skills.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionView functionView = null;
        // Reuses the recycled view when one is given; the cast relies on this adapter only ever
        // returning FunctionViews.
        if (convertView == null) {
            functionView = new FunctionView(context);
        } else {
            functionView = (FunctionView) convertView;
        }
        Skill skill = skills.get(position);

        //for ad, use string and int for normal one
        if (skill.getSkillType() == Skill.SkillType.AD) {
            functionView.setIcon(skill.getImage());
            functionView.setTitle(skill.getTitle());
            functionView.setSubtitle(skill.getSubtitle());
        } else {
            functionView.setIcon(skill.getImageId());
            functionView.setTitle(skill.getTitleId());
            functionView.setSubtitle(skill.getSubtitleId());
        }
        return functionView;
    }
}
