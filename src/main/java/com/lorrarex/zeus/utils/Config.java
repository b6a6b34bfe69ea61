/*
 * Stores app settings and user identity values in one SharedPreferences file, "zeus_config",
 * opened by a static initializer from the application context so no explicit init call is needed.
 * Each setter writes one key through its own editor; the version, cache, download, upgrade-time
 * and push-date setters use apply, while the identity, shortcut, plat and avatar setters use
 * commit. Getters return a fixed default when a key is absent, and three of them write the value
 * they read back.
 */
package com.lorrarex.zeus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorrarex.zeus.ZeusApplication;

/**
 * 配置信息
 *
 */
public class Config {
    /**
     * Shared by every accessor; init replaces it with the same-named file from the given context.
     */
    private static SharedPreferences preferences;

    static {
        // Runs on first use of Config, so ZeusApplication.getContext must already return a context
        // by then.
        init(ZeusApplication.getContext());
    }

    @SuppressLint("WorldWriteableFiles")
    public static void init(Context context) {
        // Private mode limits the file to this app.
        preferences = context.getSharedPreferences("zeus_config", Context.MODE_PRIVATE);
    }


    public static void setRecommondVersion(int recommondVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("recommond_version", recommondVersion);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();
    }

    public static void setBasewordVersion(int basewordVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("baseword_version", basewordVersion);
        editor.apply();
    }

    public static void setSensitiveVersion(int sensitiveVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sensitive_version", sensitiveVersion);
        editor.apply();
    }

    public static void setRepeatVersion(int repeatVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("repeat_version", repeatVersion);
        editor.apply();
    }


    public static void setStarVersion(int starVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("star_version", starVersion);
        editor.apply();
    }


    public static void setCache(boolean cache) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("cache", cache);
        editor.apply();
    }


    public static void setWatermarkVersion(int watermarkVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("watermark_version", watermarkVersion);
        editor.apply();
    }

    public static int getWatermarkVersion() {
        // Returns 1 until a watermark version has been stored.
        return preferences.getInt("watermark_version", 1);
    }

    public static boolean isCache() {
        return preferences.getBoolean("cache", false);
    }


    public static int getRecommondVersion() {
        // Returns 100 until a recommend version has been stored.
        return preferences.getInt("recommond_version", 100);
    }

    public static int getStarVersion() {
        return preferences.getInt("star_version", 100);
    }

    public static int getBasewordVersion() {
        // Writing the read value back stores the default 269 on first read, so a later change to
        // the default in code has no effect on an install that has already called this.
        int BasewordVersion = preferences.getInt("baseword_version", 269);
        setBasewordVersion(BasewordVersion);
        return BasewordVersion;

    }

    public static int getSensitiveVersion() {
        // Same write-back as above, with 114 as the first stored value.
        int sensitiveversion = preferences.getInt("sensitive_version", 114);
        setSensitiveVersion(sensitiveversion);
        return sensitiveversion;
    }

    public static int getRepeatVersion() {
        // Same write-back, storing 100 on first read.
        int repeatversion = preferences.getInt("repeat_version", 100);
        setRepeatVersion(repeatversion);
        return repeatversion;
    }


    /**
     * Static synchronized methods share the Config class lock; the unsynchronized accessors above
     * do not take it.
     */
    public synchronized static long getDownloadApkId() {
        // -1 means no download id has been stored.
        return preferences.getLong("download_apk_id", -1);
    }


    public synchronized static void setDownloadApkId(long apkId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("download_apk_id", apkId);
        editor.apply();
    }

    public synchronized static void setCheckUpgradeTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("check_upgrade_time", time);
        editor.apply();
    }

    public synchronized static long getCheckUpgradeTime() {
        // 0 means no upgrade check time has been stored.
        return preferences.getLong("check_upgrade_time", 0);
    }

    public synchronized static void setOpenId(String openId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("open_id", openId);
        // commit writes to disk before returning; its success flag is ignored.
        editor.commit();
    }

    public synchronized static void setUserName(String userName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name", userName);
        editor.commit();
    }

    public synchronized static String getUserName() {
        // Returns an empty string when no user name is stored.
        return preferences.getString("user_name", "");
    }

    public synchronized static String getOpenId() {
        return preferences.getString("open_id", "");
    }

    public synchronized static String getUserId() {
        return preferences.getString("user_id", "");
    }

    public synchronized static void setUserId(String userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_id", userId);
        editor.commit();
    }

    public synchronized static boolean isShortcut() {
        return preferences.getBoolean("shortcut", false);
    }

    public synchronized static void setShortcut(boolean shortcut) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("shortcut", shortcut);
        editor.commit();
    }

    public synchronized static String getPlat() {
        return preferences.getString("plat", "");
    }

    public synchronized static void setPlat(String plat) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("plat", plat);
        editor.commit();
    }


    public synchronized static long getPushDate() {
        // This key is upper case, unlike the others, so any direct reader must use "PUSH_DATE"
        // exactly.
        return preferences.getLong("PUSH_DATE", 0);

    }

    public synchronized static void setPushDate(long date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("PUSH_DATE", date);
        editor.apply();
    }

    public synchronized static void setAvatarPath(String avatarPath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("avatar_path", avatarPath);
        editor.commit();
    }

    public synchronized static String getAvatarPath() {
        return preferences.getString("avatar_path", "");
    }


    /**
     * Exposes the shared instance for keys this class has no accessor for.
     */
    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
