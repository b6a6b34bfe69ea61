/*
 * Robolectric tests that drive the greeting-video app as a user would, from home through the
 * loading screen to the preview, against the test `server` and ffmpeg helpers from `AppTest`. Each
 * test opens home, taps or types, and then uses `follow` to pick up the screen that was started.
 * It waits with `waitFor`, `await`, `idleFor` or `letRun`, then checks the views, the files
 * written under `DirManager`'s folders, ffprobe's reading of the video, and the records the server
 * kept. The `tracker` fills `open` with every screen a test creates, so `tearDownGreet` can
 * destroy them all. After that it clears the ShareSDK and Tencent test records, so one test's
 * screens, shares and sign-ins never reach the next.
 */
package com.lorrarex.zeus.greet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.exception.DbException;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.InputNameActivity;
import com.lorrarex.zeus.activity.InputStarActivity;
import com.lorrarex.zeus.activity.LoadingActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.activity.SelectNewYearObjectActivity;
import com.lorrarex.zeus.activity.SelectStarActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.fragment.AdvertiseFragment;
import com.lorrarex.zeus.fragment.LoginFragment;
import com.lorrarex.zeus.fragment.ShareFragment;
import com.lorrarex.zeus.fragment.ShareGifFragment;
import com.lorrarex.zeus.fragment.UploadFragment;
import com.lorrarex.zeus.fragment.UploadNoProgressFragment;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.Config;
import com.tencent.tauth.Tencent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The greeting video from the app's start: a typed line made into a video with the machine's
 * ffmpeg and previewed; the preview's uploads, shares, gallery copy and full-size ad; a greeting by
 * name; the liked and disliked stars; the upload overlays; and the rules and failures these rest on.
 */
public class GreetTest extends AppTest {

    /**
     * Position of the blessing skill in the home skill grid; `skills` waits until the grid has
     * more children than `ACTOR_SKILL`, so both positions exist before either is tapped.
     */
    private static final int BLESS_SKILL = 0;
    /**
     * Position of the star skill, which needs a signed-in account; `openSignedIn` passes it so the
     * first tap meets the sign-in overlay.
     */
    private static final int ACTOR_SKILL = 3;

