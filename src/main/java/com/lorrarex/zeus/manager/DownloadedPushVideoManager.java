/*
 * Keeps database records of downloaded push videos and holds them to fifty. addVideo stamps a
 * record with the current time and saves it on a ThreadPool worker. trimOldVideos reads every
 * record newest first and removes those past the fiftieth, file and row together. Both use the one
 * DbUtils handle the singleton takes when it is first built.
 */
package com.lorrarex.zeus.manager;

import com.lorrarex.zeus.db.DownloadedPushVideo;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

public class DownloadedPushVideoManager {
    private DbUtils dbUtils;
    private static DownloadedPushVideoManager instance;

    private DownloadedPushVideoManager() {
        dbUtils = DbHelper.a().c();
    }

    public static DownloadedPushVideoManager getInstance() {
        if (instance == null) {
            instance = new DownloadedPushVideoManager();
        }
        return instance;
    }

    public void trimOldVideos() {
        try {
            List<DownloadedPushVideo> allVideos = dbUtils.findAll(Selector.from(DownloadedPushVideo.class).orderBy("timestamp", true));
            if (allVideos == null || allVideos.size() <= 50) {
                return;
            }
            // Index 50 onward holds the oldest records: with 53 saved, indices 50 to 52 go and the
            // 50 newest stay.
            for (int i = 50; i < allVideos.size(); i++) {
                DownloadedPushVideo video = allVideos.get(i);
                // Caught per record, so one failed delete skips only that video and the loop goes
                // on.
                try {
                    File file = new File(video.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    dbUtils.delete(video);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    public void addVideo(String path) {
        final DownloadedPushVideo video = new DownloadedPushVideo();
        video.setPath(path);
        // The time is read on the caller's thread, so trimming order follows when addVideo was
        // called, not when the save ran.
        video.setTimestamp(System.currentTimeMillis());

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                saveVideo(video);
            }
        });
    }

    private void saveVideo(DownloadedPushVideo video) {
        try {
            dbUtils.saveOrUpdate(video);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
