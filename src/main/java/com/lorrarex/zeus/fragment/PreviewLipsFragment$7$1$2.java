/*
 * Handles the frame taken at 0.0 from the duration-matched clip. It fills the top layout with that
 * frame, the user's name, the name's pinyin form and the current actor, and hides the time and
 * back labels. It then snapshots the layout into a 640x360 PNG and turns it into video with
 * imageToVideo. That result goes to PreviewLipsFragment$7$1$2$1 together with the clip path, the
 * original media path and the share options.
 */
package com.lorrarex.zeus.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.github.promeg.pinyinhelper.Pinyin;

class PreviewLipsFragment$7$1$2 implements Callback<String> {
    final PreviewLipsFragment$7$1 parent;
    final String path;

    PreviewLipsFragment$7$1$2(PreviewLipsFragment$7$1 parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void onSuccess(String mediaPath) {
        // When the fragment has no activity, nothing further runs.
        if (this.parent.parent.fragment.getActivity() != null) {
            this.parent.parent.fragment.topIcon.setImageURI(Uri.parse(mediaPath));
            this.parent.parent.fragment.bgmText.setText(Config.getUserName());
            if (!TextUtils.isEmpty(Config.getUserName().trim())) {
                String userReSelectName = "";
                // Each character goes through Pinyin.toPinyin and the pieces are joined with no
                // separator. A blank name leaves reselectText as it was.
                for (char c : Config.getUserName().toCharArray()) {
                    userReSelectName = userReSelectName + Pinyin.toPinyin(c);
                }
                this.parent.parent.fragment.reselectText.setText(userReSelectName);
            }
            String userActorName = this.parent.parent.fragment.currentPojo.getActor();
            // These labels are hidden so they stay out of the snapshot.
            this.parent.parent.fragment.timeText.setVisibility(View.GONE);
            this.parent.parent.fragment.backText.setVisibility(View.GONE);
            this.parent.parent.fragment.shareText.setText(userActorName);
            // The snapshot is deferred to a later message on this looper rather than taken inside
            // this callback.
            new Handler().post(() -> makeCoverAndConcat(this.path, this.parent.path, this.parent.parent.merge, this.parent.parent.shareType));
        }
    }

    final void makeCoverAndConcat(String tempAudioPath, String outputPath, boolean merge, ShareType shareType) {
        // getDrawingCache needs the cache enabled first. The bitmap is scaled to 640x360 with
        // filtering, and the PNG file name is the current time in milliseconds.
        this.parent.parent.fragment.topLayout.setDrawingCacheEnabled(true);
        FFmpegUtils.imageToVideo(this.parent.parent.fragment.getActivity(), FileUtils.saveBitmapAsPng(Bitmap.createScaledBitmap(this.parent.parent.fragment.topLayout.getDrawingCache(), 640, 360, true), DirManager.getWmDir(), System.currentTimeMillis() + ".png", 50), new PreviewLipsFragment$7$1$2$1(this, tempAudioPath, outputPath, merge, shareType));
    }

    @Override
    public void onError(String mediaPath) {
        this.parent.parent.fragment.onMergeFailed();
    }
}
