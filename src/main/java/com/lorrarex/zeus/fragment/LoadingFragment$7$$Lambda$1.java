package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;
import com.lorrarex.zeus.api.model.VideoPojo;

import java.util.List;

/**
 * Holds a string and a list so that addActorIfDistinct can be applied to each VideoPojo in a
 * stream.
 */
final class LoadingFragment$7$$Lambda$1 implements Consumer {
    private final String arg$1;
    private final List arg$2;

    private LoadingFragment$7$$Lambda$1(String str, List list) {
        this.arg$1 = str;
        this.arg$2 = list;
    }

    public static Consumer lambdaFactory$(String str, List list) {
        return new LoadingFragment$7$$Lambda$1(str, list);
    }

    @Override
    public void accept(Object obj) {
        // The cast fails unless every item in the stream is a VideoPojo.
        LoadingFragment$7.addActorIfDistinct(this.arg$1, this.arg$2, (VideoPojo) obj);
    }
}
