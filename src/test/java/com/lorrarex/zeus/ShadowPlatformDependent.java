/*
 * Robolectric shadow that replaces RxJava 1's API-level lookup so it returns the SDK level the
 * test runs under.
 */
package com.lorrarex.zeus;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 reads the Android version through the system class loader, which under Robolectric
 * holds the plain android-all jar whose android.os.Build cannot initialise off a device; this
 * answers with the version of the Android that Robolectric runs.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    /**
     * Must keep the shadowed method's name, parameters and static form, or Robolectric will not
     * route calls to it.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
