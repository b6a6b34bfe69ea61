/*
 * Second stage of an upload-then-share flow, receiving the result of the media upload that
 * PreviewFragment$9 started. On success it clears the uploading flag, stores the uploaded key and
 * moves progress to full; if the token stage supplied a media key, it queues prepareShare on a new
 * Handler. prepareShare removes the progress fragment, builds two share URLs from both keys and
 * shares unless an upload failure has been recorded. On failure it marks the upload failed, clears
 * the uploading flag and hides progress.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;
import android.text.TextUtils;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewFragment$9$1 implements Callback<MediaToken>{
    final PreviewFragment$9 parent;

    PreviewFragment$9$1(PreviewFragment$9 parent) {
        this.parent = parent;
    }

    @Override
    public void success(MediaToken mediaToken, Response response) {
        if(parent.fragment.getActivity() != null){
            parent.fragment.uploading = false;
            parent.fragment.uploadedMediaKey = mediaToken.getMediaKey();
            if(!TextUtils.isEmpty(parent.fragment.mediaKey)){
                EventBus.getDefault().post(new PercentEvent(1));
                // new Handler() binds to the calling thread's looper, so this callback must arrive
                // on a looper thread; posting puts off the share until the current callback has
                // returned.
                new Handler().post(()->prepareShare(mediaToken, parent.shareType, parent.localUrl));
            }
        }
    }

    /**
     * shareKey receives the local file path carried by the outer callback, not a key.
     */
    final void prepareShare(MediaToken mediaToken, ShareType shareType, String shareKey) {
        if(parent.fragment.progressFragment != null && parent.fragment.progressFragment.isAdded()){
            // Resetting the percent to 0 before removal leaves the progress view at zero for its
            // next use; commitAllowingStateLoss lets the removal go through even after state has
            // been saved.
            EventBus.getDefault().post(new PercentEvent(0));
            parent.fragment.getFragmentManager().beginTransaction()
                    .remove(parent.fragment.progressFragment).commitAllowingStateLoss();
        }
        // Example: with base B, uploaded key U and media key M, the first URL is B +
        // "s?v=U&i=M&c=yingyongbao&o=android", while the second uses path segments, W +
        // "s/U/M/yingyongbao/android/WB".
        parent.fragment.shareUrl = mediaToken.getShareUrl() + "s?v=" + parent.fragment.uploadedMediaKey + "&i=" +
                parent.fragment.mediaKey + "&c=yingyongbao&o=android";
        //微博短地址
        parent.fragment.weiboShareUrl = mediaToken.getWeiboShareUrl() + "s/" + parent.fragment.uploadedMediaKey + "/" +
                parent.fragment.mediaKey + "/yingyongbao/android/WB";

        //只有成功才能分享
        if(!parent.fragment.uploadFailed){
            parent.fragment.onShare(shareType, shareKey);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Does the same cleanup as the token-stage failure in PreviewFragment$9, so a failure at
        // either stage leaves uploadFailed set and stops prepareShare from sharing.
        parent.fragment.uploading = false;
        ToastUtil.showToast(R.string.uploading_failed);
        parent.fragment.uploadFailed = true;
        parent.fragment.hideProgress();
    }

}
