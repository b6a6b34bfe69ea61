/*
 * Shows one gif work: a header with its animated image sized to the screen width, and below it a
 * pull-to-refresh list of related gifs fetched page by page. onCreateView builds the view once and
 * reuses rootView later. On that first build it reads the arguments, wires the views and fires the
 * first request. The pull listeners and onResume call requestGifs, whose callback feeds showGifs;
 * page, isRefresh and isLoading tell a reload from a load-more across these calls. Share taps
 * reach the fragment as ShowShareGifEvent on the event bus and open a share panel; ShareGifEvent
 * then bumps the count of the selected row, and a back press closes an open panel first.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.CreateGifActivity;
import com.lorrarex.zeus.adapter.GifDetailAdapter;
import com.lorrarex.zeus.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.Gif;
import com.lorrarex.zeus.api.model.GifList;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.event.ShareGifEvent;
import com.lorrarex.zeus.event.ShowShareGifEvent;
import com.lorrarex.zeus.interfaces.LoadingState;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.RecyclerViewUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.MessageLoadingView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ButterKnife binds the view fields in onCreateView and clears them in onDestroyView, while
 * rootView and the gif list stay alive, so a re-created view shows the same rows without a new
 * first request.
 */
public class GifDetailFragment extends Fragment {

    ImageView imageviewClose;
    PullToRefreshRecyclerView recyclerViewGifGroup;
    TextView textviewCreate;
    ImageView imageviewEmpty;
    RelativeLayout layoutMenu;
    RecyclerView recyclerView;
    NewYearView viewNewYearBg;
    /**
     * This is the page number sent to the server, starting at 1. A load-more raises it before the
     * request, a reload sets it back to 1, and failed load-mores lower it again.
     */
    int page = 1;
    /**
     * True means a reload, which replaces the list and scrolls to the start; false means a
     * load-more, which appends.
     */
    boolean isRefresh = true;
    ShareGifFragment shareFragment;
    boolean isLoading = false;
    public View rootView;
    private GifDetailAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private MessageLoadingView loadingView;
    private GifPojo gifPojo;
    private long gifId;
    private String thumbUrl;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private Gif selectedGif;
    private int selectedPosition;
    /**
     * This list is passed to the adapter in initViews; showGifs changes it and then sends the
     * matching notify call.
     */
    private List<Gif> gifs = new ArrayList<>();
    /**
     * showGifs treats a reply shorter than this as the last page; for example, 10 rows show the
     * TheEnd footer.
     */
    private int pageSize = 16;
    /**
     * Lets onResume skip the first resume, because onCreateView has already started the first
     * request.
     */
    private boolean isFirstResume = true;

