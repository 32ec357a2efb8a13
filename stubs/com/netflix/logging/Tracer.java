/*
 * Stand-in for Netflix's logging library (com.netflix.logging), which cannot be had here:
 * measures the time between start and stop and logs it with the tracer's name.
 */
package com.netflix.logging;

public class Tracer {
    private static final ILog LOGGER = LogManager.getLogger(Tracer.class);

    private final String name;
    private long start = -1;
    private long elapsed = 0;

    public Tracer(String name) {
        this.name = name;
    }

    public static Tracer startNewTracer(String name) {
        Tracer tracer = new Tracer(name);
        tracer.startTracer();
        return tracer;
    }

    public void startTracer() {
        start = System.currentTimeMillis();
    }

    public void stopTracer() {
        if (start >= 0) {
            elapsed = System.currentTimeMillis() - start;
            start = -1;
        }
    }

    public void logTracer() {
        LOGGER.debug(name + ": " + elapsed + " ms");
    }

    /** Logs, as a warning, only when the traced time is past the given milliseconds. */
    public void logTracer(int ms) {
        if (elapsed > ms) {
            LOGGER.warn(name + ": " + elapsed + " ms");
        }
    }

    public void stopAndLogTracer() {
        stopTracer();
        logTracer();
    }
}