    /** The screens open now; a test's screens are closed after it, so nothing of them hears the next test's events. */
    private final List<Activity> open = new ArrayList<>();
    /**
     * Only creation and destruction matter here: creation adds the screen to `open` and
     * destruction removes it, so `open` holds exactly the screens not yet destroyed; the other
     * callbacks do nothing.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            // Registered in `setUpGreet` before any test body runs, so every screen a test starts,
            // including ones built with `Robolectric.buildActivity`, is recorded here.
            open.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Called during `tearDownGreet` as well, when each screen is destroyed there.
            open.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    };

    @Before
    public void setUpGreet() {
        // Registering before each test and unregistering after it keeps a single tracker on the
        // application, so no screen is added to `open` twice.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @After
    public void tearDownGreet() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Destroying a screen reports `onActivityDestroyed`, which removes it from `open`; looping
        // over a copy keeps the loop off the list it is changing.
        for (Activity activity : new ArrayList<>(open)) {
            // Pause, stop and destroy are called in the order the platform uses, so a screen's own
            // teardown sees the usual sequence.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        // Removed after the loop, because the destroy callbacks above still have to reach the
        // tracker.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        // Clears the share and QQ test records, so `sharedTo` and `Config`'s signed-in user start
        // empty for the next test.
        ShareSDK.clearTest();
        Tencent.clearTest();
    }

    // ---- moves of a user, and waiting as one does ----

    static String toast() {
        // Returns null when no toast has been shown yet, so tests can compare the result with
        // `assertEquals` without a null check.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * From the app's start, once home has read its word libraries and bless targets and the app
     * has downloaded ffmpeg from the server.
     */
    static Activity openHome() {
        // Home is launched only after the network setup; the waits below then hold until home's
        // background loads have finished.
        onWifiOnly();
        Activity home = launchHome();
        // The flag alone is not taken as proof: filtering a word known to be sensitive must
        // actually produce a `*`, which shows the word list was read.
        waitFor("the word libraries", () -> DictManager.initialized
                && DictManager.filterSensitiveWords("笨蛋", "*").contains("*"));
        // The bless targets count as loaded once the stored list is non-empty; the default `""`
        // stands for not yet stored.
        waitFor("the bless targets", () -> !SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.BLESS_OBJECT_LIST, "").isEmpty());
        // ffmpeg is loaded last, so every test that starts from `openHome` can make a video.
        loadFFmpeg();
        return home;
    }

    static GridView skills(Activity home) {
        GridView grid = home.findViewById(R.id.gridview_skill);
        waitFor("the skill grid", () -> grid.getChildCount() > ACTOR_SKILL);
        return grid;
    }

    /** Taps a skill that needs an account, signs in with QQ on the overlay it opens, and taps it again. */
    static Activity openSignedIn(Activity home, int skill, String openId) {
        // Gives the QQ test account this open id, a token built from it, an expiry of 7200, a
        // nickname and an avatar served by the test server; distinct open ids keep each test's
        // user and star lists apart on the server.
        Tencent.setTestAccount(openId, "qq-token-" + openId, 7200, "拜年达人", server.getBaseUrl() + "/files/images/avatar.png");
        // The first tap, made while signed out, must open `LoginFragment` rather than the skill's
        // screen; the assertion below fails otherwise.
        tapItem(skills(home), skill);
        LoginFragment login = fragment(home, LoginFragment.class);
        assertNotNull("signed out, the skill asks to sign in", login);
        tap(login.getView().findViewById(R.id.relativelayout_qq));
        // Sign-in counts as done once `Config` holds a non-empty user id; only then is the skill
        // tapped again and the screen it starts returned.
        waitFor("the QQ sign-in", () -> !Config.getUserId().isEmpty());
        tapItem(skills(home), skill);
        return follow(home);
    }

    /** Types the line on home and taps Generate; returns the loading screen it opens. */
    static Activity generate(Activity home, String line) {
        EditText input = home.findViewById(R.id.edittext_words);
        input.setText("");
        input.setText(line);
        // Tapping Generate starts the loading screen; the 500 ms idle lets that click's handling
        // run before `follow` looks for the started screen.
        tap(home.findViewById(R.id.relativelayout_create_video));
        idleFor(500);
        return follow(home);
    }

    /** Waits while the video is made and returns the preview the loading screen opens. */
    static Activity awaitPreview(Activity loading) {
        // The wait ends either when a next screen is started or when the failure tip shows, so a
        // failed video stops the wait at once and is then reported by the assertion below.
        await("the preview", () -> shadowOf(loading).peekNextStartedActivity() != null || failureShown(loading));
        assertFalse("the video was made", failureShown(loading));
        return follow(loading);
    }

    static boolean failureShown(Activity loading) {
        TextView tip = loading.findViewById(R.id.textview_tip);
        // A missing tip view counts as no failure, since the tip only exists while the dialog is
        // showing.
        return tip != null && string(R.string.loading_failed).equals(tip.getText().toString());
    }

    /** ffprobe's stream types and the container's duration in seconds. */
    static String probe(String path) {
        try {
            // Asks for each stream's codec type and the format's duration, printed compactly with
            // no section names or keys, so the output is one value per line, e.g. `video`,
            // `audio`, `5.65`.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                    "-of", "compact=p=0:nk=1", path).redirectErrorStream(true).start();
            // Lines are joined with spaces, giving e.g. `video audio 5.65`, which callers split on
            // spaces. Because errors are merged into the output, a file ffprobe cannot read
            // returns its error text instead.
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim().replace("\n", " ");
            // The output is read fully before waiting, so the process never blocks on a full pipe.
            process.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            // Wrapped as an `AssertionError` so that a failed probe fails the test rather than
            // returning a partial answer.
            throw new AssertionError(e);
        }
    }

    static File[] files(String dir, String suffix) {
        // `listFiles` returns null for a folder that does not exist; the empty array returned
        // instead makes counts read 0.
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    static JsonObject lastStat(String kind) {
        // Returns the most recent record of this kind; if the server has kept none, there is no
        // last entry and the call fails.
        return server.getStats(kind).get(server.getStats(kind).size() - 1);
    }

    /** How often the server was told the ad was shown. */
    static int adsShown(String adId) {
        int count = 0;
        for (JsonObject stat : server.getStats("ad")) {
            // Only records for this ad whose event is 2 are counted; per the comment above, those
            // are the reports of the ad being shown.
            if (adId.equals(stat.get("adId").getAsString()) && stat.get("event").getAsInt() == 2) {
                count++;
            }
        }
        return count;
    }

    /** The targets the server was told the uploaded video went to. */
    static List<String> sharesOf(String videoKey) {
        List<String> targets = new ArrayList<>();
        for (JsonObject record : server.getStats("share")) {
            // Records are kept in the server's order, so the list order is the order in which the
            // shares were reported.
            if (videoKey.equals(record.get("videoKey").getAsString())) {
                targets.add(record.get("target").getAsString());
            }
        }
        return targets;
    }

    /** Lets the clock run this long while the other threads go on, as a user waiting does. */
    static void letRun(long millis) {
        // Each round advances the scheduler by 100 ms and then sleeps 10 ms of real time, so
        // background threads can progress; for example 3000 ms is 30 rounds with 300 ms of real
        // sleep.
        for (long ran = 0; ran < millis; ran += 100) {
            idleFor(100);
            sleep(10);
        }
    }

    static Map<String, Object> sharedTo(String platform) {
        // Returns the parameters of the first share to the platform, or null if it was never
        // shared to, which lets tests `await` on non-null.
        for (ShareSDK.Shared share : ShareSDK.getShared()) {
            if (share.platform.equals(platform)) {
                return share.params.toMap();
            }
        }
        return null;
    }

    // ---- the jobs ----

    @Test
    public void typedLineBecomesVideoInPreview() {
        Activity home = openHome();
        Activity loading = generate(home, "你好，哈哈哈，新年快乐");
        assertTrue(loading instanceof LoadingActivity);
        assertEquals(0, loading.getIntent().getIntExtra("mode", -1));
        // The full-width commas in the typed line become underscores in the sentence passed to the
        // loading screen: three parts.
        assertEquals("你好_哈哈哈_新年快乐", loading.getIntent().getStringExtra("sentence"));
        TextView percent = loading.findViewById(R.id.progress_count);
        Activity preview = awaitPreview(loading);
        // The percent is read from the loading screen after the preview opens, so it must show the
        // final value.
        assertEquals("100%", percent.getText().toString());
        assertTrue(loading.isFinishing());
        assertEquals("你好_哈哈哈_新年快乐", lastStat("video").get("finalSentence").getAsString());

        // the clips downloaded (one file for the three 哈), the repeated 哈 cut to half, a
        // subtitle image per part, and the joined video with its still ending
        assertEquals(3, files(DirManager.getCacheDir(), ".ts").length);
        assertEquals(1, files(DirManager.getVideoRepeatDir(), ".ts").length);
        assertEquals(3, files(DirManager.getSubtitleDir(), ".png").length);
        assertTrue(preview instanceof PreviewActivity);
        String videoPath = preview.getIntent().getStringExtra("videoPath");
        assertTrue(new File(videoPath).length() > 0);
        String[] probe = probe(videoPath).split(" ");
        // The first two probe values are stream types in file order; the third is the container's
        // duration.
        assertEquals(Arrays.asList("video", "audio"), Arrays.asList(probe).subList(0, 2));
        double seconds = Double.parseDouble(probe[2]);
        // The clip lengths sum to 1 + 0.5 + 0.5 + 1 + 1 = 4 s; adding the 1.65 s ending gives 5.65
        // s, and the bounds allow 0.25 s either way.
        assertTrue("1 + 0.5 + 0.5 + 1 + 1 s of clips and the 1.65 s ending: " + seconds, seconds > 5.4 && seconds < 5.9);
        // The preview's `word` extra joins the parts with ASCII commas, while the record text
        // below shows the line as it was typed.
        assertEquals("你好,哈哈哈,新年快乐", preview.getIntent().getStringExtra("word"));

        // the preview plays it under its cover
        VideoView player = preview.findViewById(R.id.textureview_video);
        assertEquals(videoPath, shadowOf(player).getVideoPath());
        ImageView cover = preview.findViewById(R.id.imageview_place);
        await("the cover", () -> cover.getDrawable() instanceof BitmapDrawable);
        assertTrue(player.isPlaying());
        assertEquals("你好，哈哈哈，新年快乐", ((TextView) preview.findViewById(R.id.textview_record_text)).getText().toString());
    }

    @Test
    public void previewUploadsSharesSavesAndShowsAdEveryThirdReturn() throws IOException, DbException {
        install("com.tencent.mm", "com.tencent.mobileqq");
        Activity home = openHome();
        Activity loading = generate(home, "你好，新年快乐");
        // Unlike `awaitPreview`, this keeps the started intent, so further previews can be built
        // from it later to count returns to home.
        await("the preview", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent opened = shadowOf(loading).peekNextStartedActivity();
        Activity preview = follow(loading);
        String videoPath = preview.getIntent().getStringExtra("videoPath");

        // WeChat: the cover and then the video go up, and the link names both keys
        tap(preview.findViewById(R.id.layout_share_wechat));
        await("the WeChat share", () -> sharedTo(Wechat.NAME) != null);
        Map<String, Object> wechat = sharedTo(Wechat.NAME);
        Uri link = Uri.parse((String) wechat.get("url"));
        // Only scheme, authority and path are compared; the query carries the share source and the
        // upload keys checked next.
        assertEquals(server.getBaseUrl() + "/share/s", link.getScheme() + "://" + link.getAuthority() + link.getPath());
        assertEquals("WC", link.getQueryParameter("s"));
        File video = server.getUpload(link.getQueryParameter("v"));
        // A byte-for-byte match proves that the file uploaded under key `v` is the video that was
        // made.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(videoPath).toPath()), Files.readAllBytes(video.toPath())));
        File cover = server.getUpload(link.getQueryParameter("i"));
        assertTrue(cover.getName().endsWith(".jpg") && cover.length() > 0);
        assertEquals("#新年快乐#" + string(R.string.share_app_name), wechat.get("title"));
        assertEquals(string(R.string.share_video_text, "你好，新年快乐"), wechat.get("text"));
        assertTrue(new File((String) wechat.get("imagePath")).isFile());

        // QQ reuses the links; Moments from the share panel
        tap(preview.findViewById(R.id.layout_share_qq));
        await("the QQ share", () -> sharedTo(QQ.NAME) != null);
        Uri qq = Uri.parse((String) sharedTo(QQ.NAME).get("url"));
        // QQ's link carries the same video key, so the video was not uploaded a second time; only
        // the source code differs.
        assertEquals(link.getQueryParameter("v"), qq.getQueryParameter("v"));
        assertEquals("QQ", qq.getQueryParameter("s"));
        tap(preview.findViewById(R.id.textview_done));
        ShareFragment panel = fragment(preview, ShareFragment.class);
        assertNotNull(panel);
        tap(panel.getView().findViewById(R.id.layout_share_moment));
        await("the Moments share", () -> sharedTo(WechatMoments.NAME) != null);
        assertEquals("Frd", Uri.parse((String) sharedTo(WechatMoments.NAME).get("url")).getQueryParameter("s"));
        // The share panel closes once the Moments share has started.
        assertNull(fragment(preview, ShareFragment.class));
        // The three reports must arrive in the order of the taps: WeChat, QQ, Moments.
        await("the share records", () -> sharesOf(link.getQueryParameter("v")).size() == 3);
        assertEquals(Arrays.asList("WECHAT", "QQ", "MOMENT"), sharesOf(link.getQueryParameter("v")));

        // saved to the gallery
        tap(preview.findViewById(R.id.layout_share_save));
        // Saving puts one `.mp4` into the gallery folder, the same size as the made video.
        File[] saved = files(DirManager.getGalleryDir(), ".mp4");
        assertEquals(1, saved.length);
        assertEquals(new File(videoPath).length(), saved[0].length());
        assertEquals(string(R.string.save_success), ((TextView) preview.findViewById(R.id.textview_save)).getText().toString());

        // Back tells home; the third return shows the least shown full-size ad and reports it
        int shown = adsShown("104");
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // With the Back just above, these two fresh previews make three returns; no ad may show
        // after the first two.
        for (int i = 0; i < 2; i++) {
            idleFor(500);
            assertNull(fragment(home, AdvertiseFragment.class));
            // Each preview is built from the kept intent, set up, and then left with Back, which
            // counts as one return to home.
            Robolectric.buildActivity(PreviewActivity.class, opened).setup().get().onBackPressed();
        }
        idleFor(500);
        assertNotNull(fragment(home, AdvertiseFragment.class));
        // The report arrives asynchronously, so the test waits for the count to rise by exactly
        // one.
        await("the ad report", () -> adsShown("104") == shown + 1);

        // with a full-size ad shown less than that one, the sixth return displays it and reports it
        tap(fragment(home, AdvertiseFragment.class).getView().findViewById(R.id.bg));
        // Stores a second full-size ad with id 107 in the local database; it has no reports yet,
        // so it has been shown less than 104.
        DbHelper.a().c().saveOrUpdate(new Gson().fromJson("{\"adId\":107,\"image\":\"ad_share.png\",\"type\":3}", AdPojo.class));
        // Three more returns bring the total to six, the next multiple of three.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(PreviewActivity.class, opened).setup().get().onBackPressed();
            idleFor(500);
        }
        // The sixth return picks 107, which has been shown less than 104 after 104 was reported
        // once above.
        assertEquals(107, fragment(home, AdvertiseFragment.class).getArguments().getInt("AD_ID"));
        await("the second ad's report", () -> adsShown("107") == 1);
    }

    @Test
    public void greetingByNameIsComposedAndPreviewed() {
        Activity home = openHome();
        tapItem(skills(home), BLESS_SKILL);
        Activity select = follow(home);
        assertTrue(select instanceof SelectNewYearObjectActivity);
        GridView targets = select.findViewById(R.id.gv_object);
        idleFor(100);
        // The server supplies five targets; position 2 is 朋友, and it carries object id 3.
        assertEquals(5, targets.getAdapter().getCount());
        assertEquals("朋友", ((TextView) targets.getChildAt(2).findViewById(R.id.textview_title)).getText().toString());
        tapItem(targets, 2);
        Activity input = follow(select);
        assertTrue(input instanceof InputNameActivity);
        assertEquals(3, input.getIntent().getIntExtra("object_id", 0));
        // The name screen's title names the chosen target in its plural form.
        assertEquals("朋友们", ((TextView) input.findViewById(R.id.textview_input_name_title)).getText().toString());

        ((EditText) input.findViewById(R.id.edittext_name)).setText("小明");
        tap(input.findViewById(R.id.textview_generate));
        Activity loading = follow(input);
        assertTrue(loading instanceof LoadingActivity);
        // Mode 1 marks a greeting by name; a typed line uses mode 0, as in the first test.
        assertEquals(1, loading.getIntent().getIntExtra("mode", 0));
        assertEquals(3, loading.getIntent().getIntExtra("blessType", 0));
        assertEquals("小明", loading.getIntent().getStringExtra("original"));
        Activity preview = awaitPreview(loading);
        // The name is joined with 你好, followed by 新年快乐, which gives two parts and therefore two
        // subtitle images.
        assertEquals("小明你好_新年快乐", lastStat("video").get("finalSentence").getAsString());
        assertEquals(2, files(DirManager.getSubtitleDir(), ".png").length);
        String videoPath = preview.getIntent().getStringExtra("videoPath");
        assertTrue(probe(videoPath).startsWith("video audio"));
        assertEquals(1, preview.getIntent().getIntExtra("mode", 0));
        assertEquals(videoPath, shadowOf((VideoView) preview.findViewById(R.id.textureview_video)).getVideoPath());
    }

    /** Adds a star to a list through its add button and the input screen, which closes on success. */
    static Activity addStar(Activity stars, int list, String name) {
        ViewGroup tags = stars.findViewById(list);
        // Child 0 of a tag list is the header with the add button, so stars start at child 1,
        // which is why `tagName` is called with index 1 for the first star.
        tap(tags.getChildAt(0).findViewById(R.id.imageview_add));
        Activity input = follow(stars);
        assertTrue(input instanceof InputStarActivity);
        ((EditText) input.findViewById(R.id.edittext_input)).setText(name);
        // Returns without waiting, because the screen closes only after the server accepts the
        // name; callers `await` `isFinishing`.
        tap(input.findViewById(R.id.textview_sure));
        return input;
    }

    static String tagName(Activity stars, int list, int index) {
        ViewGroup tags = stars.findViewById(list);
        return ((TextView) tags.getChildAt(index).findViewById(R.id.textview_name)).getText().toString();
    }

    @Test
    public void starsAreListedAddedAndDeleted() {
        Activity home = openHome();
        Activity stars = openSignedIn(home, ACTOR_SKILL, "qq-stars");
        assertTrue(stars instanceof SelectStarActivity);
        ViewGroup hate = stars.findViewById(R.id.tagflowlayout_hate);
        String user = Config.getUserId();

        Activity input = addStar(stars, R.id.tagflowlayout_like, "成龙");
        await("the liked star", () -> input.isFinishing());
        assertEquals("成龙", tagName(stars, R.id.tagflowlayout_like, 1));
        for (String name : new String[]{"赵本山", "刘德华", "范冰冰"}) {
            Activity added = addStar(stars, R.id.tagflowlayout_hate, name);
            await("the disliked " + name, () -> added.isFinishing());
        }
        // Three disliked stars plus the header make 4; with the list full, the header shows its
        // full tip and hides the add button.
        assertEquals(4, hate.getChildCount());
        assertEquals(View.VISIBLE, hate.getChildAt(0).findViewById(R.id.textview_full_tip).getVisibility());
        assertEquals(View.GONE, hate.getChildAt(0).findViewById(R.id.imageview_add).getVisibility());
        // The server's lists keep the names in the order they were added.
        assertEquals("[\"成龙\"]", server.getUser(user).get("likeList").toString());
        assertEquals("[\"赵本山\",\"刘德华\",\"范冰冰\"]", server.getUser(user).get("dislikeList").toString());

        // opened again, the screen lists them from the server; stars are deleted from it
        stars.finish();
        tapItem(skills(home), ACTOR_SKILL);
        Activity again = follow(home);
        await("the lists", () -> ((ViewGroup) again.findViewById(R.id.tagflowlayout_hate)).getChildCount() == 4);
        assertEquals("成龙", tagName(again, R.id.tagflowlayout_like, 1));
        // Child 2 of the disliked list is 刘德华, the second one added; the final check confirms that
        // only it was removed.
        tap(((ViewGroup) again.findViewById(R.id.tagflowlayout_hate)).getChildAt(2).findViewById(R.id.imageview_close));
        await("the deletion", () -> ((ViewGroup) again.findViewById(R.id.tagflowlayout_hate)).getChildCount() == 3);
        // Child 1 of the liked list is 成龙; once it is removed only the header is left, so the
        // count drops to 1.
        tap(((ViewGroup) again.findViewById(R.id.tagflowlayout_like)).getChildAt(1).findViewById(R.id.imageview_close));
        await("the deletion", () -> ((ViewGroup) again.findViewById(R.id.tagflowlayout_like)).getChildCount() == 1);
        assertEquals("[]", server.getUser(user).get("likeList").toString());
        assertEquals("[\"赵本山\",\"范冰冰\"]", server.getUser(user).get("dislikeList").toString());
    }

    @Test
    public void uploadOverlaysShowProgressAndCancel() {
        install("com.tencent.mm");
        Activity home = openHome();
        Activity preview = awaitPreview(generate(home, "新年快乐"));

        // the upload's overlay counts up; cancel drops the share
        pause();
        // With `pause()` in effect, the clicks here use `performClick`, and `idleFor` steps the
        // clock by hand so the overlay can be seen mid-upload.
        preview.findViewById(R.id.layout_share_wechat).performClick();
        idleFor(200);
        UploadFragment upload = fragment(preview, UploadFragment.class);
        assertNotNull(upload);
        TextView percent = upload.getView().findViewById(R.id.textview_percent);
        // The pattern accepts a whole percent from 1 upward with no leading zero, so `0%` fails:
        // the upload must already have counted up.
        assertTrue(percent.getText().toString(), percent.getText().toString().matches("[1-9]\\d*%"));
        // Counted before the cancel; if the share still ran, 3 s of running would add a record and
        // fail the comparison below.
        int shares = server.getStats("share").size();
        upload.getView().findViewById(R.id.textview_cancel).performClick();
        idleFor(100);
        assertNull(fragment(preview, UploadFragment.class));
        letRun(3000);
        assertNull(sharedTo(Wechat.NAME));
        assertEquals(shares, server.getStats("share").size());

        // making the GIF shows the overlay without a percent; cancel stops ffmpeg
        tap(preview.findViewById(R.id.layout_share_gif));
        UploadNoProgressFragment making = fragment(preview, UploadNoProgressFragment.class);
        assertNotNull(making);
        // The GIF overlay hides its percent text rather than showing a count.
        assertEquals(View.GONE, making.getView().findViewById(R.id.textview_percent).getVisibility());
        making.getView().findViewById(R.id.textview_cancel).performClick();
        idleFor(100);
        assertNull(fragment(preview, UploadNoProgressFragment.class));
        letRun(3000);
        // After cancelling, no GIF share panel appears, even after 3 s of running.
        assertNull(fragment(preview, ShareGifFragment.class));
    }

    // ---- rules, branches and failures ----

    @Test
    public void loadingShowsFailuresAndBackAsksToCancel() throws IOException {
        Activity home = openHome();
        // words that no clip says: the server has nothing, the failure dialog shows
        Activity none = generate(home, "谢谢");
        await("the failure", () -> failureShown(none));
        assertEquals("", lastStat("video").get("finalSentence").getAsString());
        assertNull(shadowOf(none).peekNextStartedActivity());

        // a damaged clip: ffmpeg cannot end the video, the failure dialog shows
        Activity damaged = generate(home, "新年快乐");
        File clips = new File(DirManager.getCacheDir());
        // Waits until at least one clip has been downloaded, so there is something to overwrite
        // before ffmpeg joins the clips.
        await("the clip", () -> files(clips.getPath(), ".ts").length > 0);
        spoil(clips);
        await("the failure", () -> failureShown(damaged));
        assertNull(shadowOf(damaged).peekNextStartedActivity());

        // Back while loading asks first; Back again closes the question and the video goes on
        Activity asked = generate(home, "你好");
        // Lets loading start, so that Back meets a video being made.
        idleFor(500);
        asked.onBackPressed();
        idleFor(100);
        assertEquals(string(R.string.cancel_create_video), ((TextView) asked.findViewById(R.id.textview_tip)).getText().toString());
        asked.onBackPressed();
        idleFor(100);
        // Back again closes the question dialog, and its tip view goes with it.
        assertNull(asked.findViewById(R.id.textview_tip));
        assertTrue(awaitPreview(asked) instanceof PreviewActivity);

        // confirming leaves without a preview
        Activity left = generate(home, "你好");
        idleFor(500);
        left.onBackPressed();
        idleFor(100);
        assertEquals(string(R.string.cancel_create_video), ((TextView) left.findViewById(R.id.textview_tip)).getText().toString());
        tap(left.findViewById(R.id.textview_confirm));
        assertTrue(left.isFinishing());
        // Runs 3 s after the confirm, so a preview started late would still be caught by the check
        // below.
        letRun(3000);
        assertNull(shadowOf(left).peekNextStartedActivity());
    }

    /** Overwrites the downloaded clips with bytes that are no video. */
    static void spoil(File dir) {
        try {
            for (File clip : files(dir.getPath(), ".ts")) {
                Files.write(clip.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutTheServerTheBundledTargetsAreOffered() throws IOException {
        offline();
        // no server answers
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            DataClient.setBaseUrl("http://127.0.0.1:" + gone.getLocalPort());
        }
        Activity home = launchHome();
        tapItem(skills(home), BLESS_SKILL);
        Activity select = follow(home);
        GridView targets = select.findViewById(R.id.gv_object);
        idleFor(100);
        // Nine targets come from the app itself, against the five from the server; position 1 is
        // 亲人.
        assertEquals(9, targets.getAdapter().getCount());
        tapItem(targets, 1);
        Activity input = follow(select);
        assertEquals(string(R.string.input_name_title, "亲人"), ((TextView) input.findViewById(R.id.textview_input_name_title)).getText().toString());
    }

    @Test
    public void nameIsCheckedBeforeTheGreeting() {
        Activity home = openHome();
        tapItem(skills(home), BLESS_SKILL);
        Activity select = follow(home);
        tapItem(select.findViewById(R.id.gv_object), 0);
        Activity input = follow(select);
        EditText name = input.findViewById(R.id.edittext_name);
        View generate = input.findViewById(R.id.textview_generate);
        // Each entry pairs a rejected name with its toast: only spaces is treated as empty, eight
        // characters is too long, and a name containing 笨蛋 (the word `openHome` checks) is refused
        // as sensitive.
        String[][] refused = {{"  ", string(R.string.name_empty)}, {"张三李四王五赵六", string(R.string.name_too_long)},
                {"小笨蛋", string(R.string.name_sensitive)}};
        for (String[] bad : refused) {
            name.setText(bad[0]);
            tap(generate);
            assertEquals(bad[1], toast());
        }
        // seven Chinese characters weigh 14, the most a name may
        name.setText("张三李四王五赵");
        assertEquals(View.GONE, input.findViewById(R.id.textview_name_count).getVisibility());
        name.setText("张三李四王五赵六");
        // Eight characters weigh 16, and the counter shows 14 − 16 = −2.
        assertEquals("-2", ((TextView) input.findViewById(R.id.textview_name_count)).getText().toString());
        // A valid name still needs the network: offline, it gets the network error toast and no
        // loading screen.
        offline();
        name.setText("小明");
        tap(generate);
        assertEquals(string(R.string.network_error), toast());
        assertNull(shadowOf(input).peekNextStartedActivity());
    }

    @Test
    public void starRulesFollowTheServersAnswers() {
        Activity home = openHome();
        Activity stars = openSignedIn(home, ACTOR_SKILL, "qq-star-rules");
        String user = Config.getUserId();
        Activity first = addStar(stars, R.id.tagflowlayout_hate, "刘德华");
        await("the disliked star", () -> first.isFinishing());
        // an input screen opened now keeps the lists as they are now
        ViewGroup hate = stars.findViewById(R.id.tagflowlayout_hate);
        tap(hate.getChildAt(0).findViewById(R.id.imageview_add));
        // `getNextStartedActivity` takes this intent off the queue, so `addStar`'s `follow` below
        // gets its own screen; the kept intent still reflects a dislike list holding only 刘德华.
        Intent stale = shadowOf(stars).getNextStartedActivity();

        // the same name twice, and a name in the other list, are refused here
        Activity input = addStar(stars, R.id.tagflowlayout_hate, "刘德华");
        // A second dislike of the same name is refused on the screen itself, and the input stays
        // open.
        assertEquals(string(R.string.hate_twice), toast());
        ((EditText) input.findViewById(R.id.edittext_input)).setText("");
        tap(input.findViewById(R.id.textview_sure));
        assertEquals(string(R.string.name_empty), toast());
        // Closing the input finishes it without adding anything.
        tap(input.findViewById(R.id.imageview_close));
        assertTrue(input.isFinishing());
        Activity liked = addStar(stars, R.id.tagflowlayout_like, "周星驰");
        await("the liked star", () -> liked.isFinishing());
        for (String name : new String[]{"范冰冰", "赵本山"}) {
            Activity added = addStar(stars, R.id.tagflowlayout_hate, name);
            await("the disliked " + name, () -> added.isFinishing());
        }

        // the lists behind the stale screen changed: the server answers 204 and 203
        Activity late = Robolectric.buildActivity(InputStarActivity.class, stale).setup().get();
        EditText name = late.findViewById(R.id.edittext_input);
        name.setText("周星驰");
        tap(late.findViewById(R.id.textview_sure));
        await("the answer", () -> string(R.string.contradictory, "周星驰").equals(toast()));
        name.setText("成龙");
        tap(late.findViewById(R.id.textview_sure));
        await("the answer", () -> string(R.string.hate_full).equals(toast()));
        // A refusal from the server leaves the screen open and the dislike list unchanged.
        assertFalse(late.isFinishing());
        assertEquals("[\"刘德华\",\"范冰冰\",\"赵本山\"]", server.getUser(user).get("dislikeList").toString());
    }

    @Test
    public void likedStarIsCastAndCredited() {
        Activity home = openHome();
        Activity stars = openSignedIn(home, ACTOR_SKILL, "qq-star-cast");
        Activity added = addStar(stars, R.id.tagflowlayout_like, "赵本山");
        await("the liked star", () -> added.isFinishing());
        stars.finish();

        // signed in, the video ends with the credits naming the cast
        Activity loading = generate(home, "新年快乐");
        Activity preview = awaitPreview(loading);
        // Signed in with a liked star, the loading screen names that star, and one watermark image
        // is written.
        assertEquals("赵本山", ((TextView) loading.findViewById(R.id.textview_starring_actor)).getText().toString());
        assertEquals(1, files(DirManager.getWmDir(), ".png").length);
        String[] probe = probe(preview.getIntent().getStringExtra("videoPath")).split(" ");
        assertEquals("video", probe[0]);
        // One 1 s clip plus the 1.65 s ending make about 2.65 s, so the credits ending must be
        // present for the duration to exceed 2.5 s.
        assertTrue(Double.parseDouble(probe[2]) > 2.5);
    }
}
