/*
 * Debounces clicks across the app: isFastClick returns true within 600 ms of the last accepted
 * click, and rejected clicks do not move that mark.
 */
package com.lorrarex.zeus.utils;

/**
 * View相关的工具类
 */
public class ViewUtils {
    private static long lastClickTime;
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if(lastClickTime > time){
            lastClickTime = time;
            return true;
        }
        if (time - lastClickTime < 600L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
