package com.torvodor.yoop.zdbpromoter.business.login.bean;

/**
 * 登录应答中的机构信息（orginfo），保存在 Session；目前没有读取其中的字段。
 */
public class OrgInfo {
}
