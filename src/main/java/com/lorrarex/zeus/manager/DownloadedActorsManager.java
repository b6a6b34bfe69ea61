/*
 * Keeps a list and a key map of finished downloads, mirrors them in a database table through
 * dbUtils, and loads them once in the constructor behind getInstance. addDownloadedVideo changes
 * the list, the map and the table together. trim removes from the list's tail, which holds the
 * oldest entry because load sorts newest first and new entries go in at index 0.
 */
package com.lorrarex.zeus.manager;

import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lorrarex.zeus.api.model.LipsVideoPojo;
import com.lorrarex.zeus.enums.LipsVideoLimit;
import com.lorrarex.zeus.event.DownloadedVideoEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The lip-sync templates on disk, newest first, stored as database rows keyed on the template's
 * key. At most LIPS_COUNT of them (set in SettingFragment, 50 by default) are kept: adding one
 * over the limit deletes the oldest with its files. Rows whose files are gone are dropped when
 * the list is first read (a half download loses its remaining file too). Used on the main thread;
 * getDownloadedVideos() is the live list, so adapters built on it see new downloads.
 */
public class DownloadedActorsManager {
    private static DownloadedActorsManager instance;

    private final DbUtils dbUtils;
    private final ArrayList<LipsVideoPojo> videos = new ArrayList<>();
    /**
     * The map and the list hold the same objects, and every add and trim changes both, so each key
     * has one list entry.
     */
    private final Map<String, LipsVideoPojo> videoMap = new HashMap<>();

    private DownloadedActorsManager() {
        dbUtils = DbHelper.a().c();
        load();
    }

    public static synchronized DownloadedActorsManager getInstance() {
        if (instance == null) {
            instance = new DownloadedActorsManager();
        }
        return instance;
    }

    /**
     * orderBy with true sorts timestamp descending. Rows without usable files are deleted from the
     * table. A DbException stops the loop and keeps whatever was loaded so far.
     */
    private void load() {
        try {
            List<LipsVideoPojo> stored = dbUtils.findAll(Selector.from(LipsVideoPojo.class).orderBy("timestamp", true));
            for (LipsVideoPojo pojo : stored) {
                if (hasFiles(pojo)) {
                    pojo.setDownloadState(LipsVideoPojo.DOWNLOADED);
                    videos.add(pojo);
                    videoMap.put(pojo.getKey(), pojo);
                } else {
                    dbUtils.delete(pojo);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a finished download as the newest (again, when it was there already), trims the
     * list to the limit and posts DownloadedVideoEvent.
     */
    public void addDownloadedVideo(LipsVideoPojo pojo) {
        // Removing by key first moves a re-downloaded template to the top instead of adding a
        // second entry.
        LipsVideoPojo old = videoMap.remove(pojo.getKey());
        if (old != null) {
            videos.remove(old);
        }
        // The fresh timestamp makes this row sort first on the next load.
        pojo.setTimestamp(System.currentTimeMillis());
        pojo.setDownloadState(LipsVideoPojo.DOWNLOADED);
        videos.add(0, pojo);
        videoMap.put(pojo.getKey(), pojo);
        try {
            dbUtils.saveOrUpdate(pojo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        trim();
        EventBus.getDefault().post(new DownloadedVideoEvent(pojo));
    }

    private void trim() {
        // The limit is read on every trim, so a lowered setting shrinks the list at the next add.
        // Example: with a limit of 50 and 51 entries, index 50 is removed.
        int limit = SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.LIPS_COUNT, LipsVideoLimit.FIFTY.getValue());
        while (videos.size() > limit) {
            LipsVideoPojo oldest = videos.remove(videos.size() - 1);
            videoMap.remove(oldest.getKey());
            // Files are deleted only when both paths are known, but the row is deleted either way.
            if (oldest.getTsPath() != null && oldest.getMp4Path() != null) {
                oldest.deleteFile();
            }
            try {
                dbUtils.delete(oldest);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean hasFiles(LipsVideoPojo pojo) {
        return pojo.getTsPath() != null && pojo.getMp4Path() != null && pojo.isFileExist();
    }

    /** The downloaded templates, newest first. */
    public ArrayList<LipsVideoPojo> getDownloadedVideos() {
        // The same instance is returned every time, not a copy.
        return videos;
    }

    /** The downloaded templates by key. */
    public Map<String, LipsVideoPojo> getDownloadedVideoMap() {
        return videoMap;
    }
}
