/*
 * One shared pool of six threads runs every task passed to execute; extra tasks wait in its queue.
 */
package com.lorrarex.zeus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    public static final ExecutorService executor = Executors.newFixedThreadPool(6);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
