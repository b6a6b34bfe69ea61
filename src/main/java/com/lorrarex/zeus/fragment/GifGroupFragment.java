/*
 * Shows the list of GIF groups fetched from the server, with close, my-create and search entries.
 * onCreateView inflates and binds the layout, applies the skin colour and click handlers, and
 * starts loadGifGroups. The Retrofit callback then fills the RecyclerView through showGifGroups,
 * or shows the empty image on failure. Before the list is shown, each group's and tag's image key
 * is turned into a full URL. The inflated root view is cached and reused, so a recreated view
 * keeps the loaded list and is not fetched again.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.GifSearchActivity;
import com.lorrarex.zeus.activity.MyGifCreateActivity;
import com.lorrarex.zeus.adapter.GifGroupAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.GifGroup;
import com.lorrarex.zeus.api.model.GifGroupList;
import com.lorrarex.zeus.api.model.GifTag;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GifGroupFragment extends Fragment {

    /**
     * Kept across onDestroyView, so a later onCreateView reuses the same hierarchy and adapter
     * instead of inflating and loading again.
     */
    public View rootView;

    NewYearView viewNewYearBg;
    ImageView imageviewClose;
    RecyclerView recyclerViewGifGroup;
    TextView textviewMyCreate;
    ImageView imageViewEmpty;
    RelativeLayout layoutMenu;
    LinearLayout layoutSearch;
    RelativeLayout relativelayoutSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listener setup and the network load happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gif_group, container, false);
            ButterKnife.inject(this, rootView);
            setupViews();
            setupListeners();


            loadGifGroups();


        } else {

            // On later calls, the cached view may still be attached to the previous container. It
            // must be detached before it is returned, because a view that already has a parent
            // cannot be added to another one.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }

        // Needed because onDestroyView's reset nulled the fields. On the first pass this repeats
        // the injection done above.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    private void loadGifGroups() {
        DataClient.apiService.getGifTypeList(new Callback<GifGroupList>() {
            @Override
            public void success(GifGroupList gifGroupList, Response response) {
                handleResult(gifGroupList, response);
            }

            public void handleResult(GifGroupList gifGroupList, Response response) {
                // A null result, a result the server marks unsuccessful, or a detached fragment
                // (getActivity null) leaves the views as they are.
                if (gifGroupList != null && gifGroupList.isSuccess() && getActivity() != null) {
                    showGifGroups(gifGroupList.getImageRoot(), gifGroupList.getList());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToast(R.string.network_error);
                // The fields can already be null if the failure arrives after onDestroyView has
                // reset them.
                if (imageViewEmpty != null && recyclerViewGifGroup != null) {
                    imageViewEmpty.setVisibility(View.VISIBLE);
                    recyclerViewGifGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rewrites the image URLs in the given groups in place, then hands that same list to the
     * adapter. The item click callback passed to the adapter does nothing.
     */
    final void showGifGroups(String imageRoot, final List<GifGroup> gifGroups) {
        Stream.of(gifGroups).forEach(g -> resolveGroupImageUrl(imageRoot, g));

        GifGroupAdapter gifGroupAdapter = new GifGroupAdapter(getActivity(), gifGroups, (view, position, iGifGroup) -> {
        });
        recyclerViewGifGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewGifGroup.setAdapter(gifGroupAdapter);

        // An empty list hides the RecyclerView and shows the empty image instead.
        if (!gifGroups.isEmpty()) {
            imageViewEmpty.setVisibility(View.GONE);
            recyclerViewGifGroup.setVisibility(View.VISIBLE);
        } else {
            imageViewEmpty.setVisibility(View.VISIBLE);
            recyclerViewGifGroup.setVisibility(View.GONE);
        }
    }

    private static void resolveGroupImageUrl(String imageRoot, GifGroup g) {
        // The URL is plain concatenation with no separator added. For example, root "/img/" and
        // key "a.gif" give "/img/a.gif".
        g.setImageUrl(imageRoot + g.getImageKey());
        Stream.of(g.getList()).forEach(t -> resolveTagImageUrl(imageRoot, t));
    }

    private static void resolveTagImageUrl(String imageRoot, GifTag t) {
        t.setImageUrl(imageRoot + t.getImageKey());
    }

    private void setupViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        viewNewYearBg.resume();

    }
    @Override
    public void onPause() {
        super.onPause();

        viewNewYearBg.pause();

    }
    private void setupListeners() {

        // -1 means no skin colour is set, so the layout's own backgrounds are kept.
        int bgColor = SkinManager.getLipsTabMenuBg();
        if (bgColor != -1) {
            layoutMenu.setBackgroundColor(bgColor);
            relativelayoutSearch.setBackgroundColor(bgColor);
        }

        imageviewClose.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        textviewMyCreate.setOnClickListener(v -> {
            onMyCreateClicked(v);
        });
        layoutSearch.setOnClickListener(v -> {
            openSearch(v);
        });
    }

    final void onCloseClicked(View view) {
        // The activity finishes in the callback given to the bounce animation, not directly on
        // click.
        ReboundAnimUtils.playBounceAnimation(imageviewClose, () -> {
            finishActivity();
        });
    }

    final void finishActivity() {
        getActivity().finish();
    }

    final void onMyCreateClicked(View view) {
        // Like close, the create screen opens from the animation callback.
        ReboundAnimUtils.playBounceAnimation(textviewMyCreate, () -> {
            openGifCreate();
        });
    }

    final void openGifCreate() {
        getActivity().startActivity(new Intent(getActivity(), MyGifCreateActivity.class));
    }

    final void openSearch(View view) {
        getActivity().startActivity(new Intent(getActivity(), GifSearchActivity.class));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared. rootView stays cached for the next onCreateView.
        ButterKnife.reset(this);
    }
}
