/*
 * Subclasses add their own parameter fields and implement getUrl. eid and userId are 0 until they
 * are set.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * 请求基类：企业和用户，getUrl 给出 jsonsrv 的命令串。
 */
public abstract class BaseRequest {

	private int eid;
	private int userId;

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public abstract String getUrl();
}
