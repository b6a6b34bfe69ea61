/*
 * Records the flag of every addHeart call on HeartAnimation in a static list, then runs the real
 * method, so a test can read which hearts were asked for. The list is emptied between tests.
 */
package com.lorrarex.zeus.live;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.lorrarex.zeus.live.animtion.HeartAnimation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notes each heart the live screen asks libgdx to float up (true for the special one), then lets
 * HeartAnimation take it as usual: the hearts are drawn by a GL renderer that Robolectric does not
 * run, so this is where a test sees them.
 */
@Implements(value = HeartAnimation.class, isInAndroidSdk = false)
public class ShadowHeartAnimation {

    /**
     * A copy-on-write list lets a test read it while addHeart appends to it, from any thread,
     * without a ConcurrentModificationException.
     */
    static final List<Boolean> added = new CopyOnWriteArrayList<>();

    @RealObject
    private HeartAnimation real;

    @Implementation
    protected void addHeart(boolean special) {
        added.add(special);
        // @Direct makes the reflector call the real addHeart rather than this shadow again, which
        // would recurse for ever.
        reflector(HeartAnimationReflector.class, real).addHeart(special);
    }

    @Resetter
    public static void reset() {
        added.clear();
    }

    @ForType(HeartAnimation.class)
    interface HeartAnimationReflector {
        @Direct
        void addHeart(boolean special);
    }
}
