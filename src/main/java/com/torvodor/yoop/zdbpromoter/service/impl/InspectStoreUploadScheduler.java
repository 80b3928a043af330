/*
 * The scheduler for the upload step: it creates a bounded SlBaseQueue and runs
 * InspectStoreUploadActor workers on it.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.torvodor.zdb.common.service.ASlActor;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.impl.SlBaseQueue;
import com.torvodor.zdb.common.service.impl.SlBaseScheduler;

import java.util.concurrent.CountDownLatch;

class InspectStoreUploadScheduler extends SlBaseScheduler {

	/**
	 * Unlike the business scheduler, this one does not set a dispatch thread count, so the base
	 * class setting applies.
	 */
	public InspectStoreUploadScheduler() {
		super();
	}

	@Override
	protected void initQueue() {
		dispatchQueue = new SlBaseQueue(this);
		dispatchQueue.setMaxQueueSize(getDispatchQueueSize());
	}

	@Override
	protected ASlActor initActor(CountDownLatch aCountDownLatch,
			ASlQueue aASlQueue) {
		return new InspectStoreUploadActor(aCountDownLatch, aASlQueue);
	}
}
