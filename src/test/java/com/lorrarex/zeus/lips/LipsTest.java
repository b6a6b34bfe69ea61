package com.lorrarex.zeus.lips;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.LipsLoadingActivity;
import com.lorrarex.zeus.activity.LipsRecordActivity;
import com.lorrarex.zeus.activity.PreviewActivity;
import com.lorrarex.zeus.activity.RecordAudioActivity;
import com.lorrarex.zeus.activity.SelectActorsActivity;
import com.lorrarex.zeus.activity.SelectLipsModeActivity;
import com.lorrarex.zeus.api.model.LipsMusic;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.api.model.TagPojo;
import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.fragment.ActorsDownloadedFragment;
import com.lorrarex.zeus.fragment.ActorsFragment;
import com.lorrarex.zeus.fragment.ActorsSupportFragment;
import com.lorrarex.zeus.fragment.LipsScriptFragment;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadedActorsManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.tencent.tauth.Tencent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lip-sync videos, each job from the app's start: choose a mode, record a script line,
 * pick an actor, download a template, record over a clip (mouth mode), and preview with music,
 * save and share; then the rules and error paths those jobs rest on.
 */
public class LipsTest extends AppTest {
    /** What the user "says": the two result segments the recogniser stand-in answers with. */
    private static final String[] SPEECH = {
            "{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"新年快乐\"}]}]}",
            "{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"万事如意\"}]}]}"};
    private static final String WORDS = "新年快乐万事如意";

    /** Every media source a MediaPlayer was given in this test. */
    private final List<DataSource> mediaSources = new CopyOnWriteArrayList<>();

