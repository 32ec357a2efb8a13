/*
 * Stand-in for Netflix's logging library (com.netflix.logging), which cannot be had here:
 * a logger that hands on to java.util.logging.
 */
package com.netflix.logging;

public interface ILog {
    void debug(Object message);

    void info(Object message);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);
}
