/*
 * Shows one live room entry. Each constructor inflates the item layout into this centered
 * LinearLayout and then binds the child-view fields, and bindRoom fills those views from a Room.
 * The fields are package-visible because RoomItemView$$ViewInjector assigns them during
 * ButterKnife.inject; they stay null until that call.
 */
package com.lorrarex.zeus.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.utils.ImageUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ConstantConditions")
public class RoomItemView extends LinearLayout {

    TextView nameTextView;

    TextView countTextView;

    SimpleDraweeView coverImageView;

    Space space;

    public RoomItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Inflates with attachToRoot true so the layout's views become children of this view;
        // inject must come after, since it looks those views up by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_item, this, true);
        ButterKnife.inject(this);
    }

    public RoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_item, this, true);
        ButterKnife.inject(this);
    }

    public RoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_item, this, true);
        ButterKnife.inject(this);
    }

    public void bindRoom(Room model, int position) {
        // model and its user info are used without null checks, so bindRoom needs a fully loaded
        // Room.
        nameTextView.setText(model.getUserBasicInfo().getNickName());
        // The user count fills a format argument of R.string.watching.
        countTextView.setText(getResources().getString(R.string.watching, model.getCurrentUserCount()));
        // The cover is requested square at 82% of screen width, truncated to int: a 1080 px screen
        // gives 885 px.
        int widthPX = (int) (SystemUtils.getScreenWidth() * 0.82);
        Uri uri = ImageUtils.buildThumbnailUri(model.getRoomCover(), widthPX, widthPX, -1);
        coverImageView.setImageURI(uri);
        // Visibility is set in both branches because the same view may be bound again at another
        // position; only position 0 shows the space.
        if (position == 0) {
            space.setVisibility(VISIBLE);
        } else {
            space.setVisibility(GONE);
        }
    }

}
