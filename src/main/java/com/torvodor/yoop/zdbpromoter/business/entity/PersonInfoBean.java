/*
 * Exposes the response's mobilephone field through a getter; nothing here sets it.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * 用户信息（baseinfo/info/detail 的 result）。
 */
public class PersonInfoBean {

	private String mobilephone;//手机号

	public String getMobilephone() {
		return mobilephone;
	}
}
