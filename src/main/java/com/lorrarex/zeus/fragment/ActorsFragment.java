/*
 * Pages through the videos of one tag, fetched from DataClient.api, and shows them in a list
 * backed by ActorsAdapter. The first page is requested in onCreateView through loadArguments. Each
 * later page is requested when scrolling stops with the last item fully in view. Every response
 * has its items' URLs and cache paths resolved and is then appended to the shared videos list; the
 * adapter is created on the first success and notified on later ones. The loading flag keeps
 * requests from overlapping, page holds the next page to fetch, and hasMore compares it with the
 * pageCount from the first response. Sticky MergeAudioEvents update the adapter's audio source,
 * and DownloadedVideoEvents rebind the rows.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.ActorsAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.api.model.TagLipsVideoList;
import com.lorrarex.zeus.event.DownloadedVideoEvent;
import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("unchecked")
public class ActorsFragment extends Fragment {

    @InjectView(R.id.refresh_recycler_view)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.imageview_empty)
    ImageView emptyImageView;

    RecyclerView recyclerView;
    ActorsAdapter adapter;
    private View rootView;

    /**
     * Set to true while a page request is in flight and cleared in both callbacks, so scroll
     * events cannot start a second request.
     */
    boolean loading = false;

    long tagId;
    /**
     * Holds the next page to request; it starts at 1 and only advances after a successful
     * response.
     */
    int page = 1;
    /**
     * Starts as true so that the first scroll check is not blocked before any response has
     * arrived.
     */
    boolean hasMore = true;
    /**
     * Taken from the first response only; later pages are compared against this stored value.
     */
    int pageCount = 1;
    String words;
    /**
     * The adapter holds this final list, so pages are appended to it in place and become visible
     * after notifyDataSetChanged.
     */
    final ArrayList<LipsVideoPojo> videos = new ArrayList();
    String mergeAudioPath;
    int mode;

    public static ActorsFragment newInstance(long tagId, String words, String path, int mode) {
        ActorsFragment actorsFragment = new ActorsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tag_id", tagId);
        bundle.putString("words", words);
        // The merged audio path given here is the initial source; a sticky MergeAudioEvent can
        // replace it later.
        bundle.putString("record_audio_path", path);
        bundle.putInt("mode", mode);
        actorsFragment.setArguments(bundle);
        return actorsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root view is first detached from its old
        // container before it is returned again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_actors, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        ButterKnife.inject(this, rootView);
        setupRecyclerView();
        // loadArguments has to run before the first request because loadNextPage reads tagId, and
        // setupRecyclerView has to run before the scroll listener is added.
        loadArguments();
        setupScrollListener();
        // A sticky MergeAudioEvent delivered here can arrive before the first page; in that case
        // it only overwrites mergeAudioPath, which is then used when the adapter is built.
        EventBus.getDefault().registerSticky(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView() {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    // Loads the next page once the list comes to rest with its last item fully shown.
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // An empty list has no attached children, so without this guard getChildAt
                        // would return null.
                        if (layoutManager.getChildCount() > 0) {
                            // This is the adapter position of the last attached child. For
                            // example, with 10 items it must be 9 to count as the end of the list.
                            int lastVisibleItem = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
                            if (lastVisibleItem == layoutManager.getItemCount() - 1) {
                                if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() == recyclerView.getBottom()) {
                                    // Besides the overlap guard, hasMore stops requests once the
                                    // last page has arrived.
                                    if (!loading && hasMore) {
                                        loadNextPage();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    private void loadArguments() {
        tagId = getArguments().getLong("tag_id");
        words = getArguments().getString("words");
        mergeAudioPath = getArguments().getString("record_audio_path");
        mode = getArguments().getInt("mode");
        loadNextPage();
    }

    final void loadNextPage() {
        if (!loading) {
            loading = true;
            DataClient.api.getTagLipsVideoList(page, tagId, new Callback() {
                @Override
                public void success(Object data, Response response) {
                    // A detached fragment has no activity; in that case the response is dropped
                    // without touching any views.
                    if (getActivity() != null) {
                        TagLipsVideoList tagLipsVideoList = (TagLipsVideoList) data;
                        int size = tagLipsVideoList.getLipsVideoPojoList().size();
                        ArrayList<LipsVideoPojo> lipsVideoPojoList = tagLipsVideoList.getLipsVideoPojoList();
                        // The three roots are decrypted once per page and then prefixed to each
                        // item's own decrypted keys in resolveUrls.
                        String imageRoot = ByteEncrypt.decrypt(tagLipsVideoList.getImageRoot());
                        String videoRoot = ByteEncrypt.decrypt(tagLipsVideoList.getVideoRoot());
                        String bgmRoot = ByteEncrypt.decrypt(tagLipsVideoList.getBgmRoot());
                        // URLs are resolved before the items are appended, so the adapter never
                        // sees an item without its paths.
                        Stream.of(lipsVideoPojoList).forEach(resolveUrls(imageRoot, videoRoot, bgmRoot));
                        videos.addAll(lipsVideoPojoList);
                        if (null == adapter) {
                            pageCount = tagLipsVideoList.getPageCount();
                            // page is compared before it is incremented. For example, with
                            // pageCount 2, loading page 1 gives 1 < 2, so hasMore is true; loading
                            // page 2 gives 2 < 2, so hasMore is false.
                            hasMore = (page < pageCount);
                            adapter = new ActorsAdapter(getActivity(), words, mergeAudioPath, videos, hasMore, mode);
                            recyclerView.setAdapter(adapter);
                        } else {
                            hasMore = (page < pageCount);
                            // setLoading passes the new hasMore value to the adapter as its
                            // loading flag.
                            adapter.setLoading(hasMore);
                            // Rows hold two items and the footer row shows the new loading
                            // state, so every row is bound again.
                            adapter.notifyDataSetChanged();
                        }
                        page++;
                        if (!videos.isEmpty()) {
                            emptyImageView.setVisibility(View.GONE);
                        } else {
                            emptyImageView.setVisibility(View.VISIBLE);
                        }
                        // The flag is cleared only after the list, the page counter and the views
                        // are all updated, so a scroll event cannot see a half-updated state.
                        loading = false;
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        // Clearing the flag allows another attempt on the next scroll; page is
                        // unchanged, so the same page is requested again.
                        loading = false;
                    }
                }
            });
        }
    }

    // Builds the remote URLs and the local cache paths of a video from the decrypted roots.
    private Consumer<LipsVideoPojo> resolveUrls(final String imageRoot, final String videoRoot, final String bgmRoot) {
        return (lipsVideoPojo) -> {
            String imageUrl = imageRoot + ByteEncrypt.decrypt(lipsVideoPojo.getImage());
            lipsVideoPojo.setImageUrl(imageUrl);
            String tsUrl = videoRoot + ByteEncrypt.decrypt(lipsVideoPojo.getKey());
            lipsVideoPojo.setTsUrl(tsUrl);
            // The cache file names depend only on the URL. The .ts name is the MD5 of the ts URL,
            // and the .mp4 name is the MD5 of that .ts path, so the same video maps to the same
            // files on every load.
            lipsVideoPojo.setTsPath(DirManager.getLipsVideoDir() + StringUtils.md5(tsUrl) + ".ts");
            lipsVideoPojo.setMp4Path(DirManager.getLipsVideoDir() + StringUtils.md5(lipsVideoPojo.getTsPath()) + ".mp4");
            lipsVideoPojo.setMusicUrl(bgmRoot + ByteEncrypt.decrypt(lipsVideoPojo.getBgmKey()));
        };
    }

    /**
     * If the adapter does not exist yet, the path is kept and handed to the constructor when the
     * first page arrives.
     */
    public void onEventMainThread(MergeAudioEvent event) {
        mergeAudioPath = event.getMergeAudioPath();
        if (null != adapter) {
            adapter.setSource(mergeAudioPath);
        }
    }

    /**
     * Rebinds every row so that each item can reflect a newly downloaded video.
     */
    public void onEventMainThread(DownloadedVideoEvent event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
