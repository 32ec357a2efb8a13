/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here:
 * every resource stayed in use for as long as a borrower would wait.
 */
package com.netflix.pool;

public class ResourceExcessDemandException extends ResourcePoolException {
    private static final long serialVersionUID = 1L;

    public ResourceExcessDemandException(String message) {
        super(message);
    }
}
