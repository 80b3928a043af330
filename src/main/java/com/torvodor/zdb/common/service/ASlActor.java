package com.torvodor.zdb.common.service;

/**
 * Worker run on a scheduler's dispatch thread.
 */
public abstract class ASlActor implements Runnable {

    /**
     * Works the queue until it shuts down.
     */
    @Override
    public abstract void run();

    /**
     * Frees the worker when it waits for a result, so it can see a shutdown.
     */
    public abstract void release();
}
