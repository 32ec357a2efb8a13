/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here.
 */
package com.netflix.pool;

public class ResourcePoolException extends Exception {
    private static final long serialVersionUID = 1L;

    public ResourcePoolException() {
    }

    public ResourcePoolException(String message) {
        super(message);
    }

    public ResourcePoolException(Throwable cause) {
        super(cause);
    }
}
