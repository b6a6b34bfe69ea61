/*
 * Drives the GIF screens end to end in Robolectric, on top of AppTest's loopback content server,
 * network switches and tap helpers. Each test walks from launchHome through the QQ sign-in to the
 * groups screen and on to tags, search, a GIF's detail and the create screen, then checks what the
 * app showed, wrote to disk, stored on the server or handed to the share SDKs. The static helpers
 * chain in that order, each taking the activity the previous one returned, so openCreate() is
 * openGifGroups, openTag, openFirstGif and openCreate(detail) in turn. State that outlives one
 * test sits in the static server and in the sign-in and share test hooks, which setUpGif fills and
 * tearDownGif clears. The two nested shadows replace Fresco's native memory and GIF decoding, so
 * images still reach the disk cache the screens read from.
 */
package com.lorrarex.zeus.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.facebook.imagepipeline.gif.GifImage;
import com.google.gson.JsonObject;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.CreateGifActivity;
import com.lorrarex.zeus.activity.GifDetailActivity;
import com.lorrarex.zeus.activity.GifGroupActivity;
import com.lorrarex.zeus.activity.GifSearchActivity;
import com.lorrarex.zeus.activity.GifTagActivity;
import com.lorrarex.zeus.activity.MyGifCreateActivity;
import com.lorrarex.zeus.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.api.model.GifTag;
import com.lorrarex.zeus.fragment.LoginFragment;
import com.lorrarex.zeus.fragment.ShareGifFragment;
import com.lorrarex.zeus.fragment.UploadFragment;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.widget.ColorPickerView;
import com.lorrarex.zeus.widget.StrokeTextView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The GIF skill from the app's start: groups and tags, a tag's GIFs, search, a GIF's
 * detail, making a captioned GIF with the machine's ffmpeg, uploading and sharing it, and my
 * GIFs; then the rules and error paths those rest on. Native graphics draw the caption's real
 * pixels; Fresco's native code, which the JVM has not got, gets the stand-ins at the end.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {GifTest.ShadowNativeMemoryChunk.class, GifTest.ShadowGifImage.class})
public class GifTest extends AppTest {

    // Position of the GIF skill in the home screen's skill grid; openGifGroups waits for more than
    // this many children, so the item at this position is laid out before tapItem looks it up by
    // child index.
    private static final int GIF_SKILL = 2;

    @Before
    public void setUpGif() {
        // The QQ account the sign-in will return, with its avatar served by the loopback server;
        // server is already set here because JUnit runs the superclass's @Before method, setUpApp,
        // before this one.
        Tencent.setTestAccount("qq-gif-openid", "qq-gif-token", 7200, "表情达人", server.getBaseUrl() + "/files/images/avatar.png");
    }

    @After
    public void tearDownGif() {
        // The sign-in account, the recorded shares and the sent WeChat requests are all reset
        // after each test, since uploadAndShareCaptionedGif indexes ShareSDK.getShared() from its
        // end and WXAPIFactory.getSentRequests() from position 0 and must see only its own
        // entries.
        Tencent.clearTest();
        ShareSDK.clearTest();
        WXAPIFactory.clearTest();
    }

