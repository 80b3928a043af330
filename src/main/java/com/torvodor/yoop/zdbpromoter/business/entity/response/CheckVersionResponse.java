/*
 * Read-only result of the app version check. retCode here is an int, not the String used by
 * BaseResponse, so success is tested against 0 rather than through isSuccess.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 检查APP最新版本的应答：retCode 为 0 表示成功；prop 0 可选更新，1 强制更新。
 */
public class CheckVersionResponse {

	private int retCode;
	private String message;
	private String version;//最新版本号
	private String filesize;//安装包大小
	private int prop;//更新方式
	private String fileurl;//安装包下载地址

	public int getRetCode() {
		return retCode;
	}

	public String getMessage() {
		return message;
	}

	public String getVersion() {
		return version;
	}

	public String getFilesize() {
		return filesize;
	}

	public int getProp() {
		return prop;
	}

	public String getFileurl() {
		return fileurl;
	}
}
