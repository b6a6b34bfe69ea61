/*
 * Searches GIFs by keyword and shows the results in a two-column staggered grid, loaded page by
 * page. Pressing Enter with a new keyword resets the paging state and calls loadMore. When
 * scrolling stops at the end of the grid, loadMore is called again for the next page. loadMore is
 * guarded by network, loading and hasMore checks. Each request is tagged with searchId, so
 * responses for an older keyword are dropped. Results are appended to gifList, the same list the
 * adapter reads from.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.GifPojoAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.api.model.TagGifList;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GifSearchFragment extends Fragment {

    /**
     * Attaches an empty Bundle as the arguments, which are not read anywhere in this class.
     */
    public static GifSearchFragment newInstance() {
        GifSearchFragment fragment = new GifSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    RecyclerView gifRecyclerView;
    NewYearView viewBg;
    EditText edittextSearch;
    TextView textviewCancel;
    RelativeLayout layoutSearch;
    TextView textviewCount;
    ImageView imageviewEmpty;

    private View rootView;

    GifPojoAdapter adapter;
    /**
     * One entry per span; filled on each scroll and reduced to lastVisiblePosition, the furthest
     * position shown in any column.
     */
    int[] lastVisiblePositions;
    int lastVisiblePosition;
    StaggeredGridLayoutManager layoutManager;

    String keyword;

    /**
     * Final because every adapter is built over this one list. New searches clear it and pages
     * append to it in place.
     */
    final List<GifPojo> gifList = new ArrayList<>();
    /**
     * Set while a page request is outstanding, so only one request runs per search.
     */
    boolean loading = false;
    int pageCount = 1;
    /**
     * The next page to request, counting from 1; it advances after each successful page.
     */
    int pageIndex = 1;
    boolean hasMore = true;
    /**
     * Incremented for each new keyword. Responses whose captured id differs are ignored.
     */
    int searchId = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gif_search, container, false);

        } else {

            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }

        // Runs on every onCreateView, and setupRecyclerView builds a new adapter over the existing
        // gifList, so a recreated view still shows earlier results.
        ButterKnife.inject(this, rootView);

        setupRecyclerView();

        setupViews();
        setupListeners();
        return rootView;
    }

    private void setupViews() {
        int bgColor = SkinManager.getLipsTabMenuBg();
        // -1 means no skin colour is set.
        if (bgColor != -1) {
            layoutSearch.setBackgroundColor(bgColor);
        }

        // 键盘顶

        DeviceUtils.showSoftInput(edittextSearch);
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

    private void setupRecyclerView() {
        adapter = new GifPojoAdapter(getActivity(), gifList);
        gifRecyclerView.setAdapter(adapter);
        // Two columns laid out vertically. onScrolled sizes its position array from this span
        // count.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gifRecyclerView.setLayoutManager(layoutManager);

        // 加载更多 view
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.message_loadmore, null, false);
        // The load-more view sits below the items as the adapter's footer.
        adapter.setFooterView(loadMoreView);
    }

    final void loadMore() {
        // Returns silently if there is no connection, a request is already running, or the last
        // page has been reached.
        if (!NetworkUtils.isNetworkConnected(getActivity()) || loading || !hasMore) return;
        loading = true;
        // Captures the search this request belongs to, for the stale check in the callbacks.
        final int requestId = searchId;

        DataClient.apiService.getTagGifListByTag(pageIndex, keyword, new Callback<TagGifList>() {
            @Override
            public void success(TagGifList tagGifList, Response response) {
                handleResult(tagGifList, response);
            }

            public void handleResult(TagGifList tagGifList, Response response) {
                // For example, a request sent with searchId 1 is ignored if the user has since
                // searched again and searchId is now 2.
                if (getActivity() == null || requestId != searchId)
                    return;

                SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.TAG_GIF_LIST, tagGifList.getImageRoot());

                int preSize = gifList.size();
                gifList.addAll(tagGifList.getList());
                pageCount = tagGifList.getPageCount();
                // For example, with pageCount 3: after page 1 hasMore is true and pageIndex
                // becomes 2, and after page 3 hasMore is false, so no further requests are made.
                hasMore = pageIndex < pageCount;
                pageIndex++;

                adapter.setImageRoot(tagGifList.getImageRoot());
                // Notifies only the range starting at the old size, which is where the new items
                // were appended.
                adapter.notifyItemRangeChanged(preSize, tagGifList.getList().size());

                // Cleared only after the list and adapter are updated, so a scroll in between
                // cannot start a second request.
                loading = false;
                adapter.setHasMore(hasMore);

                if (gifList.isEmpty()) {
                    gifRecyclerView.setVisibility(View.GONE);
                    imageviewEmpty.setVisibility(View.VISIBLE);
                } else {
                    gifRecyclerView.setVisibility(View.VISIBLE);
                    imageviewEmpty.setVisibility(View.GONE);
                }

                // Shows the server's total count together with the keyword in quotes.
                textviewCount.setText(String.format(getResources().getString(R.string.search_result_count), tagGifList.getCount(), "\"" + keyword + "\""));
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure clears loading only for the current search, and hasMore is unchanged,
                // so the next idle scroll at the end retries the same page.
                if (requestId == searchId)
                    loading = false;
            }
        });
    }

    private void setupListeners() {

        gifRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A staggered grid has a last visible position per column, so the furthest of them
                // is kept.
                lastVisiblePositions = new int[layoutManager.getSpanCount()];
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisiblePosition = findMax(lastVisiblePositions);

            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                int childCount = manager.getChildCount();
                // The last position the layout manager reports. For example, 21 items give 20, so
                // loading starts once any column shows position 20 or beyond.
                int itemCount = manager.getItemCount() - 1;

                // Triggers only once scrolling has stopped, and only when the grid has children.
                if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount) {
                    // 加载更多
                    loadMore();
                }

            }
        });



        textviewCancel.setOnClickListener(v -> {
            onCancelClicked(v);
        });

        // 监听回车键
        edittextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only on ACTION_UP makes one key press start one search. Returning true
                // consumes the event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // 判断有无网络
                    if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.showToast(R.string.no_network);
                        return true;
                    }
                    String searchKeyword = edittextSearch.getText().toString().trim();

                    if (TextUtils.isEmpty(searchKeyword)) {
                        ToastUtil.showToast(R.string.search_empty_hint);
                        return true;
                    }

                    // Repeating the current keyword does nothing, so the results already loaded
                    // are kept.
                    if (!searchKeyword.equals(keyword)) {
                        keyword = searchKeyword.replaceAll(" ", "");
                        hasMore = true;
                        // a new keyword starts again from the first page
                        pageIndex = 1;
                        // Invalidates any request still in flight for the previous keyword.
                        searchId++;
                        // Cleared so the loadMore call below is not blocked by an older request
                        // that is still outstanding.
                        loading = false;
                        gifList.clear();
                        // The list is cleared and the adapter notified before the first page of
                        // the new keyword is requested.
                        adapter.notifyDataSetChanged();
                        loadMore();
                        DeviceUtils.hideSoftInput(edittextSearch);
                    }
                    return true;

                } else {
                    return false;
                }
            }
        });
    }

    private void onCancelClicked(View view) {
        ReboundAnimUtils.playBounceAnimation(textviewCancel, () -> {
            finishActivity();
        });
    }

    final void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Reads lastPositions[0] first, so it relies on a non-empty array; the span count of 2
     * guarantees this.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
