/*
 * The scheduler for the business step: it creates a bounded SlBaseQueue and runs
 * InspectStoreBusinessActor workers on it.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.torvodor.zdb.common.service.ASlActor;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.impl.SlBaseQueue;
import com.torvodor.zdb.common.service.impl.SlBaseScheduler;

import java.util.concurrent.CountDownLatch;

class InspectStoreBusinessScheduler extends SlBaseScheduler {

	public InspectStoreBusinessScheduler() {
		super();
		// Only one dispatch thread, so business reports are sent strictly one after another.
		setDispatchThreadCount(1);
	}

	@Override
	protected void initQueue() {
		dispatchQueue = new SlBaseQueue(this);
		dispatchQueue.setMaxQueueSize(getDispatchQueueSize());
	}

	@Override
	protected ASlActor initActor(CountDownLatch aCountDownLatch,
			ASlQueue aASlQueue) {
		return new InspectStoreBusinessActor(aCountDownLatch,
				aASlQueue);
	}
}
