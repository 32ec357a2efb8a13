/*
 * Stand-in for Netflix's utilities (com.netflix.util), which cannot be had here:
 * counts the objects made, by name.
 */
package com.netflix.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MemoryTracker {
    private static final Map<String, AtomicLong> COUNTS = new ConcurrentHashMap<String, AtomicLong>();

    public static void countNewObject(String name) {
        COUNTS.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
    }
}
