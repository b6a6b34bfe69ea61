/*
 * Checks whether a path names an existing directory, returning false for null, missing paths and
 * plain files.
 */
package com.lorrarex.zeus.utils;

import java.io.File;

public class SdCardUtils {

    /**
     * 判断目录是不是存在
     *
     * @param dirPath 目录路径
     * @return true:路径存在 false:路径不存在
     */
    public static boolean isExistingDirectory(String dirPath) {
        if (dirPath != null) {
            File dir = new File(dirPath);
            return dir.exists() && dir.isDirectory();
        }
        return false;
    }
}
