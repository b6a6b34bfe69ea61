/*
 * Mirrors an assets subtree into a folder on disk. It recurses through asset folders and streams
 * each asset file across. init queues a single copy on ThreadPool, and getPath builds the disk
 * path callers use afterwards. getPath does not wait for the copy, so a path may name a file not
 * yet written.
 */
package com.lorrarex.zeus.utils;

import android.content.res.AssetManager;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the files under the app's assets folder "zeus" (clips, images, fonts the video steps use)
 * into DirManager.getAssetsDir(), keeping their relative paths, since ffmpeg reads files, not
 * assets. The copy runs once per process, on a background thread; files already there with the
 * same size are kept.
 */
public final class ZeusAssetsManager {

    private static final String ASSET_FOLDER = "zeus";

    /**
     * Guarded by the synchronized init and never reset, so a failed copy is not retried in the
     * same process.
     */
    private static boolean started = false;

    private ZeusAssetsManager() {
    }

    public static synchronized void init() {
        if (started) {
            return;
        }
        // Set before the task is queued, so a second init while the copy is still running returns
        // at once.
        started = true;
        ThreadPool.execute(() -> copy(ZeusApplication.getContext().getAssets(), ASSET_FOLDER, new File(DirManager.getAssetsDir())));
    }

    /** Where the asset at name (relative to the "zeus" assets folder) is copied. */
    public static String getPath(String name) {
        // Plain concatenation with no separator added, so either name carries its own leading
        // separator or getAssetsDir ends with one.
        return DirManager.getAssetsDir() + name;
    }

    private static void copy(AssetManager assets, String assetPath, File target) {
        try {
            // list gives the entries of an asset folder and an empty array for an asset file,
            // which is how folders and files are told apart here.
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copy(assets, assetPath + "/" + child, new File(target, child));
                }
                return;
            }
            try (InputStream in = assets.open(assetPath)) {
                // A target file whose length equals the asset's available byte count is taken as
                // already copied and is skipped.
                if (target.isFile() && target.length() == in.available()) {
                    return;
                }
                // FileOutputStream replaces an older file of a different length. The inner try
                // closes it before the asset stream closes.
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // An empty or missing folder has nothing to copy.
            Logger.e("ZeusAssetsManager", "copy " + assetPath + ": " + e);
        }
    }
}
