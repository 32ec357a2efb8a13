/*
 * Stand-in for Netflix's logging library (com.netflix.logging), which cannot be had here:
 * counts increments by name.
 */
package com.netflix.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Counter {
    private static final Map<String, AtomicLong> COUNTS = new ConcurrentHashMap<String, AtomicLong>();

    public static void increment(String name) {
        COUNTS.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
    }
}
