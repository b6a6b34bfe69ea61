/*
 * Consumer bound to one target list; each element it receives is cast to List and passed, together
 * with that stored list, to LoadingFragment.addTotalDuration.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;

import java.util.List;

final class AddTotalDurationConsumer implements Consumer {
    private final List list;

    private AddTotalDurationConsumer(List list) {
        this.list = list;
    }

    public static Consumer create(List list) {
        return new AddTotalDurationConsumer(list);
    }

    @Override
    public void accept(Object o) {
        LoadingFragment.addTotalDuration(list, (List) o);
    }
}
