package com.lorrarex.zeus.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.media.player.KSYMediaPlayer;
import com.lorrarex.doraemon.util.UDIDUtils;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ShadowPlatformDependent;
import com.lorrarex.zeus.activity.LiveActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.fragment.DownloadMeiboFragment;
import com.lorrarex.zeus.fragment.LiveFragment;
import com.lorrarex.zeus.live.animtion.LibgdxAnimationHandler;
import com.lorrarex.zeus.live.view.LiveChatItemView;
import com.lorrarex.zeus.live.view.LiveNoticeMeFollowAnchorItemView;
import com.lorrarex.zeus.live.view.LiveSystemMessageItemView;
import com.lorrarex.zeus.live.view.LiveUserEnterRoomItemView;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.widget.CircularFillableLoaders;
import com.lorrarex.zeus.widget.GotoMeiboView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.lorrarex.zeus.widget.RoomItemView;
import com.lorrarex.zeus.widget.VideoSurfaceView;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiVideoObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live-show replays from the home screen's Live tab: the list of replays, watching one with its
 * replayed comments, liking, the Meibo pop-up and app, and sharing to Meipai.
 *
 * The server's data (stubs/server/data/live.json) holds 26 rooms; the first, r1001 (主播小美,
 * Meibo id 10086), has one message 2 s into the show, one each second from 7 s to 14 s (a viewer
 * enters, a chat line, 3 likes, a follow, a system alert, a red packet sent and one snatched, a
 * gift) and the host's stop at 50 s; the second, r1002, a chat line at 4 s, a system alert at 7 s
 * and a chat line each second from 8 s to 19 s. The stand-in player is given the replay's length, so it
 * starts at a tenth of it as the app seeks.
 */
@Config(shadows = {ShadowPlatformDependent.class, ShadowAndroidGraphics.class, ShadowHeartAnimation.class,
        ShadowMeipaiCertificate.class},
        instrumentedPackages = {"com.badlogic.gdx.backends.android.", "com.lorrarex.zeus.live.animtion.",
                "com.renvozo.meipaimv.sdk.utils."})
public class LiveTest extends AppTest {

    // Filled by onEvent only while this instance is registered with EventBus, which only
    // likeReplay does; JUnit makes a new instance per test, so each test starts with it empty.
    private final List<LikeRoomEvent> likeEvents = new CopyOnWriteArrayList<>();

    /**
     * Frames only as the test lets time pass: the replay screen animates without end (the like
     * meter's wave, the loading strip), and Robolectric's frame clock would otherwise run time on
     * while it does.
     */
    @Before
    public void setUpLive() {
        // Runs before any activity is launched, so no frame runs ahead of the test. onWifiOnly
        // sets the connection every test starts from; listRules and replayScreenRules switch to
        // offline() partway through.
        ShadowChoreographer.setPaused(true);
        onWifiOnly();
    }

    // Puts back the process-wide state tests change, so a test that sets no duration or stall of
    // its own gets the same player as any other.
    @After
    public void tearDownLive() {
        // Runs for every test although only likeReplay registers, so a later test's posts never
        // reach this instance.
        EventBus.getDefault().unregister(this);
        ShadowChoreographer.setPaused(false);
        KSYMediaPlayer.setTestDuration(0);
        KSYMediaPlayer.setTestStall(-1, 0);
    }

    /** The likes the room's data service hands on (LikeRoomEvent), as the presenter gets them. */
    public void onEvent(LikeRoomEvent event) {
        // Appended in delivery order; likeReplay expects exactly one entry once the replay passes
        // 9 s.
        likeEvents.add(event);
    }

    // ---- moves of a user, and waiting as one does ----

