/*
 * Loading runs off the main thread and is serialized by the class lock, while lookups take no
 * lock: they read filter once through a volatile field and skip matching when no filter or word
 * tree is there. The segmenter is set up in the same pass, and initialized is set only after both
 * are ready.
 */
package com.lorrarex.zeus.manager;

import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.utils.SensitiveWordInit;
import com.lorrarex.zeus.utils.SensitivewordFilter;
import com.lorrarex.zeus.utils.ThreadPool;

import java.io.File;
import java.util.Map;

/**
 * The two word libraries the server hands out, kept in DirManager.getDictDir(): the sensitive
 * words (one a line, matched through SensitivewordFilter) and the base words (one a line, the
 * segmenter's user dictionary). HomeFragment downloads newer versions as .tmp files, renames them
 * to getSensitiveWordPath() / getBaseWordPath() and calls init() again. Until a sensitive word
 * list is on disk nothing counts as sensitive.
 */
public final class DictManager {

    /** True once init() has loaded the libraries at least once. */
    public static volatile boolean initialized = false;

    /**
     * Volatile so a filter published by the loader thread is seen by callers on other threads.
     */
    private static volatile SensitivewordFilter filter;

    private DictManager() {
    }

    public static String getSensitiveWordPath() {
        return DirManager.getDictDir() + "sensitive.txt";
    }

    public static String getBaseWordPath() {
        return DirManager.getDictDir() + "baseword.txt";
    }

    /**
     * Loads (or reloads) both libraries on a background thread, then sets initialized.
     */
    public static void init() {
        // May be called again after a download; loads run one at a time.
        ThreadPool.execute(DictManager::load);
    }

    private static synchronized void load() {
        File sensitive = new File(getSensitiveWordPath());
        // With no file, the current filter, or none, stays in place.
        if (sensitive.isFile()) {
            boolean reload = filter != null;
            SensitivewordFilter instance = SensitivewordFilter.getInstance(sensitive.getPath());
            // The filter is built once from its first path; a newer file is read into it.
            if (reload) {
                Map tree = new SensitiveWordInit().loadWordTree(sensitive.getPath());
                // A failed read keeps the previous words.
                if (tree != null) {
                    instance.wordTree = tree;
                }
            }
            filter = instance;
        }
        // The served segmenter brings its own main dictionary and model; only the base words
        // are added as the user dictionary.
        Jieba.init(null, getBaseWordPath(), null);
        // The first cut loads the segmenter's dictionary and model; done here, off the main thread.
        Jieba.JiebaCut("\u4f60\u597d");
        // Set even when no sensitive word file exists, so it means loaded, not filtering.
        initialized = true;
    }

    /**
     * Replaces each character of every sensitive word in text with replacement, longest words
     * first.
     */
    public static String filterSensitiveWords(String text, String replacement) {
        // Read once so a reload cannot swap the filter between the check and the match.
        SensitivewordFilter current = filter;
        if (text == null || current == null || current.wordTree == null) {
            return text;
        }
        return current.replaceSensitiveWord(text, SensitivewordFilter.maxMatchType, replacement);
    }

    public static boolean hasSensitiveWord(String text) {
        SensitivewordFilter current = filter;
        if (text == null || current == null || current.wordTree == null) {
            return false;
        }
        return current.containsSensitiveWord(text, SensitivewordFilter.minMatchType);
    }
}
