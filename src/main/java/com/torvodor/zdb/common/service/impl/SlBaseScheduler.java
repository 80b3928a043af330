package com.torvodor.zdb.common.service.impl;

import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.service.ASlActor;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.ASlQueueItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a queue with a fixed number of actors, each on its own daemon thread. Subclasses make
 * the queue (initQueue, which sets dispatchQueue) and the actors (initActor).
 * Order: init, start, dispatch..., stop.
 */
public abstract class SlBaseScheduler {

    /**
     * How long stop waits for the actors to end.
     */
    private static final long STOP_WAIT_SECONDS = 5;

    protected ASlQueue dispatchQueue = null;

    private int dispatchThreadCount = 2;
    private int dispatchQueueSize = 1000;

    private final List<ASlActor> actors = new ArrayList<ASlActor>();
    private CountDownLatch stopLatch = null;
    private volatile boolean running = false;

    protected abstract void initQueue();

    protected abstract ASlActor initActor(CountDownLatch aCountDownLatch, ASlQueue aASlQueue);

    public void setDispatchThreadCount(int dispatchThreadCount) {
        this.dispatchThreadCount = dispatchThreadCount;
    }

    public int getDispatchQueueSize() {
        return dispatchQueueSize;
    }

    /**
     * True between start and stop. The queue hands out items only then.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Makes the queue and the actors. Items can be dispatched from here on; they are worked
     * after start.
     */
    public synchronized void init() throws HobbyException {
        if (running) {
            throw new HobbyException("", "scheduler is running", "");
        }
        initQueue();
        if (dispatchQueue == null) {
            throw new HobbyException("", "initQueue did not set dispatchQueue", "");
        }
        actors.clear();
        stopLatch = new CountDownLatch(dispatchThreadCount);
        for (int i = 0; i < dispatchThreadCount; i++) {
            actors.add(initActor(stopLatch, dispatchQueue));
        }
    }

    /**
     * Starts one daemon thread per actor.
     */
    public synchronized void start() throws HobbyException {
        if (dispatchQueue == null) {
            throw new HobbyException("", "scheduler is not initialized", "");
        }
        if (running) {
            return;
        }
        running = true;
        for (int i = 0; i < actors.size(); i++) {
            Thread thread = new Thread(actors.get(i), getClass().getSimpleName() + "-" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Ends the actors: queued items are left, a waiting actor is released. Waits a few seconds
     * for the threads to end.
     */
    public void stop() throws HobbyException {
        CountDownLatch latch;
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            latch = stopLatch;
        }
        dispatchQueue.shutdown();
        try {
            latch.await(STOP_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Queues an item for the actors.
     */
    public void dispatch(ASlQueueItem aItem) throws HobbyException {
        ASlQueue queue = dispatchQueue;
        if (queue == null) {
            throw new HobbyException("", "scheduler is not initialized", "");
        }
        queue.push(aItem);
    }
}
