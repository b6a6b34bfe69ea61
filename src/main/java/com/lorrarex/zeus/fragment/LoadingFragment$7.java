package com.lorrarex.zeus.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.VideoPojo;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of FFmpegUtils.extractFrame (a frame of the last clip): onSuccess fills the credits with
 * the frame, the user and the actors, then captures them as an image for FFmpeg. A failure logs
 * the error and goes on without the frame.
 */
class LoadingFragment$7 implements Callback {
    final LoadingFragment fragment;

    LoadingFragment$7(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        this.showVideoInfo(((String) result));
    }

    public void onEmpty(String result) {
    }

    /**
     * Keeps actors unique and in first-seen order, skipping the placeholder name. A null actor
     * throws here, since equals is called on it.
     */
    static void addActorIfDistinct(String excludedActor, List actors, VideoPojo pojo) {
        Log.v("LoadingFragment", "actor " + pojo.getActor());
        String actor = pojo.getActor();
        if(actor.equals(excludedActor)) {
            return;
        }

        if(actors.contains(actor)) {
            return;
        }

        actors.add(actor);
    }

    @Override
    public void onError(Object result) {
        Log.e("LoadingFragment", "extract frame failed: " + result);
        this.showVideoInfo(null);
    }

    /**
     * iconUri is the frame's path, shown as the credits' background, or null when no frame was
     * extracted. Returns early once the fragment is detached, because every view access needs a
     * live activity.
     */
    public void showVideoInfo(String iconUri) {
        if(this.fragment.getActivity() == null) {
            return;
        }

        if(iconUri != null) {
            this.fragment.iconImage.setImageURI(Uri.parse(iconUri));
        }
        this.fragment.buttonText.setText(Config.getUserName());
        // The name is shown as is. Its pinyin, built one char at a time, goes under it only when
        // the name is not blank.
        if(!TextUtils.isEmpty(Config.getUserName().trim())) {
            char[] nameChars = Config.getUserName().toCharArray();
            String pinyin = "";
            int length = nameChars.length;
            int i;
            for(i = 0; i < length; ++i) {
                pinyin = pinyin + Pinyin.toPinyin(nameChars[i]);
            }

            this.fragment.timeText.setText(pinyin);
        }

        String passer = this.fragment.getString(R.string.passer);
        List<String> actors = new ArrayList<>();
        Stream.of(this.fragment.videoPojos).forEach(pojo -> addActorIfDistinct(passer, actors, pojo));
        String title;
        String counter;
        // Two or fewer actors all go in the title and the counter rows are hidden. From three on,
        // the rest spill into the counter. With more than five, only the first five show, e.g.
        // seven actors gives title "a b" and counter "c d e".
        switch(actors.size()) {
            case 0: {
                title = this.fragment.getString(R.string.masses_actor);
                this.fragment.counterText.setVisibility(View.GONE);
                this.fragment.tipText.setVisibility(View.GONE);
                counter = "";
                break;
            }
            case 1: {
                title = "" + actors.get(0);
                this.fragment.counterText.setVisibility(View.GONE);
                this.fragment.tipText.setVisibility(View.GONE);
                counter = "";
                break;
            }
            case 2: {
                title = actors.get(0) + " " + actors.get(1);
                this.fragment.counterText.setVisibility(View.GONE);
                this.fragment.tipText.setVisibility(View.GONE);
                counter = "";
                break;
            }
            case 3: {
                title = actors.get(0);
                counter = actors.get(1) + " " + actors.get(2);
                break;
            }
            case 4: {
                title = actors.get(0) + " " + actors.get(1);
                counter = actors.get(2) + " " + actors.get(3);
                break;
            }
            default: {
                title = actors.get(0) + " " + actors.get(1);
                counter = actors.get(2) + " " + actors.get(3) + " " + actors.get(4);
                break;
            }
        }

        this.fragment.titleText.setText(title);
        this.fragment.counterText.setText(counter);
        // Posted so the new texts are laid out before the drawing cache is read.
        new Handler().post(() -> captureScreenshot());
    }

    final void captureScreenshot() {
        this.fragment.bottomLayout.setDrawingCacheEnabled(true);
        // Scales the bar to 640x360 and saves a PNG named by the current millis into the watermark
        // directory.
        String imagePath = FileUtils.saveBitmapAsPng(Bitmap.createScaledBitmap(this.fragment.bottomLayout.getDrawingCache(), 640, 360, true), DirManager.getWmDir(), System.currentTimeMillis() + ".png", 50);
        this.fragment.subtitleView.setDrawingCacheEnabled(false);
        FFmpegUtils.processImage(this.fragment.getActivity(), imagePath, new LoadingFragment$7$1(this));
    }
}
