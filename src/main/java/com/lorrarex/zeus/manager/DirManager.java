/*
 * Every getter resolves its root afresh through a context and ends in ensure(), so a folder
 * removed while the app runs is made again on the next call. filesDir and cacheDir take the
 * external root when the system provides one and fall back to internal storage otherwise; only the
 * apk and gallery folders sit in shared public storage.
 */
package com.lorrarex.zeus.manager;

import android.content.Context;
import android.os.Environment;

import com.lorrarex.zeus.ZeusApplication;

import java.io.File;

/**
 * The app's working folders. Each getter creates its folder on demand and returns its path ending
 * in "/", so callers append a file name directly. Kept files live under the app's external files
 * folder, throw-away ones under its external cache folder (the internal ones when no external
 * storage is mounted).
 */
public final class DirManager {

    private DirManager() {
    }

    /** Downloaded update packages. The system download manager writes the upgrade to the public
     *  "Blink_zeus/apks" folder (HomeFragment.downloadUpdateApk) and DownloadBroadcastReceiver
     *  installs it from here, so this one folder is public. */
    public static String getApksDir() {
        // A public folder, so it lies outside the app's own storage and has no internal fallback.
        return ensure(Environment.getExternalStoragePublicDirectory("Blink_zeus/apks"));
    }

    /** Saved videos and GIFs the user keeps; the media scanner is told about them. */
    public static String getGalleryDir() {
        // A subfolder of the shared DCIM folder, also without a fallback.
        return ensure(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Blink_zeus"));
    }

    /** Recorded voice. */
    public static String getAudioDir() {
        return filesDir("audio");
    }

    /** Background music of lip-sync videos. */
    public static String getBgMusicDir() {
        return filesDir("bgmusic");
    }

    /** Word libraries: the sensitive words and the segmenter's user dictionary. */
    public static String getDictDir() {
        return filesDir("dict");
    }

    /** Avatars of the signed-in user. */
    public static String getHeadImageDir() {
        return filesDir("headimage");
    }

    /** Ad images. */
    public static String getImageDir() {
        return filesDir("image");
    }

    /** Downloaded lip-sync templates (.ts and the converted .mp4). */
    public static String getLipsVideoDir() {
        return filesDir("lipsvideo");
    }

    /** Videos of push messages. */
    public static String getPushVideoDir() {
        return filesDir("pushvideo");
    }

    /** The recommended word list. */
    public static String getRecommendDir() {
        return filesDir("recommend");
    }

    /** The repeat word list. */
    public static String getRepeatDir() {
        return filesDir("repeat");
    }

    /** Downloaded skin packages. */
    public static String getSkinDir() {
        return filesDir("skin");
    }

    /** The star name list. */
    public static String getStarDir() {
        return filesDir("star");
    }

    /** Files copied out of the app's assets by ZeusAssetsManager, so ffmpeg can read them. */
    public static String getAssetsDir() {
        return filesDir("assets");
    }

    /** The guide video. */
    public static String getGuideDir(Context context) {
        // Takes its context from the caller instead of ZeusApplication, with the same fallback as
        // filesDir.
        return ensure(new File(filesRoot(context), "guide"));
    }

    /** Downloaded clips of a greeting video. */
    public static String getCacheDir() {
        return cacheDir("clips");
    }

    /** Video covers. */
    public static String getCacheCoverDir() {
        return cacheDir("cover");
    }

    /** Intermediate files of GIF making and copies of cached GIFs. */
    public static String getGuichuTempDir() {
        return cacheDir("guichu");
    }

    /** Subtitle images. */
    public static String getSubtitleDir() {
        return cacheDir("subtitle");
    }

    /** Watermark images. */
    public static String getWmDir() {
        return cacheDir("wm");
    }

    /** Finished greeting videos. */
    public static String getVideoDir() {
        return cacheDir("video");
    }

    /** Cut clips. */
    public static String getShortVideoDir() {
        return cacheDir("shortvideo");
    }

    /** Clips joined for repeated words. */
    public static String getVideoRepeatDir() {
        return cacheDir("videorepeat");
    }

    private static String filesDir(String name) {
        return ensure(new File(filesRoot(ZeusApplication.getContext()), name));
    }

    /**
     * getExternalCacheDir() returns null when external storage is not available, hence the
     * internal fallback; the system may clear either cache, so only files that can be made again
     * belong here.
     */
    private static String cacheDir(String name) {
        Context context = ZeusApplication.getContext();
        File root = context.getExternalCacheDir();
        return ensure(new File(root != null ? root : context.getCacheDir(), name));
    }

    private static File filesRoot(Context context) {
        // The same null case as the cache folder, falling back to the internal files folder.
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    private static String ensure(File dir) {
        // The path is returned whether or not mkdirs succeeded.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The trailing "/" lets callers append a file name, as DictManager does with getDictDir()
        // + "sensitive.txt".
        return dir.getAbsolutePath() + "/";
    }
}
