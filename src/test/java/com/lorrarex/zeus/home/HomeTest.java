/*
 * Robolectric tests that start the home screen against the local content server and check what its
 * background work leaves behind: shared preferences, database rows, files in the app's folders,
 * started activities and services, and dialogs on screen. Each test sets the network state first,
 * launches home, then waits on a condition until the concurrent loads have landed. Only after that
 * does it compare results with the files under stubs/server/data/files. Static state survives
 * between tests in one JVM, so the skin type is reset after every test and the star word lists are
 * cleared before the content test. The generate and dialog helpers hide the typing, tapping and
 * fragment searching.
 */
package com.lorrarex.zeus.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.HomeActivity;
import com.lorrarex.zeus.activity.LoadingActivity;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.db.DownloadedPushVideo;
import com.lorrarex.zeus.fragment.DialogFragment;
import com.lorrarex.zeus.fragment.FunctionFragment;
import com.lorrarex.zeus.fragment.HomeFragment;
import com.lorrarex.zeus.fragment.InputStarFragment;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SharedPreferencesHelper.Field;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.service.ZeusService;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home screen and the shared core: what home loads from the content server, typing a
 * line and generating, the FFmpeg download, exit with its clean-up and the upgrade, and the skin.
 */
public class HomeTest extends AppTest {

    /**
     * Expected once in the "words" extra for each character of a sensitive word; tests compare it
     * as it stands.
     */
    private static final String SENSITIVE_MARK = "\u00e0\u256c";

    /**
     * Runs after every test so that a skin loaded by skinIsFetchedSavedAndLoaded does not change
     * the colours seen by later tests in the same JVM.
     */
    @After
    public void forgetSkin() throws ReflectiveOperationException {
        // The skin lives in SkinManager's static fields; a new process starts without one.
        java.lang.reflect.Field type = SkinManager.class.getDeclaredField("skinType");
        // getDeclaredField alone does not allow writing a field that is not public; setAccessible
        // lifts that check.
        type.setAccessible(true);
        // The receiver is null because skinType is static; 0 is the value a fresh process starts
        // with.
        type.setInt(null, 0);
    }

    // ---------------------------------------------------------------- the five jobs

