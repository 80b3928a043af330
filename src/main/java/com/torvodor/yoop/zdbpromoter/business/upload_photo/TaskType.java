/*
 * Integer codes for the action and business type a task carries.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo;

public class TaskType {
	
	public static final int ACTION_DOWNLOAD = 1;//下载
	public static final int ACTION_UPLOAD = 2;//上传

	public static final int BUS_UPLOADPHOTO = 9101;//上传外勤离线照片


}
