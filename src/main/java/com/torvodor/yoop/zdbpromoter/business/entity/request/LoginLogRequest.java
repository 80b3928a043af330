package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

/**
 * Login log request; every field is a plain string with no checks, and it is sent to the login log
 * URL.
 */
public class LoginLogRequest extends BaseRequest
{


	//			loginname    	string			登录名
	//					loginadd	string			登录地址
	//					mobile		string			手机电话号码
	//					mobiletype	string			手机类型
	//					mobilebrand	string			手机品牌
	//					machinetype	string			机型
	private String loginName;//loginname    	string			登录名
	private String loginAdd;//loginadd	string			登录地址
	private String mobile;//mobile		string			手机电话号码
	private String mobileType;//mobiletype	string			手机类型
	private String mobileBrand;//mobilebrand	string			手机品牌
	private String machineType;//machinetype	string			机型
	/**
	 * mobileKey is not in the field list above; it is an extra phone identifier string.
	 */
	private String mobileKey;//手机识别码


	public String getMobileKey() {
		return mobileKey;
	}

	public void setMobileKey(String mobileKey) {
		this.mobileKey = mobileKey;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginAdd() {
		return loginAdd;
	}

	public void setLoginAdd(String loginAdd) {
		this.loginAdd = loginAdd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public String getMobileBrand() {
		return mobileBrand;
	}

	public void setMobileBrand(String mobileBrand) {
		this.mobileBrand = mobileBrand;
	}

	public String getMachineType() {
		return machineType;
	}

	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}


/**
 * The URL is looked up from PromoterRemoteService on every call.
 */
@Override
	public String getUrl() {
		return PromoterRemoteService.instance().getLoginLogUrl();
	}
}
