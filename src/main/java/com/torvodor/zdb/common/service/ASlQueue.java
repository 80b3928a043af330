package com.torvodor.zdb.common.service;

import com.torvodor.zdb.common.exception.HobbyException;

/**
 * Queue shared by a scheduler's actors.
 */
public abstract class ASlQueue {

    /**
     * Registers an actor, which is released when the queue shuts down.
     */
    public abstract void addActor(ASlActor actor);

    /**
     * Adds an item. Throws when the queue is full.
     */
    public abstract void push(ASlQueueItem item) throws HobbyException;

    /**
     * Blocks until an item is there or the queue shuts down; null means shut down.
     */
    public abstract ASlQueueItem pop();

    public abstract void setMaxQueueSize(int maxQueueSize);

    /**
     * Wakes every waiting pop and releases the registered actors.
     */
    public abstract void shutdown();
}
