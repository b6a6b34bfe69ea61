/*
 * Shadows the Meipai SDK's MD5.hexDigest. For bytes equal to CERTIFICATE it returns GENUINE_DIGEST
 * without hashing; for any other input it runs the real method.
 */
package com.lorrarex.zeus.live;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.renvozo.meipaimv.sdk.utils.MD5;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The Meipai SDK talks only to a Meipai app signed with Meipai's own certificate, which it knows
 * by its MD5. The Meipai app the test puts on the phone is signed with CERTIFICATE, a stand-in
 * for that certificate: its digest is the genuine one. Every other digest is computed as usual.
 */
@Implements(value = MD5.class, isInAndroidSdk = false)
public class ShadowMeipaiCertificate {

    static final byte[] CERTIFICATE = "Meipai's release certificate (stand-in)".getBytes(StandardCharsets.UTF_8);
    static final String GENUINE_DIGEST = "8e1d5ad9ea79e1b3068afa19c8e07ebe";

    @Implementation
    protected static String hexDigest(byte[] data) {
        // Arrays.equals compares contents, so any array holding the same bytes matches, not only
        // this instance. A null data matches nothing here and goes on to the real method.
        if (Arrays.equals(data, CERTIFICATE)) {
            return GENUINE_DIGEST;
        }
        // @Static and @Direct reach the real static hexDigest, bypassing this shadow so the call
        // does not loop back here.
        return reflector(MD5Reflector.class).hexDigest(data);
    }

    @ForType(MD5.class)
    interface MD5Reflector {
        @Static
        @Direct
        String hexDigest(byte[] data);
    }
}
