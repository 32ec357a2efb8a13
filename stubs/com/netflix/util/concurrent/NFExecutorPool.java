/*
 * Stand-in for Netflix's concurrency utilities (com.netflix.util.concurrent), which cannot be had
 * here: a thread pool with the given minimum and maximum threads, named after the pool.
 */
package com.netflix.util.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NFExecutorPool extends ThreadPoolExecutor {

    public NFExecutorPool(final String name, int minThreads, int maxThreads) {
        super(minThreads, maxThreads, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        final AtomicInteger count = new AtomicInteger();
        setThreadFactory(r -> {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
