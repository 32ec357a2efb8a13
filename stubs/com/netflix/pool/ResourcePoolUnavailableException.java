/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here:
 * a pool refused to hand out a resource, with the reason why.
 */
package com.netflix.pool;

public class ResourcePoolUnavailableException extends ResourcePoolException {
    private static final long serialVersionUID = 1L;

    public enum Reason { Markdown, Stopped }

    private final Reason reasonCode;

    public ResourcePoolUnavailableException(String message, Reason reasonCode) {
        super(message + " (" + reasonCode + ")");
        this.reasonCode = reasonCode;
    }

    public Reason getReasonCode() {
        return reasonCode;
    }
}
