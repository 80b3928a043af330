package com.torvodor.yoop.zdbpromoter.business.login.bean;

/**
 * 登录应答中的用户信息（userinfo）；用户资料另由 getuserinfo（LoginInfoResponse.UserInfo）取得，
 * 这里没有读取其中的字段。
 */
public class UserInfo {
}
