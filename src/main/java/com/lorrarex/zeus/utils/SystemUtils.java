/*
 * Wraps platform services for package, screen, input method and telephony lookups. Version code,
 * version name and device id are cached in static fields once a lookup succeeds. getFullVersion
 * builds on getVersionName and getVersionCode. The screen helpers and dpToPx read the application
 * context from ZeusApplication instead of taking one.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorrarex.zeus.ZeusApplication;

import java.util.List;

public final class SystemUtils {
    private  static String cachedVersionName = null;
    private static int cachedVersionCode = 0;
    private static String cachedDeviceId = null;
    private static String cachedString = null;

    /*
        * 返回存储卡是否启用
        */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static int getVersionCode(Context context) {
        // Zero doubles as "not cached", so a failed lookup returns 0 and is retried on the next
        // call.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = packageInfo.versionCode;
            return cachedVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any exception, such as a missing permission, is swallowed and yields null; nothing is
     * cached.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getVersionName(Context context) {

        // A null name is never kept, so a failed lookup is repeated on each call.
        if (cachedVersionName == null) {
            PackageInfo packInfo = getPackageInfo2(context, context.getPackageName(), 0);
            if (packInfo != null)
                cachedVersionName = packInfo.versionName;
            else
                cachedVersionName = null;
        }
        return cachedVersionName;
    }

    public static String getFullVersion(Context context) {
        // Joins name and code with a dot: name 1.2 and code 7 give 1.2.7. A missing name appears
        // as the text null.
        return getVersionName(context) + "." + getVersionCode(context);
    }

    public static PackageInfo getPackageInfo2(Context context,
                                              String packageName, int flag) {
        // Returns null when the package is unknown or the manager throws a runtime exception.
        PackageManager packmanager = context.getPackageManager();

        try {
            return packmanager.getPackageInfo(packageName, flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }




    public static int getScreenHeight(){
        Display display = ((WindowManager) ZeusApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(){
        Display display = ((WindowManager) ZeusApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }



    public static void showSoftInput2(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden; failures are only
            // logged.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSoftInput(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, so the view must be attached for the keyboard to
            // close.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Compares names one by one across the full installed list.
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : list) {
            if (p.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static int dpToPx(float dp) {
        Resources r = ZeusApplication.getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        // The cast truncates: at density 1.5, 10dp gives 15 and 3dp gives 4, with 4.5 cut down.
        return (int) px;
    }

    public static synchronized String getDeviceIdCached(Context context){
        // Synchronized so that concurrent callers fill the cache once. An empty or null id is
        // looked up again, and unlike in getDeviceId2, exceptions reach the caller.
        if(TextUtils.isEmpty(cachedDeviceId)){
            cachedDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return cachedDeviceId;
    }
}
