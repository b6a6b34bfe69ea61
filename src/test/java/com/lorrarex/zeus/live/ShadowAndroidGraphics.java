/*
 * A Robolectric shadow of libgdx's AndroidGraphics. The GL 2.0 check always passes, and pause and
 * destroy return at once, so a libgdx view can be created, paused and destroyed inside a test.
 */
package com.lorrarex.zeus.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libgdx's Android graphics under Robolectric. It refuses to start unless the device reports
 * OpenGL ES 2.0, which Robolectric's device does not: this answers that it does. Its GL renderer
 * never runs, as Robolectric makes no GL surface, so on pause and destroy there is no render
 * thread to hand over to: libgdx would wait for one for ever (pause every 4 s, "assuming deadlock
 * and killing" the process); here nothing has been drawn, so there is nothing to wait for.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }

    /**
     * Like pause, this does nothing, so tearing an activity down never blocks on a render thread.
     */
    @Implementation
    protected void destroy() {
    }
}
