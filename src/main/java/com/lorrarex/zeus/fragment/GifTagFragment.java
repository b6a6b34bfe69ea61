/*
 * Shows the GIFs for one tag in a two-column staggered grid and pages more in from DataClient as
 * the user scrolls to the end. onCreateView reuses or inflates the root view, binds the views, and
 * reads the GifTag argument in initViews. It then starts the first load and installs the scroll
 * and close listeners. loadData is gated by the loading and hasMore flags. Its callback appends to
 * gifList, the list shared with the adapter, then advances currentPage and updates hasMore. The
 * scroll listener tracks the furthest visible position across both columns and reloads when an
 * idle scroll reaches the last item.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.GifPojoAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.api.model.GifTag;
import com.lorrarex.zeus.api.model.TagGifList;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.NewYearView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GifTagFragment extends Fragment {

    RecyclerView gifRecyclerView;

    TextView titleTextView;

    View closeLayoutView;

    ImageView closeImageView;

    NewYearView viewBg;

    RelativeLayout layoutMenu;

    private View rootView;

    GifPojoAdapter adapter;

    /**
     * Owned by the fragment and handed to the adapter by reference, so appends here are what the
     * adapter displays. It is only ever appended to, and it survives view recreation.
     */
    final List<GifPojo> gifList = new ArrayList<>();

    /**
     * True while a page request is outstanding, so repeated idle scroll events cannot fire
     * duplicate requests.
     */
    boolean loading = false;

    int pageCount = 1;

    /**
     * The next page to request, starting at 1 and advanced only after a successful response.
     */
    int currentPage = 1;

    private GifTag gifTag;

    /**
     * Replaced by the tag's id in initViews before the first request is made.
     */
    private long tagId = 1;

    boolean hasMore = true;

    int[] lastVisiblePositions;

    /**
     * Written by onScrolled and read by onScrollStateChanged to decide whether the end of the list
     * has been reached.
     */
    int lastVisiblePosition;

    StaggeredGridLayoutManager layoutManager;

    /**
     * The GifTag goes in as a Serializable under "gif_tag", which is the key initViews reads it
     * back from.
     */
    public static GifTagFragment newInstance(String tag, GifTag gifTag) {
        GifTagFragment fragment = new GifTagFragment();
        Bundle arguments = new Bundle();
        arguments.putString("gif_title", tag);
        arguments.putSerializable("gif_tag", gifTag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the existing view, detaching it from its old parent first
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_gif_tag, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding runs on every call because onDestroyView resets the fields. initViews must run
        // before applySkin, loadData and bindListeners, since those use the bound views, the
        // adapter and the layout manager.
        ButterKnife.inject(this, rootView);
        initViews();
        applySkin();
        loadData();
        bindListeners();
        return rootView;
    }

    /**
     * SkinManager returns -1 when there is no menu colour, and the layout's own background is kept
     * in that case.
     */
    private void applySkin() {
        int imageBg = SkinManager.getLipsTabMenuBg();
        if (imageBg != -1) {
            layoutMenu.setBackgroundColor(imageBg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewBg.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Requires the fragment to be created through newInstance so that the "gif_tag" argument
        // exists.
        gifTag = (GifTag) getArguments().getSerializable("gif_tag");
        titleTextView.setText(gifTag.getContent());
        tagId = gifTag.getId();
        // A new adapter wraps the same gifList each time the view is rebuilt, so pages loaded
        // earlier show again without a new request.
        adapter = new GifPojoAdapter(getActivity(), gifList);
        gifRecyclerView.setAdapter(adapter);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gifRecyclerView.setLayoutManager(layoutManager);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gif_tag_header, null, false);
        // The header takes adapter position 0, which is why inserts in loadData are offset by one.
        adapter.addHeaderView(headerView);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.message_loadmore, null, false);
        adapter.addFooterView(footerView);
        // With no description the header is hidden with GONE, but it still occupies position 0.
        if (!TextUtils.isEmpty(gifTag.getDescription())) {
            SimpleDraweeView simpleDraweeView = ButterKnife.findById(headerView, R.id.simpledraweeview_avatar);
            simpleDraweeView.setImageURI(Uri.parse(gifTag.getImageUrl()));
            TextView describeTextView = ButterKnife.findById(headerView, R.id.textview_describe);
            describeTextView.setText(gifTag.getDescription());
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    final void loadData() {
        // Skips the request when offline, when one is already running, or when the last response
        // showed no further pages.
        if (!NetworkUtils.isNetworkConnected(getActivity()) || loading || !hasMore) {
            return;
        }
        loading = true;
        DataClient.service.getTagGifList(currentPage, tagId, new Callback<TagGifList>() {
            @Override
            public void success(TagGifList tagGifList, Response response) {
                handleGifList(tagGifList, response);
            }

            public void handleGifList(TagGifList tagGifList, Response response) {
                // The fragment may have been detached while the request ran; updating the list and
                // views would then be pointless.
                if (getActivity() == null) {
                    return;
                }
                SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.TAG_GIF_LIST, tagGifList.getImageRoot());
                // Example: 20 GIFs already loaded and 20 more arrive. They become adapter
                // positions 21 to 40, because the header sits at 0.
                int itemCount = gifList.size();
                gifList.addAll(tagGifList.getList());
                pageCount = tagGifList.getPageCount();
                // Example: with pageCount 3, page 2 gives hasMore true and currentPage becomes 3.
                // Page 3 then gives 3 < 3, so hasMore is false and loadData stops.
                hasMore = currentPage < pageCount;
                currentPage += 1;
                adapter.setImageRoot(tagGifList.getImageRoot());
                adapter.notifyItemRangeInserted(itemCount + 1,
                        tagGifList.getList().size());
                loading = false;
                adapter.setHasMore(hasMore);
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the flag is cleared and currentPage is left as it was, so the next idle
                // scroll at the end retries the same page.
                loading = false;
            }
        });
    }

    private void bindListeners() {
        gifRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePositions  = new int[layoutManager.getSpanCount()];
                // A staggered grid reports one last-visible position per column, so the maximum
                // across columns gives the furthest item shown.
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisiblePosition = findMax(lastVisiblePositions);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // totalItemCount is the adapter's count, so this fires only when the last adapter
                // item is visible, scrolling has stopped, and the list is not empty.
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                    loadData();
                }
            }
        });
        closeLayoutView.setOnClickListener(view -> animateClose(view));
    }

    private void animateClose(View view) {
        // Finishing is deferred to the animation's completion callback so that the bounce can play
        // first.
        ReboundAnimUtils.playBounceAnimation(closeImageView, () -> {
            closeActivity();
        });
    }

    final void closeActivity() {
        // The callback can run after the fragment is detached, when getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 方法描述：- 判断数组中最大的整数
     */
    private int findMax(int[] lastPositions) {
        // Starting from element 0 needs a non-empty array. Here the span count is 2, so there are
        // always two entries. Example: {7, 9} gives 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
