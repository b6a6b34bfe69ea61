package com.lorrarex.zeus.fragment;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Libgdx host fragment that tells an optional listener when its view is destroyed and records page
 * timing.
 */
public class LibgdxFragment extends AndroidFragmentApplication{
    OnFragmentDestroyListener destroyListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (destroyListener != null) {
            destroyListener.onFragmentDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end both use the full class name, so the two calls carry the same
        // key.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public interface OnFragmentDestroyListener {
        void onFragmentDestroy();
    }

}
