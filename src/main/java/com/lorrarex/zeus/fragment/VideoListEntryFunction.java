/*
 * Stateless shared Function with exactly the same cast and call as EntryListFunction, so the two
 * can replace each other in a stream map.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Function;

import java.util.Map;

/**
 * Maps a Map.Entry to its list value via LoadingFragment.getEntryList.
 */
final class VideoListEntryFunction implements Function {
    private static final VideoListEntryFunction INSTANCE = new VideoListEntryFunction();

    private VideoListEntryFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return LoadingFragment.getEntryList((Map.Entry) o);
    }
}
