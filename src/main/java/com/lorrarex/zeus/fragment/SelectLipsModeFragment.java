/*
 * A fragment that offers two choices and a close button. Script mode opens RecordAudioActivity,
 * mouse mode opens actor selection, and close finishes the host activity. Every tap first plays a
 * bounce animation on the tapped view and only acts in that animation's finish callback. The
 * inflated view is cached in rootView, so listeners are attached only on the first onCreateView.
 * Mouse mode reads a JSON tag list cached in shared preferences and opens the selection at once if
 * one exists. It then refreshes that cache from the server on a pool thread, opening the selection
 * from the response only when no cache existed.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.RecordAudioActivity;
import com.lorrarex.zeus.activity.SelectActorsActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.TagList;
import com.lorrarex.zeus.api.model.TagPojo;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.widget.NewYearView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectLipsModeFragment extends Fragment {

    /**
     * Survives onDestroyView, so a later onCreateView returns the same view and listeners without
     * inflating again.
     */
    public View rootView;

    /**
     * These four fields are assigned by the generated injector, which is why they are
     * package-private. They are null after onDestroyView.
     */
    NewYearView viewNewYearBg;

    ImageView imageviewClose;

    RelativeLayout layoutScriptMode;

    RelativeLayout layoutMouseMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_lips_mode, container, false);
            ButterKnife.inject(this, rootView);
            this.initViews();
            this.setListeners();
        } else {
            // Reuse the cached view, detaching it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call because reset in onDestroyView nulls the fields while rootView is
        // kept. On first creation it only repeats the binding above.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pause in onPause, so the background view runs only while the fragment is
        // resumed.
        viewNewYearBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewNewYearBg.pause();
    }

    private void setListeners() {
        imageviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        layoutScriptMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScriptModeClick(v);
            }
        });

        layoutMouseMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMouseModeClick(v);
            }
        });

    }

    final void onCloseClick(View v) {
        ReboundAnimUtils.playBounceAnimation(imageviewClose, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                closeActivity();
            }
        });
    }

    final void closeActivity() {
        this.getActivity().finish();
    }

    /**
     * The click only animates. Navigation waits for the bounce to finish, so a second tap during
     * the animation queues another start.
     */
    final void onScriptModeClick(View v) {
        ReboundAnimUtils.playBounceAnimation(layoutScriptMode, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                startRecordAudioActivity();
            }
        });
    }

    final void startRecordAudioActivity() {
        getActivity().startActivity(new Intent(getActivity(), RecordAudioActivity.class));

    }

    private void onMouseModeClick(View v) {
        ReboundAnimUtils.playBounceAnimation(layoutMouseMode, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                openMouseMode();
            }
        });

    }

    final void openMouseMode() {
        // An empty default means no tag list has been cached yet.
        final String lipsTag = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.LIPS_TAG, "");
        // Cached tags open the actor selection right away; the list is refreshed in the background
        if (!TextUtils.isEmpty(lipsTag)) {
            // The cast to ArrayList below holds because Gson builds an ArrayList for a List target
            // type.
            List<TagPojo> tags = new Gson().fromJson(lipsTag,
                    new TypeToken<List<TagPojo>>() {
                    }.getType());
            SelectActorsActivity.start(getActivity(), "", "", null, (ArrayList<TagPojo>) tags, 1);
        }

        // The refresh runs on every tap, whether or not the cache was used.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Passes the string read before the request, so the callback can tell whether the
                // selection was already opened from the cache.
                fetchLipsTags(lipsTag);

            }
        });

    }

    private void fetchLipsTags(final String oldTags) {
        DataClient.api.getTagList(new Callback<TagList>() {
            @Override
            public void success(TagList tagList, Response response) {
                final SelectLipsModeFragment fragment = SelectLipsModeFragment.this;
                // If the fragment is detached when the response arrives, both the cache update and
                // the navigation are skipped.
                if (fragment.getActivity() != null) {
                    Gson gson = new Gson();
                    // Overwrites the cache with the fresh list, which the next openMouseMode
                    // reads. Example: a first tap with an empty cache opens nothing until this
                    // succeeds and then opens from the response. A second tap opens at once from
                    // the cache and refreshes it again.
                    SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.LIPS_TAG,
                            gson.toJson(tagList.getList()));
                    // Only open the selection here if nothing was cached before
                    if (TextUtils.isEmpty(oldTags)) {
                        SelectActorsActivity.start(fragment.getActivity(), "", "", null,
                                tagList.getList(), 1);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound view fields. rootView stays cached for reuse.
        ButterKnife.reset(this);
    }
}
