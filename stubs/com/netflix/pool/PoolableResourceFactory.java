/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here:
 * makes and destroys the resources a ResourcePool keeps.
 */
package com.netflix.pool;

public interface PoolableResourceFactory<T> {
    T createPoolableResource() throws ResourceCreationException;

    void destroyPoolableResource(T resource);
}