    @Before
    public void setUpLips() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mediaSources.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        newBus();
    }

    @After
    public void tearDownLips() throws Exception {
        SpeechRecognizer.clearTestInput();
        ShareSDK.clearTest();
        Tencent.clearTest();
        newBus();
    }

    /**
     * The screens a test opened are never destroyed, so they would stay subscribed to the app's
     * bus (EventBus.getDefault()) for the tests after it: each test runs with a bus of its own.
     */
    private static void newBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void chooseMode() {
        Activity modes = openModes(start());
        assertEquals(SelectLipsModeActivity.class, modes.getClass());
        assertTrue(modes.findViewById(R.id.layout_script_mode).isShown());
        assertTrue(modes.findViewById(R.id.layout_mouse_mode).isShown());

        tap(modes.findViewById(R.id.layout_script_mode));
        assertEquals(RecordAudioActivity.class.getName(), nextIntent(modes).getComponent().getClassName());
        tap(modes.findViewById(R.id.layout_mouse_mode));
        Intent mouth = awaitIntent(modes);
        assertEquals(SelectActorsActivity.class.getName(), mouth.getComponent().getClassName());
        assertEquals(1, mouth.getIntExtra("mode", -1));
        assertEquals(2, tags(mouth).size());
    }

    @Test
    public void recordScript() throws IOException {
        Activity recorder = openScriptMode(openModes(start()));
        // the scripts are kept for the next visit
        assertTrue(SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.RECORD_SCRIPT_MENU_LIST, "").contains("拜年台词"));
        ViewPager pages = recorder.findViewById(R.id.viewpager_text);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("新年快乐，万事如意", scriptLine(recorder));

        File wav = speech();
        Intent next = hold(recorder, wav, 3400, SPEECH);
        assertEquals(SelectActorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WORDS, next.getStringExtra("words"));
        assertEquals(0, next.getIntExtra("mode", -1));
        File recorded = new File(next.getStringExtra("record_audio_path"));
        assertArrayEquals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(recorded.toPath()));
        // two spans of speech, from 0 and after the pause (timed on the wall clock while held)
        List<Integer> points = next.getIntegerArrayListExtra("list");
        assertEquals(points.toString(), 4, points.size());
        assertEquals(0, (int) points.get(0));
        assertTrue(points.toString(), points.get(1) > 500 && points.get(2) - points.get(1) > 600
                && points.get(3) > points.get(2) && points.get(3) <= 3400);
        assertEquals("搞笑", tags(next).get(0).getContent());
        assertEquals(2, tags(next).size());
    }

    @Test
    public void pickActor() throws IOException {
        Activity actors = recordToActors();
        // the spoken parts cut out and joined: about 1.9 s of the 3.2 s recording (16 kHz, 16 bits)
        String merged = awaitMergedAudio();
        long millis = (new File(merged).length() - 44) * 1000 / 32000;
        assertTrue(millis + " ms", millis > 1300 && millis < 2500);

        ViewPager pager = actors.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("搞笑", pager.getAdapter().getPageTitle(2));
        // the templates matched to the words and their speed
        RecyclerView support = list(fragment(actors, ActorsSupportFragment.class));
        await("matched templates", () -> support.getAdapter() != null && support.getAdapter().getItemCount() > 0);
        JsonObject asked = last(server.getStats("lipsVideo"));
        assertEquals(WORDS, asked.get("sentences").getAsString());
        assertEquals("成龙", actorName(support));
        // one page per tag
        RecyclerView firstTag = list(fragments(actors, ActorsFragment.class).get(0));
        await("tag page", () -> firstTag.getAdapter() != null && firstTag.getAdapter().getItemCount() > 0);
        assertEquals("成龙", actorName(firstTag));
        pager.setCurrentItem(3);
        RecyclerView secondTag = list(fragments(actors, ActorsFragment.class).get(1));
        await("second tag page", () -> secondTag.getAdapter() != null && secondTag.getAdapter().getItemCount() > 0);
        assertEquals("周星驰", actorName(secondTag));
        // nothing downloaded yet
        View downloaded = fragment(actors, ActorsDownloadedFragment.class).getView();
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.imageview_empty).getVisibility());

        pager.setCurrentItem(1);
        Intent next = useActor(actors, support);
        assertEquals(LipsLoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WORDS, next.getStringExtra("words"));
        assertEquals(merged, next.getStringExtra("record_audio_path"));
        assertEquals(0, next.getIntExtra("mode", -1));
        assertEquals("成龙", ((LipsVideoPojo) next.getSerializableExtra("lips_video")).getActor());
    }

    @Test
    public void downloadTemplate() throws IOException {
        Activity actors = recordToActors();
        String merged = awaitMergedAudio();
        RecyclerView support = list(fragment(actors, ActorsSupportFragment.class));
        await("matched templates", () -> support.getAdapter() != null && support.getAdapter().getItemCount() > 0);
        useActor(actors, support);
        Activity loading = follow(actors);

        Intent next = awaitIntent(loading);
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("video_type", -1));
        assertEquals(WORDS, next.getStringExtra("word"));
        assertEquals(merged, next.getStringExtra("record_audio_path"));
        LipsVideoPojo template = (LipsVideoPojo) next.getSerializableExtra("lips_video_object");
        assertTrue(loading.isFinishing());
        // the clip as downloaded and as converted, and its background music
        assertEquals(new File("stubs/server/data/files/lips/smile.ts").length(), new File(template.getTsPath()).length());
        assertTrue(streams(template.getMp4Path()).contains("Video: h264"));
        assertEquals(new File("stubs/server/data/files/music/bgm1.mp3").length(), new File(DirManager.getBgMusicDir() + "bgm1.mp3").length());
        // kept as downloaded, and shown so on the actor screen
        assertEquals(template.getKey(), DownloadedActorsManager.getInstance().getDownloadedVideos().get(0).getKey());
        View downloaded = fragment(actors, ActorsDownloadedFragment.class).getView();
        idle();
        assertEquals(View.GONE, downloaded.findViewById(R.id.imageview_empty).getVisibility());
        assertEquals(string(R.string.use), ((TextView) support.getChildAt(0).findViewById(R.id.textview_left_use)).getText().toString());
    }

    @Test
    public void recordOverClip() throws IOException {
        Activity modes = openModes(start());
        tap(modes.findViewById(R.id.layout_mouse_mode));
        awaitIntent(modes);
        Activity actors = follow(modes);
        RecyclerView support = list(fragment(actors, ActorsSupportFragment.class));
        await("mouth templates", () -> support.getAdapter() != null && support.getAdapter().getItemCount() > 0);
        assertEquals("周星驰", actorName(support));
        useActor(actors, support);
        Activity loading = follow(actors);
        Intent toRecord = awaitIntent(loading);
        assertEquals(LipsRecordActivity.class.getName(), toRecord.getComponent().getClassName());
        Activity recorder = follow(loading);
        LipsVideoPojo clip = (LipsVideoPojo) toRecord.getSerializableExtra("lips_video_object");

        showSurface(recorder);
        assertTrue(loaded(clip.getMp4Path()));
        // held while the clip plays: recording runs for the clip's length, then stops by itself
        File voice = speech();
        SpeechRecognizer.setTestInput(voice, SPEECH);
        View button = recorder.findViewById(R.id.button_record);
        press(button, MotionEvent.ACTION_DOWN);
        live(500);
        android.widget.ProgressBar bar = recorder.findViewById(R.id.progressbar_time);
        assertTrue(bar.getProgress() > 20 && bar.getProgress() < 80);
        assertNull(shadowOf(recorder).peekNextStartedActivity());
        live(700);
        Intent next = awaitIntent(recorder);
        press(button, MotionEvent.ACTION_UP);
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("video_type", -1));
        assertEquals(WORDS, next.getStringExtra("word"));
        assertEquals(clip.getKey(), ((LipsVideoPojo) next.getSerializableExtra("lips_video_object")).getKey());
        File recorded = new File(next.getStringExtra("record_audio_path"));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(recorded.toPath()));
    }

    @Test
    public void previewSaveAndShare() throws IOException {
        Activity preview = recordToPreview();
        String word = preview.getIntent().getStringExtra("word");
        String voice = preview.getIntent().getStringExtra("record_audio_path");
        LipsVideoPojo template = (LipsVideoPojo) preview.getIntent().getSerializableExtra("lips_video_object");

        // plays the clip with the recorded voice and the template's music
        tap(preview.findViewById(R.id.upload_dialog));
        VideoView video = preview.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        assertEquals(template.getMp4Path(), shadowOf(video).getVideoPath());
        assertTrue(loaded(voice));
        assertTrue(loaded(DirManager.getBgMusicDir() + "bgm1.mp3"));

        // the music list: "none", the template's own (on disk) and one to download
        ViewGroup music = preview.findViewById(R.id.music_list_lips);
        await("music list", () -> music.getChildCount() == 3);
        tapItem(music, 2);
        // the row turns playable once the download has completed, not when the file is full
        LipsMusic second = (LipsMusic) ((it.sephiroth.android.library.widget.HListView) music).getAdapter().getItem(2);
        await("second track", () -> second.getDownloadState() == 3);
        assertEquals(new File("stubs/server/data/files/music/bgm2.mp3").length(), new File(DirManager.getBgMusicDir() + "bgm2.mp3").length());
        tapItem(music, 2);
        assertTrue(loaded(DirManager.getBgMusicDir() + "bgm2.mp3"));

        // save: merged with ffmpeg and copied to the gallery
        tap(preview.findViewById(R.id.share_save_button));
        File gallery = new File(DirManager.getGalleryDir());
        await("saved video", () -> gallery.listFiles().length == 1);
        File saved = gallery.listFiles()[0];
        String streams = streams(saved.getPath());
        assertTrue(streams, streams.contains("Video: h264") && streams.contains("Audio: aac"));
        assertEquals(string(R.string.save_success), ((TextView) preview.findViewById(R.id.lips_save_text)).getText().toString());

        // WeChat: uploaded, then shared with the words and the upload's page
        install("com.tencent.mm");
        tap(preview.findViewById(R.id.share_wechat));
        await("wechat share", () -> !ShareSDK.getShared().isEmpty());
        ShareSDK.Shared shared = ShareSDK.getShared().get(0);
        assertEquals(Wechat.NAME, shared.platform);
        String text = (String) shared.params.toMap().get("text");
        assertTrue(text, text.contains(word));
        String key = ((String) shared.params.toMap().get("url")).replaceAll(".*[?&]v=([^&]*).*", "$1");
        assertEquals(saved.length(), server.getUpload(key).length());

        // QZone gets the merged file itself
        tap(preview.findViewById(R.id.share_qzone));
        await("qzone share", () -> !Tencent.getPublished().isEmpty());
        assertEquals(saved.length(), new File(Tencent.getPublished().get(0).getString("videoPath")).length());

        // Meipai is not installed: the user is told to get it
        tap(preview.findViewById(R.id.share_meipai));
        android.app.AlertDialog meipai = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(meipai.isShowing());
        assertEquals(string(R.string.meipei_download_hint), shadowOf(meipai).getMessage().toString());

        // the ad grid reports a click
        GridView ads = preview.findViewById(R.id.share_ad_gridview);
        assertTrue(ads.getAdapter().getCount() > 0);
        pause();
        ads.performItemClick(ads.getAdapter().getView(0, null, ads), 0, 0);
        idleFor(1000);
        await("ad click stat", () -> !server.getStats("ad").isEmpty() && last(server.getStats("ad")).get("event").getAsInt() == 3);
        assertEquals("105", last(server.getStats("ad")).get("adId").getAsString());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** Recordings the script screen cannot use: no network, nothing heard, flagged words, too short. */
    @Test
    public void recordingRefusesWhatCannotBeUsed() throws IOException {
        Activity recorder = openScriptMode(openModes(start()));
        File wav = speech();
        View button = recorder.findViewById(R.id.button_record);

        offline();
        press(button, MotionEvent.ACTION_DOWN);
        assertEquals(string(R.string.no_network), dialogTip(recorder));
        dismissDialog(recorder);
        onWifi();

        // nothing heard
        assertNull(hold(recorder, null, 1000));
        assertEquals(string(R.string.no_speak_dialog_hint), dialogTip(recorder));
        dismissDialog(recorder);

        // a flagged word
        assertNull(hold(recorder, wav, 1000, "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"你是笨蛋\"}]}]}"));
        assertEquals(string(R.string.sensitive_dialog_hint), dialogTip(recorder));
        dismissDialog(recorder);

        // under half of the script's line: the user is asked, and may go on
        assertNull(hold(recorder, wav, 1000, "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"新年\"}]}]}"));
        assertEquals(string(R.string.record_script_hint), dialogTip(recorder));
        tap(dialogView(recorder).findViewById(R.id.textview_confirm));
        Intent next = awaitIntent(recorder);
        assertEquals("新年", next.getStringExtra("words"));
    }

    /** A script page left before its lines come keeps them for when it is shown again. */
    @Test
    public void scriptPageLeftBeforeItsLines() {
        Activity modes = openModes(start());
        tap(modes.findViewById(R.id.layout_script_mode));
        // time runs only as the test lets it: the app's tasks one at a time, until the scripts'
        // answer has made the three pages, whose lines are on their way then
        ShadowChoreographer.setPaused(true);
        Activity recorder = follow(modes);
        ViewPager pages = recorder.findViewById(R.id.viewpager_text);
        long end = System.currentTimeMillis() + 60000;
        while (pages.getChildCount() < 3 && System.currentTimeMillis() < end) {
            sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        pages.setCurrentItem(0, false);
        ShadowChoreographer.setPaused(false);
        String cache = SharedPreferencesHelper.Field.RECORD_SCRIPT_LIST.name() + 2;
        await("the second script's lines", () -> !SharedPreferencesHelper.getString2(cache, "").isEmpty());

        // shown again, the page's change button reads the kept answer from its first line
        pages.setCurrentItem(2, false);
        idleFor(100);
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) recorder).getSupportFragmentManager().getFragments()) {
            if (page instanceof LipsScriptFragment && page.getArguments().getInt("position") == 2) {
                tap(page.getView().findViewById(R.id.button_change_one));
                assertEquals("我不是针对谁", ((TextView) page.getView().findViewById(R.id.textview_content)).getText().toString());
            }
        }
    }

    /** A template download needs a network, and keeps at most LIPS_COUNT templates on disk. */
    @Test
    public void downloadsNeedNetworkAndKeepTheLimit() throws Exception {
        // twenty templates downloaded before, the setting's smallest limit
        SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.LIPS_COUNT, 20);
        List<LipsVideoPojo> old = storeDownloaded(20);
        Activity actors = recordToActors();
        RecyclerView support = list(fragment(actors, ActorsSupportFragment.class));
        await("matched templates", () -> support.getAdapter() != null && support.getAdapter().getItemCount() > 0);
        assertEquals(10, list(fragment(actors, ActorsDownloadedFragment.class)).getAdapter().getItemCount() - 1);

        // no network at the tap: nothing opens
        offline();
        tap(support.getChildAt(0).findViewById(R.id.textview_left_use));
        assertNull(shadowOf(actors).peekNextStartedActivity());
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // the network is gone when the loading screen starts: the download fails, nothing is kept
        onWifi();
        useActor(actors, support);
        offline();
        Activity loading = follow(actors);
        await("failure", () -> string(R.string.loading_failed).equals(dialogTip(loading)));
        assertNull(shadowOf(loading).peekNextStartedActivity());
        assertEquals(20, DownloadedActorsManager.getInstance().getDownloadedVideos().size());
        assertEquals("旧19", DownloadedActorsManager.getInstance().getDownloadedVideos().get(0).getActor());

        // a new one over the limit drops the oldest, with its files
        onWifi();
        useActor(actors, support);
        awaitIntent(follow(actors));
        List<LipsVideoPojo> kept = DownloadedActorsManager.getInstance().getDownloadedVideos();
        assertEquals(20, kept.size());
        assertEquals("成龙", kept.get(0).getActor());
        assertFalse(new File(old.get(0).getMp4Path()).exists());
        assertFalse(new File(old.get(0).getTsPath()).exists());
        assertTrue(new File(old.get(1).getMp4Path()).exists());
        assertEquals(20, DbHelper.a().c().findAll(Selector.from(LipsVideoPojo.class)).size());
    }

    /**
     * The preview's rules: a share needs a network and the app it goes to; a choice is saved once,
     * and a new choice can be saved again.
     */
    @Test
    public void previewSharesAndSavesByTheRules() throws IOException {
        Activity preview = recordToPreview();
        File gallery = new File(DirManager.getGalleryDir());

        offline();
        tap(preview.findViewById(R.id.share_wechat));
        assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
        onWifi();
        tap(preview.findViewById(R.id.share_wechat));
        assertEquals(string(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        assertTrue(ShareSDK.getShared().isEmpty());
        assertEquals(0, gallery.listFiles().length);

        View save = preview.findViewById(R.id.share_save_button);
        tap(save);
        await("saved video", () -> gallery.listFiles().length == 1);
        assertFalse(save.isEnabled());
        // another music: the video is new, and can be saved
        ViewGroup music = preview.findViewById(R.id.music_list_lips);
        await("music list", () -> music.getChildCount() == 3);
        tapItem(music, 0);
        assertTrue(save.isEnabled());
        assertEquals(string(R.string.save), ((TextView) preview.findViewById(R.id.lips_save_text)).getText().toString());
        tap(save);
        await("second saved video", () -> gallery.listFiles().length == 2);
    }

    // ------------------------------------------------------------------ the user's moves

    /** The app's start on Wi-Fi (the word libraries load then), with FFmpeg loaded the app's way. */
    private Activity start() {
        onWifi();
        Activity home = launchHome();
        loadFFmpeg();
        await("word libraries", () -> DictManager.initialized && new File(DictManager.getSensitiveWordPath()).isFile());
        await("ads", () -> {
            try {
                return !DbHelper.a().c().findAll(Selector.from(com.lorrarex.zeus.api.model.AdPojo.class)).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        return home;
    }

    /** Taps the Record skill of the function tab. */
    private Activity openModes(Activity home) {
        GridView skills = home.findViewById(R.id.gridview_skill);
        await("skills", () -> skills.getAdapter() != null && skills.getAdapter().getCount() >= 5);
        View record = skills.getChildAt(1) != null ? skills.getChildAt(1) : skills.getAdapter().getView(1, null, skills);
        pause();
        skills.performItemClick(record, 1, skills.getItemIdAtPosition(1));
        idleFor(1000);
        return follow(home);
    }

    private Activity openScriptMode(Activity modes) {
        tap(modes.findViewById(R.id.layout_script_mode));
        Activity recorder = follow(modes);
        await("script line", () -> scriptLine(recorder) != null);
        return recorder;
    }

    /** Script mode up to the actor screen, having said WORDS. */
    private Activity recordToActors() throws IOException {
        Activity recorder = openScriptMode(openModes(start()));
        hold(recorder, speech(), 3400, SPEECH);
        return follow(recorder);
    }

    /** Script mode up to the preview, through the first matched template's download. */
    private Activity recordToPreview() throws IOException {
        Activity actors = recordToActors();
        awaitMergedAudio();
        RecyclerView support = list(fragment(actors, ActorsSupportFragment.class));
        await("matched templates", () -> support.getAdapter() != null && support.getAdapter().getItemCount() > 0);
        useActor(actors, support);
        Activity loading = follow(actors);
        awaitIntent(loading);
        Activity preview = follow(loading);
        idleFor(1000);
        return preview;
    }

    /**
     * Holds the record button for millis while the recogniser hears audio (null: nothing) and
     * answers results; returns the screen the app opened then, or null when it said why not.
     */
    private Intent hold(Activity activity, File audio, long millis, String... results) {
        SpeechRecognizer.setTestInput(audio, results);
        View button = activity.findViewById(R.id.button_record);
        press(button, MotionEvent.ACTION_DOWN);
        live(millis);
        press(button, MotionEvent.ACTION_UP);
        await("the recording's outcome", () -> shadowOf(activity).peekNextStartedActivity() != null || dialogView(activity) != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Lets millis pass on both clocks the app reads: the main thread's (SystemClock, Robolectric's)
     * and the wall clock (System.currentTimeMillis, which the recording screens time speech with).
     */
    private static void live(long millis) {
        long realStart = System.currentTimeMillis();
        long fakeStart = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - fakeStart < millis) {
            sleep(10);
            long behind = Math.min(millis, System.currentTimeMillis() - realStart) - (SystemClock.uptimeMillis() - fakeStart);
            idleFor(Math.max(0, behind));
        }
    }

    private static void press(View button, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                button.getWidth() / 2f, button.getHeight() / 2f, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Taps the "use" button of the first template of a list; returns the screen it opens. */
    private Intent useActor(Activity actors, RecyclerView list) {
        await("template row", () -> list.getChildAt(0) != null);
        tap(list.getChildAt(0).findViewById(R.id.textview_left_use));
        return awaitIntent(actors);
    }

    /** The system's part of showing a TextureView: its surface becomes available. */
    private static void showSurface(Activity activity) {
        TextureView texture = activity.findViewById(R.id.textureview);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        idleFor(500);
    }

    /** A tap on an item of a horizontal list. */
    private static void tapItem(ViewGroup list, int position) {
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f - list.getScrollX();
        pause();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0);
            list.onTouchEvent(event);
            event.recycle();
        }
        idleFor(1000);
    }

    // ------------------------------------------------------------------ what the user sees

    private static String scriptLine(Activity recorder) {
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) recorder).getSupportFragmentManager().getFragments()) {
            if (page instanceof LipsScriptFragment && page.getArguments().getInt("position") == 1
                    && ((LipsScriptFragment) page).getCurrentDialogue() != null) {
                return ((LipsScriptFragment) page).getCurrentDialogue().getContent();
            }
        }
        return null;
    }

    private static <T extends Fragment> List<T> fragments(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                found.add(type.cast(fragment));
            }
        }
        assertFalse("no " + type.getSimpleName(), found.isEmpty());
        return found;
    }

    private static RecyclerView list(Fragment page) {
        return ((com.lorrarex.zeus.widget.PullToRefreshRecyclerView) page.getView().findViewById(R.id.refresh_recycler_view)).getRefreshableView();
    }

    private static String actorName(RecyclerView list) {
        await("rows laid out", () -> list.getChildAt(0) != null);
        return ((TextView) list.getChildAt(0).findViewById(R.id.textview_left_name)).getText().toString();
    }

    /** The app's own dialog on the screen, or null. */
    private static View dialogView(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof com.lorrarex.zeus.fragment.DialogFragment && fragment.isAdded() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String dialogTip(Activity activity) {
        View dialog = dialogView(activity);
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textview_tip)).getText().toString();
    }

    private static void dismissDialog(Activity activity) {
        tap(dialogView(activity).findViewById(R.id.textview_ok));
        assertNull(dialogView(activity));
    }

    @SuppressWarnings("unchecked")
    private static List<TagPojo> tags(Intent intent) {
        return (List<TagPojo>) intent.getSerializableExtra("tags_list");
    }

    private static String awaitMergedAudio() {
        await("merged audio", () -> EventBus.getDefault().getStickyEvent(MergeAudioEvent.class) != null);
        String path = EventBus.getDefault().getStickyEvent(MergeAudioEvent.class).getMergeAudioPath();
        assertTrue(new File(path).length() > 44);
        return path;
    }

    /** Whether a media player was given this file to play. */
    private boolean loaded(String path) {
        return mediaSources.contains(DataSource.toDataSource(path));
    }

    // ------------------------------------------------------------------ the device and its files

    /**
     * A 3.2 s recording, 16 kHz mono: a tone to 1.0 s, a pause to 2.0 s, a tone to 2.8 s, then quiet.
     */
    private static File speech() throws IOException {
        int rate = 16000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < rate * 16 / 5; i++) {
            double t = (double) i / rate;
            boolean voiced = t < 1.0 || (t >= 2.0 && t < 2.8);
            short s = (short) (voiced ? 8000 * Math.sin(2 * Math.PI * 440 * t) : 0);
            pcm.write(s & 0xff);
            pcm.write((s >> 8) & 0xff);
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes("US-ASCII"));
        le(wav, 36 + data.length, 4);
        wav.write("WAVEfmt ".getBytes("US-ASCII"));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        wav.write("data".getBytes("US-ASCII"));
        le(wav, data.length, 4);
        wav.write(data);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.toByteArray());
        }
        return file;
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    /** Templates downloaded earlier, oldest first: rows in the app's database with their files. */
    private static List<LipsVideoPojo> storeDownloaded(int count) throws IOException {
        List<LipsVideoPojo> stored = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                LipsVideoPojo pojo = new LipsVideoPojo();
                pojo.setKey("old" + i);
                pojo.setActor("旧" + i);
                pojo.setImageUrl(server.getBaseUrl() + "/files/images/lips_cover.png");
                pojo.setTsUrl(server.getBaseUrl() + "/files/old" + i + ".ts");
                pojo.setSize(11656);
                pojo.setDuration(1.0);
                pojo.setTsPath(DirManager.getLipsVideoDir() + "old" + i + ".ts");
                pojo.setMp4Path(DirManager.getLipsVideoDir() + "old" + i + ".mp4");
                Files.copy(new File("stubs/server/data/files/lips/smile.ts").toPath(), new File(pojo.getTsPath()).toPath());
                Files.copy(new File("stubs/server/data/files/lips/smile.ts").toPath(), new File(pojo.getMp4Path()).toPath());
                pojo.setTimestamp(1000 + i);
                pojo.setDownloadState(LipsVideoPojo.DOWNLOADED);
                DbHelper.a().c().saveOrUpdate(pojo);
                stored.add(pojo);
            }
        } catch (com.lidroid.xutils.exception.DbException e) {
            throw new IOException(e);
        }
        return stored;
    }

    /** What the machine's ffmpeg reads in a media file (its stream lines). */
    private static String streams(String path) throws IOException {
        Process process = new ProcessBuilder("ffmpeg", "-hide_banner", "-i", path).redirectErrorStream(true).start();
        byte[] out = readAll(process);
        return new String(out, "UTF-8");
    }

    private static byte[] readAll(Process process) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = process.getInputStream().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ waiting

    /** The screen the activity opens next, once it has. */
    private static Intent awaitIntent(Activity activity) {
        await(activity.getClass().getSimpleName() + "'s next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    private static Intent nextIntent(Activity activity) {
        return awaitIntent(activity) == null ? null : shadowOf(activity).getNextStartedActivity();
    }

    private static JsonObject last(List<JsonObject> stats) {
        assertFalse(stats.isEmpty());
        return stats.get(stats.size() - 1);
    }
}