    @Test
    public void homeOpensAndLoadsItsContent() throws Exception {
        // a new process starts with no word lists in memory
        HomeFragment.starWords.clear();
        // Both lists are static and survive earlier tests, so without clearing them the contains
        // checks below could pass on words loaded by another test.
        InputStarFragment.starNames.clear();
        // The network must be set before launch, because home decides what to fetch when it
        // starts.
        onWifi();
        Activity home = launchHome();
        assertTrue(home instanceof HomeActivity);
        assertNotNull(fragment(home, HomeFragment.class));
        // The content pager holds exactly three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager_content)).getAdapter().getCount());
        assertNotNull(fragment(home, FunctionFragment.class));

        // One combined condition, because the topic, blessing, ad, word list and dictionary loads
        // run in the background and finish in any order. Versions 3, 2, 2, 115 and 270 are the
        // ones in the server's answer, and the last three clauses prove the lists were also loaded
        // into memory, not just saved.
        waitFor("home's content", () -> !SharedPreferencesHelper.getString(Field.TOPIC_LIST, "").isEmpty()
                && !SharedPreferencesHelper.getString(Field.BLESS_OBJECT_LIST, "").isEmpty()
                && SharedPreferencesHelper.getInt(Field.BLESS_AD_SHOW, 0) == 1
                && adImagesDownloaded(6)
                && Config.getRecommondVersion() == 3 && Config.getRepeatVersion() == 2 && Config.getStarVersion() == 2
                && Config.getSensitiveVersion() == 115 && Config.getBasewordVersion() == 270
                && HomeFragment.starWords.contains("哈哈哈") && InputStarFragment.starNames.contains("成龙")
                && DictManager.hasSensitiveWord("笨蛋"));

        assertTrue(SharedPreferencesHelper.getString(Field.TOPIC_LIST, "").contains("鬼畜拜年"));
        // The blessing version is stored as the string "2", not as an int.
        assertEquals("2", SharedPreferencesHelper.getString(Field.BLESS_OBJECT_VERSION, ""));
        assertTrue(SharedPreferencesHelper.getString(Field.BLESS_OBJECT_LIST, "").contains("长辈们"));
        assertTrue(SharedPreferencesHelper.getString(Field.BLESS_AD_OBJECT_LIST, "").contains("恩师"));
        // the ads are rows of the database, each new one shown 0 times so far
        List<AdPojo> ads = db().findAll(Selector.from(AdPojo.class));
        // Six rows, matching the six image names that adImagesDownloaded checks.
        assertEquals(6, ads.size());
        for (AdPojo ad : ads) {
            assertEquals(0, ad.getCount());
        }
        // the word lists arrived as .tmp files and were renamed
        assertFileLike(DirManager.getRecommendDir() + "recommend.txt", "words/recommend.txt");
        assertFileLike(DirManager.getRepeatDir() + "repeat.txt", "words/repeat.txt");
        assertFileLike(DirManager.getStarDir() + "star.txt", "words/star.txt");
        assertFileLike(DictManager.getSensitiveWordPath(), "words/sensitive.txt");
        assertFileLike(DictManager.getBaseWordPath(), "words/baseword.txt");
        // Checking the recommend folder and the whole dict folder covers both kinds of
        // destination: a leftover .tmp would mean a rename never happened.
        assertFalse(new File(DirManager.getRecommendDir() + "recommend.tmp").exists());
        assertEquals(0, new File(DirManager.getDictDir()).list((dir, name) -> name.endsWith(".tmp")).length);
        // the base words are the segmenter's own words now
        assertEquals("[\"鸡年大吉\"]", Jieba.JiebaCut("鸡年大吉"));

        // unread messages show the badge; a newer package shows the upgrade dialog
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageview_push_tip).getVisibility());
        // The dialog is found by its tip string; it appears only because the server offers a newer
        // package.
        DialogFragment upgrade = dialog(home, R.string.upgrade);
        // textview_tip shows the server's note for the new version.
        assertEquals("新版本：更多拜年演员和表情包", text(upgrade.getView(), R.id.textview_tip));
    }

    @Test
    public void typeALineAndGenerate() {
        Activity home = homeOnWifiWithWords();
        home.findViewById(R.id.relativelayout_input).performClick();
        // Clicking the input row opens the input panel's background.
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativelayout_input_bg).getVisibility());

        Intent loading = generate(home, "新年快乐，鸡年大吉！");

        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        // Punctuation inside the line becomes one underscore and the trailing "！" is dropped:
        // "新年快乐，鸡年大吉！" gives "新年快乐_鸡年大吉". With no sensitive words, all three extras are equal.
        assertEquals("新年快乐_鸡年大吉", loading.getStringExtra("words"));
        assertEquals("新年快乐_鸡年大吉", loading.getStringExtra("sentence"));
        assertEquals("新年快乐_鸡年大吉", loading.getStringExtra("original"));
        // Generating closes the input panel.
        assertEquals(View.GONE, home.findViewById(R.id.relativelayout_input_bg).getVisibility());

        // a number is read out in words, with no 万 for its empty ten-thousands
        loading = generate(home, "100000000");
        // 100000000 is one followed by eight zeros, so it reads as 一亿, with no 万 for the zero
        // ten-thousands group.
        assertEquals("一亿", loading.getStringExtra("words"));
    }

    @Test
    public void ffmpegIsDownloadedOnTheWayHomeAndRuns() throws Exception {
        onWifi();
        launchHome();
        // Both flags are needed: loaded alone could be seen while a new load is still writing the
        // file.
        waitFor("ffmpeg", () -> FFmpegUtils.isLoaded() && !FFmpegUtils.isLoading());

        File binary = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");
        // The served binary is a copy of the host's /usr/bin/ffmpeg, so the test machine must have
        // one there.
        assertArrayEquals(Files.readAllBytes(new File("/usr/bin/ffmpeg").toPath()), Files.readAllBytes(binary.toPath()));
        // Without the execute bit, ProcessBuilder.start below would fail.
        assertTrue(binary.canExecute());
        assertEquals(0, binary.getParentFile().list((dir, name) -> name.endsWith(".tmp")).length);
        // Merging stderr into stdout lets one stream carry all output, wherever ffmpeg prints its
        // version.
        Process process = new ProcessBuilder(binary.getPath(), "-hide_banner", "-version").redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot block the process until the
        // timeout.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor returns false if the process is still running after 30 seconds.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        assertTrue(output, output.startsWith("ffmpeg version"));
    }

    @Test
    public void upgradeThenExitCleansUp() throws Exception {
        Activity home = launchHome();
        waitFor("the upgrade dialog", () -> dialog(home, R.string.upgrade) != null);
        // Confirming the upgrade enqueues the package download.
        tap(dialog(home, R.string.upgrade).getView().findViewById(R.id.textview_confirm));

        // the package is handed to the system's download manager, Wi-Fi only, into the apks folder
        long id = Config.getDownloadApkId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
        String url = server.getBaseUrl() + "/files/apks/zeus-1.1.apk";
        assertEquals(url, request.getUri().toString());
        File apk = new File(DirManager.getApksDir() + "zeus.apk");
        assertEquals(apk.getPath(), request.getDestination().getPath());
        assertEquals(android.app.DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        // the system downloads it and says so; the manifest's receiver opens the installer
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The broadcast carries the same id the app stored, which is what lets the receiver treat
        // it as its own download.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Lets the receiver run before the started activity is read.
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must equal the served package byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/apks/zeus-1.1.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // what the cache holds, and 55 pushed videos of which the 50 newest are kept
        List<File> cached = new ArrayList<>();
        // One file in each cache folder; the clean-up must delete every one of them.
        for (String dir : new String[]{DirManager.getVideoDir(), DirManager.getSubtitleDir(), DirManager.getWmDir(),
                DirManager.getShortVideoDir(), DirManager.getVideoRepeatDir(), DirManager.getCacheDir()}) {
            cached.add(write(dir + "old.mp4"));
        }
        // .nomedia sits in the video folder but must survive the clean-up.
        File nomedia = write(DirManager.getVideoDir() + ".nomedia");
        List<File> pushed = new ArrayList<>();
        for (int i = 0; i < 55; i++) {
            DownloadedPushVideo video = new DownloadedPushVideo();
            video.setPath(write(DirManager.getPushVideoDir() + i + ".mp4").getPath());
            // Timestamps run from 1000 to 1054, so files 0 to 4 hold the five oldest.
            video.setTimestamp(1000 + i);
            db().saveOrUpdate(video);
            pushed.add(new File(video.getPath()));
        }

        // back, then "exit" in the dialog
        back(home);
        tap(dialog(home, R.string.exit_app).getView().findViewById(R.id.textview_confirm));
        assertTrue(home.isFinishing());
        // Exiting starts ZeusService, which does the clean-up.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ZeusService.class.getName(), service.getComponent().getClassName());

        // Robolectric does not run a started service on its own, so the test builds it from the
        // captured intent and delivers one start command with flags 0 and start id 1.
        ZeusService zeus = Robolectric.buildService(ZeusService.class, service).create().startCommand(0, 1).get();
        // The service stops itself once the clean-up is done.
        waitFor("the clean-up", () -> shadowOf(zeus).isStoppedBySelf());
        for (File file : cached) {
            assertFalse(file.getPath(), file.exists());
        }
        assertTrue(nomedia.exists());
        for (int i = 0; i < 55; i++) {
            // Files 0 to 4 (timestamps 1000 to 1004) must be gone and files 5 to 54 kept; the file
            // name is the assertion message.
            assertEquals(pushed.get(i).getName(), i >= 5, pushed.get(i).exists());
        }
        // The rows of the deleted videos go too, leaving 50.
        assertEquals(50, db().findAll(Selector.from(DownloadedPushVideo.class)).size());
    }

    @Test
    public void skinIsFetchedSavedAndLoaded() throws Exception {
        launchHome();
        // Waits until the saved path points to a file that really exists, not just until the
        // preference is set.
        waitFor("the skin package", () -> new File(SharedPreferencesHelper.getString(Field.SKIN_STYLE_PATH, "")).isFile());

        String url = server.getBaseUrl() + "/files/skin/skin.apk";
        assertEquals(url, SharedPreferencesHelper.getString(Field.SKIN_STYLE_URL, ""));
        assertEquals(1, SharedPreferencesHelper.getInt(Field.SKIN_STYLE_VERSION, 0));
        File skin = new File(SharedPreferencesHelper.getString(Field.SKIN_STYLE_PATH, ""));
        // The file is named by the md5 of its URL, so a new URL gets a new file.
        assertEquals(DirManager.getSkinDir() + StringUtils.md5(url) + ".apk", skin.getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/skin/skin.apk").toPath()), Files.readAllBytes(skin.toPath()));

        // the next start (ZeusApplication.onCreate) loads it: its dates hold, so its colours apply
        SkinManager.initSkin();
        // Type 3 is the value initSkin reaches once the package loads and its dates hold.
        waitFor("the skin", () -> SkinManager.getSkinType() == 3);
        // ARGB colours read from the skin package, not from the app's own resources.
        assertEquals(0xffb3122e, SkinManager.getMainBg());
        assertEquals(0xffe0a020, SkinManager.getUpdateTipsBg());
        // Drawables are read from the skin package by resource name.
        assertNotNull(SkinManager.getSkinUtils().getSkinDrawable("new_year_item_bg_skin"));
    }

    // ---------------------------------------------------------------- rules, branches, errors

    /** A refreshed ad list keeps how often a known ad was shown and drops ads the server no longer has. */
    @Test
    public void adListKeepsKnownCountsAndDropsStaleAds() throws Exception {
        Gson gson = new Gson();
        // Ad 104 is on the server's list; it is stored beforehand with 7 showings.
        AdPojo known = gson.fromJson("{\"adId\":104,\"image\":\"ad_full.png\",\"type\":3}", AdPojo.class);
        known.setCount(7);
        db().saveOrUpdate(known);
        // Ad 999 is not on the server's list.
        db().saveOrUpdate(gson.fromJson("{\"adId\":999,\"image\":\"gone.png\",\"type\":3}", AdPojo.class));

        launchHome();
        waitFor("the ad list", () -> adImagesDownloaded(6));

        // Stale ads are deleted from the database.
        assertNull(db().findById(AdPojo.class, 999L));
        // A known ad keeps its count, while the new ad 101 starts at 0.
        assertEquals(7, db().findById(AdPojo.class, 104L).getCount());
        assertEquals(0, db().findById(AdPojo.class, 101L).getCount());
        assertEquals(6, db().findAll(Selector.from(AdPojo.class)).size());
    }

    /** A second start keeps what it has: no second upgrade question the same day, lists of the same version not fetched again. */
    @Test
    public void secondStartKeepsWhatItHas() throws Exception {
        onWifi();
        Activity first = launchHome();
        // Waits for every first-start result, including the upgrade dialog and the skin, so the
        // second start begins with all of them saved.
        waitFor("home's content", () -> Config.getRecommondVersion() == 3 && Config.getBasewordVersion() == 270
                && Config.getRepeatVersion() == 2 && Config.getStarVersion() == 2 && dialog(first, R.string.upgrade) != null
                && !SharedPreferencesHelper.getString(Field.SKIN_STYLE_PATH, "").isEmpty());
        String bless = SharedPreferencesHelper.getString(Field.BLESS_OBJECT_LIST, "");
        String skin = SharedPreferencesHelper.getString(Field.SKIN_STYLE_PATH, "");
        File recommend = new File(DirManager.getRecommendDir() + "recommend.txt");
        // Marker text stands in for the served lists: if the second start fetched them again, the
        // files would go back to the served content.
        Files.write(recommend.toPath(), "本地的推荐".getBytes(StandardCharsets.UTF_8));
        File baseword = new File(DictManager.getBaseWordPath());
        Files.write(baseword.toPath(), "本地的词".getBytes(StandardCharsets.UTF_8));
        // messages already seen: no badge
        Config.setPushDate(Long.MAX_VALUE / 2);

        // the second start answers topics and sponsored targets again; the rest would follow at once
        SharedPreferencesHelper.putString(Field.TOPIC_LIST, "");
        SharedPreferencesHelper.putInt(Field.BLESS_AD_SHOW, 0);
        Activity second = launchHome();
        waitFor("the second start's answers", () -> !SharedPreferencesHelper.getString(Field.TOPIC_LIST, "").isEmpty()
                && SharedPreferencesHelper.getInt(Field.BLESS_AD_SHOW, 0) == 1);
        // Gives any further fetches time to land, so the unchanged checks below would catch a
        // refetch.
        settle(2000);

        // The upgrade question was already asked today.
        assertNull(dialog(second, R.string.upgrade));
        assertEquals(View.GONE, second.findViewById(R.id.imageview_push_tip).getVisibility());
        assertEquals(bless, SharedPreferencesHelper.getString(Field.BLESS_OBJECT_LIST, ""));
        assertEquals(skin, SharedPreferencesHelper.getString(Field.SKIN_STYLE_PATH, ""));
        assertEquals("本地的推荐", new String(Files.readAllBytes(recommend.toPath()), StandardCharsets.UTF_8));
        assertEquals("本地的词", new String(Files.readAllBytes(baseword.toPath()), StandardCharsets.UTF_8));
    }

    /** The box refuses what the generator cannot use: nothing, nothing but symbols, more than 30 characters. */
    @Test
    public void generateRefusesEmptySymbolOnlyAndOverlongLines() {
        Activity home = homeOnWifiWithWords();
        EditText edit = home.findViewById(R.id.edittext_words);
        View generate = home.findViewById(R.id.relativelayout_create_video);
        TextView count = home.findViewById(R.id.textview_count_hint);

        // With an empty box the button is disabled; the tap proves nothing starts even so.
        assertFalse(generate.isEnabled());
        tap(generate);
        idleFor(1000);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Symbols do not count toward the limit, so 30 characters are still free and the button
        // stays off.
        type(edit, "，。！？…… ~~");
        assertFalse(generate.isEnabled());
        assertEquals("还可以输入30个字", count.getText().toString());

        // Four characters leave 30 - 4 = 26.
        type(edit, "新年快乐");
        assertTrue(generate.isEnabled());
        assertEquals("还可以输入26个字", count.getText().toString());

        // The line has 33 characters, 3 over the limit of 30, so the button turns off.
        type(edit, "新年快乐万事如意恭喜发财心想事成鸡年大吉阖家幸福身体健康工作顺利啊");
        assertFalse(generate.isEnabled());
        assertEquals("已超出3个字", count.getText().toString());
    }

    /** Sensitive words of the server's list are beeped, also when punctuation splits them. */
    @Test
    public void generateBeepsSensitiveWords() {
        Activity home = homeOnWifiWithWords();

        Intent loading = generate(home, "新年快乐，笨蛋");
        // Each character of 笨蛋 becomes one mark in "words" and one [哔—] in "sentence"; the comma
        // still becomes "_".
        assertEquals("新年快乐_" + SENSITIVE_MARK + SENSITIVE_MARK, loading.getStringExtra("words"));
        assertEquals("新年快乐_[哔—][哔—]", loading.getStringExtra("sentence"));

        loading = generate(home, "笨，蛋");
        // "笨，蛋" is matched as 笨蛋 across the comma, so both characters are beeped and no underscore
        // remains.
        assertEquals(SENSITIVE_MARK + SENSITIVE_MARK, loading.getStringExtra("words"));
        assertEquals("[哔—][哔—]", loading.getStringExtra("sentence"));
    }

    /** Without a network generation is refused with a dialog; on mobile data it asks first. */
    @Test
    public void generateAsksOnMobileDataAndRefusesOffline() {
        Activity home = homeOnWifiWithWords();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as offline: nothing starts and the no_network dialog shows.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(generate(home, "新年快乐"));
        assertNotNull(dialog(home, R.string.no_network));

        // The mobile network is set both as the active one and by its type, so every way the app
        // can ask about it sees mobile data.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(mobile);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // On mobile data nothing starts until the user confirms in the gprs_tip dialog.
        assertNull(generate(home, "新年快乐"));
        DialogFragment ask = dialog(home, R.string.gprs_tip);
        tap(ask.getView().findViewById(R.id.textview_confirm));
        Intent loading = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("新年快乐", loading.getStringExtra("words"));
    }

    /** Back first closes the open input panel; an upgrade the receiver did not ask for installs nothing. */
    @Test
    public void backClosesInputFirstAndForeignDownloadsInstallNothing() {
        Activity home = launchHome();
        waitFor("the upgrade dialog", () -> dialog(home, R.string.upgrade) != null);
        // Cancelling dismisses the upgrade dialog, so it is no longer found.
        tap(dialog(home, R.string.upgrade).getView().findViewById(R.id.textview_cancel));
        assertNull(dialog(home, R.string.upgrade));
        home.findViewById(R.id.relativelayout_input).performClick();
        // The first back only closes the open panel and shows no exit dialog.
        back(home);
        assertEquals(View.GONE, home.findViewById(R.id.relativelayout_input_bg).getVisibility());
        assertNull(dialog(home, R.string.exit_app));
        back(home);
        // Cancelling exit leaves the activity running.
        tap(dialog(home, R.string.exit_app).getView().findViewById(R.id.textview_cancel));
        assertFalse(home.isFinishing());
        assertNull(dialog(home, R.string.exit_app));

        // The stored id 5 differs from the broadcast id 6, so the receiver must open no installer.
        Config.setDownloadApkId(5);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 6L));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Home on Wi-Fi (mobile data off), once the word libraries have arrived and been loaded. */
    private static Activity homeOnWifiWithWords() {
        // Mobile data is off, so generate starts loading without asking first.
        onWifiOnly();
        Activity home = launchHome();
        // Waits until the dictionaries are loaded into memory, not only downloaded, because
        // generation uses them.
        waitFor("the word libraries", () -> DictManager.initialized && Config.getSensitiveVersion() == 115
                && Config.getBasewordVersion() == 270 && DictManager.hasSensitiveWord("笨蛋")
                && "[\"鸡年大吉\"]".equals(Jieba.JiebaCut("鸡年大吉")));
        return home;
    }

    /** Types the line and presses Generate; the screen the app opened, or null. */
    private static Intent generate(Activity home, String line) {
        type(home.findViewById(R.id.edittext_words), line);
        tap(home.findViewById(R.id.relativelayout_create_video));
        // Gives the click's work time to run before the started activity is read.
        idleFor(500);
        // Null when the app opened nothing, as with a refused line or a dialog.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        // Lets the dialog or panel change settle before the caller checks it.
        idle();
    }

    /** Types a line into the emptied box, as a user would. */
    private static void type(EditText edit, String line) {
        edit.setText("");
        // Emptying the box first means each call replaces the line instead of adding to it.
        edit.append(line);
    }

    private static DbUtils db() {
        return DbHelper.a().c();
    }

    private static android.app.DownloadManager downloads() {
        return (android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The dialog on screen whose tip is the given string, or null. */
    private static DialogFragment dialog(Activity activity, int tip) {
        for (Fragment fragment : allFragments(activity)) {
            // isAdded skips dialogs that have been dismissed; the match is on the "tip" argument
            // holding the string id.
            if (fragment instanceof DialogFragment && fragment.isAdded() && fragment.getArguments().getInt("tip") == tip) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static List<Fragment> allFragments(Activity activity) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            all.add(fragment);
            // One level of child fragments is searched, since a dialog may be shown by a fragment
            // of the activity rather than by the activity itself.
            all.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return all;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether each ad image of the list is in the image folder, named md5(url).jpg. */
    private static boolean adImagesDownloaded(int count) {
        String root = SharedPreferencesHelper.getString(Field.AD_IMAGE_ROOTURL, "");
        // An empty root means the ad list has not arrived, so no image name can be built yet.
        if (root.isEmpty()) {
            return false;
        }
        // The order matches the stubbed ad list; count must not exceed 6.
        String[] images = {"ad_splash.png", "ad_wall_1.png", "ad_wall_2.png", "ad_full.png", "ad_share.png", "ad_function.png"};
        for (int i = 0; i < count; i++) {
            File file = new File(DirManager.getImageDir() + StringUtils.md5(root + images[i]) + ".jpg");
            // Only the length is compared: a missing file has length 0 and a half-written one is
            // shorter, so both fail.
            if (file.length() != new File("stubs/server/data/files/images/" + images[i]).length()) {
                return false;
            }
        }
        return true;
    }

    private static void assertFileLike(String path, String served) throws IOException {
        // The local path is the assertion message, naming the list that differs.
        assertArrayEquals(path, Files.readAllBytes(new File("stubs/server/data/files/" + served).toPath()),
                Files.readAllBytes(new File(path).toPath()));
    }

    private static File write(String path) throws IOException {
        File file = new File(path);
        // The three bytes are irrelevant; the clean-up only has to find a file there.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }
}
