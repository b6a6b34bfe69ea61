/*
 * Robolectric tests that drive the app from its launcher through the settings screen, the app wall
 * and the Message tab. They check stored preferences, started intents, views and what the stub
 * server recorded. Each test starts home itself, through launchHome, signedInHome or
 * launchHomeWith, then taps views and waits on conditions that change as background work finishes.
 * The static helpers at the end open settings, launch from the splash, count stored wall ads,
 * filter the server's ad reports and reach the message list; signedInHome comes from SignInTest.
 */
package com.lorrarex.zeus.signin;

import static com.lorrarex.zeus.signin.SignInTest.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.AppWallActivity;
import com.lorrarex.zeus.activity.SplashActivity;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.fragment.MessageFragment;
import com.lorrarex.zeus.fragment.SettingFragment;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings, the app wall it opens, and the Message tab, each from the app's start.
 */
public class SettingsTest extends AppTest {

    /**
     * Runs after every test, passed or failed, so a Tencent setup made by one test does not reach
     * the next.
     */
    @After
    public void resetStandIns() {
        Tencent.clearTest();
    }

    // ---- jobs ----

    @Test
    public void settingsLogOutMailRatingLipsCacheAndChannel() {
        Activity home = signedInHome();
        View settings = openSettings(home);
        TextView version = settings.findViewById(R.id.textview_version);
        assertTrue(version.getText().toString().startsWith("当前版本 "));

        tap(settings.findViewById(R.id.textview_twenty));
        // Tapping the twenty option stores 20 as LIPS_COUNT in shared preferences straight away,
        // with no wait.
        assertEquals(20, SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.LIPS_COUNT, 0));
        // Five touch-downs in a row on the version label make the screen toast its channel and
        // build type.
        for (int i = 0; i < 5; i++) {
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertEquals("yingyongbao -- release", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.relativelayout_feedback));
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // later call sees the next one.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(home.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(openSettings(home).findViewById(R.id.relativelayout_score));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.lorrarex.zeus", rate.getDataString());

