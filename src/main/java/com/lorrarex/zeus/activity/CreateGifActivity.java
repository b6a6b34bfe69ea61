/*
 * Opens the GIF creation screen. start packs a GifPojo and a URL string into the Intent, and on a
 * fresh launch onCreate passes both to a CreateGifFragment in the preview container.
 */
package com.lorrarex.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.fragment.CreateGifFragment;

public class CreateGifActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Skipped on recreation, because the fragment manager already restores the fragment.
        if (savedInstanceState == null) {
            showCreateGifFragment();
        }
    }

    private void showCreateGifFragment() {
        GifPojo gifPojo = (GifPojo) getIntent().getSerializableExtra("gif_pojo");
        // The string that start stores under gif_url reaches the fragment as its title argument.
        String title = getIntent().getStringExtra("gif_url");
        CreateGifFragment createGifFragment = CreateGifFragment.newInstance(gifPojo, title);
        getFragmentManager().beginTransaction().add(R.id.container, createGifFragment).commitAllowingStateLoss();
    }

    public static void start(Context context, GifPojo gifPojo, String gifUrl) {
        Intent intent = new Intent(context, CreateGifActivity.class);
        intent.putExtra("gif_pojo", gifPojo);
        intent.putExtra("gif_url", gifUrl);

        context.startActivity(intent);
    }

}
