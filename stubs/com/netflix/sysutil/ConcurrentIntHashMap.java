/*
 * Stand-in for Netflix's system utilities (com.netflix.sysutil), which cannot be had here:
 * a concurrent map keyed by int.
 */
package com.netflix.sysutil;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentIntHashMap<V> {
    private final ConcurrentHashMap<Integer, V> map;

    public ConcurrentIntHashMap(int initialCapacity) {
        map = new ConcurrentHashMap<Integer, V>(initialCapacity);
    }

    public V get(int key) {
        return map.get(key);
    }

    public V put(int key, V value) {
        return map.put(key, value);
    }
}
