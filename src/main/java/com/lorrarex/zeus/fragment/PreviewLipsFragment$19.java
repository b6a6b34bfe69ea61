/*
 * Handles the reply to a media upload. On success it records which music and clip were shared,
 * keeps the returned media key as shareUrl, builds two share links and hands off to the fragment's
 * share step. On failure it shows a toast and sets mergeFailed. Both paths clear fragment.merging
 * and take down uploadFragment when it is showing. The link building runs in prepareShare, posted
 * through a Handler created on the thread that delivers success, so it runs on a later pass of
 * that thread's looper, after success has returned.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewLipsFragment$19
        implements Callback {
    final PreviewLipsFragment fragment;
    final ShareType shareType;
    final String shareContent;

    PreviewLipsFragment$19(PreviewLipsFragment previewlipsfragment, ShareType shareType1, String s) {
        fragment = previewlipsfragment;
        shareType = shareType1;
        shareContent = s;
    }

    @Override
    public void success(Object obj, Response response) {
        // Returns before touching any state when the fragment is detached, so merging stays set in
        // that case.
        if (fragment.getActivity() == null)
            return;
        fragment.merging = false;
        if (fragment.musicAdapter != null)
            fragment.lastSharedMusicId = fragment.musicAdapter.getSelectedMusic() != null ? fragment.musicAdapter.getSelectedMusic().getId() : -1;
        fragment.lastSharedKey = fragment.currentPojo.getKey();
        MediaToken mediatoken = (MediaToken) obj;
        fragment.shareUrl = mediatoken.getMediaKey();
        EventBus.getDefault().post(new PercentEvent(1D));
        (new Handler()).post(() -> prepareShare(mediatoken, shareType, shareContent));
    }

    final void prepareShare(MediaToken mediatoken, ShareType shareType1, String s) {
        if (fragment.uploadFragment != null && fragment.uploadFragment.isAdded()) {
            EventBus.getDefault().post(new PercentEvent(0.0));
            fragment.getFragmentManager().beginTransaction().remove(fragment.uploadFragment).commitAllowingStateLoss();
        }
        // The query form carries shareUrl in v and the decrypted image value in i; weiboUrl below
        // carries the same two values as path segments.
        fragment.shareBaseUrl = mediatoken.getShareUrl() + "s?v=" + fragment.shareUrl + "&i=" + ByteEncrypt.decrypt(fragment.currentPojo.getImage()) + "&c=yingyongbao&o=android";
        fragment.weiboUrl = mediatoken.getWeiboShareUrl() + "s/" + fragment.shareUrl + "/" + ByteEncrypt.decrypt(fragment.currentPojo.getImage()) + "/yingyongbao/android/WB";
        // A failure recorded earlier in mergeFailed suppresses the share itself, but recordShare
        // below still runs.
        if (!fragment.mergeFailed)
            fragment.shareTo(shareType1, s);
        // Sends the image value as stored, not decrypted as in the links above.
        DataClient.service.recordShare(2, fragment.shareUrl, fragment.currentPojo.getImage(), shareType1.name(), fragment.word, fragment.currentPojo.getActor(), new PreviewLipsFragment$19$1(this));
    }

    @Override
    public void failure(RetrofitError retrofiterror) {
        fragment.merging = false;
        ToastUtil.showToast(R.string.uploading_failed);
        fragment.mergeFailed = true;
        if (fragment.getActivity() != null && fragment.uploadFragment != null && fragment.uploadFragment.isAdded())
            fragment.getFragmentManager().beginTransaction().remove(fragment.uploadFragment).commitAllowingStateLoss();
    }
}
