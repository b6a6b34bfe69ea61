/*
 * Walks the app's launch flow end to end under native graphics: splash, guide, home, then typing a
 * greeting and generating a video through the loading screen to the preview. Each step advances
 * simulated time or polls with waitFor, takes the activity the previous one started with follow,
 * and records it with Screens. Generate is tapped only after ffmpeg has finished loading and the
 * word libraries report the expected state, because the video is built from them.
 */
package com.lorrarex.zeus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start (README): launches SplashActivity, follows the screens the app opens, prints
 * each one and writes its PNG under target/screens/. Run with:
 * mvn -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        onWifiOnly();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.record(splash, "splash");
        // Three seconds of looper time let the splash's delayed step start the guide.
        idleFor(3000);
        Activity guide = follow(splash);
        Screens.record(guide, "guide");

        guide.findViewById(R.id.button_open).performClick();
        Activity home = follow(guide);
        // Home counts as loaded once the topic list has been stored in shared preferences; a
        // missing value reads as the empty default and keeps the wait going.
        waitFor("home's content", () -> !SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TOPIC_LIST, "").isEmpty());
        idleFor(2000);
        Screens.record(home, "home");

        // a line typed on home and Generate: the greeting video is built with ffmpeg and previewed
        waitFor("ffmpeg and the word libraries", () -> FFmpegUtils.isLoaded() && !FFmpegUtils.isLoading()
                && DictManager.initialized && Config.getBasewordVersion() == 270);
        tap(home.findViewById(R.id.relativelayout_input));
        EditText words = home.findViewById(R.id.edittext_words);
        words.setText("");
        words.append("新年快乐");
        tap(home.findViewById(R.id.relativelayout_create_video));
        idleFor(500);
        // Half a second of looper time after the tap lets home start the loading screen before
        // follow takes it.
        Activity loading = follow(home);
        idleFor(1000);
        Screens.record(loading, "loading");
        // Polls against a 90 s wall-clock deadline, because building the video happens off the
        // main looper and simulated time alone does not finish it. peekNextStartedActivity leaves
        // the intent queued, so follow can still take it.
        long end = System.currentTimeMillis() + 90000;
        while (shadowOf(loading).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idleFor(100);
            // The short real sleep lets background threads run between looper steps.
            Thread.sleep(10);
        }
        Activity preview = follow(loading);
        idleFor(1000);
        Screens.record(preview, "preview");
    }
}
