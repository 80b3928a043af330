/*
 * Module entry with a getter and setter for id and name. displayOrder can be set but has no getter
 * here.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;

/**
 * 用户可用的功能模块（首页菜单项），moduleId 如 930010…930090。
 */
public class SysModuleBean implements Serializable {

	private int moduleId;//模块编号
	private String moduleName;//模块名称
	/**
	 * Written through setDisplayOrder; nothing in this class reads it.
	 */
	private int displayOrder;//显示顺序

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
