/*
 * First stage of the upload-then-share flow. It receives a media token, saves its media key on the
 * fragment and starts uploading the local file, with a PreviewFragment$9$1 callback for the
 * result. The local path and share type travel with this object so the second stage can share once
 * the upload finishes. Upload progress is passed on as PercentEvents only while the progress
 * fragment is shown; a token failure marks the upload failed and hides progress.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

 class PreviewFragment$9  implements Callback<MediaToken>{
    final PreviewFragment fragment;
    final String localUrl;
    final ShareType shareType;

    PreviewFragment$9(PreviewFragment fragment, String localUrl, ShareType shareType) {
        this.fragment = fragment;
        this.localUrl = localUrl;
        this.shareType = shareType;
    }

    @Override
    public void success(MediaToken mediaToken, Response response) {
        if(fragment.getActivity() != null){
            // mediaKey must be set before the upload starts, because the second stage checks it to
            // decide whether to share.
            fragment.mediaKey = mediaToken.getMediaKey();
            DataClient.uploadMedia(localUrl, new PreviewFragment$9$1(this), d->onPercentChanged(d));
        }
    }

    final void onPercentChanged(double percent){
        // Progress that arrives after the fragment is detached, or after the progress view is
        // removed, is dropped.
        if(fragment.getActivity() != null && fragment.progressFragment != null && fragment.progressFragment.isAdded()){
            EventBus.getDefault().post(new PercentEvent(percent));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.uploading = false;
        ToastUtil.showToast(R.string.uploading_failed);
        fragment.uploadFailed = true;
        fragment.hideProgress();
    }

}
