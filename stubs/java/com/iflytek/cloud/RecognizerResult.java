// Stand-in for iFlytek MSC (com.iflytek.cloud, the speech recognition service SDK, not served by
// Maven): one result segment of a dictation session.
package com.iflytek.cloud;

/**
 * One result segment, as the JSON text the service sends (result_type "json": "sn", "ls" and the
 * "ws"/"cw"/"w" word lists).
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
