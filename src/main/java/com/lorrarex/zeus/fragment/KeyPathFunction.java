/*
 * Function that fixes a key when it is created and, for each VideoPojo, returns
 * LoadingFragment.buildKeyPath(key, pojo), so one key is used for every element of a stream.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Function;
import com.lorrarex.zeus.api.model.VideoPojo;

final class KeyPathFunction implements Function {
    private final String key;

    private KeyPathFunction(String key) {
        this.key = key;
    }

    public static Function create(String key) {
        return new KeyPathFunction(key);
    }

    @Override
    public Object apply(Object o) {
        return LoadingFragment.buildKeyPath(key, (VideoPojo) o);
    }
}
