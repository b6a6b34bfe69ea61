/*
 * Requests a single, unpaged list of videos when a sticky MergeAudioEvent announces a merged audio
 * recording, and shows the result through ActorsAdapter. For any mode other than 1, the handler
 * measures the audio's duration, works out characters per second over the words, and builds a key
 * with Jieba.key; all of these are sent with createLipsVideo. In mode 1 the request goes out with
 * zero duration and speed and an empty key. Only the first successful response builds the adapter,
 * and responses after that are ignored. The sticky event is removed when the view is destroyed, so
 * a later instance does not act on an old recording.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.adapter.ActorsAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.LipsVideo;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.event.DownloadedVideoEvent;
import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ActorsSupportFragment extends Fragment {

    @InjectView(R.id.refresh_recycler_view)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.imageview_empty)
    ImageView emptyImageView;

    ActorsAdapter adapter;
    private RecyclerView recyclerView;
    private View rootView;

    String words;
    String mergeAudioPath;
    // The adapter holds this final list; items are added to it only on the first successful
    // response.
    final ArrayList<LipsVideoPojo> videos = new ArrayList<>();
    int mode;

    public static ActorsSupportFragment newInstance(String words, int mode) {
        ActorsSupportFragment fragment = new ActorsSupportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("words", words);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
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
        // loadArguments has to come before registerSticky, because a pending MergeAudioEvent is
        // delivered during registration and its handler reads words and mode.
        loadArguments();
        // Nothing is requested until a MergeAudioEvent arrives, either a sticky one already posted
        // or one posted later.
        EventBus.getDefault().registerSticky(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The sticky event is removed before unregistering, so the next registration does not
        // replay this recording and send another request.
        EventBus.getDefault().removeStickyEvent(MergeAudioEvent.class);
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView() {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void loadArguments() {
        words = getArguments().getString("words");
        mode = getArguments().getInt("mode");
    }

    public void onEventMainThread(MergeAudioEvent event) {
        mergeAudioPath = event.getMergeAudioPath();
        // These defaults are what mode 1 sends, since the measuring block below is skipped for
        // that mode.
        double duration = 0;
        double wordSpeed = 0;
        String wordsKey = "";

        if (mode != 1) {
            MediaPlayer tempPlayer = MediaPlayer.create(ZeusApplication.getContext(), Uri.parse(mergeAudioPath));
            // getDuration reports milliseconds, and dividing by 1000.0 gives fractional seconds;
            // for example, 2500 ms becomes 2.5.
            duration = tempPlayer.getDuration() / 1000.0;
            String tempWords = Jieba.removePunctuation(words);
            // The speed is the length of the text returned by Jieba.removePunctuation divided by
            // the seconds. For example, 10 characters over 2.5 s gives 4.0.
            wordSpeed = tempWords.length() / duration;
            // The player is used only to read the duration and is released right after.
            tempPlayer.release();
            // The duration and speed are turned into strings by concatenation, so 2.5 is passed as
            // "2.5".
            wordsKey = Jieba.key(SystemUtils.getFullVersion(ZeusApplication.getContext()), "" + duration, words, "" + wordSpeed);
        }

        DataClient.api.createLipsVideo(mode, duration, wordSpeed, words, wordsKey, new Callback() {
            @Override
            public void success(Object data, Response response) {
                // ButterKnife.reset nulls the injected views in onDestroyView, so a response that
                // arrives after the view is gone is dropped here.
                if (getActivity() != null && pullToRefreshRecyclerView != null) {
                    LipsVideo lipsVideo = (LipsVideo) data;
                    // Later MergeAudioEvents still send a request, but once the adapter exists
                    // their responses change nothing.
                    if (adapter == null) {
                        String imageRoot = ByteEncrypt.decrypt(lipsVideo.getImageRoot());
                        String videoRoot = ByteEncrypt.decrypt(lipsVideo.getVideoRoot());
                        String bgmRoot = ByteEncrypt.decrypt(lipsVideo.getBgmRoot());
                        Stream.of(lipsVideo.getList()).forEach(resolveUrls(imageRoot, videoRoot, bgmRoot));
                        if (!lipsVideo.getList().isEmpty()) {
                            videos.addAll(lipsVideo.getList());
                        }
                        // The loading flag is false because this list is fetched once and has no
                        // further pages.
                        adapter = new ActorsAdapter(getActivity(), words, mergeAudioPath, videos, false, mode);
                        pullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
                        if (!videos.isEmpty()) {
                            emptyImageView.setVisibility(View.GONE);
                        } else {
                            emptyImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {

                }
            }
        });
    }

    // Builds the remote URLs and the local cache paths of a video from the decrypted roots.
    private Consumer<LipsVideoPojo> resolveUrls(final String imageRoot, final String videoRoot, final String bgmRoot) {
        return (lipsVideoPojo) -> {
            String imageUrl = imageRoot + ByteEncrypt.decrypt(lipsVideoPojo.getImage());
            lipsVideoPojo.setImageUrl(imageUrl);
            String tsUrl = videoRoot + ByteEncrypt.decrypt(lipsVideoPojo.getKey());
            lipsVideoPojo.setTsUrl(tsUrl);
            lipsVideoPojo.setTsPath(DirManager.getLipsVideoDir() + StringUtils.md5(tsUrl) + ".ts");
            // The .ts name is the MD5 of the ts URL, and the .mp4 name is the MD5 of that .ts
            // path, so both names stay the same for the same video.
            lipsVideoPojo.setMp4Path(DirManager.getLipsVideoDir() + StringUtils.md5(lipsVideoPojo.getTsPath()) + ".mp4");
            lipsVideoPojo.setMusicUrl(bgmRoot + ByteEncrypt.decrypt(lipsVideoPojo.getBgmKey()));
        };
    }

    // Rebinds every row so that each item can reflect a newly downloaded video.
    public void onEventMainThread(DownloadedVideoEvent downloadedVideoEvent) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
