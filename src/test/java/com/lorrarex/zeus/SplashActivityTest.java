/*
 * Robolectric tests of where the splash screen leads. A first start shows the splash fragment and,
 * within three seconds of main-looper time, opens the guide with its fragment. A later start opens
 * home, carries over the launch intent's push extra and starts it only once, even if the splash is
 * finished twice. A back press followed by destruction starts nothing. Delayed steps run only when
 * a test advances the paused main looper with idleFor.
 */
package com.lorrarex.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorrarex.zeus.activity.GuideActivity;
import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.fragment.GuideNewYearFragment;
import com.lorrarex.zeus.fragment.SplashFragment;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartShowsSplashThenGuide() {
        // setup drives the activity from create through resume and makes it visible before the
        // fragment is looked up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);

        // Advances the main looper's clock by 3 s so the splash's delayed step runs; without this,
        // nothing would be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric only records started intents, so the guide is built from the captured intent
        // to check its fragment.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertTrue(guide.getFragmentManager().findFragmentById(R.id.container) instanceof GuideNewYearFragment);
    }

    @Test
    public void laterStartGoesHomeOnceWithPushExtra() {
        // Setting the first-start flag to false before the activity is built makes the splash go
        // home instead of to the guide.
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), SharedPreferencesHelper.Field.IS_FIRST_STARTUP, false);
        Intent launch = new Intent().putExtra("push", "push");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();

        // The second call must start nothing. The null from the second getNextStartedActivity
        // below checks that, because each call removes the intent it returns.
        splash.finishSplash();
        splash.finishSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.lorrarex.zeus.activity.HomeActivity", next.getComponent().getClassName());
        // The extra set on the launch intent must arrive unchanged on the home intent.
        assertEquals("push", next.getStringExtra("push"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // the timer no longer fires once the splash has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        controller.get().onBackPressed();
        // The activity is fully destroyed before the clock moves, so any delayed post still queued
        // would run after destruction; the idle below shows it starts nothing.
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
