/*
 * A facade over two queues of picture work: upload of picture files, then the business report. The
 * instance lives on the application object and is created on first use. Callers need instance(),
 * then init(), then start(); stop() halts both schedulers. Items reach the business queue from the
 * upload actor after a successful upload, or from recovery in init().
 */
package com.torvodor.yoop.zdbpromoter.service.impl;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.service.ASlQueueItem;
import com.torvodor.zdb.common.storage.entity.PictureInfo;
import com.torvodor.zdb.common.util.ApplicationUtil;

/**
 * 拜访图片业务Service
 */
public class InspectStoreService {

	/**
	 * Looked up once by reflection, then reused on later calls.
	 */
	private static TempletApplication currentApplication = null;

	private InspectStoreUploadScheduler uploadScheduler = null;
	private InspectStoreBusinessScheduler businessScheduler = null;

	private InspectStoreService() {
		uploadScheduler = new InspectStoreUploadScheduler();
		businessScheduler = new InspectStoreBusinessScheduler();
	}

	/**
	 * Synchronized so two callers cannot both see no service and create two. If the lookup throws,
	 * the exception is logged and null is returned.
	 */
	public static synchronized InspectStoreService instance() {
		InspectStoreService inspectStoreService = null;
		try {
			if (currentApplication == null) {
				currentApplication = (TempletApplication) ApplicationUtil.getApplicationUsingReflection();
			}

			// 判断是否实例化服务对象，如果实例化直接返回，如果没实例化则实例化
			InspectStoreService currentInspectStoreService = currentApplication.getInspectStoreService();
			if (currentInspectStoreService == null) {
				currentApplication.setInspectStoreService(new InspectStoreService());
			}

			// 获取实现化的服务对象
			inspectStoreService = currentApplication.getInspectStoreService();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return inspectStoreService;
	}

	/**
	 * Recovered items are dispatched before start() runs the schedulers.
	 */
	public InspectStoreService init() throws HobbyException {
		uploadScheduler.init();
		businessScheduler.init();

		//从数据库中捞出扫描到一些这个业务的卡住的任务，放到队列中
		for (PictureInfo tPic : InspectStorePictureStorage.instance().recoverUnfinishedPicture()) business(InspectStoreBusinessQueueItem.fromPictureInfo(tPic));
		for (PictureInfo tPic : InspectStorePictureStorage.instance().recoverUploadfailedPicture()) upload(tPic);

		return this;
	}
	
	public InspectStoreService start() throws HobbyException{
		uploadScheduler.start();
		businessScheduler.start();

		return this;
	}

	public void stop() throws HobbyException{
		uploadScheduler.stop();
		businessScheduler.stop();
	}

	public void upload(ASlQueueItem aItem) throws HobbyException{
		uploadScheduler.dispatch(aItem);
	}
	
	public void business(ASlQueueItem aItem) throws HobbyException{
		businessScheduler.dispatch(aItem);
	}
}
