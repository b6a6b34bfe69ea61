/*
 * Lazy singleton holding one static MediaPlayer, created together with the instance on the first
 * getInstance call.
 */
package com.lorrarex.zeus.live;

import android.media.MediaPlayer;

public class MediaPlayHelper {
    private static MediaPlayer player;
    private static MediaPlayHelper instance;

    public static synchronized MediaPlayHelper getInstance() {
        if (instance == null) {
            instance = new MediaPlayHelper();
            player = new MediaPlayer();
        }
        return instance;
    }


    public void release() {
        // Teardown happens only while playing; a stopped player and its instance are kept for the
        // next getInstance.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
            player.release();
            instance = null;
            player = null;
        }
    }

}
