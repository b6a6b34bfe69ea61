/*
 * Hosts the like and hate star editors. It owns the two name lists, each seeded with a placeholder
 * for the add slot, shows them in two flow layouts through the like and hate tag adapters, and
 * fills them from the server's actor list. Names picked elsewhere arrive as SelectActorEvent on
 * the EventBus and are appended if not already present. onCreateView must inject views before
 * initData and initListeners, which both use them, and onDestroyView undoes both injection and
 * event registration.
 */
package com.lorrarex.zeus.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.Actors;
import com.lorrarex.zeus.event.SelectActorEvent;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.NewYearView;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectStarFragment extends Fragment {

    public static SelectStarFragment newInstance() {
        return new SelectStarFragment();
    }

    NewYearView newYearView;
    ImageView imageviewClose;
    TagFlowLayout tagFlowLayoutLike;
    TagFlowLayout tagFlowLayoutHate;

    private View rootView;
    LayoutInflater layoutInflater;

    /**
     * Index 0 of each list is the add-button placeholder, so real names start at index 1 and
     * size() is always one more than the star count.
     */
    final ArrayList<String> likeNames = new ArrayList<>();
    final ArrayList<String> hateNames = new ArrayList<>();
    /**
     * Each adapter is built at construction with the very list object it shows, so changing a list
     * and calling notifyDataChanged is how the screen is updated.
     */
    TagAdapter<String> likeAdapter = new SelectStarFragment$2(this, likeNames);

    TagAdapter<String> hateAdapter = new SelectStarFragment$3(this, hateNames);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_star, container, false);
        // Injection has to come first, because initData and initListeners use the injected flow
        // layouts and close button.
        ButterKnife.inject(this, rootView);
        // Registration is undone in onDestroyView, so events arrive only while the views exist.
        EventBus.getDefault().register(this);
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        newYearView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearView.pause();
    }

    private void initData() {
        final Activity activity = getActivity();
        // The inflater is stored before setAdapter below, since the adapters' getView inflates
        // through it.
        layoutInflater = activity.getLayoutInflater();
        // The first entry of each list is the slot for the add button
        likeNames.add(getString(R.string.actors_full));
        hateNames.add(getString(R.string.actors_full));
        tagFlowLayoutLike.setAdapter(likeAdapter);
        tagFlowLayoutHate.setAdapter(hateAdapter);
        // Offline, no request is made and each list keeps only its placeholder.
        if (NetworkUtils.isNetworkConnected(activity)) {
            DataClient.starService.getActorList(new Callback<Actors>() {
                @Override
                public void success(Actors actors, Response response) {
                    handleActors(actors, response);
                }

                public void handleActors(Actors actors, Response response) {
                    // A response that arrives after the fragment detaches is dropped.
                    if (getActivity() != null) {
                        final List<String> like = actors.getLikeList();
                        if (like != null) {
                            // Server names are appended after the placeholder with no duplicate
                            // check, and each list is refreshed only when its part of the response
                            // is non-null.
                            likeNames.addAll(actors.getLikeList());
                            likeAdapter.notifyDataChanged();
                        }
                        final List<String> hate = actors.getDislikeList();
                        if (hate != null) {
                            hateNames.addAll(actors.getDislikeList());
                            hateAdapter.notifyDataChanged();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    private void initListeners() {
        // The activity finishes only when the close button's bounce animation completes.
        imageviewClose.setOnClickListener(v ->
                        ReboundAnimUtils.playBounceAnimation(imageviewClose, () -> finishActivity())
        );
    }

    final void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the injected views, and unregistering stops later events from updating
        // adapters whose views are gone.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each SelectActorEvent while the fragment is
     * registered. The state "hate" or "like" picks the list, and any other state is ignored.
     */
    public void onEventMainThread(SelectActorEvent event) {
        final String state = event.getState();
        final String name = event.getName();
        if (state.equals("hate")) {
            // The contains check stops a name from being listed twice, so picking an already
            // disliked star leaves both the list and the view unchanged.
            if (!hateNames.contains(name)) {
                hateNames.add(name);
                hateAdapter.notifyDataChanged();
            }
        } else if (state.equals("like")) {
            // This is the same rule for likes. Re-adding an existing name neither appends it nor
            // triggers a refresh.
            if (!likeNames.contains(name)) {
                likeNames.add(name);
                likeAdapter.notifyDataChanged();
            }
        }
    }
}
