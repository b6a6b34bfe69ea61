/*
 * Fills grid cells with an ad's image and name from the inherited items list, reusing each cell's
 * child views through a ViewHolder stored in the view's tag.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdversiteGridviewAdapter<T> extends MyBaseAdapter<AdPojo> {

    public AdversiteGridviewAdapter(Context context, List<AdPojo> items, boolean resetLastPosition) {
        super(context, items, resetLastPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its child views are cached in the tag once; a recycled cell
        // reads them back instead of searching again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_share_adversite_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageview__image);
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AdPojo pojo = items.get(position);
        ImageLoader instance = ImageLoader.getInstance();
        // The URL is the stored root (empty if unset) with the image path appended directly, with
        // no separator added.
        instance.displayImage(SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.AD_IMAGE_ROOTURL, "") + pojo.getImage()
                , holder.image
                , ImageLoadUtil.createRoundedPlaceholderOptions(0, 20));
        holder.title.setText(pojo.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
