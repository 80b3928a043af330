/*
 * Holds the last login's enterprise id, account and phone credentials, login mode, trial flag,
 * user id and token as plain fields behind accessors. Being Serializable, every field travels with
 * the object when it is passed. No serialVersionUID is declared, so Java derives one from the
 * class shape, and a changed class no longer reads older serialized copies.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

import java.io.Serializable;

/**
 * 本地保存的最近一次登录信息（"user" 偏好），flag 为 "account" 或 "phone"。
 * 作为 Fragment 参数传递，所以是 Serializable。
 */
public class PreferenceAccountInfo implements Serializable {
    /**
     * eid is a primitive int, so an object whose eid was never set reads it as 0, not null.
     */
    private int eid;//企业ID
    private String accountName;//账号
    private String acc_password;//账号密码
    private String userId;
    private String login_phone;//登录手机号
    private String phone_password;//手机登录密码
    private String flag;//登录方式
    /**
     * experience is a primitive boolean, so an object built without setExperience reports false.
     */
    private boolean experience;//体验账号
    private String token;

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAcc_password() {
        return acc_password;
    }

    public void setAcc_password(String acc_password) {
        this.acc_password = acc_password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogin_phone() {
        return login_phone;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public String getPhone_password() {
        return phone_password;
    }

    public void setPhone_password(String phone_password) {
        this.phone_password = phone_password;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isExperience() {
        return experience;
    }

    public void setExperience(boolean experience) {
        this.experience = experience;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
