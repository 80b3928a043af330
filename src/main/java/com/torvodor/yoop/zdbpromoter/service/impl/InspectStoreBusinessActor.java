/*
 * Reports an already-uploaded visit photo to the site service and records whether the report
 * succeeded. dispatch first marks the picture ST_BUSINESSING and builds the request from the
 * session user and the queue item. It sends the request, then blocks on waitObject until one of
 * the Listener callbacks sets a final status and calls notify. The actor thread therefore handles
 * one item at a time.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.business.entity.request.VisitPhotoUpRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.VisitPhotoUpResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpEngine;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.ASlQueueItem;
import com.torvodor.zdb.common.service.impl.SlBaseActor;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import framework.utils.volley.VolleyError;

import java.util.concurrent.CountDownLatch;

class InspectStoreBusinessActor extends SlBaseActor {

	InspectStoreBusinessActor(CountDownLatch aCountDownLatch, ASlQueue aASlQueue) {
		super(aCountDownLatch, aASlQueue);
	}

	@Override
	public void dispatch(ASlQueueItem aItem) throws HobbyException {
		// The lock is held from before the send until wait() releases it, so a callback on another
		// thread cannot notify before this thread is waiting.
		synchronized (waitObject) {
			InspectStoreBusinessQueueItem item = (InspectStoreBusinessQueueItem) aItem;
			InspectStorePictureStorage.instance().uploadPictureStatus(
					item,
					PictureInfo.PicStatus.ST_BUSINESSING);

			// Captured as final because the listener updates the status by this URL, not by the
			// item.
			final String picUrl = item.getPicUrl();

			VisitPhotoUpRequest request = new VisitPhotoUpRequest();
			request.setEid(Session.getInstance().getUser().getEid());
			request.setUserId(Session.getInstance().getUser().getUserId());
			// refId must be a decimal integer; otherwise NumberFormatException leaves dispatch
			// before anything is sent, and the picture stays ST_BUSINESSING.
			request.setStoreId(Integer.valueOf(item.getRefId()));
			request.setNotes(item.getPicMemo());
			// Sends the file-service path stored by the upload step, not the local picture URL.
			request.setPicUrl(item.getPicFcPath());

			class Listener implements HttpEngine.ResponseListener, HttpEngine.RequestErrorListener {

				@Override
				public void onResponse(String json) {
					VisitPhotoUpResponse response = null;
					// A parse failure is only logged and leaves response null, which is then
					// recorded as a failure.
					try {
						response = new Gson().fromJson(json,
								new TypeToken<VisitPhotoUpResponse>() {
								}.getType());
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					try {
						// ST_FINISH_SUCCESS only when the body parsed and isSuccess() is true;
						// every other outcome is ST_FINISH_FAIL.
						InspectStorePictureStorage.instance()
								.uploadPictureStatus(
										picUrl,
										response != null && response.isSuccess() ? PictureInfo.PicStatus.ST_FINISH_SUCCESS
												: PictureInfo.PicStatus.ST_FINISH_FAIL);
					} catch (HobbyException e) {
						e.printStackTrace();
					}
					// Wakes the dispatch thread blocked in waitObject.wait().
					synchronized (waitObject) {
						waitObject.notify();
					}
				}

				public void onErrorResponse(VolleyError error) {
					try {
						InspectStorePictureStorage.instance()
								.uploadPictureStatus(picUrl, PictureInfo.PicStatus.ST_FINISH_FAIL);
					} catch (HobbyException e) {
						e.printStackTrace();
					}
					synchronized (waitObject) {
						waitObject.notify();
					}
				}
			}
			Listener listener = new Listener();

			// The same Listener object handles both the success and the error callbacks.
			HttpEngine.getInstance().sendRequest(
					null,
					request,
					listener, listener, true, null, -1,
					PromoterRemoteService.instance()
							.getSiteServiceUrl());

			try {
				// If interrupted, the exception is only logged and dispatch returns without
				// waiting for the reply.
				waitObject.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
