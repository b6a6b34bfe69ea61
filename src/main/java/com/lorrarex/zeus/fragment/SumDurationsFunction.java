/*
 * Stateless shared BiFunction for reductions: it casts both arguments to Double and returns
 * LoadingFragment.sumDurations for them.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.BiFunction;

final class SumDurationsFunction implements BiFunction {
    private static final SumDurationsFunction INSTANCE = new SumDurationsFunction();

    private SumDurationsFunction() {
    }

    public static BiFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o, Object o2) {
        return LoadingFragment.sumDurations((Double) o, (Double) o2);
    }
}
