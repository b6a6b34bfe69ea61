package com.lorrarex.zeus.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libgdx's Android graphics refuses to start unless the device reports OpenGL ES 2.0, which
 * Robolectric's device does not; this answers that it does. The GL renderer itself still never
 * runs, as Robolectric creates no GL surface.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
