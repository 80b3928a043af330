/*
 * Read-only record: only getters exist, so values arrive through field-level population, and
 * fileServerInfo has no getter at all.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

/**
 * 旧版本保存的企业站点信息（数据库表），升级时取 id 最大的一条转存为 ServerInfo。
 */
public class AccessInfo {

	private long id;
	private int eid;//企业ID
	private String fileServerInfo;//文件服务器地址
	private String appServerInfo;//应用服务器地址

	public long getId() {
		return id;
	}

	public int getEid() {
		return eid;
	}

	public String getAppServerInfo() {
		return appServerInfo;
	}
}
