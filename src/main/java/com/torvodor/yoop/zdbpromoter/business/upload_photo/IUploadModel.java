/*
 * Two upload calls that report their outcome through a callback instead of a return value.
 * UploadModel calls back before returning, so callers get success or fail on their own thread.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

import com.torvodor.yoop.zdbpromoter.business.entity.request.VisitPhotoUpRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.common.rpc.HttpDataInterface;
import com.torvodor.zdb.common.remote.entity.FileUploadRequest;
import com.torvodor.zdb.common.remote.entity.FileUploadResponse;

public interface IUploadModel {
	void fileUpload(FileUploadRequest fileUploadRequest,HttpDataInterface<FileUploadResponse> httpDataInterface);

	void uploadOfflinePhoto(VisitPhotoUpRequest request,HttpDataInterface<NewBaseResponse> httpDataInterface);
}
