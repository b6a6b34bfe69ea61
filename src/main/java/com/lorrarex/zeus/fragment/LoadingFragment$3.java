/*
 * Handles the server's answer for the video list. On success it stores the content on the fragment
 * and appends every clip from each map value to videoPojos, marking runs of repeated one-letter
 * words as it goes. It then splits the final sentence in mode 1, collects actor names, fills the
 * progress bar, and animates the text in before finishLoading. Nothing runs once the fragment has
 * no activity, and a failure shows GET_VIDEO_DATA.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.VideoContent;
import com.lorrarex.zeus.api.model.VideoPojo;
import com.lorrarex.zeus.manager.DirManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadingFragment$3 implements Callback<VideoContent> {
    final LoadingFragment this$0;
    final TextView textView;

    LoadingFragment$3(LoadingFragment loadingFragment,
                      TextView textView) {
        this.this$0 = loadingFragment;
        this.textView = textView;
    }

    @Override
    public void success(VideoContent videoContent, Response response) {
        onContentLoaded(videoContent, response);
    }

    public void onContentLoaded(VideoContent videoContent, Response response) {
        if (this.this$0.getActivity() != null) {
            if (videoContent != null) {
                this.this$0.videoContent = videoContent;
                this.this$0.groupedVideos = videoContent.getMap();
                // Stream.of over the map walks its entries, so each value list goes through
                // addVideos in the map's iteration order, and videoPojos grows in that order.
                Stream.of(videoContent.getMap())
                        .map(entry -> ((Map.Entry) entry).getValue())
                        .forEach(list -> addVideos((List<VideoPojo>) list));
                if (this.this$0.mode == 1
                        && !TextUtils.isEmpty(videoContent.getFinalSentence())) {
                    // Commas are dropped before splitting on underscores, so "hi, there_you" gives
                    // "hi there" and "you".
                    this.this$0.sentenceParts = videoContent
                            .getFinalSentence().replace(",", "").split("_");
                }
                // Holds the download paths of passer clips already seen, so clips sharing one path
                // get a single placeholder text.
                List actorList = new ArrayList();
                Stream.of(this.this$0.videoPojos)
                        .forEach(pojo -> addActorName(actorList, (VideoPojo) pojo));
                Log.v("LoadingFragment", "videoPojoList length " + this.this$0.videoPojos
                        .size());
                this.this$0.progressBar.setProgress(100);
                // finishLoading runs only after the animation ends, so the load state changes
                // after the text is shown.
                LoadingFragment.animateTextIn(this.this$0, this.textView, () -> finishLoading(
                        this.textView));
            }
        }
    }

    // A single-character word repeated three times in a row shares one repeat clip path.
    private void addVideos(List<VideoPojo> list) {
        this.this$0.videoPojos.addAll(list);
        // Lists with fewer than three clips are appended but not scanned, and their last repeat
        // path is left as it came.
        if (list.size() >= 3) {
            for (int i = 1; i <= list.size() - 2; i++) {
                VideoPojo currentVideoPojo = (VideoPojo) list.get(i);
                String word = currentVideoPojo.getWord();
                if (word.length() == 1) {
                    String previousWord = ((VideoPojo) list.get(i - 1)).getWord();
                    String nextWord = ((VideoPojo) list.get(i + 1)).getWord();
                    // Trace for words a, a, a, b: at i=1 all three a clips are marked and share
                    // one path. At i=2 the next word is b and the clip is already marked, so its
                    // path is cleared, leaving the path on the first two only.
                    if (word.equals(previousWord)
                            && word.equals(nextWord)) {
                        currentVideoPojo.setRepeat(true);
                        // A run longer than three reuses the previous clip's path, so the clips in
                        // the run point at one file.
                        String repeatVideoPath = ((VideoPojo) list.get(i - 1)).getRepeatPath();
                        if (TextUtils.isEmpty(repeatVideoPath)) {
                            repeatVideoPath =
                                    DirManager.getVideoRepeatDir()
                                            + System.currentTimeMillis() + word + ".ts";
                        }
                        currentVideoPojo.setRepeatPath(repeatVideoPath);
                        ((VideoPojo) list.get(i - 1)).setRepeat(true);
                        ((VideoPojo) list.get(i - 1)).setRepeatPath(repeatVideoPath);
                        ((VideoPojo) list.get(i + 1)).setRepeat(true);
                        ((VideoPojo) list.get(i + 1)).setRepeatPath(repeatVideoPath);
                    } else if (!word.equals(nextWord) && currentVideoPojo.isRepeat()) {
                        currentVideoPojo.setRepeatPath("");
                    }
                }
            }
            ((VideoPojo) list.get(list.size() - 1)).setRepeatPath("");
        }
    }

    // Clips by a passer-by get one of the placeholder actor texts, once per download path.
    private void addActorName(List<String> list, VideoPojo videoPojo) {
        Log.v("LoadingFragment", "actor " + videoPojo.getActor());
        String actorsPasser = this.this$0.getString(R.string.passer);
        String realActor = videoPojo.getActor();
        if (realActor.equals(actorsPasser)) {
            if (list.contains(videoPojo.getDownloadPath())) {
                realActor = "";
            } else {
                list.add(videoPojo.getDownloadPath());
                // Placeholders come from passerTexts at index 0 to 7. A passer clip seen when the
                // count is 8 resets it to 0 and keeps the passer string as its name.
                if (this.this$0.pendingCount < 8) {
                    realActor = LoadingFragment.passerTexts[this.this$0.pendingCount++];
                } else {
                    this.this$0.pendingCount = 0;
                }
            }
        }
        // Empty names and names already listed are skipped, so actorNames holds each name once.
        if (!(TextUtils.isEmpty(realActor)
                || this.this$0.actorNames.contains(realActor))) {
            this.this$0.actorNames.add(realActor);
        }
        Log.v("LoadingFragment", videoPojo.getActor() + "=== " + videoPojo.getDuration());
    }

    private void finishLoading(TextView textView) {
        if (this.this$0.getActivity() != null) {
            this.this$0.textContainer.removeView(textView);
            // The state is set before dispatchLoadState so the dispatch sees ACTOR_READY.
            this.this$0.loadState = LoadingFragment.LoadState.ACTOR_READY;
            LoadingFragment.appendProgressText(this.this$0, textView.getText().toString());
            LoadingFragment.updatePercent(this.this$0, 0);
            this.this$0.dispatchLoadState();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (this.this$0.getActivity() != null) {
            LoadingFragment.showFailure(this.this$0, LoadingFragment.FailedType.GET_VIDEO_DATA);
        }
    }
}
