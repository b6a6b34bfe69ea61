// Stand-in for iFlytek MSC (com.iflytek.cloud, the speech recognition service SDK, not served by
// Maven): the callback a SpeechRecognizer reports its start-up to.
package com.iflytek.cloud;

/**
 * Told once, on the main thread, that the recognizer is ready; code 0 means success.
 */
public interface InitListener {
    void onInit(int code);
}
