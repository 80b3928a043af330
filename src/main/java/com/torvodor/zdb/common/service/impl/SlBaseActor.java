/*
 * Worker that drains a shared ASlQueue at background thread priority. Each popped item goes to
 * dispatch, and a null pop ends the loop and counts down the latch, so a thread awaiting it can
 * tell this actor has stopped. The constructor registers the actor with the queue, and release
 * notifies waitObject.
 */
package com.torvodor.zdb.common.service.impl;

import android.os.Process;

import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.service.ASlActor;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.ASlQueueItem;

import java.util.concurrent.CountDownLatch;

public class SlBaseActor extends ASlActor {
    protected final Object waitObject = new Object();
    private ASlQueue queue;
    private CountDownLatch latch;

    public SlBaseActor(CountDownLatch latch, ASlQueue queue) {
        this.queue = queue;
        this.latch = latch;
        queue.addActor(this);
    }

    @Override
    public void run() {
        while (true) {
            // Set again on every pass, so the priority returns to background even if dispatch
            // changes it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            ASlQueueItem item = queue.pop();
            if (item == null) {
                latch.countDown();
                return;
            }
            try {
                dispatch(item);
            } catch (HobbyException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        synchronized (waitObject) {
            waitObject.notify();
        }
    }

    /**
     * Does nothing here; overriding it supplies the item handling.
     */
    protected void dispatch(ASlQueueItem item) throws HobbyException {

    }

}
