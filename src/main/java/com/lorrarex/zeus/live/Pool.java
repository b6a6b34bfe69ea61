/*
 * Bounded object pool: acquire reuses the most recently released item or asks the factory for a
 * new one. release keeps items only while fewer than capacity are stored.
 */
package com.lorrarex.zeus.live;

import java.util.ArrayList;
import java.util.List;

public class Pool<T> {
    public interface PoolObjectFactory<T> {
        public T crateObject();
    }

    private List<T> items;
    private PoolObjectFactory<T> factory;
    private int capacity;

    public Pool(PoolObjectFactory<T> factory, int capacity) {
        this.factory = factory;
        this.capacity = capacity;
        items = new ArrayList<T>(capacity);
    }

    public T acquire() { // 获取一个元素
        return (items.size() > 0) ? items.remove(items.size() - 1) : factory.crateObject();
    }

    public void release(T item) { // 释放一个元素
        // Beyond capacity, released items are dropped; the same item released twice is stored
        // twice.
        if (items.size() < capacity)
            items.add(item);
    }
}
