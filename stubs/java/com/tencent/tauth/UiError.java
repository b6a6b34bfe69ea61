// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, QQ sign-in and share, not served by
// Maven): the error a QQ call ends with.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
