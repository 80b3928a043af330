/*
 * Stores and queries pictures taken for store inspections through the shared picture storage, with
 * every record tagged with the type "IS". It is a lazily created singleton. Its database access is
 * set up once in initialize, and the query and add methods reuse the parent's methods, with the
 * store id as the reference id.
 */
package com.torvodor.yoop.zdbpromoter.storage;

import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.PictureInfo;
import com.torvodor.zdb.common.storage.impl.PictureStorage;

import java.util.List;

public class InspectStorePictureStorage  extends PictureStorage {

	private static InspectStorePictureStorage storageInstance = null;
	private static String MY_PIC_TYPE="IS";

   	/**
   	 * The method is synchronized so that concurrent first calls cannot create two instances.
   	 */
   	public synchronized static InspectStorePictureStorage instance() {
		if (storageInstance == null) {
			storageInstance = new InspectStorePictureStorage();
		}
		return (InspectStorePictureStorage) storageInstance;
	}

	private InspectStorePictureStorage() {

	}

	/**
	 * The initialized flag makes repeat calls do nothing, so the DBOperator database is attached
	 * only once.
	 */
	public synchronized void initialize() throws HobbyException {
		if (!initialized) {
			initialized=true;
			setDbUtils(DBOperator.instance());
		}
	}

	public List<PictureInfo> getPicturesByStoreidAndOwner(String storeId,String owner) throws HobbyException {
		// The parent takes the type, then the owner, then the reference id, so storeId is passed
		// last here.
		return super.getPicturesByRefidAndOwner(MY_PIC_TYPE, owner, storeId);
	}

	public List<PictureInfo> getRedoPicturesByStoreidAndOwner(String storeId,String owner) throws HobbyException {
		return super.getRedoPicturesByRefidAndOwner(MY_PIC_TYPE, owner, storeId);
	}
	
	public List<PictureInfo> getPicturesByOwner(String owner) throws HobbyException {
		return super.getPicturesByOwner(MY_PIC_TYPE, owner);
	}
	
	/**
	 * The picture is filled in and passed to the parent's addPicture, and that same object is
	 * returned to the caller.
	 */
	public PictureInfo addPicture(String picUrl, String owner,String storeId,String storeName,String refContent,String memo) throws HobbyException {
		PictureInfo picture = new PictureInfo();
		picture.setPicUrl(picUrl);
		picture.setPicType(MY_PIC_TYPE);
		picture.setPicOwner(owner);
		picture.setRefId(storeId);
		picture.setRefName(storeName);
		picture.setRefContent(refContent);
		picture.setPicMemo(memo);
		super.addPicture(picture);
		return picture;
	}
}
