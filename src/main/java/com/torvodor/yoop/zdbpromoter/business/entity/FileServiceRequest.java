/*
 * Request holding the enterprise id, region, mobile number and use type for a file service, with
 * plain getters and setters.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

public class FileServiceRequest {
	/**
	 * eid is an int and is 0 when never set, while the string fields start as null.
	 */
	private int		eid;					// int	 企业ID
	private String	geography;				// string	 地域
	private String	mobileNo;				// string	 手机号
	private String	useType;				// string	 使用类型
	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public String getGeography() {
		return geography;
	}
	public void setGeography(String geography) {
		this.geography = geography;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getUseType() {
		return useType;
	}
	public void setUseType(String useType) {
		this.useType = useType;
	}

}
