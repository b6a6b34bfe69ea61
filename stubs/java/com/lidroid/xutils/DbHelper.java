// Stand-in for com.lidroid.xutils.DbHelper (xUtils package, not served by Maven): the app's shared
// access point to its one database, through DbHelper.a().c().
package com.lidroid.xutils;

import android.content.Context;

import com.lorrarex.zeus.ZeusApplication;

/**
 * Holds the DbUtils over the app's database file "zeus.db" in the app's databases directory.
 */
public class DbHelper {
    private static final String DB_NAME = "zeus.db";
    private static DbHelper instance;

    private final Context context;
    private final DbUtils dbUtils;

    private DbHelper(Context context) {
        this.context = context;
        this.dbUtils = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    /**
     * Returns the shared helper for the running application, opening the database on first use
     * (and again when the application has been replaced, as between test runs).
     */
    public static synchronized DbHelper a() {
        Context context = ZeusApplication.getContext();
        if (instance == null || instance.context != context) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Returns the DbUtils over the app's database.
     */
    public DbUtils c() {
        return dbUtils;
    }
}
