/*
 * Responds to a broadcast that carries a DownloadManager download id. When that id equals the one
 * stored by Config, it starts the package installer on zeus.apk in the APK directory.
 */
package com.lorrarex.zeus.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.Config;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is absent.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if  (Config.getDownloadApkId() == downloadId) {
            installApk(context);
        }
    }

    public void installApk(Context context) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed to start an activity from a receiver's non-activity context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Plain concatenation, so the directory string must already end with a separator.
        String fileUri = DirManager.getApksDir() + "zeus.apk";
        install.setDataAndType(Uri.parse("file://" + fileUri), "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
