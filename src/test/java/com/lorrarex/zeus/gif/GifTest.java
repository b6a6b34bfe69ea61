package com.lorrarex.zeus.gif;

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

import com.facebook.imagepipeline.gif.GifImage;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.CreateGifActivity;
import com.lorrarex.zeus.activity.GifDetailActivity;
import com.lorrarex.zeus.activity.GifGroupActivity;
import com.lorrarex.zeus.activity.GifSearchActivity;
import com.lorrarex.zeus.activity.GifTagActivity;
import com.lorrarex.zeus.activity.MyGifCreateActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.api.model.GifTag;
import com.lorrarex.zeus.fragment.ShareGifFragment;
import com.lorrarex.zeus.fragment.UploadFragment;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.fragment.LoginFragment;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.ByteEncrypt;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.widget.ColorPickerView;
import com.lorrarex.zeus.widget.StrokeTextView;
import com.lorrarex.zeus.server.ContentServer;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * The GIF skill from the app's start: groups and tags, a tag's GIFs, search, a GIF's detail,
 * making a captioned GIF with the machine's ffmpeg, uploading and sharing it, and my GIFs.
 * Native graphics draw the caption's real pixels; Fresco's native code gets JVM stand-ins.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {GifTest.ShadowNativeMemoryChunk.class, GifTest.ShadowGifImage.class})
public class GifTest extends AppTest {

    private static final int GIF_SKILL = 2;

    /**
     * This class's own content server (on a free port, through DataClient's setting for another
     * server), so that what it stores is this class's alone even while another run holds the
     * default port.
     */
    static ContentServer gifServer;

