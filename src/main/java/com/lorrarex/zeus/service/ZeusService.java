/*
 * A started service that clears cached media in the background and then stops itself. Each start
 * command hands clearCaches to the thread pool, and the service is stopped once that work is done.
 * The run empties the top level of five media directories and wipes the old cache directory once,
 * using a saved config flag. It then trims old downloaded push videos. Binding is not supported.
 */
package com.lorrarex.zeus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadedPushVideoManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.ThreadPool;

import java.io.File;

public class ZeusService extends Service {

    public ZeusService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCleanupTask();
        // The cleanup has already been queued, so this returns straight away and the caller is
        // never blocked by file deletion.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startCleanupTask() {
        ThreadPool.execute(() -> {
            clearCaches();
        });
    }

    final void clearCaches() {
        // Clear video dir
        clearDirectory(DirManager.getVideoDir());
        // Clear subtitle dir
        clearDirectory(DirManager.getSubtitleDir());
        // Clear watermark dir
        clearDirectory(DirManager.getWmDir());
        // Clear short video dir
        clearDirectory(DirManager.getShortVideoDir());
        // Clear short video repeat dir
        clearDirectory(DirManager.getVideoRepeatDir());
        // Previous version cache data cleanup
        clearLegacyDirOnce();
        DownloadedPushVideoManager.getInstance().trimOldVideos();
        // This runs on the pool thread after every step above, so the service stays started until
        // the cleanup is finished.
        stopSelf();
    }

    private void clearDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        // Only direct children are passed to deleteFile, and File.delete removes a subdirectory
        // only if it is empty.
        Stream.of(directory.listFiles()).forEach(file -> deleteFile(file));
    }

    static void deleteFile(File file) {
        // Any entry whose name contains "nomedia" is kept, so the marker file stays in the
        // directory after the cleanup.
        if (!file.exists() || file.getName().contains("nomedia")) {
            return;
        }
        file.delete();
    }

    // 对老版本的缓存做一次性清理
    public void clearLegacyDirOnce() {
        if (!Config.isCache()) {
            // The flag is set before the tree is deleted, so a failed or partial delete is not
            // tried again on later starts.
            Config.setCache(true);
            FileUtils.deleteFileTreeAndChildren(new File(DirManager.getCacheDir()));
        }
    }

}
