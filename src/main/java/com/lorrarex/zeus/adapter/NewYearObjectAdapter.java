/*
 * A list adapter that shows one title and one icon per NewYearObject and highlights the single
 * selected position. Views are reused through a tag-stored holder. A title or icon comes from a
 * resource id when that id is non-zero, otherwise from the object's string fields. A string icon
 * starting with "http" is loaded remotely; any other string is treated as a drawable name.
 */
package com.lorrarex.zeus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.NewYearObject;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewYearObjectAdapter<T> extends MyBaseAdapter<NewYearObject> {
    static class ViewHolder {
        TextView titleView;
        ImageView imageView;
    }

    /**
     * -1 means no position is selected, so every row gets the skin background.
     */
    private int selectedPosition = -1;

    public NewYearObjectAdapter(Context context, List<NewYearObject> objects, boolean notifyOnChange) {
        super(context, objects, notifyOnChange);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new view is inflated only when there is no convertView; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_newyear_object_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewYearObject newYearObject = items.get(position);

        // set title
        if (newYearObject.getNameRes() == 0) {
            // A name resource id of 0 means the object has no resource, so the raw name string is
            // shown.
            viewHolder.titleView.setText(newYearObject.getName());
        } else {
            viewHolder.titleView.setText(newYearObject.getNameRes());
        }

        // set image
        if (newYearObject.getIconRes() == 0) {
            String iconName = newYearObject.getIcon();
            if (iconName.startsWith("http")) {
                // Remote icons load through Universal Image Loader with a default placeholder.
                ImageLoader.getInstance().displayImage(newYearObject.getIcon(), viewHolder.imageView, ImageLoadUtil.createPlaceholderOptions(R.drawable.icon_new_year_default));
            } else {
                try {
                    // The name is looked up through reflection as a field of R.drawable. If no
                    // field matches, the exception is printed and the image is left as it was.
                    int id = Integer.parseInt(R.drawable.class.getDeclaredField(iconName).get(null).toString());
                    viewHolder.imageView.setImageResource(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            viewHolder.imageView.setImageResource(newYearObject.getIconRes());
        }
        // Only the selected row gets the tap background; the others get the skin background again,
        // which clears any earlier highlight on recycled views.
        if (position == selectedPosition) {
            viewHolder.imageView.setBackgroundResource(R.drawable.btn_object_tap);
        } else {
            SkinManager.setItemBackground(viewHolder.imageView);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // A full refresh is needed so the previously highlighted row is redrawn as well.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
