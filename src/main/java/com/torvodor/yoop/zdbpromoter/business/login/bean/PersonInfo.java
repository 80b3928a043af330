/*
 * Mutable holder for the single bound mobile number from the login response.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

/**
 * 登录应答中的人员信息（personinfo），mobileno 为绑定的登录手机号。
 */
public class PersonInfo {
    private String mobileno;//绑定手机号

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
