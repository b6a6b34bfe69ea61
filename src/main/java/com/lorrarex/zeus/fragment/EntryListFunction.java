/*
 * Stateless shared Function that casts each element to Map.Entry and returns
 * LoadingFragment.getEntryList for it; it does the same as VideoListEntryFunction.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Function;

import java.util.Map;

final class EntryListFunction implements Function {
    private static final EntryListFunction INSTANCE = new EntryListFunction();

    private EntryListFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return LoadingFragment.getEntryList((Map.Entry) o);
    }
}
