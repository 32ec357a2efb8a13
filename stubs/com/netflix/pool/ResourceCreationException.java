/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here:
 * the factory could not make a resource.
 */
package com.netflix.pool;

public class ResourceCreationException extends ResourcePoolException {
    private static final long serialVersionUID = 1L;

    public ResourceCreationException() {
    }

    public ResourceCreationException(Throwable cause) {
        super(cause);
    }
}
