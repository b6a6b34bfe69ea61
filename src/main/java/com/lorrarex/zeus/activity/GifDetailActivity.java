/*
 * Shows the detail view of one GIF. start puts the GifPojo into the Intent, and onCreate hands it
 * to a GifDetailFragment placed in the preview container.
 */
package com.lorrarex.zeus.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.fragment.GifDetailFragment;

public class GifDetailActivity extends BaseActivity {

    private Fragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        showDetailFragment();
    }

    private void showDetailFragment() {
        // detailFragment is a per-instance field, so after recreation a new fragment is built from
        // the same Intent.
        if (detailFragment == null) {
            Intent intent = getIntent();
            intent.getLongExtra("gif_id", 0L);
            GifPojo gifPojo = (GifPojo) intent.getSerializableExtra("gif_pojo");
            detailFragment = GifDetailFragment.newInstance(gifPojo);
        }
        // replace swaps out any fragment restored after recreation, so only one detail view is
        // shown.
        getFragmentManager().beginTransaction().replace(R.id.container, detailFragment).commitAllowingStateLoss();
    }

    public static void start(Context context, GifPojo gifPojo) {
        Intent intent = new Intent(context, GifDetailActivity.class);
        intent.putExtra("gif_pojo", gifPojo);
        context.startActivity(intent);
    }

}
