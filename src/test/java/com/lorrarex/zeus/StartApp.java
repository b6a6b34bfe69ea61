package com.lorrarex.zeus;

import android.app.Activity;

import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start (README): launches SplashActivity, follows the screens the app opens, prints
 * each one and writes its PNG under target/screens/. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.record(splash, "splash");
        idleFor(3000);
        Activity guide = follow(splash);
        Screens.record(guide, "guide");

        guide.findViewById(R.id.button_open).performClick();
        Activity home = follow(guide);
        waitFor("home's content", () -> !SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TOPIC_LIST, "").isEmpty());
        idleFor(2000);
        Screens.record(home, "home");
    }
}
