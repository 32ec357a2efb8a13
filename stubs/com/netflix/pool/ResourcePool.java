/*
 * Stand-in for Netflix's resource pool library (com.netflix.pool), which cannot be had here:
 * keeps between a minimum and a maximum of resources made by a factory. Its sizes come from
 * the settings <namespace>.minSize (default 1), <namespace>.maxSize (default 10) and
 * <namespace>.maxWaitMillis (default 5000), how long a borrower waits when all are in use.
 */
package com.netflix.pool;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ResourcePool<T> {

    private final PoolableResourceFactory<T> factory;
    private final String name;
    private final int minimum;
    private final int maximum;
    private final long maxWaitMillis;
    private final Deque<T> idle = new ArrayDeque<T>();
    private final Set<T> used = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
    private boolean markedDown = false;
    private boolean stopped = false;

    private ResourcePool(PoolableResourceFactory<T> factory, String name, String namespace, Properties props)
            throws ResourceCreationException {
        this.factory = factory;
        this.name = name;
        minimum = Integer.parseInt(props.getProperty(namespace + ".minSize", "1"));
        maximum = Integer.parseInt(props.getProperty(namespace + ".maxSize", "10"));
        maxWaitMillis = Long.parseLong(props.getProperty(namespace + ".maxWaitMillis", "5000"));
        for (int i = 0; i < minimum; i++) {
            idle.push(factory.createPoolableResource());
        }
    }

    public static <T> ResourcePool<T> getResourcePool(PoolableResourceFactory<T> factory, String name,
            String namespace, Properties props) throws ResourceCreationException {
        return new ResourcePool<T>(factory, name, namespace, props);
    }

    public synchronized T borrowResource()
            throws ResourceCreationException, ResourcePoolUnavailableException, ResourceExcessDemandException {
        long deadline = System.currentTimeMillis() + maxWaitMillis;
        while (true) {
            if (stopped) {
                throw new ResourcePoolUnavailableException(name + " is stopped", ResourcePoolUnavailableException.Reason.Stopped);
            }
            if (markedDown) {
                throw new ResourcePoolUnavailableException(name + " is marked down", ResourcePoolUnavailableException.Reason.Markdown);
            }
            T resource = idle.isEmpty() && used.size() < maximum ? factory.createPoolableResource() : idle.poll();
            if (resource != null) {
                used.add(resource);
                return resource;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new ResourceExcessDemandException(name + ": all " + maximum + " resources are in use after waiting "
                        + maxWaitMillis + " ms");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new ResourceExcessDemandException(name + ": interrupted while waiting for a resource");
            }
        }
    }

    public synchronized void returnResource(T resource) {
        if (used.remove(resource)) {
            if (stopped) {
                factory.destroyPoolableResource(resource);
            } else {
                idle.push(resource);
            }
            notifyAll();
        }
    }

    public synchronized void invalidateResource(T resource) {
        if (used.remove(resource) || idle.remove(resource)) {
            factory.destroyPoolableResource(resource);
            notifyAll();
        }
    }

    /** Replaces the idle resources with new ones. */
    public synchronized void refresh() throws ResourceCreationException {
        int count = idle.size();
        while (!idle.isEmpty()) {
            factory.destroyPoolableResource(idle.pop());
        }
        for (int i = 0; i < count; i++) {
            idle.push(factory.createPoolableResource());
        }
    }

    /** Stops the pool; with destroy, the idle resources are destroyed now and the used ones when returned. */
    public synchronized void stop(boolean destroy) {
        stopped = true;
        while (destroy && !idle.isEmpty()) {
            factory.destroyPoolableResource(idle.pop());
        }
        notifyAll();
    }

    public synchronized boolean isMarkedDown() {
        return markedDown;
    }

    public synchronized void markDown() throws ResourcePoolException {
        markedDown = true;
    }

    public synchronized void markUp() throws ResourcePoolException {
        markedDown = false;
    }

    public String getName() {
        return name;
    }

    public int getMinimumManagedResources() {
        return minimum;
    }

    public int getMaximumManagedResources() {
        return maximum;
    }

    public synchronized Map<String, Object> getBasicStats() {
        Map<String, Object> stats = new HashMap<String, Object>();
        stats.put("used", used.size());
        stats.put("size", idle.size());
        return stats;
    }

    @Override
    public synchronized String toString() {
        return "ResourcePool " + name + " [used: " + used.size() + ", idle: " + idle.size() + ", max: " + maximum + "]";
    }
}
