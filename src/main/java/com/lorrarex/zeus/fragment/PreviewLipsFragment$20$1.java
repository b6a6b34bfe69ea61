/*
 * Receives the outcome of converting a downloaded video to MP4 for one list entry, identified by
 * the download url it was queued under. Both outcomes set the entry's download state to 3, hide
 * its list item and drop the url from videoDownloadPos, so later download events for that url no
 * longer match. Success registers the entry with DownloadedActorsManager; failure deletes the file
 * named in the error payload and adds the entry to tempList.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.utils.FileUtils;

class PreviewLipsFragment$20$1
        implements Callback {
    final PreviewLipsFragment$20 outer;
    final LipsVideoPojo pojo;
    final String url;

    PreviewLipsFragment$20$1(PreviewLipsFragment$20 previewlipsfragment$20, LipsVideoPojo lipsvideopojo, String s) {
        outer = previewlipsfragment$20;
        pojo = lipsvideopojo;
        url = s;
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
        DownloadedActorsManager.getInstance().addDownloadedVideo(pojo);
        pojo.setDownloadState(3);
        outer.fragment.hideVideoItem(url);
        outer.fragment.videoDownloadPos.remove(url);
        Logger.e("VIEW_LOG", (new StringBuilder("onSuccess--:")).toString());
    }

    public void handleFailure(String s) {
        FileUtils.deleteFile(s);
        pojo.setDownloadState(3);
        outer.fragment.hideVideoItem(url);
        outer.fragment.videoDownloadPos.remove(url);
        outer.fragment.tempList.add(pojo);
        Logger.e("VIEW_LOG", (new StringBuilder("onFailed--:")).toString());
    }
}
