/*
 * Receives the outcome of a callback-based step run for pojo and clears the fragment's pendingPojo
 * on either outcome. On success the entry is registered with DownloadedActorsManager, removed from
 * tempList, and startPlayback is called. On failure only a log line is written and the entry stays
 * in whatever lists hold it.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.Logger;

class PreviewLipsFragment$6
        implements Callback {
    final PreviewLipsFragment fragment;
    final LipsVideoPojo pojo;

    PreviewLipsFragment$6(PreviewLipsFragment previewlipsfragment, LipsVideoPojo lipsvideopojo) {
        fragment = previewlipsfragment;
        pojo = lipsvideopojo;
    }

    @Override
    public void onSuccess(Object obj) {
        handleSuccess((String) obj);
    }

    @Override
    public void onError(Object obj) {
        handleFailure((String) obj);
    }

    public void handleSuccess(String s) {
        fragment.pendingPojo = null;
        DownloadedActorsManager.getInstance().addDownloadedVideo(pojo);
        fragment.tempList.remove(pojo);
        fragment.startPlayback();
        Logger.e("VIEW_LOG", (new StringBuilder("startVideo onSuccess:")).append(s).toString());
    }

    public void handleFailure(String s) {
        fragment.pendingPojo = null;
        Logger.e("VIEW_LOG", (new StringBuilder("startVideo onFailed:")).append(s).toString());
    }
}