    /** Opens the Live tab by its tab button and waits for its first page of replays. */
    static RecyclerView openLiveTab(Activity home) {
        // The tab button switches the pager; the pull-to-refresh view may not exist until the page
        // is built, hence the first await.
        home.findViewById(R.id.relativelayout_live).performClick();
        await("the Live tab", () -> home.findViewById(R.id.refresh_recycler_view) != null);
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.refresh_recycler_view)).getRefreshableView();
        // Twenty rooms make rowsFor(20) = 20 + 4 + 1 = 25 rows; the await polls while idle time
        // passes until the adapter holds them all.
        await("the first page of replays", () -> list.getAdapter().getItemCount() == rowsFor(20));
        return list;
    }

    /** Rows of the list: the room cards, a GotoMeiboView after every five, a load-more row last. */
    static int rowsFor(int rooms) {
        // Integer division counts one promo row per full five rooms: 26 rooms give 26 + 5 + 1 = 32
        // rows, 19 give 19 + 3 + 1 = 23, 12 give 12 + 2 + 1 = 15.
        return rooms + rooms / 5 + 1;
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The row must be laid out for its holder to exist; with frames paused, the 50 ms idle is
        // what lets layout run. If it still is not laid out, findViewHolderForAdapterPosition
        // returns null and the call fails the test.
        list.scrollToPosition(position);
        idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the room at the position and opens the replay screen it starts. */
    static ActivityController<LiveActivity> open(Activity home, RecyclerView list, int position) {
        row(list, position).performClick();
        // getNextStartedActivity consumes the recorded intent, so each tap is matched with its own
        // start and a tap that starts nothing leaves null.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the room opened no screen", intent);
        // setup runs the screen through create, start and resume, so its player and fragments are
        // built before the caller looks.
        return Robolectric.buildActivity(LiveActivity.class, intent).setup();
    }

    /** Opens the room at the position and waits for the replay's first frame. */
    static LiveActivity watch(Activity home, RecyclerView list, int position) {
        LiveActivity live = open(home, list, position).get();
        View preparing = live.findViewById(R.id.init_loading_view);
        // The cover over the surface goes only once the player has its first frame; until then
        // positions and durations are not asserted.
        await("the replay's first frame", () -> preparing.getVisibility() == View.GONE);
        return live;
    }

    /** Lets the replay play on until its position (ms). */
    static void playTo(LiveActivity live, int position) {
        // Idles the gap between the current and the wanted position, e.g. from 2200 to 6500 it
        // idles 4300 ms; Math.max makes a target already passed a no-op rather than a negative
        // wait.
        idleFor(Math.max(0, position - live.getCurrentPosition()));
    }

    static void touch(View view, int action, long downTime) {
        // A single-pointer event at the view's centre. Passing the same downTime for DOWN and UP
        // lets the view tell a short tap from a held press by the time elapsed between them.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool after dispatch, since dispatchTouchEvent has already
        // handled it.
        event.recycle();
    }

    /** A finger pulling the list down from its top by the distance (px). */
    static void pullDown(View view, int distance) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // From y = 100 the first move is only 30 px, enough to start a drag, then halfway and the
        // full distance: with 400 the finger goes 100, 130, 300, 500.
        int[] ys = {100, 130, 100 + distance / 2, 100 + distance};
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // One frame's worth of time between moves, so the list sees a drag over time rather
            // than a jump.
            idleFor(16);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // The finger lifts where the last move left it, which is what releases the pull and
        // triggers the refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, ys[3], 0));
    }

    /** Every text a row shows, in order. */
    static String text(View view) {
        // Text views, edit fields included, return their text; other leaves add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Children are visited depth first and joined with no separator, so a name and a count run
        // together; browseReplays' pattern allows for that with \s*.
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    // Null when no pop-up sits in the container; it is looked up in the platform fragment manager,
    // not the support one the replay's LiveFragment uses.
    static DownloadMeiboFragment meiboPopup(Activity live) {
        return (DownloadMeiboFragment) live.getFragmentManager().findFragmentById(R.id.meibofragment_container);
    }

    // Every stat of the kind must carry the field, or get returns null and getAsString throws.
    // Callers read the count before an action and compare afterwards rather than assuming none
    // exist.
    static List<JsonObject> stats(String kind, String field, String value) {
        List<JsonObject> found = new CopyOnWriteArrayList<>();
        for (JsonObject stat : server.getStats(kind)) {
            if (value.equals(stat.get(field).getAsString())) {
                found.add(stat);
            }
        }
        return found;
    }

    /**
     * Home once it has read its word libraries and the app has its ffmpeg from the server, as
     * making a greeting needs.
     */
    static Activity homeReadyForVideos() {
        // Each await polls as time passes until home has finished its own start-up work; creating
        // a greeting before then would not reach the preview.
        Activity home = launchHome();
        await("the word libraries", () -> DictManager.initialized);
        // The targets list is stored as a string in shared preferences, so a non-empty value means
        // it has arrived.
        await("the bless targets", () -> !SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.BLESS_OBJECT_LIST, "").isEmpty());
        // Runs after the word libraries and targets are in, since the greeting needs all three.
        loadFFmpeg();
        return home;
    }

    /** From the app's start, makes a greeting on home and opens its preview. */
    static ActivityController<PreviewActivity> previewGreeting() {
        Activity home = homeReadyForVideos();
        EditText words = home.findViewById(R.id.edittext_words);
        words.setText("新年快乐");
        tap(home.findViewById(R.id.relativelayout_create_video));
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        await("the loading screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity loading = follow(home);
        // The loading activity starts the preview once the video is made; the preview is then
        // built from that same intent, so its extras hold the video path.
        await("the greeting video", () -> shadowOf(loading).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PreviewActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
    }

    /** The Meipai app on the phone: its package, signed with Meipai's certificate, and its SDK provider. */
    static void installMeipai(int supportApi) {
        // Read each time the provider is queried, so meipaiRules can change it between taps
        // without reinstalling.
        MeipaiSdkProvider.supportApi = supportApi;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.renvozo.meipaimv";
        // The package is signed with the certificate ShadowMeipaiCertificate supplies, so the SDK
        // finds the installed app signed as it expects.
        info.signatures = new Signature[]{new Signature(ShadowMeipaiCertificate.CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registers the provider under the authority the SDK queries, so its questions reach
        // MeipaiSdkProvider.
        Robolectric.setupContentProvider(MeipaiSdkProvider.class, "com.meipai.sdkProvider");
    }

    /** The Meipai app's provider that tells the SDK which API level it supports, and its package. */
    public static class MeipaiSdkProvider extends ContentProvider {
        /** The share API level the installed Meipai app supports (the SDK needs more than 41). */
        static int supportApi = 50;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider ready; it holds no state of its own beyond
            // supportApi.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row whatever the uri, projection or selection: the supported level and the
            // package name.
            MatrixCursor cursor = new MatrixCursor(new String[]{"support_api", "package_name"});
            cursor.addRow(new Object[]{supportApi, "com.renvozo.meipaimv"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query carries data; the other operations return null or 0 and store nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What the Meipai app sends back when it has handled a request: it opens the app again. */
    static Intent meipaiReply(Intent request, int errorCode, String signature) {
        // Command type 1 marks a reply rather than the request's 0. The transaction is copied from
        // the request so the preview can match the answer to what it sent; the caller chooses the
        // signature and error code.
        return new Intent().putExtra("mp_command_type", 1)
                .putExtra("mp_transaction", request.getStringExtra("mp_transaction"))
                .putExtra("mp_package_name", "com.renvozo.meipaimv")
                .putExtra("mp_signature", signature)
                .putExtra("mp_error_code", errorCode);
    }

    // ---- the jobs ----

    @Test
    public void browseReplays() {
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        // Item 1 of the content pager is the Live tab, so the tab button switched pages.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_content)).getCurrentItem());

        // 20 of the server's 26 rooms; a GotoMeiboView every sixth row, the load-more row last
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Checks every row's type across the whole first page rather than sampling.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The last row is type 2; otherwise every sixth row is type 1, the promo, and the rest
            // 0. For 25 rows: positions 5, 11, 17 and 23 give 1, position 24 gives 2.
            int expected = position == adapter.getItemCount() - 1 ? 2 : (position + 1) % 6 == 0 ? 1 : 0;
            assertEquals("row " + position, expected, adapter.getItemViewType(position));
        }
        assertTrue(row(list, 0) instanceof RoomItemView);
        // The row's text is the failure message, so a mismatch shows what the card said.
        assertTrue(text(row(list, 0)), text(row(list, 0)).matches("主播小美\\s*\\d+人看过"));
        assertTrue(row(list, 5) instanceof GotoMeiboView);
        // Position 6 is the sixth room, the first after the promo row.
        assertTrue(text(row(list, 6)).startsWith("主播老王"));

        // at the bottom the next page comes: the last 6 rooms
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Reaching the load-more row fetches the next page; 26 rooms make 32 rows.
        await("the second page", () -> adapter.getItemCount() == rowsFor(26));
        // Position 30 is the last room: 31 is load-more and 29 the fifth promo.
        assertTrue(text(row(list, rowsFor(26) - 2)).startsWith("主播阿福"));

        // pulled down at the top, the list starts again from the first page
        list.scrollToPosition(0);
        // The list must rest at its top before the pull, or the drag scrolls instead of
        // refreshing.
        idleFor(100);
        pullDown(home.findViewById(R.id.refresh_recycler_view), 400);
        // A refresh replaces the list with the first page: back to 25 rows, not 32 plus 25.
        await("the first page again", () -> adapter.getItemCount() == rowsFor(20));
        assertTrue(text(row(list, 0)).startsWith("主播小美"));
    }

    @Test
    public void watchReplay() {
        // A 20 s replay means playback starts at 2000 ms. The stall is set so the data runs short
        // at 4 s for 1500 ms, as the steps below observe.
        KSYMediaPlayer.setTestDuration(20000);
        KSYMediaPlayer.setTestStall(4000, 1500);
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        row(list, 0).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // The row starts the replay screen in its replay mode, with the room, its video on the
        // test server and the room object itself.
        assertTrue(intent.getBooleanExtra("is_his_live", false));
        assertEquals("r1001", intent.getStringExtra("extra_key_room_id"));
        assertEquals(server.getBaseUrl() + "/files/clips/hello.mp4", intent.getStringExtra("his_live_video_path"));
        assertEquals("r1001", ((Room) intent.getSerializableExtra("extra_room_info")).getRoomId());
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity live = controller.get();

        // the replay prepares under the loading cover, and plays from a tenth of its length
        View preparing = live.findViewById(R.id.init_loading_view);
        View loading = live.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, preparing.getVisibility());
        // The first await of the test: until here the cover hides the surface.
        await("the first frame", () -> preparing.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LiveFragment);
        View surface = ((ViewGroup) live.findViewById(R.id.live_play_surface_layout)).getChildAt(0);
        assertTrue(surface instanceof VideoSurfaceView);
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertEquals(20000, live.getDuration());
        // A tenth of 20000 is 2000; the extra is the time preparation took while idling, kept
        // under 500 ms.
        assertTrue(live.getCurrentPosition() >= 2000 && live.getCurrentPosition() < 2500);
        assertEquals("主播小美", ((TextView) live.findViewById(R.id.player_name)).getText().toString());
        // The host's Meibo id from the room's data is shown as the id cell.
        assertEquals("10086", ((TextView) live.findViewById(R.id.live_dimd_blance)).getText().toString());

        // the data runs short at 4 s: the loading strip shows until it catches up
        playTo(live, 3900);
        // At 3900 the strip is still hidden; 200 ms later, past 4000, the stall shows it.
        assertEquals(View.GONE, loading.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // After the 1500 ms stall the strip goes and playback moves past 4 s.
        idleFor(1500);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(live.getCurrentPosition() > 4000);

        // at the end the screen closes with the toast; home's list drops the room watched
        playTo(live, 20000);
        // The end is handled a moment after the position reaches the duration.
        idleFor(100);
        assertEquals("视频直播已结束!", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
        // Destroying the replay screen is what returns to home and lets its list drop the room.
        controller.pause().stop().destroy();
        idleFor(100);
        // Dropping r1001 leaves 19 rooms, 23 rows, and the former second room first.
        assertEquals(rowsFor(19), list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0)).startsWith("主播阿强"));
        // nothing drew hearts: the GL renderer never ran
        assertEquals(0, LibgdxAnimationHandler.screen_width);
    }

    @Test
    public void replayedComments() {
        // A 60 s replay starts at 6000 ms, which is why the message at 2 s is never shown.
        KSYMediaPlayer.setTestDuration(60000);
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        // Counted before watching, since other opens may have already recorded this room.
        int watched = stats("watched", "roomId", "r1001").size();
        LiveActivity live = watch(home, list, 0);
        RecyclerView chat = live.findViewById(R.id.chat_recyclerview);
        // Opening the replay records one watch for the room on the server.
        await("the watch recorded", () -> stats("watched", "roomId", "r1001").size() == watched + 1);

        // playback starts at 6 s: the message at 2 s is past; the room's follow notice is first
        playTo(live, 6500);
        // Only the follow notice, which the screen adds itself rather than from a message.
        assertEquals(1, chat.getAdapter().getItemCount());
        View notice = row(chat, 0);
        assertTrue(notice instanceof LiveNoticeMeFollowAnchorItemView);
        assertEquals("主播小美 " + string(R.string.follow_anchor_new_feed), text(notice));

        // then each message as the position passes its time, with the row of its kind
        Object[][] due = {
                {7, LiveUserEnterRoomItemView.class, "路人甲" + string(R.string.live_user_enter_room)},
                {8, LiveChatItemView.class, "路人甲: 新年快乐！"},
                {10, LiveChatItemView.class, "路人甲 " + string(R.string.follow_anchor)},
                {11, LiveSystemMessageItemView.class, "请文明发言"},
                {12, LiveChatItemView.class, "路人乙 " + string(R.string.receive_red_packet)},
                {13, LiveChatItemView.class, "路人甲 " + string(R.string.chat_packet_dim, 5)},
                {14, LiveChatItemView.class, "路人乙 送出了一个棒棒糖"},
        };
        // For each message, 100 ms before its second the chat holds i + 1 rows and 100 ms after it
        // holds i + 2: at 7 s, 1 row at 6900 and 2 at 7100. No row is due at 9 s, so the three
        // likes there add nothing to the chat.
        for (int i = 0; i < due.length; i++) {
            int second = (Integer) due[i][0];
            playTo(live, second * 1000 - 100);
            assertEquals("before " + second + " s", i + 1, chat.getAdapter().getItemCount());
            playTo(live, second * 1000 + 100);
            assertEquals("after " + second + " s", i + 2, chat.getAdapter().getItemCount());
            // The newest message is last, after the notice, so its row is i + 1.
            View newest = row(chat, i + 1);
            assertTrue(newest.getClass().getSimpleName(), ((Class<?>) due[i][1]).isInstance(newest));
            assertEquals(due[i][2], text(newest));
        }
        // Past the last message by 14 s nothing more comes before 20 s: eight rows, the notice and
        // the seven messages.
        playTo(live, 20000);
        assertEquals(due.length + 1, chat.getAdapter().getItemCount());
        // Watching to 20 s still recorded the room only once.
        assertEquals(1, stats("watched", "roomId", "r1001").size() - watched);
    }

    /** A system message scrolled away as the chat grows is bound again when scrolled back to. */
    @Test
    public void chatScrolledBack() {
        // A 30 s replay starts at 3000 ms, so room r1002's chat line at 4 s is still ahead.
        KSYMediaPlayer.setTestDuration(30000);
        Activity home = launchHome();
        LiveActivity live = watch(home, openLiveTab(home), 1);
        RecyclerView chat = live.findViewById(R.id.chat_recyclerview);
        // Steps through each second from 4 to 19, giving the chat line at 4 s, the alert at 7 s
        // and twelve chat lines.
        for (int second = 4; second < 20; second++) {
            playTo(live, second * 1000 + 100);
        }
        // Fourteen messages and the follow notice make 15 rows.
        assertEquals(15, chat.getAdapter().getItemCount());
        // Scrolling to the top means the alert at row 2, scrolled away as the chat grew, is bound
        // again.
        row(chat, 0);
        View alert = row(chat, 2);
        assertTrue(alert instanceof LiveSystemMessageItemView);
        assertEquals("请文明发言", text(alert));
        // Row 14 is the twelfth chat line of the run from 8 s to 19 s.
        assertEquals("路人丙: 第12条", text(row(chat, 14)));
    }

    @Test
    public void likeReplay() {
        KSYMediaPlayer.setTestDuration(20000);
        // Registered here only, so likeEvents gets the likes the room's data service hands on;
        // tearDownLive unregisters.
        EventBus.getDefault().register(this);
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        LiveActivity live = watch(home, list, 0);
        View like = live.findViewById(R.id.like_icon);
        CircularFillableLoaders meter = live.findViewById(R.id.live_wave_view);
        // One like's share of the meter. likeMeterDrains reads three taps as 15, so a step there
        // is 5.
        int step = CircularFillableLoaders.MAX_PROGRESS / LikeCircularFillableLoadersControl.LIKES_TO_FILL;
        // A static list kept by the shadow, so it is cleared before counting; as the asserts read
        // it, each entry is one heart and true marks the special one.
        ShadowHeartAnimation.added.clear();

        // a tap likes once: a heart floats up and the meter rises a step
        long down = SystemClock.uptimeMillis();
        // A 50 ms press is shorter than the long-press timeout, so it likes exactly once.
        touch(like, MotionEvent.ACTION_DOWN, down);
        idleFor(50);
        touch(like, MotionEvent.ACTION_UP, down);
        assertEquals(step, meter.getProgress());
        assertEquals(1, ShadowHeartAnimation.added.size());

        // held, it likes every 200 ms: the 20th like fills the meter and shows the special heart
        down = SystemClock.uptimeMillis();
        touch(like, MotionEvent.ACTION_DOWN, down);
        // The hold likes first at the long-press timeout, then every 200 ms: 18 likes in this
        // wait, 19 with the tap, one step short of full.
        idleFor(ViewConfiguration.getLongPressTimeout() + 17 * 200 + 100);
        assertEquals(CircularFillableLoaders.MAX_PROGRESS - step, meter.getProgress());
        assertFalse(ShadowHeartAnimation.added.contains(true));
        // The 20th like fills the meter, and the last heart added is the special one.
        idleFor(200);
        assertEquals(CircularFillableLoaders.MAX_PROGRESS, meter.getProgress());
        assertTrue(ShadowHeartAnimation.added.get(ShadowHeartAnimation.added.size() - 1));
        // A 21st like comes before release; the meter, already full, stays full.
        idleFor(200);
        touch(like, MotionEvent.ACTION_UP, down);
        // 21 likes: 21 hearts and the special one; a full meter empties after a moment
        assertEquals(22, ShadowHeartAnimation.added.size());
        // No hearts come after release; after the pause the full meter has emptied to 0.
        idleFor(1000);
        assertEquals(22, ShadowHeartAnimation.added.size());
        assertEquals(0, meter.getProgress());

        // the likes replayed at 9 s carry the room's count: the viewer's 21 and the 3 recorded
        assertTrue(likeEvents.isEmpty());
        playTo(live, 9100);
        assertEquals(1, likeEvents.size());
        // 24 = the viewer's 21 plus the 3 recorded.
        assertEquals(24, (int) likeEvents.get(0).getResponse().getLikeCount());
        assertEquals(0, LibgdxAnimationHandler.screen_width);
    }

    @Test
    public void meiboPopupAndApp() {
        KSYMediaPlayer.setTestDuration(60000);
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        LiveActivity live = watch(home, list, 0);
        // By 8100 the chat holds the notice, the viewer entering and the 8 s chat line at row 2.
        playTo(live, 8100);
        RecyclerView chat = live.findViewById(R.id.chat_recyclerview);
        View chatLine = row(chat, 2).findViewById(R.id.container);

        // the comment, gift and red packet buttons, the avatar and a chat line show the pop-up
        View[] triggers = {live.findViewById(R.id.comment_icon), live.findViewById(R.id.live_setting_icon),
                live.findViewById(R.id.red_packet), live.findViewById(R.id.player_info), chatLine};
        // Each trigger first asserts no pop-up, so the close button before it must have removed
        // the last one.
        for (View trigger : triggers) {
            assertNull(meiboPopup(live));
            trigger.performClick();
            idleFor(100);
            DownloadMeiboFragment popup = meiboPopup(live);
            assertNotNull(popup);
            TextView content = popup.getView().findViewById(R.id.content_view);
            // The pop-up's text may be set after it shows, so it is polled rather than read at
            // once.
            await("the pop-up's text", () -> "下载美播\n看更多精彩直播".equals(content.getText().toString()));
            popup.getView().findViewById(R.id.close_iamgeview).performClick();
            idleFor(100);
        }
        // The pop-up is opened again for the download button below.
        live.findViewById(R.id.comment_icon).performClick();
        idleFor(100);

        // the comment cell copies the host's Meibo id
        live.findViewById(R.id.live_dimd_blance_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.meibo_id_copy_success), ShadowToast.getTextOfLatestToast());

        // Meibo is not installed: its button opens the market page, closes the replay and reports the device
        String device = UDIDUtils.getUDID();
        int reports = stats("cpa", "deviceUuid", device).size();
        meiboPopup(live).getView().findViewById(R.id.meibo_download_textview).performClick();
        Intent market = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lorrarex.kratos", market.getDataString());
        // Leaving for the market page also finishes the replay screen.
        assertTrue(live.isFinishing());
        await("the device report", () -> stats("cpa", "deviceUuid", device).size() == reports + 1);

        // so does the list's Meibo row
        row(list, 5).performClick();
        assertEquals("market://details?id=com.lorrarex.kratos", shadowOf(home).getNextStartedActivity().getDataString());
        await("the device report", () -> stats("cpa", "deviceUuid", device).size() == reports + 2);
    }

    @Test
    public void shareToMeipai() {
        // A supported level of 50, above the 41 the SDK needs, so sharing goes ahead.
        installMeipai(50);
        ActivityController<PreviewActivity> controller = previewGreeting();
        PreviewActivity preview = controller.get();
        String video = preview.getIntent().getStringExtra("videoPath");
        // The preview's video exists and is not empty before it is handed on.
        assertTrue(new File(video).length() > 0);

        // the Meipai button hands the video to the Meipai app
        tap(preview.findViewById(R.id.layout_share_meipai));
        // The share is an intent to the installed package; nothing is sent if no intent is
        // recorded.
        Intent request = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.renvozo.mp.sdk.action.ACTION_SHARE", request.getAction());
        assertEquals("com.renvozo.meipaimv", request.getPackage());
        assertEquals(0, request.getIntExtra("mp_command_type", -1));
        assertEquals(video, ((MeipaiVideoObject) request.getParcelableExtra("mp_message_media")).videoPath);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.getStringExtra("3trd_package_name"));
        // A non-empty transaction is what meipaiReply copies so the preview can match its answer.
        assertFalse(request.getStringExtra("mp_transaction").isEmpty());

        // its answer comes back to the preview: a failed send is told, a done one is not
        controller.newIntent(meipaiReply(request, -3, ShadowMeipaiCertificate.GENUINE_DIGEST));
        assertEquals(string(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        // Reset so a toast from the next reply is not confused with the last one.
        ShadowToast.reset();
        controller.newIntent(meipaiReply(request, 0, ShadowMeipaiCertificate.GENUINE_DIGEST));
        // Error code 0 leaves no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- rules and error paths ----

    /**
     * Rooms watched leave the list, and with six left the next page is fetched; past the last page
     * the bottom brings nothing more. Offline a room opens nothing and a pull keeps the list, both
     * saying why.
     */
    @Test
    public void listRules() {
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        // Each pass opens the first room, backs out and destroys the screen, so home drops that
        // room.
        for (int watched = 1; watched <= 14; watched++) {
            ActivityController<LiveActivity> replay = open(home, list, 0);
            replay.get().onBackPressed();
            assertTrue(replay.get().isFinishing());
            replay.pause().stop().destroy();
            idleFor(100);
            // Up to 13 watched the list shrinks by one room each time; the 14th leaves six, and
            // the next page's arrival is awaited instead.
            if (watched < 14) {
                assertEquals(rowsFor(20 - watched), list.getAdapter().getItemCount());
            }
        }
        // Six left and six fetched make 12 rooms, 15 rows.
        await("the next page", () -> list.getAdapter().getItemCount() == rowsFor(12));
        // the six left of the first page, then the second page
        assertTrue(text(row(list, 0)).startsWith("主播朵朵"));
        assertTrue(text(row(list, 6)).startsWith("主播阿明"));
        assertTrue(text(row(list, 7)).startsWith("主播笑笑"));
        // Past the last page, reaching the bottom fetches nothing in three seconds.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(3000);
        assertEquals(rowsFor(12), list.getAdapter().getItemCount());

        // Offline, the room's tap is refused with the network toast and no screen starts.
        offline();
        row(list, 0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // Reset so the pull's toast is seen as its own.
        ShadowToast.reset();
        list.scrollToPosition(0);
        idleFor(100);
        pullDown(home.findViewById(R.id.refresh_recycler_view), 400);
        idleFor(500);
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failed refresh keeps the list as it was rather than emptying it.
        assertEquals(rowsFor(12), list.getAdapter().getItemCount());
    }

    /**
     * The host's stop message shows the loading strip; a lost network is told at once; Back
     * closes the Meibo pop-up before the replay.
     */
    @Test
    public void replayScreenRules() {
        // A 60 s replay reaches the host's stop at 50 s; the strip is checked on both sides of it.
        KSYMediaPlayer.setTestDuration(60000);
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);
        LiveActivity live = watch(home, list, 0);
        View loading = live.findViewById(R.id.loading_view);
        playTo(live, 49900);
        assertEquals(View.GONE, loading.getVisibility());
        playTo(live, 50100);
        assertEquals(View.VISIBLE, loading.getVisibility());

        offline();
        // After offline() the connectivity broadcast is sent by hand so the screen's receiver sees
        // the change.
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // Back on the network so the rest of the test is about Back alone.
        onWifiOnly();

        live.findViewById(R.id.comment_icon).performClick();
        idleFor(100);
        assertNotNull(meiboPopup(live));
        // The first Back closes only the pop-up; the screen stays open.
        live.onBackPressed();
        idleFor(100);
        assertNull(meiboPopup(live));
        assertFalse(live.isFinishing());
        // With no pop-up left, Back closes the replay.
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    /** With no likes for 2 s the meter drains a step every half second. */
    @Test
    public void likeMeterDrains() {
        KSYMediaPlayer.setTestDuration(20000);
        Activity home = launchHome();
        LiveActivity live = watch(home, openLiveTab(home), 0);
        View like = live.findViewById(R.id.like_icon);
        CircularFillableLoaders meter = live.findViewById(R.id.live_wave_view);
        // Three short taps of 50 ms each, three likes of 5 each.
        for (int i = 0; i < 3; i++) {
            long down = SystemClock.uptimeMillis();
            touch(like, MotionEvent.ACTION_DOWN, down);
            idleFor(50);
            touch(like, MotionEvent.ACTION_UP, down);
        }
        assertEquals(15, meter.getProgress());
        // 1900 ms after the last tap nothing has drained yet.
        idleFor(1900);
        assertEquals(15, meter.getProgress());
        // At 2100 ms the first step has drained, then one each 500 ms: 10, 5, 0.
        idleFor(200);
        assertEquals(10, meter.getProgress());
        idleFor(500);
        assertEquals(5, meter.getProgress());
        idleFor(500);
        assertEquals(0, meter.getProgress());
        // At 0 the meter stays at 0 and goes no lower.
        idleFor(1000);
        assertEquals(0, meter.getProgress());
    }

    /** With Meibo installed, its button, the "meibo" text and the list's row open Meibo itself. */
    @Test
    public void meiboOpensInstalledApp() {
        // With the package installed, the app is found and opened by its main activity instead of
        // the market.
        install("com.lorrarex.kratos");
        String device = UDIDUtils.getUDID();
        int reports = stats("cpa", "deviceUuid", device).size();
        Activity home = launchHome();
        RecyclerView list = openLiveTab(home);

        LiveActivity live = watch(home, list, 0);
        live.findViewById(R.id.textview_meibo).performClick();
        // The replay's own text opens the installed app, finishes the replay and reports the
        // device.
        Intent meibo = shadowOf(live).getNextStartedActivity();
        assertEquals("com.lorrarex.kratos", meibo.getComponent().getPackageName());
        assertEquals("com.lorrarex.kratos.view.activity.MainActivity", meibo.getComponent().getClassName());
        assertTrue(live.isFinishing());
        await("the device report", () -> stats("cpa", "deviceUuid", device).size() == reports + 1);

        // Another room, so the pop-up's button is checked on a fresh replay screen.
        live = watch(home, list, 1);
        live.findViewById(R.id.comment_icon).performClick();
        idleFor(100);
        meiboPopup(live).getView().findViewById(R.id.meibo_download_textview).performClick();
        assertEquals(meibo.getComponent(), shadowOf(live).getNextStartedActivity().getComponent());
        assertTrue(live.isFinishing());
        await("the device report", () -> stats("cpa", "deviceUuid", device).size() == reports + 2);

        // The list's promo row opens the same activity and makes the third report.
        row(list, 5).performClick();
        assertEquals(meibo.getComponent(), shadowOf(home).getNextStartedActivity().getComponent());
        await("the device report", () -> stats("cpa", "deviceUuid", device).size() == reports + 3);
    }

    /**
     * A Meipai too old for the share API gets the download offer and nothing is sent; an answer
     * not signed by Meipai is ignored.
     */
    @Test
    public void meipaiRules() {
        // Level 41 is not above 41, so tapping share starts nothing and shows the download dialog.
        installMeipai(41);
        ActivityController<PreviewActivity> controller = previewGreeting();
        PreviewActivity preview = controller.get();
        tap(preview.findViewById(R.id.layout_share_meipai));
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(string(R.string.meipai_download_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dismissed so the next tap's outcome is not mistaken for this dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // supportApi is read at each query, so the next tap sees 50 and sends the request.
        MeipaiSdkProvider.supportApi = 50;
        tap(preview.findViewById(R.id.layout_share_meipai));
        Intent request = shadowOf(preview).getNextStartedActivity();
        assertNotNull(request);
        ShadowToast.reset();
        // An error reply signed with a digest other than GENUINE_DIGEST: the same -3 that toasts
        // in shareToMeipai here leaves no toast.
        controller.newIntent(meipaiReply(request, -3, "0123456789abcdef0123456789abcdef"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
