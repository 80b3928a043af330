/*
 * Uploads a picture file, then passes the picture to the business queue. dispatch claims the item
 * by updating its status in storage, starts the upload and blocks on waitObject until a callback
 * notifies. On success the callback stores the storage name and pick code, reloads the picture and
 * queues it for business. On error it marks the picture ST_UPLOAD_FAIL, which this actor accepts
 * again as a retry.
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.remote.ASlRemoteRequest;
import com.torvodor.zdb.common.remote.ASlRemoteResponse;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;
import com.torvodor.zdb.common.remote.impl.FileUploadResponseListener;
import com.torvodor.zdb.common.service.ASlQueue;
import com.torvodor.zdb.common.service.ASlQueueItem;
import com.torvodor.zdb.common.service.impl.SlBaseActor;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import java.util.concurrent.CountDownLatch;

class InspectStoreUploadActor extends SlBaseActor {

	InspectStoreUploadActor(CountDownLatch aCountDownLatch, ASlQueue aASlQueue) {
		super(aCountDownLatch, aASlQueue);
	}

	@Override
	public void dispatch(ASlQueueItem aItem) throws HobbyException {
		synchronized (waitObject) {
			PictureInfo item = (PictureInfo) aItem;
			
			// The confirm status is checked first. An ST_INIT item has its confirm status updated,
			// an ST_UPLOAD_FAIL item is marked ST_UPLOADING, and any other item is skipped.
			if(PictureInfo.ConfirmStatus.ST_INIT.equals(item.getConfirmStatus())){
				InspectStorePictureStorage.instance().uploadPictureConfirmStatus(item);
			}else if(PictureInfo.PicStatus.ST_UPLOAD_FAIL.equals(item.getPicStatus())){
				InspectStorePictureStorage.instance().uploadPictureStatus(
						item,
						PictureInfo.PicStatus.ST_UPLOADING);
			}else{
				// Returning leaves the synchronized block, so the lock is released without an
				// upload.
				return;
			}

			// 改变图片的上传状态
			FileUploadResponseListener fileUploadResponseListener = new FileUploadResponseListener() {

				@Override
				public void onSuccess(final ASlRemoteRequest aRequest,
						final ASlRemoteResponse aResponse) {

					FileUploadRequest request = (FileUploadRequest) aRequest;
					FileUploadResponse response = (FileUploadResponse) aResponse;

					try {
						// Picture records are keyed by the source file name, which is the picture
						// URL.
						InspectStorePictureStorage.instance()
								.uploadSuccess(request.getSrcFileName(),
										response.getObj().getStorageName(),
										response.getObj().getPickCode());

						// Reloaded so the business item carries the stored path and pick code just
						// saved.
						PictureInfo currentPictureInfo = InspectStorePictureStorage
								.instance().getPictureByUrl(
										request.getSrcFileName());

						InspectStoreBusinessQueueItem currentStoreBusinessQueueItem = InspectStoreBusinessQueueItem
								.fromPictureInfo(currentPictureInfo);

						InspectStoreService.instance().business(
								currentStoreBusinessQueueItem);
					} catch (HobbyException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}

					// Reached on both success outcomes, so the dispatch thread is always woken.
					synchronized (waitObject) {
						waitObject.notify();
					}
				}

				@Override
				public void onError(final ASlRemoteRequest aRequest,
						final ASlRemoteResponse aResponse) {
					try {
						FileUploadRequest request = (FileUploadRequest) aRequest;

						InspectStorePictureStorage.instance()
								.uploadPictureStatus(request.getSrcFileName(),
										PictureInfo.PicStatus.ST_UPLOAD_FAIL);
					} catch (HobbyException e) {
						e.printStackTrace();
					}
					synchronized (waitObject) {
						waitObject.notify();
					}

				}
			};

			FileServiceUtil.uploadPicture(null, item,
					fileUploadResponseListener, false);

			try {
				// wait() releases the lock so the callback can take it and notify.
				waitObject.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
