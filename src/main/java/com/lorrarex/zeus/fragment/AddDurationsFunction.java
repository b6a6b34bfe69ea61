/*
 * Stateless shared BiFunction for annimon stream reductions: it casts both arguments to Double and
 * returns whatever LoadingFragment.addDurations gives for them, so an argument that is not a
 * Double throws ClassCastException.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.BiFunction;

final class AddDurationsFunction implements BiFunction {
    private static final AddDurationsFunction INSTANCE = new AddDurationsFunction();

    private AddDurationsFunction() {
    }

    public static BiFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o, Object o2) {
        return LoadingFragment.addDurations((Double) o, (Double) o2);
    }
}
