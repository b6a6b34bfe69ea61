/*
 * Stateless shared Function that casts each element to VideoPojo and returns
 * LoadingFragment.getDurationOf for it.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Function;
import com.lorrarex.zeus.api.model.VideoPojo;

final class VideoDurationFunction implements Function {
    private static final VideoDurationFunction INSTANCE = new VideoDurationFunction();

    private VideoDurationFunction() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return LoadingFragment.getDurationOf((VideoPojo) o);
    }
}
