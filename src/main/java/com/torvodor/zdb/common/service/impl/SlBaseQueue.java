/*
 * Guards a FIFO list with the object's monitor. push appends and wakes waiters, and pop blocks
 * while the scheduler runs and the list is empty. shutdown wakes all poppers, then calls release
 * on each registered actor outside the lock. Items are handed out only while scheduler.isRunning
 * is true, so shutdown ends pops only once the scheduler has cleared its running flag.
 */
package com.torvodor.zdb.common.service.impl;

import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.service.ASlActor;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.ASlQueueItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * First-in first-out queue of a scheduler. It is open while its scheduler runs: pop waits for
 * items then, and gives null once the scheduler has stopped.
 */
public class SlBaseQueue extends ASlQueue {

    private final SlBaseScheduler scheduler;
    private final LinkedList<ASlQueueItem> items = new LinkedList<ASlQueueItem>();
    private final List<ASlActor> actors = new ArrayList<ASlActor>();
    /**
     * Unbounded until setMaxQueueSize; a full push throws instead of blocking.
     */
    private int maxQueueSize = Integer.MAX_VALUE;

    public SlBaseQueue(SlBaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public synchronized void addActor(ASlActor actor) {
        actors.add(actor);
    }

    @Override
    public synchronized void push(ASlQueueItem item) throws HobbyException {
        if (items.size() >= maxQueueSize) {
            throw new HobbyException("", "queue is full (" + maxQueueSize + " items)", "");
        }
        items.addLast(item);
        notifyAll();
    }

    @Override
    public synchronized ASlQueueItem pop() {
        // Rechecks after each wake, since notifyAll wakes every popper and another may take the
        // item.
        while (scheduler.isRunning() && items.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Items still queued after stop stay in the list and are not returned.
        if (!scheduler.isRunning()) {
            return null;
        }
        return items.removeFirst();
    }

    @Override
    public synchronized void setMaxQueueSize(int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    @Override
    public void shutdown() {
        List<ASlActor> toRelease;
        synchronized (this) {
            notifyAll();
            toRelease = new ArrayList<ASlActor>(actors);
        }
        // Outside the queue's lock: an actor's release waits for the actor's own lock.
        for (ASlActor actor : toRelease) {
            actor.release();
        }
    }
}
