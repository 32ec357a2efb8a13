/*
 * Stand-in for Netflix's logging library (com.netflix.logging), which cannot be had here:
 * hands out one java.util.logging logger per class name.
 */
package com.netflix.logging;

import java.util.logging.Logger;

public class LogManager {

    /** Log levels, with the numeric values the callers compare against. */
    public enum Level {
        ERROR(40000);

        private final int levelValue;

        Level(int levelValue) {
            this.levelValue = levelValue;
        }

        public int getLevelValue() {
            return levelValue;
        }
    }

    private static final ILog ROOT = getLogger(LogManager.class);

    public static ILog getLogger(Class<?> c) {
        return new JulLog(Logger.getLogger(c.getName()));
    }

    public static void info(String message) {
        ROOT.info(message);
    }

    private static class JulLog implements ILog {
        private final Logger logger;

        JulLog(Logger logger) {
            this.logger = logger;
        }

        private void log(java.util.logging.Level level, Object message, Throwable t) {
            if (message instanceof Throwable && t == null) {
                t = (Throwable) message;
            }
            logger.logp(level, logger.getName(), null, String.valueOf(message), t);
        }

        public void debug(Object message) {
            log(java.util.logging.Level.FINE, message, null);
        }

        public void info(Object message) {
            log(java.util.logging.Level.INFO, message, null);
        }

        public void warn(Object message) {
            log(java.util.logging.Level.WARNING, message, null);
        }

        public void warn(Object message, Throwable t) {
            log(java.util.logging.Level.WARNING, message, t);
        }

        public void error(Object message) {
            log(java.util.logging.Level.SEVERE, message, null);
        }

        public void error(Object message, Throwable t) {
            log(java.util.logging.Level.SEVERE, message, t);
        }
    }
}
