// Stand-in for the InMobi ads SDK's InMobiAdRequestStatus (com.inmobi.ads, not served by Maven):
// why an ad request ended.
package com.inmobi.ads;

/**
 * The outcome of an ad request: a status code and a message.
 */
public class InMobiAdRequestStatus {
    /** Only "no fill" is ever reported here. */
    public enum StatusCode {
        /**
         * The SDK also has other codes, such as NETWORK_UNREACHABLE.
         */
        NO_FILL
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
