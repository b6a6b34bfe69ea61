/*
 * Stores the application context in a static field before anything else runs, so the managers set
 * up below and any class calling getContext can use it; getContext returns null until onCreate has
 * run.
 */
package com.lorrarex.zeus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.manager.ZeusCrashHandler;
import com.lorrarex.zeus.utils.Config;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context and the resumed activity for the static
 * helpers, and sets up the crash handler, preferences, both image loaders, the word
 * dictionaries and the downloaded skin at launch.
 */
public class ZeusApplication extends Application {

    private static Context context;

    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Installed before the other set-up steps, so an exception thrown by any of them is handed
        // to ZeusCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ZeusCrashHandler(context));
        Config.init(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        Fresco.initialize(context);
        DictManager.init();
        SkinManager.initSkin();
    }

    /**
     * Every static helper that needs a context without being given one goes through here.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Set by BaseActivity on resume, cleared on pause.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
