/*
 * Holds only static methods: the private constructor blocks instances. Each call builds a new
 * MeipaiApiImpl, and the two-argument form leaves signature checking off.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;

/**
 * Creates the IMeipaiAPI for an app key.
 */
public class MeipaiAPIFactory {

    private MeipaiAPIFactory() {
    }

    /**
     * The Meipai app's signature is not checked.
     */
    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey) {
        return createMeipaiApi(context, appKey, false);
    }

    /**
     * checkSignature: whether the installed Meipai app must carry Meipai's signature.
     */
    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey, boolean checkSignature) {
        return new MeipaiApiImpl(context, appKey, checkSignature);
    }
}
