/*
 * Uses the same bundle keys as BaseRequest, adding the error code and message. The command type is
 * written but never read back, since each subclass returns its own.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * An answer of the Meipai app, read from the extras of the intent it relaunches the app with.
 * errCode 0 is success; the other codes are Meipai's (-3 a failed send).
 */
public abstract class BaseResponse {

    public static final int ERR_OK = 0;
    public static final int ERR_SENT_FAILED = -3;

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("mp_command_type", getType());
        bundle.putInt("mp_error_code", errCode);
        bundle.putString("mp_error_message", errStr);
        bundle.putString("mp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        // A bundle without an error code reads as 0, the same value as ERR_OK.
        errCode = bundle.getInt("mp_error_code");
        errStr = bundle.getString("mp_error_message");
        transaction = bundle.getString("mp_transaction");
    }
}
