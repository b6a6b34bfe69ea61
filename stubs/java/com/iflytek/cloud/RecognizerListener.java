// Stand-in for iFlytek MSC (com.iflytek.cloud, the speech recognition service SDK, not served by
// Maven): the callbacks of one listening session.
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Callbacks of a listening session, all on the main thread: volume while listening (0..30 with
 * the audio chunk it was measured on), begin and end of speech, results (the last one flagged)
 * or an error.
 */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
