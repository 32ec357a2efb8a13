/*
 * Stand-in for Netflix's configuration library (com.netflix.config), which cannot be had here:
 * dynamic properties read from the system properties on each get.
 */
package com.netflix.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FastProperty {

    protected final String name;
    private final List<Runnable> callbacks = new CopyOnWriteArrayList<Runnable>();

    protected FastProperty(String name) {
        this.name = name;
    }

    public static FastProperty getInstance(String name) {
        return new FastProperty(name);
    }

    public String getString() {
        return System.getProperty(name);
    }

    public void addCallback(Runnable callback) {
        callbacks.add(callback);
    }

    public static class IntProperty extends FastProperty {
        private final int defaultValue;

        public IntProperty(String name, int defaultValue) {
            super(name);
            this.defaultValue = defaultValue;
        }

        public int get() {
            String value = getString();
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        }
    }

    public static class BooleanProperty extends FastProperty {
        private final boolean defaultValue;

        public BooleanProperty(String name, boolean defaultValue) {
            super(name);
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            String value = getString();
            return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
        }
    }
}
