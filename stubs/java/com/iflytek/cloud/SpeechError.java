// Stand-in for iFlytek MSC (com.iflytek.cloud, the speech recognition service SDK, not served by
// Maven): the error a session ends with.
package com.iflytek.cloud;

/**
 * An error code with its description (10118: no speech heard, 20001: no network, ...).
 */
public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    /**
     * The description, followed by the code when withCode is true.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
