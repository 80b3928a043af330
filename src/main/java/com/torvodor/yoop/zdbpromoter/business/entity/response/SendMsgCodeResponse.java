/*
 * Holds one int, expiredTime, read and written through a plain getter and setter with no checks.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

/**
 * 
 * @Description 发送短信验证码
 */
public class SendMsgCodeResponse {
	/**
	 * <pre>
	 * 异步请求时间（秒）
	 * </pre>
	 */
	private int expiredTime;

	public int getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(int expiredTime) {
		this.expiredTime = expiredTime;
	}
}
