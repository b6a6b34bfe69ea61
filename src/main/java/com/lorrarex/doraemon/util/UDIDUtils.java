/*
 * Gives one device id per process, cached in a static field under the class lock. It is the
 * ANDROID_ID setting when that is non-empty. Otherwise it is a UUID generated once and stored in
 * the private preferences file doraemon_udid, which later launches read back. The context comes
 * from ActivityThread through reflection, so callers need none.
 */
package com.lorrarex.doraemon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id for this device, used to report installs and visits.
 */
public class UDIDUtils {
    private static final String PREFS_NAME = "doraemon_udid";
    private static final String KEY_UDID = "udid";
    private static String udid;

    private UDIDUtils() {
    }

    /**
     * The system's ANDROID_ID when it has one, else a random UUID made on first use and kept in
     * SharedPreferences, so the id stays the same across launches. Computed once per process.
     */
    public static synchronized String getUDID() {
        // Also guarded by the lock, so two threads cannot both generate a UUID and store different
        // ones.
        if (udid != null) {
            return udid;
        }
        Context context = currentApplication();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_UDID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; the static field already holds the id, so this
                // process never reads it back.
                prefs.edit().putString(KEY_UDID, id).apply();
            }
        }
        udid = id;
        return udid;
    }

    /**
     * Same as getUDID.
     */
    public static String getUdid() {
        return getUDID();
    }

    /**
     * The running application. Callers pass no context, so it is taken from the process's
     * ActivityThread.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure ends getUDID with this exception before anything is cached,
            // so the next call tries again.
            throw new IllegalStateException("no application to read the device id from", e);
        }
    }
}
