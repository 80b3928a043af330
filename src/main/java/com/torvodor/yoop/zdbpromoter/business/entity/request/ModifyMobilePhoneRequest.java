/*
 * Inherits eid and userId from the base. The two phone numbers have setters but no getters.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * 修改手机号请求：原手机号和新手机号（eid 来自 BaseRequest）。
 */
public class ModifyMobilePhoneRequest extends BaseRequest {

	private String mobilePhone;//原手机号
	private String newMobilePhone;//新手机号

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setNewMobilePhone(String newMobilePhone) {
		this.newMobilePhone = newMobilePhone;
	}

	@Override
	public String getUrl() {
		// The endpoint comes from the remote service singleton, not from a field.
		return PromoterRemoteService.instance().getModifyMobilePhoneUrl();
	}
}
