/*
 * Full-screen host for live playback that keeps the screen on and hands intents, lifecycle
 * callbacks and media-player control calls to a LiveActivityPresenter. Its public methods let
 * callers attach or remove a LiveFragment, get a video surface from it, switch its loading
 * indicators and append comments. The static block loads the gdx native library once, when the
 * class loads.
 */
package com.lorrarex.zeus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.fragment.LiveFragment;
import com.lorrarex.zeus.live.model.LiveCommentList;
import com.lorrarex.zeus.presenter.LiveActivityPresenter;
import com.lorrarex.zeus.widget.VideoSurfaceView;

public class LiveActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks, LiveFragment.MediaPlayerControl {

    /**
     * Package-private so LiveActivity$$ViewInjector can assign them in ButterKnife.inject.
     */
    RelativeLayout contentLayout;
    FrameLayout fragmentContainer;
    RelativeLayout surfaceContainer;

    /**
     * Set only by attachFragment; the loading and comment methods do nothing while it is null.
     */
    private LiveFragment liveFragment;

    LiveActivityPresenter presenter;

    static {
        // Loads the native gdx library once per class load, before any AndroidFragmentApplication
        // can use it.
        // gdx 1.9.2 takes only an os.arch starting with "arm" for ARM, while a 64-bit ARM JVM
        // reports "aarch64"; on a device the library is loaded by name whatever these say.
        if ("aarch64".equals(System.getProperty("os.arch"))) {
            SharedLibraryLoader.isARM = true;
            SharedLibraryLoader.is64Bit = true;
        }
        GdxNativesLoader.load();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection needs the layout set above and must come before any attachFragment or
        // getVideoSurface call, which use the injected containers.
        ButterKnife.inject(this);
        initPresenter();
        initLayout();
    }

    private void initLayout() {
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching the running activity goes to reload instead of recreating the
        // screen.
        presenter.reload(intent);
    }

    private void initPresenter() {
        presenter = new LiveActivityPresenter();
        // attachView comes before handleIntent so the presenter has its view when it handles the
        // launch intent.
        presenter.attachView(this);
        presenter.handleIntent(getIntent());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override protected void onResume() {
        super.onResume();
        presenter.onResume();
    }


    @Override protected void onPause() {
        super.onPause();
        presenter.onPause2();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only the screen-on flag is cleared here; the fullscreen flag is left as it is.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // finish also calls detachView, so it can run twice for one instance.
        presenter.detachView();
    }


    /**
     * The MediaPlayerControl methods below forward to the presenter; exit does nothing.
     */
    @Override public void pause() {
        presenter.pause();
    }


    @Override public void exit() {

    }

    @Override public int getDuration() {
        return presenter.getDuration();
    }


    @Override public int getCurrentPosition() {
        return presenter.getCurrentPosition();
    }

    /**
     * Each of these three playback methods calls one LiveFragment loading method, and does nothing
     * before a fragment is attached.
     */
    public void stopLivePlayback() {
        if (liveFragment != null) {
            liveFragment.startLoadingAnimation();
        }
    }

    public void startLivePlayback() {
        if (liveFragment != null) {
            liveFragment.showInitLoading();
        }
    }

    public void resumeLivePlayback() {
        if (liveFragment != null) {
            liveFragment.hideLoading();
        }
    }

    @Override public void start() {
        presenter.start();
    }

    public Context getContext2() {
        return getActivity2();
    }

    public Activity getActivity2() {
        return this;
    }

    public void enableFragmentLayout() {
        // Not null-checked, so attachFragment must have run first.
        liveFragment.onPlayStateChanged(true);
    }

    public VideoSurfaceView getVideoSurface() {
        // Makes the surface container visible before the fragment creates the surface;
        // liveFragment must already be set.
        surfaceContainer.setVisibility(View.VISIBLE);
        return liveFragment.createVideoSurface();
    }

    public void attachFragment(LiveFragment fragment) {
        liveFragment = fragment;
        fragmentContainer.setVisibility(View.VISIBLE);
        // Uses the support fragment manager, and the container is made visible before the
        // transaction commits.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public void detachFragment() {
        if (liveFragment != null) {
            // Resources are released before the removal is committed, and the container is hidden
            // afterwards.
            liveFragment.releaseResources();
            getSupportFragmentManager().beginTransaction().remove(liveFragment).commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    public void closeFragment() {
        detachFragment();
    }

    @Override public void finish() {
        // Detaches the presenter before the activity starts finishing.
        presenter.detachView();
        super.finish();
    }

    public void addComments(LiveCommentList commentModels) {
        if (liveFragment != null) {
            liveFragment.appendComments(commentModels);
        }
    }
}
