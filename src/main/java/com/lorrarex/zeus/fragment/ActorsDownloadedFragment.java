/*
 * Shows the videos already downloaded to the device, taken from the DownloadedActorsManager
 * singleton, in a pull-to-refresh list backed by ActorsAdapter. The view, the list and the adapter
 * are set up in onCreateView, and then the fragment registers for sticky EventBus events. A
 * MergeAudioEvent passes the merged audio path on to the adapter as its source. A
 * DownloadedVideoEvent rebinds the rows and shows the empty-state image again when the manager's
 * list is empty. The inflated root view is cached in a field and reused whenever the view is
 * created again.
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

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.ActorsAdapter;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.event.DownloadedVideoEvent;
import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActorsDownloadedFragment extends Fragment {

    @InjectView(R.id.refresh_recycler_view)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    @InjectView(R.id.imageview_empty)
    ImageView emptyImageView;

    private View rootView;
    private RecyclerView recyclerView;

    private ActorsAdapter adapter;
    private ArrayList<LipsVideoPojo> downloadedVideos;
    private String words;
    private String mergeAudioPath;
    private int mode;

    public static ActorsDownloadedFragment newInstance(String words, int mode) {
        ActorsDownloadedFragment fragment = new ActorsDownloadedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("words", words);
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root view is first detached from its old
        // container; adding it again while still attached would throw an IllegalStateException.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_actors, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        // Injection has to come before setupRecyclerView and setupAdapter, because both use the
        // injected views.
        ButterKnife.inject(this, rootView);
        setupRecyclerView();
        setupAdapter();
        // Registration comes after setupAdapter because a sticky MergeAudioEvent is delivered
        // during registerSticky, and its handler needs the adapter to exist already.
        EventBus.getDefault().registerSticky(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Unregistering here pairs with the registration in onCreateView, so each recreated view
        // registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView() {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupAdapter() {
        words = getArguments().getString("words");
        mode = getArguments().getInt("mode");
        // The adapter is given the list the manager returns, and the empty-state check below reads
        // this same list.
        downloadedVideos = DownloadedActorsManager.getInstance().getDownloadedVideos();
        // The source starts empty until a MergeAudioEvent supplies the merged audio path; the
        // loading flag is false because this list has no further pages.
        adapter = new ActorsAdapter(getActivity(), words, "", downloadedVideos, false, mode);
        pullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
        if (!downloadedVideos.isEmpty()) {
            emptyImageView.setVisibility(View.GONE);
        } else {
            emptyImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(MergeAudioEvent event) {
        mergeAudioPath = event.getMergeAudioPath();
        if (null != adapter) {
            adapter.setSource(mergeAudioPath);
        }
    }

    /**
     * The empty image is checked against the manager's current list rather than the cached field,
     * so it follows the latest download state.
     */
    public void onEventMainThread(DownloadedVideoEvent event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (!DownloadedActorsManager.getInstance().getDownloadedVideos().isEmpty()) {
            emptyImageView.setVisibility(View.GONE);
        } else {
            emptyImageView.setVisibility(View.VISIBLE);
        }
    }
}
