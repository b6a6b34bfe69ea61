/*
 * Shows a list of advertised apps in a RecyclerView. newInstance stores the list in the arguments,
 * and onCreateView binds the views and builds the adapter from that list. The close icon finishes
 * the whole host activity, and the fragment's resume and pause are forwarded to the NewYearView.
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

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.AppWallAdapter;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.widget.NewYearView;

import java.io.Serializable;
import java.util.List;

public class AppWallFragment extends Fragment {

    RecyclerView appWallRecycler;
    NewYearView newYearView;
    ImageView closeImage;
    public View rootView;
    public static AppWallFragment newInstance(List<AdPojo> arrayList) {
        AppWallFragment appWallFragment = new AppWallFragment();
        Bundle arguments = new Bundle();
        // The cast throws unless the list implementation is Serializable; an ArrayList, for
        // example, passes.
        arguments.putSerializable("adlist", (Serializable) arrayList);
        appWallFragment.setArguments(arguments);
        return appWallFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_wall, container, false);
        ButterKnife.inject(this, rootView);

        setupAdapter();

        closeImage.setOnClickListener((view) -> onCloseClick(view));
        return rootView;
    }

    private void onCloseClick(View view) {
        // Finishes the activity rather than removing the fragment, so the screen hosting the wall
        // closes too.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so NewYearView can resume whatever it stopped in onPause.
        newYearView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void setupAdapter() {
        @SuppressWarnings("unchecked")
        List<AdPojo> arrayList = (List<AdPojo>) getArguments().getSerializable("adlist");
        AppWallAdapter appWallAdapter = new AppWallAdapter(getActivity(), arrayList);
        // The default LinearLayoutManager lays the items out as a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        appWallRecycler.setLayoutManager(linearLayoutManager);
        appWallRecycler.setAdapter(appWallAdapter);
    }
}