    @Before
    public void setUpGif() throws IOException {
        if (gifServer == null) {
            gifServer = new ContentServer(0, new File("stubs/server/data")).start();
        }
        DataClient.setBaseUrl(gifServer.getBaseUrl());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("DBG uncaught in " + t); e.printStackTrace(System.out); }); // DBG
        Tencent.setTestAccount("qq-gif-openid", "qq-gif-token", 7200, "表情达人", gifServer.getBaseUrl() + "/files/images/avatar.png");
    }

    @After
    public void tearDownGif() {
        DataClient.setBaseUrl(null);
        Tencent.clearTest();
    }

    /**
     * Taps a view whose action runs after the app's bounce animation; the app ignores taps less
     * than 600 ms (of the wall clock) apart, so the user waits a little first.
     */
    static void tap(View view) {
        pause();
        view.performClick();
        idleFor(500);
    }

    /** Taps a grid item as a user would. */
    static void tapItem(GridView grid, int position) {
        pause();
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
        idleFor(500);
    }

    private static void pause() {
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the app's start: taps the GIF skill, signs in with QQ on the login overlay it opens,
     * taps the skill again and returns the GIF groups screen.
     */
    static Activity openGifGroups() {
        onWifi();
        Activity home = launchHome();
        waitFor("the skill grid", () -> ((GridView) home.findViewById(R.id.gridview_skill)).getChildCount() > GIF_SKILL);
        GridView grid = home.findViewById(R.id.gridview_skill);
        tapItem(grid, GIF_SKILL);
        assertTrue("signed out, the GIF skill asks to sign in", home.getFragmentManager().findFragmentById(R.id.container) != null);
        Fragment login = null;
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                login = f;
            }
        }
        assertNotNull(login);
        tap(login.getView().findViewById(R.id.relativelayout_qq));
        waitFor("the QQ sign-in", () -> !Config.getUserId().isEmpty());
        tapItem(grid, GIF_SKILL);
        return follow(home);
    }

    /** Opens the first tag ("开心") of the first group. */
    static Activity openTag(Activity groups) {
        RecyclerView list = groups.findViewById(R.id.recyclerView_gif_group);
        waitFor("the groups", () -> list.getChildCount() > 0);
        RecyclerView tags = list.getChildAt(0).findViewById(R.id.recyclerView_gif_tag);
        tags.getChildAt(0).performClick();
        return follow(groups);
    }

    /** Scrolls the list to its last item and lets the scroll settle, as a user's fling would. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(3000);
    }

    /** Opens the first GIF of the tag's grid (below the header). */
    static Activity openFirstGif(Activity tag) {
        RecyclerView grid = tag.findViewById(R.id.recyclerview_gif);
        waitFor("the tag's GIFs", () -> grid.getAdapter().getItemCount() > 2 && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return follow(tag);
    }

    /** Presses and releases a key on a view, as the keyboard does. */
    static void pressKey(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Drags a finger down the view from y to toY, as a pull-to-refresh. */
    static void pullDown(View view, float y, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (float at = y + 40; at <= toY; at += 120) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, at, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Loads the ffmpeg binary the way the app does: the address from the server, then the download. */
    static void loadFFmpeg() {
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
        waitFor("ffmpeg", () -> ready[0]);
    }

    static String sourceGifUrl() {
        return gifServer.getBaseUrl() + "/files/gifs/smile.gif";
    }

    /** From the app's start to the create screen of the first GIF, ffmpeg loaded on the way. */
    static Activity openCreate() {
        Activity detail = openFirstGif(openTag(openGifGroups()));
        loadFFmpeg();
        waitFor("the source GIF", () -> ImageLoadUtil.getCachedFile(Uri.parse(sourceGifUrl())) != null);
        tap(detail.findViewById(R.id.textview_create));
        Activity create = follow(detail);
        idleFor(500);
        return create;
    }

    static MotionEvent touchEvent(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }

    /** Taps the caption, types the text and taps done. */
    static void typeCaption(Activity create, String caption) {
        View text = create.findViewById(R.id.gifTextLayout);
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
        styles.scrollToPosition(position);
        idleFor(200);
        styles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textview_style_tip).performClick();
        idle();
    }

    /** Drags the caption by (dx, dy), holding it long enough not to count as a tap. */
    static void dragCaption(Activity create, float dx, float dy) {
        View text = create.findViewById(R.id.gifTextLayout);
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, 150, 150));
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 150 + dx / 2, 150 + dy / 2));
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy));
        pause();
        text.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, 150 + dx, 150 + dy));
        idle();
    }

    /** The share page the create screen opened, once it is showing. */
    static ShareGifFragment waitForSharePage(Activity activity) {
        waitFor("the share page", () -> activity.getFragmentManager().findFragmentById(R.id.layout_advertise) instanceof ShareGifFragment
                && activity.getFragmentManager().findFragmentById(R.id.layout_advertise).isAdded());
        idle();
        return (ShareGifFragment) activity.getFragmentManager().findFragmentById(R.id.layout_advertise);
    }

    /** The newest file in dir with the given ending. */
    static File newest(String dir, String ending) {
        File found = null;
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
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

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
        assertEquals(gifServer.getBaseUrl() + "/files/images/gif_tag_1.png", gifTag.getImageUrl());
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
        String root = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.TAG_GIF_LIST, "");
        assertEquals(gifServer.getBaseUrl() + "/files/", ByteEncrypt.decrypt(root));

        scrollToEnd(grid);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 20);
        scrollToEnd(grid);
        View footer = grid.findViewHolderForAdapterPosition(19).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.textview_loadmore).getVisibility());

        grid.scrollToPosition(0);
        idle();
        Activity detail = openFirstGif(tag);
        assertTrue(detail instanceof GifDetailActivity);
        GifPojo gif = (GifPojo) detail.getIntent().getSerializableExtra("gif_pojo");
        assertEquals(1, gif.getId());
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
        waitFor("the results", () -> grid.getAdapter().getItemCount() == 17);
        assertEquals("共找到18个\"开心\"相关表情", ((TextView) search.findViewById(R.id.textview_count)).getText().toString());
        scrollToEnd(grid);
        waitFor("the next page", () -> grid.getAdapter().getItemCount() == 19);

        input.setText("周星驰");
        pressKey(input, KeyEvent.KEYCODE_ENTER);
        waitFor("the new results", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("共找到3个\"周星驰\"相关表情", ((TextView) search.findViewById(R.id.textview_count)).getText().toString());
    }

    @Test
    public void detailShowsWorksPagedAndPlaysAndCreates() {
        Activity detail = openFirstGif(openTag(openGifGroups()));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // the source GIF's header and the first 16 works
        waitFor("the first works", () -> list.getAdapter().getItemCount() == 17);
        String sourceUrl = gifServer.getBaseUrl() + "/files/gifs/smile.gif";
        waitFor("the source GIF", () -> ImageLoadUtil.getCachedFile(Uri.parse(sourceUrl)) != null);

        scrollToEnd(list);
        waitFor("more works", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 18);

        list.scrollToPosition(0);
        idleFor(500);
        pullDown(detail.findViewById(R.id.recyclerView_gif_group), 100, 600);
        waitFor("the refreshed first page", () -> ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 16);

        idleFor(500);
        View still = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.draweeView_gif);
        assertTrue(still.hasOnClickListeners());
        still.performClick();
        idle();
        assertFalse("a playing GIF takes no more taps",
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.draweeView_gif).hasOnClickListeners());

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
        typeCaption(create, "Happy New Year");
        assertEquals("Happy New Year", caption.getText().toString());
        pickStyle(create, 4);
        ColorPickerView colors = create.findViewById(R.id.colorpicker_view);
        colors.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, colors.getWidth() - 1, 5));
        colors.dispatchTouchEvent(touchEvent(MotionEvent.ACTION_UP, colors.getWidth() - 1, 5));
        int picked = caption.getCurrentTextColor();
        assertTrue("the bar's right end is black", Color.red(picked) < 8 && Color.green(picked) < 8 && Color.blue(picked) < 8);
        dragCaption(create, 90, 60);

        create.findViewById(R.id.textview_create_gif).performClick();
        idle();
        assertTrue("progress shows while ffmpeg runs", create.getFragmentManager().findFragmentById(R.id.container) instanceof UploadFragment);
        ShareGifFragment share = waitForSharePage(create);

        File png = newest(DirManager.getApksDir(), ".png");
        Bitmap layer = BitmapFactory.decodeFile(png.getPath());
        assertEquals(64, layer.getWidth());
        assertEquals(64, layer.getHeight());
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
        assertTrue("the caption is drawn", right >= 0);
        assertTrue("the caption moved right with the drag", left + right > 64);

        File gif = new File(share.getArguments().getString("gif_path"));
        File thumb = new File(share.getArguments().getString("gif_thumb"));
        assertTrue(gif.isFile() && thumb.isFile() && thumb.length() > 0);
        assertEquals("GIF8", new String(read(gif), 0, 4, StandardCharsets.US_ASCII));
        assertFalse("the caption changes the frames", Arrays.equals(read(gif), read(ImageLoadUtil.getCachedFile(Uri.parse(sourceGifUrl())))));
        assertFalse(create.getFragmentManager().findFragmentById(R.id.container) instanceof UploadFragment);
    }

    /**
     * Fresco keeps downloaded bytes in native memory through the "memchunk" library, which the
     * JVM has not got: this keeps each chunk in a byte array at a made-up address, so the image
     * pipeline can download into its disk cache (where the GIF screens look for their files).
     */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class ShadowNativeMemoryChunk {
        private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
        private static long next = 0x1000;

        @Implementation
        protected static void __staticInitializer__() {
            // no native library to load
        }

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            next += size + 16;
            chunks.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            chunks.remove(address);
        }

        private static synchronized Map.Entry<Long, byte[]> chunkAt(long address) {
            return chunks.floorEntry(address);
        }

        private static int offset(Map.Entry<Long, byte[]> chunk, long address) {
            return (int) (address - chunk.getKey());
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = chunkAt(address);
            System.arraycopy(chunk.getValue(), offset(chunk, address), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = chunkAt(address);
            System.arraycopy(array, offset, chunk.getValue(), offset(chunk, address), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            Map.Entry<Long, byte[]> target = chunkAt(to);
            Map.Entry<Long, byte[]> source = chunkAt(from);
            System.arraycopy(source.getValue(), offset(source, from), target.getValue(), offset(target, to), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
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
        @Implementation
        protected static void ensure() {
            // no native library to load
        }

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