        // Logging out closes settings and sets every stored user field to an empty string.
        tap(openSettings(home).findViewById(R.id.relativelayout_quit));
        assertNull(fragment(home, SettingFragment.class));
        assertEquals("", Config.getUserId());
        assertEquals("", Config.getUserName());
        assertEquals("", Config.getOpenId());
        assertEquals("", Config.getPlat());
        assertEquals("", Config.getAvatarPath());
        // Home's header is checked only after idle() has run the work queued by the log-out.
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.textview_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.textview_name).getVisibility());
        // the lips choice stays, and a signed-out user has no log-out row
        View again = openSettings(home);
        assertEquals(View.GONE, again.findViewById(R.id.relativelayout_quit).getVisibility());
        // The chosen option is marked by a background: twenty has one and fifty none.
        assertNotNull(again.findViewById(R.id.textview_twenty).getBackground());
        assertNull(again.findViewById(R.id.textview_fifty).getBackground());
    }

    @Test
    public void appWallListsStoredAdsReportsThemAndOpensDownload() {
        Activity home = launchHome();
        // Home saves the ad list in the background, so the test waits until two type-1 rows are in
        // the database.
        waitFor("the ads home saved", () -> storedWallAds() == 2);
        View settings = openSettings(home);
        waitFor("the recommend row", () -> settings.findViewById(R.id.relativelayout_recomend).getVisibility() == View.VISIBLE);
        // Counting the ad reports already on the server here lets reportedAds skip them and read
        // only what this test causes.
        int reported = server.getStats("ad").size();

        tap(settings.findViewById(R.id.relativelayout_recomend));
        Activity wall = follow(home);
        assertTrue(wall instanceof AppWallActivity);
        // Opening the wall reports both ads as shown (event 2), in list order.
        waitFor("the shown report", () -> "102,103".equals(reportedAds(reported, 2)));

        RecyclerView list = wall.findViewById(R.id.recycleview_app_wall);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("拜年助手", ((TextView) first.findViewById(R.id.textview_app_title)).getText().toString());
        assertEquals("一键拜年", ((TextView) first.findViewById(R.id.textview_app_describe)).getText().toString());
        assertEquals("红包雨", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.textview_app_title)).getText().toString());
        // the icon comes from the ads' root address, the button from the drawable pinned at 0x7f020047
        assertEquals(2130837575, R.drawable.app_wall_download);
        ImageView icon = first.findViewById(R.id.imageview_icon);
        ImageView download = first.findViewById(R.id.imageview_download);
        // Both pictures arrive asynchronously, so the check waits for both drawables rather than
        // asserting at once.
        waitFor("the row's pictures", () -> icon.getDrawable() != null && download.getDrawable() != null);

        tap(download);
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.getBaseUrl() + "/files/images/ad_wall_1.png", open.getDataString());
        // Only ad 102's click is reported: reportedAds with event 3 joins just that one id.
        waitFor("the click report", () -> "102".equals(reportedAds(reported, 3)));
    }

    @Test
    public void messageTabPagesMessagesAndClearsBadge() {
        Activity home = launchHome();
        ImageView badge = home.findViewById(R.id.imageview_push_tip);
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);

        tap(home.findViewById(R.id.relativelayout_moving));
        MessageFragment messages = fragment(home, MessageFragment.class);
        RecyclerView list = messageList(messages);
        // Counts are written as rows plus one: 16 + 1 after the first page and 18 + 1 after the
        // second, so the second page adds two rows.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16 + 1);
        // Opening the tab hides the badge and stores the push date that the next start compares
        // against.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(1672704000000L, Config.getPushDate());

        // newest first: a video, a picture, then text
        assertEquals("看看大家的拜年视频", text(row(list, 0), R.id.textview_content));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.relativelayout_player).getVisibility());
        assertEquals("新年表情包上线啦", text(row(list, 1), R.id.textview_content));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.relativelayout_player).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.relativelayout_player).getVisibility());

        // scrolling to the end loads the second and last page
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> {
            // Each poll first idles 100 ms, so the smooth scroll and the page request get time to
            // move on between checks.
            idleFor(100);
            return list.getAdapter().getItemCount() == 18 + 1;
        });

        // the next start finds nothing newer than the push date kept
        ImageView later = launchHome().findViewById(R.id.imageview_push_tip);
        // An absence cannot be waited for, so the test lets 1.5 s of wall-clock time pass through
        // waitFor and only then checks that the badge stayed hidden.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the unread check", () -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, later.getVisibility());
    }

    @Test
    public void pushOpensMessageTabAndVideoDownloadsAndPlays() {
        // The push extra makes the launch open the Message tab, page 2 of the view pager.
        Activity home = launchHomeWith(new Intent().putExtra("push", "push"));
        RecyclerView list = messageList(fragment(home, MessageFragment.class));
        waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_content)).getCurrentItem());

        View video = list.getLayoutManager().findViewByPosition(0);
        TextureView texture = video.findViewById(R.id.textureview);
        // the system hands the row its drawing surface
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 180);
        View play = video.findViewById(R.id.imageview_startplayer);
        assertEquals(View.VISIBLE, play.getVisibility());
        tap(play);

        String url = server.getBaseUrl() + "/files/clips/newyear.mp4";
        // The app stores the clip in its push video folder, named by the MD5 of its address plus
        // .mp4.
        File file = new File(DirManager.getPushVideoDir() + StringUtils.md5(url) + ".mp4");
        // The download is finished when the file is as long as the stub server's copy of the clip.
        waitFor("the video download", () -> file.length() == new File("stubs/server/data/files/clips/newyear.mp4").length());
        // Another 500 ms lets playback start, after which the play button and the cover are
        // hidden.
        idleFor(500);
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.cover_imageview).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void installedAdAppOpensNoAddressButClickIsReported() {
        // With the ad's package installed, tapping its download button starts no activity, but the
        // click is still reported.
        install("com.example.bainian");
        Activity home = launchHome();
        waitFor("the ads home saved", () -> storedWallAds() == 2);
        View settings = openSettings(home);
        waitFor("the recommend row", () -> settings.findViewById(R.id.relativelayout_recomend).getVisibility() == View.VISIBLE);
        tap(settings.findViewById(R.id.relativelayout_recomend));
        Activity wall = follow(home);
        RecyclerView list = wall.findViewById(R.id.recycleview_app_wall);
        // Counted after the wall opened, so its shown reports fall outside the slice that
        // reportedAds reads.
        int reported = server.getStats("ad").size();

        tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview_download));
        assertNull(shadowOf(wall).getNextStartedActivity());
        waitFor("the click report", () -> "102".equals(reportedAds(reported, 3)));

        tap(wall.findViewById(R.id.imageview_close));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void messagesOfflineTellUserAndPullDownLoadsOnceOnline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab toasts the network error, makes no adapter and leaves
        // the push date at 0.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity home = launchHome();
        tap(home.findViewById(R.id.relativelayout_moving));
        RecyclerView list = messageList(fragment(home, MessageFragment.class));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
        assertEquals(0L, Config.getPushDate());

        // Back on a network, it is a pull-down gesture that asks for the messages again.
        onWifi();
        View pull = home.findViewById(R.id.pulltorefresh_message);
        // The gesture traced: DOWN at y 100 and time 0, MOVEs to y 140, 500 and 900 at 50, 100 and
        // 150 ms, then UP at y 900 and 200 ms, an 800-pixel pull.
        int[] ys = {100, 140, 500, 900};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 100, 900, 0));
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16 + 1);
        assertEquals(1672704000000L, Config.getPushDate());
    }

    // ---- helpers ----

    static View openSettings(Activity home) {
        // Taps home's settings icon and returns the SettingFragment's view. The fragment must be
        // shown, or getView is called on null and throws.
        tap(home.findViewById(R.id.imageview_setting));
        return fragment(home, SettingFragment.class).getView();
    }

    /** Launches the app from its launcher with the given intent, as a push notification does. */
    static Activity launchHomeWith(Intent launch) {
        // The first-start flag is stored false before the splash is built, as for a user who has
        // opened the app before.
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), SharedPreferencesHelper.Field.IS_FIRST_STARTUP, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds pass so the splash can move on; follow then returns the screen it started.
        idleFor(3000);
        return follow(splash);
    }

    /** The app-wall ads (type 1) home stored from the ad list. */
    static int storedWallAds() {
        try {
            List<AdPojo> ads = DbHelper.a().c().findAll(Selector.from(AdPojo.class).where("type", "=", 1));
            // A null result or a DbException counts as 0, so an early poll keeps waiting instead
            // of failing the test.
            return ads == null ? 0 : ads.size();
        } catch (DbException e) {
            return 0;
        }
    }

    /**
     * The ad ids the server got for one event (2 shown, 3 clicked) since the first count stats,
     * joined by commas.
     */
    static String reportedAds(int since, int event) {
        List<JsonObject> stats = server.getStats("ad");
        List<String> ids = new ArrayList<>();
        // Only entries from index since onward are read; a since beyond the list's size makes
        // subList throw.
        for (JsonObject stat : stats.subList(since, stats.size())) {
            // Only type 0 entries count. For example, since 4 with new entries {event 2, ad 102}
            // and {event 3, ad 102}, asked for event 3, gives "102"; with no match the result is
            // an empty string.
            if (stat.get("event").getAsInt() == event && stat.get("type").getAsInt() == 0) {
                ids.add(stat.get("adId").getAsString());
            }
        }
        return String.join(",", ids);
    }

    static RecyclerView messageList(MessageFragment messages) {
        // The pull-to-refresh widget wraps the list, and getRefreshableView returns the inner
        // RecyclerView.
        PullToRefreshRecyclerView pull = messages.getView().findViewById(R.id.pulltorefresh_message);
        return pull.getRefreshableView();
    }

    /** The row at a position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. The 50 ms idle lets that layout run, since
        // otherwise findViewByPosition can return null for a row not yet laid out.
        list.scrollToPosition(position);
        idleFor(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if row
        // has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
