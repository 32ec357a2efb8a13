/*
 * Stand-in for Netflix's concurrency utilities (com.netflix.util.concurrent), which cannot be had
 * here: a future that runs its task on the given executor.
 */
package com.netflix.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class NFFuture<V> extends FutureTask<V> {

    public NFFuture(String name, Executor executor, Callable<V> task) {
        super(task);
        executor.execute(this);
    }
}
