package com.lorrarex.zeus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.DownloadedPushVideoManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.server.ContentServer;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ViewUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the content server stand-in on loopback (on the port of the server_url
 * setting when it is free), the permissions the app asks for, and the moves a user makes from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowPlatformDependent.class)
public abstract class AppTest {

    protected static ContentServer server;
    /** When the last tap was made, by the wall clock that the app's tap guard reads. */
    private static long lastTap;

    @Before
    public void setUpApp() throws IOException, ReflectiveOperationException {
        newProcess();
        if (server == null) {
            try {
                server = new ContentServer(ContentServer.DEFAULT_PORT, new File("stubs/server/data")).start();
            } catch (BindException e) {
                // the setting's port is taken (another sandbox or run): serve on a free one
                server = new ContentServer(0, new File("stubs/server/data")).start();
            }
        }
        DataClient.setBaseUrl(server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's player knows no media: every file and address plays for five seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // the app's tap guard: a tap before this one may be recent
        ViewUtils.isFastClick();
        lastTap = System.currentTimeMillis();
    }

    /**
     * Each test starts a new Application in this one JVM, where a device starts a new process:
     * the earlier application's FFmpeg load and commands are dropped, and the singletons that hold
     * its Context or database are made again.
     */
    private static void newProcess() throws ReflectiveOperationException {
        FFmpegUtils.cancelLoading();
        FFmpegUtils.stop();
        for (Class<?> type : new Class<?>[]{FFmpeg.class, DownloadedPushVideoManager.class, DownloadedActorsManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Puts the device on a connected Wi-Fi network. */
    public static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** On Wi-Fi with mobile data off, as a phone at home is. */
    public static void onWifiOnly() {
        onWifi();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, manager.getActiveNetworkInfo());
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Takes the device off every network. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Puts these apps on the phone. */
    public static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread's clock run, as a user waiting would. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread until the condition holds, while the network and worker threads answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main thread for a while of real time, letting late answers arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Lets the main thread's clock run while the network, worker threads and ffmpeg answer, until
     * the condition holds (90 s at most).
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(5);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits out the app's tap guard, which takes taps less than 600 ms apart (by the wall clock)
     * for one, as a user's finger is never that quick on purpose.
     */
    public static void pause() {
        long end = lastTap + 650;
        waitFor("the tap guard", () -> System.currentTimeMillis() >= end);
        lastTap = System.currentTimeMillis();
    }

    /** A tap as a user makes it; the bounce animation that runs its action is let run. */
    public static void tap(View view) {
        pause();
        view.performClick();
        idleInSteps(1000);
    }

    /** Taps an item of a grid or list as a user would. */
    public static void tapItem(AdapterView<?> list, int position) {
        pause();
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        idleInSteps(1000);
    }

    /**
     * Lets the clock run in 20 ms steps, as await does: one idleFor runs at most one frame of an
     * animation when nothing else is posted, so a single long one can end before a bounce does.
     */
    private static void idleInSteps(long millis) {
        for (long step = 0; step < millis; step += 20) {
            idleFor(20);
        }
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The fragment of the type that is added now to the activity or to one of its fragments, or null. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            List<Fragment> found = new ArrayList<>(fragment.getChildFragmentManager().getFragments());
            found.add(0, fragment);
            for (Fragment each : found) {
                if (type.isInstance(each) && each.isAdded()) {
                    return type.cast(each);
                }
            }
        }
        return null;
    }

    /** Loads the ffmpeg binary the way the app does, when it has none: the address from the server, then the download. */
    public static void loadFFmpeg() {
        if (FFmpegUtils.isLoaded() && !FFmpegUtils.isLoading()) {
            return;
        }
        boolean[] ready = new boolean[1];
        FFmpegUtils.loadFFmpeg(new FFmpegUtils.LoadFFmpegListener() {
            @Override
            public void onFFmpegReady() {
                ready[0] = true;
            }

            @Override
            public void onFFmpegDownloadFailed() {
                throw new AssertionError("ffmpeg download failed");
            }

            @Override
            public void onFFmpegProgress(float progress) {
            }
        });
        await("ffmpeg", () -> ready[0]);
    }

    /** Starts the app from its launcher, as on a later start, and returns the home screen. */
    public static Activity launchHome() {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), SharedPreferencesHelper.Field.IS_FIRST_STARTUP, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(3000);
        return follow(splash);
    }

    /** Opens the activity that the given one started, as the system would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
