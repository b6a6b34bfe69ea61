/*
 * Static helpers over java.io files and Android bitmaps: reading a text file into one string,
 * copying with a fixed buffer, deleting single files or whole trees, creating folders, and writing
 * bitmaps as PNG or JPEG. Folder removal always goes through the recursive
 * deleteFileTreeAndChildren. Both bitmap writers share saveBitmap, which calls ensureDirectory
 * before opening the file. An IOException is caught inside each method, so callers learn of a
 * failure only from a false or an empty string, or not at all in the void delete methods.
 */
package com.lorrarex.zeus.utils;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File helpers: copying, deleting, reading word lists and saving bitmaps. Failures are printed and
 * reported through the return values, never thrown.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Reads a UTF-8 text file as one string, its lines joined with nothing between them; "" when
     *  the file can't be read. */
    public static String readFileLines(String path) {
        StringBuilder builder = new StringBuilder();
        File file = new File(path);
        // Directories and missing paths both fail isFile, so they give "" without opening
        // anything.
        if (!file.isFile()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            // readLine drops the line ends, so a file holding "a\nb\n" gives "ab".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString();
    }

    /** Copies from to to, replacing to; false when from is missing or the copy failed. */
    public static boolean copyFile(File from, File to) {
        if (from == null || !from.isFile()) {
            return false;
        }
        // A missing parent folder is created first. If mkdirs fails, the FileOutputStream below
        // throws and the copy returns false.
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing target, and try-with-resources closes both
        // streams before true or false is returned.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written target so a failed copy leaves no truncated file behind;
            // the source is not touched.
            to.delete();
            return false;
        }
    }

    /**
     * Null for either path gives false without touching the disk; otherwise the result is
     * copyFile's.
     */
    public static boolean copyFilePath(String from, String to) {
        return from != null && to != null && copyFile(new File(from), new File(to));
    }

    /**
     * Deletes only a regular file: a null path, a folder or a missing path gives false.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    public static void deleteChildren(String dir) {
        // listFiles gives null when dir is missing or is not a folder, so such a dir is left alone
        // without any report.
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileTreeAndChildren(child);
            }
        }
    }

    /** Empties the folder; same as deleteChildren. */
    public static void clearDirectory(String dir) {
        deleteChildren(dir);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFileTreeAndChildren(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete cannot remove a folder that still has
        // entries. For a plain file listFiles is null, and the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileTreeAndChildren(child);
            }
        }
        // The delete result is not checked, so an entry that cannot be removed stays without
        // notice.
        file.delete();
    }

    public static void ensureDirectory(String dir) {
        File file = new File(dir);
        // Creates the folder with any missing parents. An existing folder is left as it is, and a
        // failure to create one is not reported.
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /** Writes the bitmap as dir/fileName in PNG; returns the path, "" on failure. PNG is lossless,
     *  so quality is only passed on. */
    public static String saveBitmapAsPng(Bitmap bitmap, String dir, String fileName, int quality) {
        return saveBitmap(bitmap, dir, fileName, Bitmap.CompressFormat.PNG, quality);
    }

    /** Writes the bitmap as dir/fileName in JPEG at quality (0-100); returns the path, "" on
     *  failure. */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String dir, String fileName, int quality) {
        return saveBitmap(bitmap, dir, fileName, Bitmap.CompressFormat.JPEG, quality);
    }

    private static String saveBitmap(Bitmap bitmap, String dir, String fileName, Bitmap.CompressFormat format, int quality) {
        // A null bitmap or dir gives "" before any folder is made.
        if (bitmap == null || dir == null) {
            return "";
        }
        ensureDirectory(dir);
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap cannot be encoded. The empty or partial file
            // is then deleted so no broken image keeps the name.
            if (!bitmap.compress(format, quality, out)) {
                file.delete();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "";
        }
        // Reached only after the stream has closed without error, so the file is complete when the
        // path is returned.
        return file.getAbsolutePath();
    }

    /** A copy small enough for a share thumbnail: at most 150 pixels on its longer side. */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int max = 150;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An image already within 150 by 150 comes back as a new immutable copy, never the
        // argument itself. A null config falls back to ARGB_8888.
        if (width <= max && height <= max) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        // The longer side sets the scale: 600 by 400 gives 0.25 and a 150 by 100 result. For 1000
        // by 3 the short side rounds to 0 and is raised to 1.
        float scale = max / (float) Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}