    /**
     * It consumes the back press only while the share panel is attached, closing that panel;
     * returning false leaves the press to the activity's other handling.
     */
    OnBackPressedListener backPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            if (shareFragment != null && shareFragment.isAdded()) {
                shareFragment.dismiss(true, false);
                return true;
            }
            return false;
        }
    };

    /**
     * The GifPojo goes into the arguments bundle under "gif_pojo", the key readArguments reads
     * back, so the fragment rebuilds from its arguments.
     */
    public static GifDetailFragment newInstance(GifPojo gifDetail) {
        GifDetailFragment tabFragment = new GifDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gif_pojo", gifDetail);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds everything and starts loading. Later calls reuse the kept rootView
        // and first detach it from its old parent, since a view can only be added to one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gif_detail, container, false);
            ButterKnife.inject(this, rootView);
            readArguments();
            initViews();
            requestGifs();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Injection runs on both paths because onDestroyView reset the fields. Registering here
        // pairs with the unregister in onDestroyView.
        ButterKnife.inject(this, rootView);
        EventBus.getDefault().register(this);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        return rootView;
    }

    /**
     * With no network, a toast is shown, the pull ends and a load-more gives its page back, so
     * the next one asks for that page again.
     */
    final void requestGifs() {
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(R.string.no_network);
            recyclerViewGifGroup.onRefreshComplete();
            if (!isRefresh) {
                page--;
                RecyclerViewUtils.updateLoadingState(recyclerView, LoadingState.Normal);
            }
        } else {
            // This guards the pull listeners and onResume against overlapping requests. showGifs
            // and failure clear it.
            isLoading = true;
            // gifId and the current page select the list. Both callbacks check getActivity()
            // first, since the fragment may be detached by the time the reply arrives.
            DataClient.gifApi.getGifWorksList(page, gifId, new Callback<GifList>() {
                @Override
                public void success(GifList gifList, Response response) {
                    handleSuccess(gifList, response);
                }

                public void handleSuccess(GifList gifList, Response response) {
                    if (getActivity() == null) return;
                    // An answer without success ends the request as a failure does.
                    if (gifList == null || gifList.isSuccess() == false) {
                        failure(null);
                        return;
                    }
                    showGifs(gifList.getImageRoot(), gifList.getList());
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null) return;
                    isLoading = false;
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (!isRefresh) {
                        page--;
                    }
                    recyclerViewGifGroup.onRefreshComplete();
                    // Any failure, on a reload or a load-more, ends with the TheEnd footer.
                    RecyclerViewUtils.showLoadingFooter(getActivity(), recyclerView, LoadingState.TheEnd);
                }
            });
        }
    }

    /**
     * Builds each item's urls, then replaces or extends gifs. For example, with 16 rows and a
     * load-more of 5: last=16, current=21, five rows are inserted at 16, and since 5 < 16 the
     * TheEnd footer shows.
     */
    final void showGifs(String imageRoot, List<Gif> list) {
        isLoading = false;
        Stream.of(list)
                .forEach(gif -> buildGifUrls(imageRoot, gif));
        if (isRefresh) {
            // The list is cleared only once the reply arrives, not when the reload starts, so the
            // old rows stay visible during the request.
            gifs.clear();
        }

        recyclerViewGifGroup.onRefreshComplete();

        if (list.size() < pageSize) {
            Logger.e("VIEW_LOG", "TheEnd----list.size():" + list.size());
            RecyclerViewUtils.showLoadingFooter(getActivity(), recyclerView, LoadingState.TheEnd);
        }

        if (!isRefresh) {
            int last = gifs.size();
            gifs.addAll(list);
            int current = gifs.size();
            // Reported on the inner adapter, which offsets the rows by the header count.
            adapter.notifyItemRangeInserted(last, current - last);
        } else {
            gifs.addAll(list);
            headerFooterAdapter.notifyDataSetChanged();
            // After a reload, the view returns to its start.
            recyclerViewGifGroup.scrollTo(0, 0);
        }
    }

    /**
     * Each url is the decrypted image root followed by a decrypted key: the frame key for the
     * still image and the gif key for the animation.
     */
    static void buildGifUrls(String imageRoot, Gif gif) {
        gif.setImageUrl(ByteEncrypt.decrypt(imageRoot) + ByteEncrypt.decrypt(gif.getFrameKey()));
        gif.setGifUrl(ByteEncrypt.decrypt(imageRoot) + ByteEncrypt.decrypt(gif.getGifKey()));
    }

    private void readArguments() {
        // This expects the bundle set by newInstance; a missing GifPojo fails on the next line.
        gifPojo = (GifPojo) getArguments().getSerializable("gif_pojo");
        gifId = gifPojo.getId();
        // Both header urls use the root stored under TAG_GIF_LIST in preferences, not the
        // imageRoot of a list reply.
        imageUrl = ByteEncrypt.decrypt(SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.TAG_GIF_LIST, ""))
                + ByteEncrypt.decrypt(gifPojo.getImageKey());
        thumbUrl = ByteEncrypt.decrypt(SharedPreferencesHelper.getString3(SharedPreferencesHelper.Field.TAG_GIF_LIST, ""))
                + ByteEncrypt.decrypt(gifPojo.getThumbKey());
        // The size string has the form "WIDTHxHEIGHT", for example "480x270" gives 480 and 270.
        try {
            String size[] = gifPojo.getImageSize().split("x");
            imageWidth = Integer.parseInt(size[0]);
            imageHeight = Integer.parseInt(size[1]);
        } catch (Exception e) {
            // A missing or malformed size leaves both at 0; initViews falls back to a fixed ratio.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewNewYearBg.resume();

        // After the first resume, a list with fewer than 10 items reloads from page 1; for
        // example, coming back to an empty list retries the load. A request already in flight
        // blocks this.
        if (!isFirstResume && gifs.size() < 10) {
            if (isLoading) return;
            RecyclerViewUtils.updateLoadingState(recyclerView, LoadingState.Normal);
            isRefresh = true;
            page = 1;
            requestGifs();
        }

        isFirstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewNewYearBg.pause();
    }

    /**
     * This runs after readArguments because it uses imageUrl and gifPojo. recyclerView must be
     * taken from the pull view before the adapter and listeners use it.
     */
    private void initViews() {
        int tabMenu = SkinManager.getLipsTabMenuBg();
        // On -1 the menu keeps the background from its layout.
        if (tabMenu != -1) {
            layoutMenu.setBackgroundColor(tabMenu);
        }

        recyclerView = recyclerViewGifGroup.getRefreshableView();

        imageviewClose.setOnClickListener(v -> onCloseClick(v));
        textviewCreate.setOnClickListener(v -> onCreateClick(v));

        View headerView = View.inflate(getActivity(), R.layout.layout_gif_detail_header, null);
        SimpleDraweeView draweeView_gif = ButterKnife.findById(headerView, R.id.draweeView_gif);
        SimpleDraweeView draweeViewHolder = ButterKnife.findById(headerView, R.id.draweeView_gif_holder);

        // The header plays imageUrl with autoplaying animation, and the second drawee view is
        // hidden.
        draweeView_gif.setHierarchy(ImageLoadUtil.createProgressHierarchy());
        Uri uri = Uri.parse(imageUrl);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();

        draweeViewHolder.setVisibility(View.GONE);
        draweeView_gif.setController(controller);
        View shareView = ButterKnife.findById(headerView, R.id.layout_share);
        int colorMenu = SkinManager.getLipsTabMenuBgColor();
        if (colorMenu != -1) {
            int[] colors = {colorMenu, colorMenu};
            GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bgShape.setCornerRadius(50);
            shareView.setBackgroundDrawable(bgShape);
        }
        shareView.setOnClickListener(v -> onShareClick(v));

        // The height keeps the image's ratio at full screen width. For example, 480x270 on a 1080
        // px screen gives 1080f / 480 * 270 = 607.5, which is cut to 607. Both drawee views share
        // these params.
        try {
            String size[] = gifPojo.getImageSize().split("x");
            int width = Integer.parseInt(size[0]);
            int height = Integer.parseInt(size[1]);
            int windowWidth = DeviceUtils.getScreenWidth(getActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)draweeView_gif.getLayoutParams();
            layoutParams.height = (int) ((float) windowWidth / width * height);
            draweeView_gif.setLayoutParams(layoutParams);
            draweeViewHolder.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Fall back to a fixed aspect ratio when the size string can't be parsed
            int windowWidth = DeviceUtils.getScreenWidth(getActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)draweeView_gif.getLayoutParams();
            // For example, a screen 1080 px wide gives a header 594 px tall.
            layoutParams.height = (int) (windowWidth * 0.55);
            draweeView_gif.setLayoutParams(layoutParams);
            draweeViewHolder.setLayoutParams(layoutParams);
        }

        adapter = new GifDetailAdapter(getActivity(), gifs, new GifDetailAdapter.OnEditItemClickListener() {

        });
        // The wrapper places the header and loading rows around the gif rows, and the RecyclerView
        // gets the wrapper rather than the inner adapter.
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerViewGifGroup.setListHeaderView(headerView);
        // Each call builds its own loading view, one for the header slot and one for the footer
        // slot.
        recyclerViewGifGroup.setHeaderView(createLoadingFooter(getActivity()));
        recyclerViewGifGroup.setFooterView(createLoadingFooter(getActivity()));
        recyclerViewGifGroup.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerViewGifGroup.setScrollingWhileRefreshingEnabled(true);
        recyclerViewGifGroup.setPullUpDownListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (isLoading) return;
                RecyclerViewUtils.updateLoadingState(recyclerView, LoadingState.Normal);
                // isRefresh and page are set before requestGifs, whose callbacks read them again
                // when the reply comes.
                isRefresh = true;
                page = 1;
                requestGifs();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (isLoading) return;

                // The Loading footer shows while the next page is requested.
                RecyclerViewUtils.showLoadingFooter(getActivity(), recyclerView, LoadingState.Loading);
                isRefresh = false;
                page++;
                requestGifs();
            }
        });
    }

    final void onCloseClick(View view) {
        // The activity is finished from the callback passed to the bounce animation, not directly
        // from the click.
        ReboundAnimUtils.playBounceAnimation(imageviewClose, () -> finishActivity());
    }

    final void finishActivity() {
        getActivity().finish();
    }

    final void onCreateClick(View view) {
        ReboundAnimUtils.playBounceAnimation(textviewCreate, () -> openCreateGif());
    }

    /**
     * Logs an analytics event, then opens the create screen with this work and its header image
     * url.
     */
    final void openCreateGif() {
        MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFDetail_clickCreateBtn");
        CreateGifActivity.start(getActivity(), gifPojo, imageUrl);
    }

    /**
     * Posts a null gif with position -1, which onEventMainThread turns into sharing the header
     * work itself.
     */
    static void onShareClick(View view) {
        EventBus.getDefault().post(new ShowShareGifEvent(null, -1));
    }

    /**
     * Builds a centered vertical column 80 dp tall that holds a MessageLoadingView.
     */
    public LinearLayout createLoadingFooter(Context context) {
        LinearLayout layout = new LinearLayout(context);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dip2px(getActivity(), 80));
        layout.setLayoutParams(param);
        layout.removeAllViews();
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        loadingView = new MessageLoadingView(getActivity());
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(loadingView);
        return layout;
    }

    private void showSharePanel(Gif gif) {
        // One ShareGifFragment is reused across openings. It replaces whatever sits in
        // layout_advertise, with state loss allowed so the commit still runs after the state is
        // saved.
        if (shareFragment == null) {
            shareFragment = ShareGifFragment.newInstance();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_advertise, shareFragment).commitAllowingStateLoss();

        // For the header work, a new Gif carrying only the gifPojo id goes with imageUrl; for a
        // row, the row's own gif goes with its gif url. In both cases a cached file is copied to a
        // temp .gif named by the current time and its path is passed. With no cache, or no copy on
        // disk, the path is an empty string. The header's width and height go along in both cases.
        if (gif == null) {
            File cacheFile = ImageLoadUtil.getCachedFile(Uri.parse(imageUrl));
            if (cacheFile != null) {
                File cacheCopy = new File(DirManager.getGuichuTempDir()
                        + System.currentTimeMillis() + ".gif");
                FileUtils.copyFile(cacheFile, cacheCopy);
                Gif originGif = new Gif();
                originGif.setId(gifPojo.getId());
                shareFragment.setOriginGif(true, originGif, imageUrl,
                        cacheCopy.exists() ? cacheCopy.getAbsolutePath() : "", imageWidth, imageHeight);
            } else {
                Gif originGif = new Gif();
                originGif.setId(gifPojo.getId());
                shareFragment.setOriginGif(true, originGif, imageUrl, "", imageWidth, imageHeight);
            }
        } else {
            File cacheFile = ImageLoadUtil.getCachedFile(Uri.parse(gif.getGifUrl()));
            if (cacheFile != null) {
                File cacheCopy = new File(DirManager.getGuichuTempDir()
                        + System.currentTimeMillis() + ".gif");
                FileUtils.copyFile(cacheFile, cacheCopy);
                shareFragment.setOriginGif(false, gif, gif.getGifUrl(), cacheCopy.exists() ? cacheCopy.getAbsolutePath() : "", imageWidth, imageHeight);
            } else {
                shareFragment.setOriginGif(false, gif, gif.getGifUrl(), "", imageWidth, imageHeight);
            }
        }
    }

    public void onEventMainThread(ShowShareGifEvent event) {
        // selectedGif and selectedPosition are kept so a later ShareGifEvent can update that row.
        selectedGif = event.getGif();
        selectedPosition = event.getPosition();
        if (event.getGif() == null) {
            showSharePanel(null);
        } else {
            showSharePanel(event.getGif());
        }
    }

    public void onEventMainThread(ShareGifEvent event) {
        // Only a share of the gif last opened for sharing counts, matched with equals; a header
        // share leaves selectedGif null and is ignored. The row index adds the header count, so
        // with one header, position 0 becomes adapter row 1.
        if (event.getGif() == null || selectedGif == null) return;
        if (event.getGif().equals(selectedGif)) {
            selectedGif.setShareCount(selectedGif.getShareCount() + 1);
            headerFooterAdapter.notifyItemChanged(headerFooterAdapter.getHeaderViewsCount() + selectedPosition);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the view fields and stops events, but keeps rootView for the next
        // onCreateView.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
}
