/*
 * Plain holder with a getter and setter per field. It does not extend the shared request base, so
 * it has no getUrl, and the caller reads each getter to build the form.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * 消息中心注册参数，各项作为表单字段分别提交。
 */
public class MessageCenterRegisterRequest {

	private String deviceType;//设备类型
	private String deviceNo;//设备号
	private String appNo;//应用编号
	/**
	 * Composed by the caller in the form shown, for example zdb:25@1001 for user 25 in enterprise
	 * 1001; this class does no formatting.
	 */
	private String consumerId;//zdb:userId@eid
	private String attrs;
	private String accessToken;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getAttrs() {
		return attrs;
	}

	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
