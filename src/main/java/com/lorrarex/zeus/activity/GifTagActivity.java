/*
 * Lists GIFs under one tag. start puts a title and a GifTag into the Intent. After a right-in
 * slide, onCreate passes both to a GifTagFragment on a fresh launch.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.GifTag;
import com.lorrarex.zeus.fragment.GifTagFragment;

public class GifTagActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        // Skipped on recreation, where the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            showTagFragment();
        }
    }

    private void showTagFragment() {
        String title = getIntent().getStringExtra("gif_title");
        GifTag tag = (GifTag) getIntent().getSerializableExtra("gif_tag");
        GifTagFragment tagFragment = GifTagFragment.newInstance(title, tag);
        getFragmentManager().beginTransaction().add(R.id.container, tagFragment).commitAllowingStateLoss();
    }

    /**
     * The extras are keyed gif_title and gif_tag, the same keys that showTagFragment reads back.
     */
    public static void start(Context context, String title, GifTag tag) {
        Intent intent = new Intent(context, GifTagActivity.class);
        intent.putExtra("gif_title", title);
        intent.putExtra("gif_tag", tag);
        context.startActivity(intent);
    }

}
