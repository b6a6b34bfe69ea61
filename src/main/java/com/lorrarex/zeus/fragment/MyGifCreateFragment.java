/*
 * Shows a list of GIFs fetched from the gif API, with pull-to-refresh, paging on scroll, a manage
 * mode for selecting and deleting items, and a share panel. The fragment owns the gifs list and
 * the selectedIds set and hands those same instances to MyCreateGifAdapter, so it mutates them and
 * then notifies the adapter. loadGifs fetches page 1 and replaces the list, and loadNextPage
 * appends the page stored in page; both rebuild each item's URLs with setGifUrls before the
 * adapter sees it. A single loading flag keeps the first load, refresh, paging and delete from
 * overlapping. EventBus events open the share panel, reset the select-all state and update share
 * counts.
 */
package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.annimon.stream.function.Consumer;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.adapter.MyCreateGifAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.Gif;
import com.lorrarex.zeus.api.model.GifList;
import com.lorrarex.zeus.event.NotSelectAllEvent;
import com.lorrarex.zeus.event.ShareGifEvent;
import com.lorrarex.zeus.event.ShowShareGifEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.ViewUtils;
import com.lorrarex.zeus.widget.MessageLoadingView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyGifCreateFragment extends Fragment {

    /**
     * This is the cached inflated layout: onCreateView inflates only while it is null and reuses
     * it afterwards, so loaded data and the adapter survive view recreation.
     */
    public View rootView;

    /**
     * The fields from here to menuLayout are filled by the view injector and set back to null in
     * onDestroyView.
     */
    NewYearView newYearView;

    ImageView closeButton;

    PullToRefreshRecyclerView gifListView;

    TextView createTextView;

    View bottomBar;

    View deleteGifView;

    ImageView selectAllImage;

    ImageView emptyImage;

    TextView manageTextView;

    RelativeLayout menuLayout;

    private RecyclerView recyclerView;
    MyCreateGifAdapter adapter;
    /**
     * Holds the last MessageLoadingView created by createLoadingFooter, which is the footer's
     * because the footer is built after the header.
     */
    private MessageLoadingView loadingView;
    ShareGifFragment shareGifFragment;
    /**
     * Together with selectedPosition, this holds the gif and adapter position from the latest
     * ShowShareGifEvent, used to find the row to redraw when a ShareGifEvent arrives.
     */
    private Gif selectedGif;
    private int selectedPosition;

    /**
     * Shared with the adapter, which reads these same instances. Selection is tracked by gif id,
     * not by position.
     */
    final List<Gif> gifs = new ArrayList<>();
    final Set<Long> selectedIds = new HashSet<>();
    /**
     * Set before any request starts and cleared in its callbacks. While it is true, refresh,
     * paging, select-all and delete are ignored.
     */
    boolean loading = false;
    boolean allSelected = false;
    /**
     * page is the next page to request. hasMore stays true while page does not exceed the server's
     * page count.
     */
    boolean hasMore = true;
    int page = 1;
    private MyCreateGifAdapter.EditState editState = MyCreateGifAdapter.EditState.IDLE;

    /**
     * The arguments are an empty Bundle; nothing in this fragment reads them.
     */
    public static MyGifCreateFragment newInstance() {
        MyGifCreateFragment fragment = new MyGifCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // On first creation the layout is inflated, bound and configured, and the first load
            // starts with loading already set so a pull cannot start a second request.
            rootView = inflater.inflate(R.layout.fragment_gif_detail, container, false);
            ButterKnife.inject(this, rootView);
            initViews();
            loading = true;
            loadGifs();
        } else {
            // A view can have only one parent, so the reused layout is detached from its old
            // container before being returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding again is needed on reuse, because onDestroyView cleared every injected field. On
        // first creation it simply repeats the earlier bind.
        ButterKnife.inject(this, rootView);
        // This registration pairs with the unregister in onDestroyView, so events reach the
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        return rootView;
    }

    /**
     * Consumes a back press only while the share panel is attached: it dismisses the panel and
     * returns true. Otherwise it returns false and the activity handles back itself.
     */
    OnBackPressedListener backPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            boolean result = false;
            if (shareGifFragment != null && shareGifFragment.isAdded()) {
                shareGifFragment.dismiss(true, false);
                result = true;
            }
            return result;
        }
    };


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

    private void initViews() {
        // A value of -1 means the skin gives no color, and the layout's own background is kept.
        int color = SkinManager.getLipsTabMenuBg();
        if(color != -1){
            menuLayout.setBackgroundColor(color);
        }
        manageTextView.setVisibility(View.VISIBLE);
        // Scroll checks and the adapter use the inner RecyclerView, while refresh state lives on
        // the wrapper.
        recyclerView = gifListView.getRefreshableView();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyImage.setVisibility(View.VISIBLE);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });

        createTextView.setVisibility(View.GONE);

        // The adapter gets the fragment's own list and id set, so later clear and addAll calls
        // change what it shows once it is notified.
        adapter = new MyCreateGifAdapter(getActivity(), gifs, selectedIds);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The header and footer are separate instances because one view cannot sit in two places.
        gifListView.setHeaderView(createLoadingFooter(getActivity()));
        gifListView.setFooterView(createLoadingFooter(getActivity()));

        // Pulling is allowed only from the top. Further pages are loaded by the scroll listener
        // below, not by pulling from the end.
        gifListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gifListView.setScrollingWhileRefreshingEnabled(true);
        gifListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                MyGifCreateFragment.this.onRefresh(refreshView);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops, so one fling triggers at most one
                // check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // At the bottom means the last laid-out child is the adapter's last item and
                    // its bottom edge matches the list's bottom. With 12 items, for example, the
                    // last child must be at position 11.
                    boolean atBottom = layoutManager.getChildCount() > 0
                            && layoutManager.getPosition(
                                    layoutManager.getChildAt(layoutManager.getChildCount() - 1)) == layoutManager.getItemCount() - 1
                            && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() == recyclerView.getBottom();
                    // hasMore stops paging after the last server page, and loading stops a second
                    // request while one is in flight.
                    if (atBottom && !loading && hasMore) {
                        loading = true;
                        loadNextPage();
                    }
                }
            }
        });


        int color1 = SkinManager.getActorDefaultBgColor();
        // Both gradient stops use the same color, giving a solid fill with rounded corners.
        int[] colors = {color1, color1};
        GradientDrawable deleteViewBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        float r = 20f;
        // The eight values are the x and y radii of the four corners, all 20 pixels.
        deleteViewBg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        deleteGifView.setBackgroundDrawable(deleteViewBg);

        bottomBar.setBackgroundColor(SkinManager.getLipsTabMenuBgColor());

        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSelectAllClick(view);
            }
        });

        deleteGifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick(view);
            }
        });

        manageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick(view);
            }
        });
    }

    final void onCloseClick(View v) {
        // The activity closes only after the bounce animation reports that it has finished.
        ReboundAnimUtils.playBounceAnimation(closeButton,new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {
                finishActivity();
            }
        });
    }

    final void finishActivity() {
        getActivity().finish();
    }

    /**
     * A pull during an active load is ignored, and that load's own callback ends the refresh
     * indicator.
     */
    private void onRefresh(PullToRefreshBase refreshView) {
        if (!loading) {
            loading = true;
            loadGifs();
        }
    }


    final void onSelectAllClick(View view) {
        // Rapid repeat taps are dropped, and nothing changes while a load is running or the list
        // is empty.
        if (!ViewUtils.isFastClick()) {
            if (!loading && !gifs.isEmpty()) {
                // Select-all adds every loaded gif's id to the shared set, and deselect clears the
                // set. The flag flips after either branch, so it reflects the new state.
                if (allSelected) {
                    selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
                    selectedIds.clear();
                    adapter.setAllSelected(false);
                } else {
                    selectAllImage.setImageResource(R.drawable.create_gif_self_view_selected);
                    // Only gifs loaded so far are selected; pages fetched later are not added.
                    Stream.of(gifs).forEach(new Consumer<Gif>() {
                        @Override
                        public void accept(Gif gif) {
                            addToSelection(gif);
                        }
                    });
                    adapter.setAllSelected(true);
                }
                allSelected = !allSelected;
            }

        }
    }

    private void addToSelection(Gif gif) {
        selectedIds.add(gif.getId());
    }

    private void onDeleteClick(View view) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (!selectedIds.isEmpty()) {

                // The ids are joined with commas and the trailing comma is removed: {5, 9} gives
                // "5,9," and then "5,9". The order follows the HashSet's iteration order.
                String ids = "";
                for (Long id : selectedIds) {
                    ids += id + ",";
                }
                if (!loading && !TextUtils.isEmpty(ids)) {
                    ids = ids.substring(0, ids.length() - 1);
                    // loading stays true after success because loadGifs runs next and clears it in
                    // its own callbacks. On failure it is cleared here.
                    loading = true;
                    DataClient.gifApi.deleteMyGifWork(ids, new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            MobclickAgent.onEventValue(ZeusApplication.getContext(),"myGIF_deleteGIFSuccess",null,selectedIds.size());
                            if (getActivity() != null) {
                                selectedIds.clear();
                                selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
                                // The list is reloaded from page 1 instead of removing rows
                                // locally, so the shown list matches the server after the
                                // deletion.
                                loadGifs();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            loading = false;
                            MobclickAgent.onEventValue(ZeusApplication.getContext(),"myGIF_deleteGIFSuccess",null,selectedIds.size());
                        }
                    });
                }
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }
    }

    private void onEditClick(View view) {
        if (!ViewUtils.isFastClick()) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "myGIF_clickEditBtn");
            // Entering edit mode slides the bottom bar up by 60dp and turns on the adapter's
            // spacing. Leaving it slides the bar back to 0 and clears the select-all flag.
            if (editState == MyCreateGifAdapter.EditState.IDLE) {
                editState = MyCreateGifAdapter.EditState.EDIT;
                manageTextView.setText(R.string.finish);
                animateBottomBar(0, - SystemUtils.dpToPx(60), null);
                adapter.setSpaceVisible(true);
            } else {
                editState = MyCreateGifAdapter.EditState.IDLE;
                allSelected = false;
                manageTextView.setText(R.string.manage);
                animateBottomBar(-SystemUtils.dpToPx(60), 0, null);
                adapter.setSpaceVisible(false);
            }
            // Both directions start with an empty selection and the unselected icon, and the
            // adapter receives the new state last.
            selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
            selectedIds.clear();
            adapter.setEditState(editState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls every injected view while keeping rootView, so the next onCreateView rebinds
        // the views instead of inflating again.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a full-width row 80dp high with a centered MessageLoadingView. RecyclerView layout
     * params are used because the row is placed in the list as a header or footer.
     */
    public LinearLayout createLoadingFooter(Context context) {
        LinearLayout loadingLayout = new LinearLayout(context);
        loadingLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(getActivity(), 80)));
        loadingLayout.removeAllViews();

        loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingView = new MessageLoadingView(getActivity());
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingLayout.addView(loadingView);

        return loadingLayout;
    }


    private void showShareView(Gif gif) {
        // One share fragment is created and reused. Each call puts it into layout_advertise,
        // replacing whatever is there.
        if (shareGifFragment == null) {
            shareGifFragment = ShareGifFragment.newInstance();
        }
        getFragmentManager().beginTransaction().replace(R.id.layout_advertise, shareGifFragment).commitAllowingStateLoss();
        // getImageSize is expected in width x height form: "480x270" gives a width of 480 and a
        // height of 270. Any other form makes the index or parseInt throw.
        String[] s = gif.getImageSize().split("x");
        int width = Integer.parseInt(s[0]);
        int height = Integer.parseInt(s[1]);
        // If the gif is cached, a copy is made in the temp dir under a time-based name and its
        // path is passed on. With no cached file, or when the copy does not exist, an empty path
        // is passed instead.
        File file = ImageLoadUtil.getCachedFile(Uri.parse(gif.getGifUrl()));
        if (file != null) {
            File dest = new File(DirManager.getGuichuTempDir() + System.currentTimeMillis() + ".gif");
            FileUtils.copyFile(file, dest);
            shareGifFragment.setOriginGif(false, gif, gif.getGifUrl(), dest.exists() ? dest.getAbsolutePath() : "", width, height);
        } else {
            shareGifFragment.setOriginGif(false, gif, gif.getGifUrl(), "", width, height);
        }
    }

    /**
     * The gif and position are kept so that a later ShareGifEvent can find the row to update.
     */
    public void onEventMainThread(ShowShareGifEvent event) {
        selectedGif = event.getGif();
        selectedPosition = event.getPosition();
        showShareView(event.getGif());
    }

    /**
     * Only the select-all flag and icon are reset; the ids already in selectedIds stay selected.
     */
    public void onEventMainThread(NotSelectAllEvent event) {
        if (allSelected) {
            allSelected = !allSelected;
            selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
        }
    }


    final void loadGifs() {
        // With no network the request is skipped, but the refresh and the loading flag are still
        // ended so the list is not left waiting.
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            DataClient.gifApi.getMyGifWorksList(1, new Callback<GifList>() {
                @Override
                public void success(GifList gifList, Response response) {
                    onLoadSuccess(gifList, response);
                }

                public void onLoadSuccess(final GifList gifList, Response response) {
                    if (getActivity() != null) {
                        if (gifList != null && gifList.isSuccess()) {
                            // Page 1 has just loaded, so the next page is 2. With a page count of
                            // 1, hasMore becomes false and paging never starts.
                            page = 2;
                            hasMore = page <= gifList.getPageCount();
                            // Newly loaded rows are not in the selection, so the select-all state
                            // is dropped whenever any arrive.
                            if (allSelected && !gifList.getList().isEmpty()) {
                                allSelected = !allSelected;
                                selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
                            }
                            // URLs must be built before the rows reach the adapter or the share
                            // panel, which reads getGifUrl.
                            Stream.of(gifList.getList()).forEach(new Consumer<Gif>() {
                                @Override
                                public void accept(Gif gif) {
                                    setGifUrls(gifList, gif);
                                }
                            });
                            // A first load always requests page 1 and replaces the whole list.
                            gifs.clear();
                            gifs.addAll(gifList.getList());
                            // The adapter is told whether more pages remain before it redraws.
                            adapter.setLoading(hasMore);
                            adapter.notifyDataSetChanged();
                            // The empty image and the list swap visibility, so exactly one of them
                            // shows.
                            if (!gifs.isEmpty()) {
                                emptyImage.setVisibility(View.GONE);
                                gifListView.setVisibility(View.VISIBLE);
                            } else {
                                emptyImage.setVisibility(View.VISIBLE);
                                gifListView.setVisibility(View.GONE);
                            }
                        }
                        // The refresh ends even when the response is null or not successful; in
                        // that case the list is left unchanged.
                        gifListView.onRefreshComplete();
                        loading = false;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        gifListView.onRefreshComplete();
                        loading = false;
                    }
                }
            });
        } else {
            ToastUtil.showToast(R.string.network_error);
            gifListView.onRefreshComplete();
            loading = false;
        }
    }

    final void loadNextPage() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // Requests the page stored in page, which the success callback then advances.
            DataClient.gifApi.getMyGifWorksList(page, new Callback<GifList>() {
                @Override
                public void success(GifList gifList, Response response) {
                    onLoadMoreSuccess(gifList, response);
                }

                public void onLoadMoreSuccess(final GifList gifList, Response response) {
                    if (getActivity() != null && gifList != null && gifList.isSuccess()) {
                        page++;
                        // Worked example with a page count of 3: after page 2 loads, page becomes
                        // 3 and hasMore stays true; after page 3 loads, page is 4 and hasMore
                        // turns false.
                        hasMore = page <= gifList.getPageCount();
                        if (allSelected && !gifList.getList().isEmpty()) {
                            allSelected = !allSelected;
                            selectAllImage.setImageResource(R.drawable.create_gif_self_view_unselected);
                        }
                        Stream.of(gifList.getList()).forEach(new Consumer<Gif>() {
                            @Override
                            public void accept(Gif gif) {
                                setGifUrls(gifList, gif);
                            }
                        });
                        // New rows are appended after the existing ones, and only the range from
                        // the old end onward is reported as inserted.
                        int oldSize = gifs.size();
                        gifs.addAll(gifList.getList());
                        int newSize = gifs.size();
                        adapter.setLoading(hasMore);
                        adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
                        // The footer row, now at newSize, is bound again to show the loading state.
                        adapter.notifyItemChanged(newSize);
                        if (!gifs.isEmpty()) {
                            emptyImage.setVisibility(View.GONE);
                            gifListView.setVisibility(View.VISIBLE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            gifListView.setVisibility(View.GONE);
                        }
                    }
                    // Unlike the first load, the guard is also released when the activity is gone.
                    loading = false;
                    // The null check is needed because onDestroyView may already have cleared the
                    // views when this runs.
                    if (gifListView != null) {
                        gifListView.onRefreshComplete();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        gifListView.onRefreshComplete();
                        loading = false;
                    }
                }
            });
        } else {
            gifListView.onRefreshComplete();
            loading = false;
            ToastUtil.showToast(R.string.network_error);
        }
    }

    /**
     * Both URLs start with the decoded image root: the still image adds the decoded frame key, and
     * the GIF adds the decoded gif key. It runs once per gif, right after each page arrives.
     */
    static void setGifUrls(GifList gifList, Gif gif) {
        gif.setImageUrl(ByteEncrypt.decrypt(gifList.getImageRoot()) + ByteEncrypt.decrypt(gif.getFrameKey()));
        gif.setGifUrl(ByteEncrypt.decrypt(gifList.getImageRoot()) + ByteEncrypt.decrypt(gif.getGifKey()));
    }

    private void animateBottomBar(final int from, final int to, final Animator.AnimatorListener listener) {
        if (getActivity() != null) {
            try {
                // Moves the bar vertically from from to to, in pixels, over 200 ms. Any exception
                // from building or starting the animation is printed and ignored.
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", from, to);
                animator.setDuration(200);
                if (listener != null) {
                    animator.addListener(listener);
                }
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ShareGifEvent event) {
        // A share is counted only for the gif opened through ShowShareGifEvent, matched with
        // equals. The row at the stored position is then redrawn.
        if (event.getGif() != null && selectedGif != null && event.getGif().equals(selectedGif)) {
            selectedGif.setShareCount(selectedGif.getShareCount() + 1);
            adapter.notifyItemChanged(selectedPosition);
        }
    }
}