    /**
     * From the app's start: taps the GIF skill, signs in with QQ on the login overlay it opens,
     * taps the skill again and returns the GIF groups screen.
     */
    static Activity openGifGroups() {
        // The network is switched on before launch, so the splash and home screen start online.
        onWifi();
        Activity home = launchHome();
        waitFor("the skill grid", () -> ((GridView) home.findViewById(R.id.gridview_skill)).getChildCount() > GIF_SKILL);
        GridView grid = home.findViewById(R.id.gridview_skill);
        // First tap: signed out, the skill adds the LoginFragment overlay to home instead of
        // starting the groups screen; tapItem waits out the tap guard first.
        tapItem(grid, GIF_SKILL);
        // signed out, the skill opens the sign-in overlay
        Fragment login = null;
        // Scans every fragment of home; if more than one LoginFragment were added, the last one
        // listed is taken.
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                login = f;
            }
        }
        assertNotNull(login);
        tap(login.getView().findViewById(R.id.relativelayout_qq));
        // The sign-in is done once Config reports a non-empty user id; waitFor keeps running the
        // main looper so the sign-in callbacks can land.
        waitFor("the QQ sign-in", () -> !Config.getUserId().isEmpty());
        // Second tap on the same grid, now signed in, starts the groups activity, which follow
        // builds from the intent home started.
        tapItem(grid, GIF_SKILL);
        return follow(home);
    }

    /** Opens the first tag ("开心") of the first group. */
    static Activity openTag(Activity groups) {
        RecyclerView list = groups.findViewById(R.id.recyclerView_gif_group);
        waitFor("the groups", () -> list.getChildCount() > 0);
        // The first row's nested tag list; its first child is the first tag, clicked directly
        // without tap(), so no tap-guard wait or bounce is run before follow reads the started
        // intent.
        RecyclerView tags = list.getChildAt(0).findViewById(R.id.recyclerView_gif_tag);
        tags.getChildAt(0).performClick();
        return follow(groups);
    }

    /** Scrolls the list to its last item and lets the scroll settle, as a user's fling would. */
    static void scrollToEnd(RecyclerView list) {
        // Aims at the adapter's last position, footer included where the adapter has one; idleFor
        // then runs 3 s of main-looper clock so the smooth scroll's frames and any load it
        // triggers are processed.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(3000);
    }

    /** Opens the first GIF of the tag's grid (below the header). */
    static Activity openFirstGif(Activity tag) {
        RecyclerView grid = tag.findViewById(R.id.recyclerview_gif);
        // Position 0 is the header, so the first GIF sits at position 1; a count above 2 means
        // header, at least one GIF and the footer, and a non-null holder at 1 means that GIF is
        // laid out and clickable.
        waitFor("the tag's GIFs", () -> grid.getAdapter().getItemCount() > 2 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return follow(tag);
    }

    /** Presses and releases a key on a view, as the keyboard does. */
    static void pressKey(View view, int keyCode) {
        // Down then up, as a hardware key arrives, so a listener that acts on either action of the
        // pair sees it.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Drags a finger down the view from y to toY, as a pull-to-refresh. */
    static void pullDown(View view, float y, float toY) {
        // All events share one down time and x = 100; the moves step 120 px from y + 40, so
        // pullDown(view, 100, 600) moves through 140, 260, 380 and 500 before lifting at 600.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (float at = y + 40; at <= toY; at += 120) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, at, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static String sourceGifUrl() {
        // The first GIF's source URL, used as the key for ImageLoadUtil's cache lookup; the detail
        // test also checks the create intent carries exactly this value.
        return server.getBaseUrl() + "/files/gifs/smile.gif";
    }

    /** From the app's start to the create screen of the first GIF, ffmpeg loaded on the way. */
    static Activity openCreate() {
        return openCreate(openFirstGif(openTag(openGifGroups())));
    }

    /** From a GIF's detail to its create screen, ffmpeg loaded on the way. */
    static Activity openCreate(Activity detail) {
        // ffmpeg is loaded and the source GIF cached before the create button is tapped, so the
        // create screen finds both ready rather than starting either itself.
        loadFFmpeg();
        waitFor("the source GIF", () -> ImageLoadUtil.getCachedFile(Uri.parse(sourceGifUrl())) != null);
        tap(detail.findViewById(R.id.textview_create));
        Activity create = follow(detail);
        // Half a second of main-looper clock for the create screen's first layout, so helpers that
        // read view sizes such as caption.getWidth() get laid-out values.
        idleFor(500);
        return create;
    }

    // One pointer with equal down and event time; a DOWN and UP built back to back from this count
    // as a tap on the caption, unlike the drag and pinch helpers, which pause before lifting.
    static MotionEvent touchEvent(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    /** Taps the caption, types the text and taps done. */
    static void typeCaption(Activity create, String caption) {
        View text = create.findViewById(R.id.gifTextLayout);
        // A quick down and up at (100, 100) taps the caption, which shows the input mask asserted
        // below; done is then clicked directly and idle() runs what it posts.
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 100, 100));
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, 100, 100));
        idleFor(200);
        assertEquals(View.VISIBLE, create.findViewById(R.id.relativelayout_gif_mask).getVisibility());
        ((EditText) create.findViewById(R.id.input_edittext)).setText(caption);
        create.findViewById(R.id.textview_done).performClick();
        idle();
    }

    /** Picks a stroke style from the list by its position. */
    static void pickStyle(Activity create, int position) {
        RecyclerView styles = create.findViewById(R.id.recyclerview_font_style);
        // The style list is scrolled first so the holder at position is bound;
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // throw on the next line.
        styles.scrollToPosition(position);
        idleFor(200);
        styles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textview_style_tip).performClick();
        idle();
    }

    /** Drags the caption by (dx, dy), holding it long enough not to count as a tap. */
    static void dragCaption(Activity create, float dx, float dy) {
        View text = create.findViewById(R.id.gifTextLayout);
        // From (150, 150) the finger moves halfway, then the full (dx, dy); pause() waits out the
        // tap guard's interval by wall clock before the up, so the gesture does not read as a tap.
        // With dx = width / 6, a 300 px wide caption moves 50 px right.
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 150, 150));
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2));
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy));
        pause();
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, 150 + dx, 150 + dy));
        idle();
    }

    /**
     * Pinches the caption with two fingers about (x, y), their distance going from apart to
     * spread, held long enough not to count as a tap.
     */
    static void pinchCaption(Activity create, float x, float y, float apart, float spread) {
        View text = create.findViewById(R.id.gifTextLayout);
        long time = SystemClock.uptimeMillis();
        // Finger 0 goes down alone, finger 1 joins as pointer index 1, one move spreads both,
        // index 1 lifts, and finger 0 lifts after the pause. With apart 20 and spread 40 the
        // fingers go from 40 px to 80 px apart, twice the distance, which the make test reads as
        // double size.
        text.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_DOWN, 1, x - apart, x + apart, y));
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT, so this is
        // ACTION_POINTER_DOWN for index 1; from here until POINTER_UP each event carries both
        // pointers.
        text.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - apart, x + apart, y));
        text.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_MOVE, 2, x - spread, x + spread, y));
        text.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x - spread, x + spread, y));
        pause();
        text.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_UP, 1, x - spread, x + spread, y));
        idle();
    }

    private static MotionEvent twoFingers(long downTime, int action, int count, float x0, float x1, float y) {
        // Builds pointers 0 to count - 1 with ids equal to their index, at x0 and x1 on the same
        // y; with count 1 only x0 is used, so the lone finger is always pointer 0.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[] xs = {x0, x1};
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // The down time is the gesture's start while the event time is now; the trailing arguments
        // are meta state, button state, x and y precision of 1, device id, edge flags, source and
        // flags, all zero except the precisions.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The share page the create screen opened, once it is showing. */
    static ShareGifFragment waitForSharePage(Activity activity) {
        // The share page is hosted in the layout_advertise container; it counts as showing only
        // once an added ShareGifFragment is found there, and idle() then runs what was posted
        // while it was being added.
        waitFor("the share page", () -> activity.getFragmentManager().findFragmentById(R.id.layout_advertise) instanceof ShareGifFragment
                && activity.getFragmentManager().findFragmentById(R.id.layout_advertise).isAdded());
        idle();
        return (ShareGifFragment) activity.getFragmentManager().findFragmentById(R.id.layout_advertise);
    }

    /** Captions the GIF, makes it and returns the share page it opens. */
    static ShareGifFragment makeGif(Activity create, String caption) {
        typeCaption(create, caption);
        // Clicked directly, not through tap(), so there is no tap-guard wait between typing the
        // caption and making the GIF.
        create.findViewById(R.id.textview_create_gif).performClick();
        return waitForSharePage(create);
    }

    /** Waits until the share page says its GIF is uploaded. */
    static void waitForUpload(ShareGifFragment share) {
        TextView state = share.getView().findViewById(R.id.textview_upload_state);
        // The app's own uploaded_gif string is the target; contentEquals compares it with the
        // CharSequence the TextView holds, whatever its type.
        String uploaded = share.getString(R.string.uploaded_gif);
        waitFor("the upload", () -> uploaded.contentEquals(state.getText()));
    }

    /** The newest work the server stores. */
    static JsonObject newestWork() {
        JsonObject newest = null;
        for (JsonObject work : server.getWorks()) {
            // Picks the highest numeric id rather than the last in list order; with no works
            // stored the result is null.
            if (newest == null || work.get("id").getAsLong() > newest.get("id").getAsLong()) {
                newest = work;
            }
        }
        return newest;
    }

    /** The stored upload a work's key ("uploads/KEY") names. */
    static File upload(JsonObject work, String field) {
        // Work fields hold keys of the form "uploads/KEY"; the assert, with the path as its
        // message, fails on any other form, and the part after the prefix names the server's
        // stored file.
        String path = work.get(field).getAsString();
        assertTrue(path, path.startsWith("uploads/"));
        return server.getUpload(path.substring("uploads/".length()));
    }

    /** The newest file in dir with the given ending. */
    static File newest(String dir, String ending) {
        File found = null;
        // A missing directory makes listFiles return null, treated as empty; with no match the
        // result is null, and among equal lastModified times the later one listed wins because of
        // the >=.
        File[] files = new File(dir).listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (file.getName().endsWith(ending) && (found == null || file.lastModified() >= found.lastModified())) {
                found = file;
            }
        }
        return found;
    }

    static byte[] read(File file) {
        try {
            // IOException becomes an AssertionError so callers can read files inside assertions
            // without a throws clause.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // Checks the first group's title and two tags, that the my-create and search entries start
    // their activities, and that a tag click passes the group title and the tag itself (id 1, its
    // image served under the loopback server's /files/).
    @Test
    public void browseGroupsOpensMyCreateSearchAndTag() {
        Activity groups = openGifGroups();
        assertTrue(groups instanceof GifGroupActivity);
        RecyclerView list = groups.findViewById(R.id.recyclerView_gif_group);
        waitFor("the groups", () -> list.getAdapter() != null && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("热门表情", ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
        RecyclerView tags = row.findViewById(R.id.recyclerView_gif_tag);
        assertEquals(2, tags.getAdapter().getItemCount());

        // shadowOf(groups).getNextStartedActivity() removes each intent as it reads it, so every
        // assertion here sees the intent started by the click just before it.
        tap(groups.findViewById(R.id.textview_my_create));
        assertEquals(MyGifCreateActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        groups.findViewById(R.id.layout_search).performClick();
        assertEquals(GifSearchActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

        tags.getChildAt(0).performClick();
        Intent tag = shadowOf(groups).getNextStartedActivity();
        assertEquals(GifTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("热门表情", tag.getStringExtra("gif_title"));
        GifTag gifTag = (GifTag) tag.getSerializableExtra("gif_tag");
        assertEquals(1, gifTag.getId());
        assertEquals("开心", gifTag.getContent());
        assertEquals(server.getBaseUrl() + "/files/images/gif_tag_1.png", gifTag.getImageUrl());
    }

    @Test
    public void tagShowsPagedGridAndOpensDetail() {
        Activity tag = openTag(openGifGroups());
        assertTrue(tag instanceof GifTagActivity);
        assertEquals("开心", ((TextView) tag.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("开心就要笑出来", ((TextView) tag.findViewById(R.id.textview_describe)).getText().toString());
        RecyclerView grid = tag.findViewById(R.id.recyclerview_gif);
        // header, the first page of 16, and the load-more footer
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 18);
        // The tag screen leaves the file root under TAG_GIF_LIST in encrypted form; decrypted it
        // must equal the loopback server's /files/ root.
        String root = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TAG_GIF_LIST, "");
        assertEquals(server.getBaseUrl() + "/files/", ByteEncrypt.decrypt(root));

        // 18 becomes 20 after one scroll: the second page adds two GIFs; a second scroll to the
        // end then binds the footer at position 19 with its load-more text visible.
        scrollToEnd(grid);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 20);
        scrollToEnd(grid);
        View footer = grid.findViewHolderForAdapterPosition(19).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.textview_loadmore).getVisibility());

        // Back at the top so the holder at position 1 is bound again for openFirstGif.
        grid.scrollToPosition(0);
        idle();
        Activity detail = openFirstGif(tag);
        assertTrue(detail instanceof GifDetailActivity);
        GifPojo gif = (GifPojo) detail.getIntent().getSerializableExtra("gif_pojo");
        assertEquals(1, gif.getId());
        // The image key decrypts to the relative path gifs/smile.gif, the same file sourceGifUrl
        // names under /files/.
        assertEquals("gifs/smile.gif", ByteEncrypt.decrypt(gif.getImageKey()));
    }

    @Test
    public void searchOnEnterShowsPagedResultsAndCount() {
        Activity groups = openGifGroups();
        groups.findViewById(R.id.layout_search).performClick();
        Activity search = follow(groups);
        EditText input = search.findViewById(R.id.edittext_search);
        RecyclerView grid = search.findViewById(R.id.recyclerview_gif);
        input.setText("开心");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        // 17 is the first page of 16 plus the load-more footer, while the count line reports 18
        // results in all.
        waitFor("the results", () -> grid.getAdapter().getItemCount() == 17);
        assertEquals("共找到18个\"开心\"相关表情", ((TextView) search.findViewById(R.id.textview_count)).getText().toString());
        scrollToEnd(grid);
        // 19 is all 18 results plus the footer, so the second page carried the last 2.
        waitFor("the next page", () -> grid.getAdapter().getItemCount() == 19);

        // a keyword replaced before its results come shows only the last keyword's results
        input.setText("开心果");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        input.setText("周星驰");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        // 4 is the 3 results for the second keyword plus the footer; the count line names only
        // that keyword.
        waitFor("the new results", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("共找到3个\"周星驰\"相关表情", ((TextView) search.findViewById(R.id.textview_count)).getText().toString());
    }

    @Test
    public void detailShowsWorksPagedAndPlaysAndCreates() {
        Activity detail = openFirstGif(openTag(openGifGroups()));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // the source GIF's header and the first 16 works
        waitFor("the first works", () -> list.getAdapter().getItemCount() == 17);
        String sourceUrl = server.getBaseUrl() + "/files/gifs/smile.gif";
        waitFor("the source GIF", () -> ImageLoadUtil.getCachedFile(Uri.parse(sourceUrl)) != null);

        // offline, a pull ends so that the next is taken, and a scroll to the end keeps its page
        offline();
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            // Each offline pull drags the recyclerView_gif_group view from y 100 to 600 and must
            // end with the no-network toast; the toast is reset first so only this pull's toast
            // can match.
            pullDown(detail.findViewById(R.id.recyclerView_gif_group), 100, 600);
            idleFor(1000);
            assertEquals(string(R.string.no_network), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // Each check scrolls again, since one scroll can settle before the load-more is asked for;
        // success needs the no-network toast, which was reset just before.
        waitFor("the offline load-more", () -> {
            scrollToEnd(list);
            return string(R.string.no_network).equals(ShadowToast.getTextOfLatestToast());
        });
        onWifi();
        // Back online and at the top, so the next scroll to the end asks for the next page afresh.
        list.scrollToPosition(0);
        idleFor(500);

        // a user scrolls on until the next page comes (one scroll may settle before the list has laid out)
        waitFor("more works", () -> {
            // The inner adapter counts works alone, without the header and footer the outer
            // adapter adds, so 16 means exactly one page and anything above it means the next page
            // came.
            RecyclerView.Adapter works = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
            if (works.getItemCount() == 16) {
                scrollToEnd(list);
            }
            return works.getItemCount() > 16;
        });

        // a refresh that fails ends, and the next pull asks again
        DataClient.setBaseUrl(server.getBaseUrl() + "/gone");
        list.scrollToPosition(0);
        idleFor(500);
        pullDown(detail.findViewById(R.id.recyclerView_gif_group), 100, 600);
        settle(1500);
        DataClient.setBaseUrl(server.getBaseUrl());
        list.scrollToPosition(0);
        idleFor(500);
        pullDown(detail.findViewById(R.id.recyclerView_gif_group), 100, 600);
        // 16 works again: the successful refresh replaced the two loaded pages with the first page
        // alone.
        waitFor("the refreshed first page", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 16);

        idleFor(500);
        // A still GIF's drawee takes clicks; once clicked it plays and no longer has a listener,
        // which the assertion checks on the holder fetched again after idle().
        View still = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.draweeView_gif);
        assertTrue(still.hasOnClickListeners());
        still.performClick();
        idle();
        assertFalse("a playing GIF takes no more taps",
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.draweeView_gif).hasOnClickListeners());

        // tap() waits out the tap guard; the create intent must carry the GIF (id 1) and the same
        // source URL whose cached file the create screen reads.
        tap(detail.findViewById(R.id.textview_create));
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateGifActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(1, ((GifPojo) create.getSerializableExtra("gif_pojo")).getId());
        assertEquals(sourceUrl, create.getStringExtra("gif_url"));
    }

    @Test
    public void makeCaptionedGifWithFFmpeg() {
        Activity create = openCreate();
        StrokeTextView caption = create.findViewById(R.id.gifTextLayout);
        typeCaption(create, "Happy");
        assertEquals("Happy", caption.getText().toString());
        // Style 4 is picked; its row's flag image being visible shows it as the selected style.
        pickStyle(create, 4);
        RecyclerView styles = create.findViewById(R.id.recyclerview_font_style);
        assertEquals(View.VISIBLE, styles.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imageview_flag).getVisibility());
        ColorPickerView colors = create.findViewById(R.id.colorpicker_view);
        // A touch one pixel inside the colour bar's right end, 5 px down; the caption's text
        // colour must then be near black, each channel under 8.
        colors.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, colors.getWidth() - 1, 5));
        colors.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, colors.getWidth() - 1, 5));
        int picked = caption.getCurrentTextColor();
        assertTrue("the bar's right end is black", Color.red(picked) < 8 && Color.green(picked) < 8 && Color.blue(picked) < 8);
        // twice the size about its middle, then a sixth of the width to the right
        float middleX = caption.getWidth() / 2f;
        float middleY = caption.getHeight() / 2f;
        pinchCaption(create, middleX, middleY, 20, 40);
        dragCaption(create, caption.getWidth() / 6f, 0);

        // Clicked directly; right after idle() the UploadFragment progress page must already be in
        // the container while ffmpeg runs.
        create.findViewById(R.id.textview_create_gif).performClick();
        idle();
        assertTrue("progress shows while ffmpeg runs", create.getFragmentManager().findFragmentById(R.id.container) instanceof UploadFragment);
        ShareGifFragment share = waitForSharePage(create);

        // the caption layer, drawn at the GIF's own size
        byte[] png = read(newest(DirManager.getApksDir(), ".png"));
        // The newest .png in the apks dir is the caption layer handed to ffmpeg; 64 by 64 is the
        // source GIF's size, which the upload test also sees stored as imageSize 64x64.
        Bitmap layer = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(64, layer.getWidth());
        assertEquals(64, layer.getHeight());
        // left starts past the last column and right before the first, so any pixel with alpha
        // narrows them; on a fully transparent layer they stay 64 and -1 and both assertions below
        // fail.
        int left = 64;
        int right = -1;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                if (Color.alpha(layer.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        // The caption's plain width scaled from the view to the 64 px layer: "Happy" measuring 100
        // px on a 320 px wide view is 20 px on the layer, so the ink must span more than 32 px,
        // which only the doubled size gives.
        float plainWidth = caption.getPaint().measureText("Happy") * 64 / caption.getWidth();
        assertTrue("the caption is drawn twice as wide", right - left > 1.6f * plainWidth);
        // left + right is twice the ink's centre, so above 74 means the centre lies more than 5 px
        // right of the layer's middle at 32.
        assertTrue("the caption moved right with the drag", left + right > 64 + 10);

        // Both paths come from the share page's arguments; the GIF must open with the GIF8
        // signature and differ from the cached source bytes, showing ffmpeg wrote the caption into
        // the frames.
        File gif = new File(share.getArguments().getString("gif_path"));
        File thumb = new File(share.getArguments().getString("gif_thumb"));
        assertTrue(gif.isFile() && thumb.isFile() && thumb.length() > 0);
        assertEquals("GIF8", new String(read(gif), 0, 4, StandardCharsets.US_ASCII));
        assertFalse("the caption changes the frames", Arrays.equals(read(gif), read(ImageLoadUtil.getCachedFile(Uri.parse(sourceGifUrl())))));
        assertFalse(create.getFragmentManager().findFragmentById(R.id.container) instanceof UploadFragment);
    }

    @Test
    public void uploadAndShareCaptionedGif() {
        // QQ and WeChat are put on the phone before any screen opens, so the share page finds them
        // installed.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        Activity detail = openFirstGif(openTag(openGifGroups()));
        Activity create = openCreate(detail);
        ShareGifFragment share = makeGif(create, "Cheers");
        String gifPath = share.getArguments().getString("gif_path");
        String thumbPath = share.getArguments().getString("gif_thumb");
        waitForUpload(share);
        // The newest work is this upload: it carries the signed-in user, GIF id 1, the 64x64 size,
        // and stored files byte-identical to the made GIF and its thumb.
        JsonObject work = newestWork();
        assertEquals(Config.getUserId(), work.get("userid").getAsString());
        assertEquals(1, work.get("gifId").getAsLong());
        assertEquals("64x64", work.get("imageSize").getAsString());
        assertArrayEquals(read(new File(gifPath)), read(upload(work, "gifKey")));
        assertArrayEquals(read(new File(thumbPath)), read(upload(work, "frameKey")));
        // The work count here shows later that showing the same GIF again stores nothing new.
        int works = server.getWorks().size();

        tap(share.getView().findViewById(R.id.layout_share_qq));
        // The last recorded share is the QQ one, and it names the made GIF's local path as its
        // image.
        ShareSDK.Shared toQq = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        assertEquals(QQ.NAME, toQq.platform);
        assertEquals(gifPath, toQq.params.toMap().get("imagePath"));
        assertFalse("a share closes the page", share.isAdded());

        // the same GIF shows again at once, already uploaded
        create.findViewById(R.id.textview_create_gif).performClick();
        share = waitForSharePage(create);
        waitForUpload(share);
        // The count is unchanged: the page was shown again for the same GIF, which was not stored
        // a second time.
        assertEquals(works, server.getWorks().size());
        tap(share.getView().findViewById(R.id.layout_share_wechat));
        waitFor("the WeChat emoji", () -> !WXAPIFactory.getSentRequests().isEmpty());
        // get(0) is this test's WeChat request, since tearDownGif cleared the list after earlier
        // tests; its emoji path is the made GIF and it carries thumb bytes.
        SendMessageToWX.Req toWechat = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
        assertEquals(gifPath, ((WXEmojiObject) toWechat.message.mediaObject).emojiPath);
        assertTrue(toWechat.message.thumbData.length > 0);

        create.findViewById(R.id.textview_create_gif).performClick();
        share = waitForSharePage(create);
        tap(share.getView().findViewById(R.id.layout_share_save));
        // Saving copies the made GIF into the gallery dir; the newest .gif there must match it
        // byte for byte, and the last broadcast asks the media scanner for that file's URI.
        File saved = newest(DirManager.getGalleryDir(), ".gif");
        assertArrayEquals(read(new File(gifPath)), read(saved));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // sharing someone's work from the detail screen records the share
        List<JsonObject> before = server.getWorks();
        // The gifShare records are counted first, so the record this share adds is read at index
        // records.
        int records = server.getStats("gifShare").size();
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // Position 1 of the detail list is its first work below the source GIF's header.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_share).performClick();
        ShareGifFragment workShare = waitForSharePage(detail);
        // the work is shared once its GIF has loaded; asked for again then, the page has it at once
        String workGif = workShare.getArguments().getString("gif_url");
        waitFor("the work's GIF", () -> ImageLoadUtil.getCachedFile(Uri.parse(workGif)) != null);
        // Clicked again once the work's GIF is cached; the page already showing gets a non-empty
        // gif_path in its arguments.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_share).performClick();
        waitFor("the work's GIF on the page", () -> !workShare.getArguments().getString("gif_path").isEmpty());
        tap(workShare.getView().findViewById(R.id.layout_share_qq));
        waitFor("the share record", () -> server.getStats("gifShare").size() == records + 1);
        long shared = server.getStats("gifShare").get(records).get("gifWorkId").getAsLong();
        // Every work that existed before keeps its share count except the shared one, which gains
        // exactly 1; works added since are not compared.
        for (JsonObject old : before) {
            for (JsonObject now : server.getWorks()) {
                if (now.get("id").equals(old.get("id"))) {
                    assertEquals(old.get("shareCount").getAsInt() + (now.get("id").getAsLong() == shared ? 1 : 0),
                            now.get("shareCount").getAsInt());
                }
            }
        }
        // The shared work appears once among the stored works and belongs to GIF 1, the one whose
        // detail screen was shared from.
        assertEquals(1, server.getWorks().stream().filter(w -> w.get("id").getAsLong() == shared && w.get("gifId").getAsLong() == 1).count());
    }

    @Test
    public void myGifsListsSelectsAndDeletes() {
        Activity groups = openGifGroups();
        Activity create = openCreate(openFirstGif(openTag(groups)));
        waitForUpload(makeGif(create, "Mine"));
        JsonObject made = newestWork();
        // Counted after the upload, so mine includes the work just made.
        long mine = server.getWorks().stream().filter(w -> Config.getUserId().equals(w.get("userid").getAsString())).count();

        tap(groups.findViewById(R.id.textview_my_create));
        Activity my = follow(groups);
        assertTrue(my instanceof MyGifCreateActivity);
        RecyclerView list = my.findViewById(R.id.recyclerview);
        // my works, newest first, and the load-more row
        waitFor("my GIFs", () -> list.getAdapter().getItemCount() == mine + 1 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Config.getUserName(), ((TextView) first.findViewById(R.id.textview_name)).getText().toString());
        // The row's still is the uploaded frame, fetched from /files/ followed by the work's
        // frameKey.
        String still = server.getBaseUrl() + "/files/" + made.get("frameKey").getAsString();
        waitFor("the uploaded still", () -> ImageLoadUtil.getCachedFile(Uri.parse(still)) != null);

        // Manage mode shows the select boxes; the first row is the newest, made, so selecting it
        // and deleting must remove exactly that work from the list and the server.
        tap(my.findViewById(R.id.textview_manage));
        first.findViewById(R.id.imageview_select).performClick();
        my.findViewById(R.id.relativelayout_delete_gif).performClick();
        waitFor("the list without it", () -> list.getAdapter().getItemCount() == mine);
        assertTrue(server.getWorks().stream().noneMatch(w -> w.get("id").equals(made.get("id"))));
        assertEquals(mine - 1, server.getWorks().stream().filter(w -> Config.getUserId().equals(w.get("userid").getAsString())).count());
    }

    @Test
    public void searchRefusesEmptyOrOfflineAndAsksEachPageOnce() {
        Activity groups = openGifGroups();
        groups.findViewById(R.id.layout_search).performClick();
        Activity search = follow(groups);
        EditText input = search.findViewById(R.id.edittext_search);
        RecyclerView grid = search.findViewById(R.id.recyclerview_gif);
        // Whitespace alone counts as empty: the app toasts and sends nothing, so after 0.5 s the
        // grid holds only its footer.
        input.setText("   ");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertEquals("only the load-more footer", 1, grid.getAdapter().getItemCount());

        // a scroll coming to rest while the first page loads asks for no second copy of it
        input.setText("开心");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        // A 10 px scroll stopped at once brings a scroll to rest while the first page is still
        // loading.
        grid.smoothScrollBy(0, 10);
        grid.stopScroll();
        waitFor("the results", () -> grid.getAdapter().getItemCount() > 1);
        settle(1500);
        // Still 17 after 1.5 s of real time: one page of 16 plus the footer, with no second copy
        // of the page.
        assertEquals(17, grid.getAdapter().getItemCount());

        offline();
        input.setText("拜年");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        // Offline, the new keyword gives the no-network toast at once and the earlier results stay
        // as they were.
        assertEquals(search.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(17, grid.getAdapter().getItemCount());
    }

    @Test
    public void captionFiltersSensitiveWordsAndCancelStopsFFmpeg() {
        Activity create = openCreate();
        // Typing waits until DictManager knows the word, since the caption is filtered against
        // that dictionary.
        waitFor("the sensitive words", () -> DictManager.hasSensitiveWord("笨蛋"));
        typeCaption(create, "你是笨蛋!");
        // The result keeps 你是 and ends with two escaped surrogate pairs in place of 笨蛋!; the
        // exclamation mark does not remain.
        assertEquals("你是\uD83D\uDE04\uD83D\uDE04", ((TextView) create.findViewById(R.id.gifTextLayout)).getText().toString());

        create.findViewById(R.id.textview_create_gif).performClick();
        idle();
        Fragment progress = create.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(progress instanceof UploadFragment);
        // Cancel on the progress page; after 3 s of real time the page must be gone, no share page
        // opened, and FFmpegUtils must report nothing running for this activity.
        progress.getView().findViewById(R.id.textview_cancel).performClick();
        settle(3000);
        assertFalse(progress.isAdded());
        assertFalse("a cancelled GIF opens no share page", create.getFragmentManager().findFragmentById(R.id.layout_advertise) instanceof ShareGifFragment);
        assertFalse(FFmpegUtils.isRunning(create));

        // once cancelled it can be made again
        create.findViewById(R.id.textview_create_gif).performClick();
        ShareGifFragment share = waitForSharePage(create);
        assertTrue(new File(share.getArguments().getString("gif_path")).length() > 0);
    }

    @Test
    public void twistStyleComposesScaledCaptionFrames() {
        Activity create = openCreate();
        typeCaption(create, "Wow");
        // With style 2 the made GIF lands in the gif/ folder of DirManager's guichu temp dir and
        // its frames in the frame/ folder beside it.
        pickStyle(create, 2);
        create.findViewById(R.id.textview_create_gif).performClick();
        ShareGifFragment share = waitForSharePage(create);
        File gif = new File(share.getArguments().getString("gif_path"));
        assertEquals(new File(DirManager.getGuichuTempDir() + "gif/").getAbsolutePath(), gif.getParentFile().getAbsolutePath());
        assertEquals("GIF8", new String(read(gif), 0, 4, StandardCharsets.US_ASCII));
        File[] frames = new File(DirManager.getGuichuTempDir() + "frame/").listFiles();
        // the growing caption frames and the same played back
        assertTrue(frames.length >= 4);
        assertTrue(new File(share.getArguments().getString("gif_thumb")).length() > 0);
    }

    @Test
    public void uploadFailsOfflineAndIsRetriedWhenShownAgain() {
        Activity create = openCreate();
        int works = server.getWorks().size();
        // Offline before making: the GIF is still made on the device, but the page reports 表情上传失败
        // and the server stores no work within a second.
        offline();
        ShareGifFragment share = makeGif(create, "Later");
        TextView state = share.getView().findViewById(R.id.textview_upload_state);
        assertEquals("表情上传失败", state.getText().toString());
        settle(1000);
        assertEquals(works, server.getWorks().size());

        onWifi();
        // Back online, the page is closed and the same GIF made again; the new page uploads it
        // once, byte-identical to the local file.
        share.getView().findViewById(R.id.layout_close).performClick();
        idle();
        create.findViewById(R.id.textview_create_gif).performClick();
        share = waitForSharePage(create);
        waitForUpload(share);
        assertEquals(works + 1, server.getWorks().size());
        assertArrayEquals(read(new File(share.getArguments().getString("gif_path"))), read(upload(newestWork(), "gifKey")));
    }

    /**
     * Fresco keeps downloaded bytes in native memory through the "memchunk" library, which the
     * JVM has not got: this keeps each chunk in a byte array at a made-up address, so the image
     * pipeline can download into its disk cache (where the GIF screens look for their files).
     */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class ShadowNativeMemoryChunk {
        /**
         * Chunks keyed by their start address; floorEntry finds the chunk holding any address
         * inside it.
         */
        private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
        /**
         * The first address is nonzero and next only grows, so chunks never overlap and a freed
         * chunk's range is never given out again.
         */
        private static long next = 0x1000;

        /**
         * Fresco's static initializer is replaced so the class can load without its native
         * library.
         */
        @Implementation
        protected static void __staticInitializer__() {
            // no native library to load
        }

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            // Each chunk is followed by a 16-byte gap: allocating 100 bytes at 0x1000 returns
            // 0x1000 and moves next to 0x1000 + 116.
            next += size + 16;
            chunks.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            // Dropping the entry releases the array; next is not lowered, so the freed address
            // range stays unused.
            chunks.remove(address);
        }

        /**
         * Synchronized like allocate and free, so lookups see a consistent map; for an address
         * below every chunk the result is null.
         */
        private static synchronized Map.Entry<Long, byte[]> chunkAt(long address) {
            return chunks.floorEntry(address);
        }

        private static int offset(Map.Entry<Long, byte[]> chunk, long address) {
            // Offset within the chunk: address 0x1000 + 40 in the chunk starting at 0x1000 gives
            // 40; the cast fits because each chunk's size came in as an int.
            return (int) (address - chunk.getKey());
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            // address may point inside a chunk; offset here indexes the Java array, not the chunk.
            Map.Entry<Long, byte[]> chunk = chunkAt(address);
            System.arraycopy(chunk.getValue(), offset(chunk, address), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            // The reverse copy: bytes from the Java array go into the chunk at the address's
            // offset.
            Map.Entry<Long, byte[]> chunk = chunkAt(address);
            System.arraycopy(array, offset, chunk.getValue(), offset(chunk, address), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            // Source and target are looked up separately and may be different chunks; within one
            // array, System.arraycopy copies as if through a temporary buffer, so overlapping
            // ranges come out right.
            Map.Entry<Long, byte[]> target = chunkAt(to);
            Map.Entry<Long, byte[]> source = chunkAt(from);
            System.arraycopy(source.getValue(), offset(source, from), target.getValue(), offset(target, to), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            // Reads one byte at the address's offset in its chunk.
            Map.Entry<Long, byte[]> chunk = chunkAt(address);
            return chunk.getValue()[offset(chunk, address)];
        }
    }

    /**
     * Fresco decodes animated GIFs with its "gifimage" library, which the JVM has not got: a GIF
     * fails to decode here as an undecodable one would (the drawee shows no frame), while its
     * downloaded file stays in the disk cache.
     */
    @Implements(value = GifImage.class, isInAndroidSdk = false)
    public static class ShadowGifImage {
        /**
         * The native library load is replaced so GifImage can be used on the JVM.
         */
        @Implementation
        protected static void ensure() {
            // no native library to load
        }

        /**
         * Both entry points, from native memory and from a direct buffer, throw, so every decode
         * fails the way an undecodable GIF does and no frame is produced.
         */
        @Implementation
        protected static GifImage nativeCreateFromNativeMemory(long address, int size) {
            throw new IllegalStateException("no animated GIF decoder on the JVM");
        }

        @Implementation
        protected static GifImage nativeCreateFromDirectByteBuffer(ByteBuffer buffer) {
            throw new IllegalStateException("no animated GIF decoder on the JVM");
        }
    }
}
