/*
 * Consumer that fixes a list and an offset when it is created, then passes that same list and
 * offset, plus each incoming value cast to Double, to LoadingFragment.addOffsetDuration. Because
 * the list reference is stored rather than copied, every accepted element works against one shared
 * list.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;

import java.util.List;

final class AddOffsetDurationConsumer implements Consumer {
    private final List list;
    private final double offset;

    private AddOffsetDurationConsumer(List list, double offset) {
        this.list = list;
        this.offset = offset;
    }

    public static Consumer create(List list, double offset) {
        return new AddOffsetDurationConsumer(list, offset);
    }

    @Override
    public void accept(Object o) {
        LoadingFragment.addOffsetDuration(list, offset, (Double) o);
    }
}
