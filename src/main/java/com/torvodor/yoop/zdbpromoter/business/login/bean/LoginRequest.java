/*
 * Write-only set of login-center login parameters: account or mobile-phone credentials,
 * enterprise, password and token lifetime, the login location, and device details. No getters
 * exist, so the fields are only read by the field-to-parameter conversion.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

/**
 * 登录中心登录请求，字段经 Engine.objectToMap 转为同名表单参数。
 */
public class LoginRequest {
    private String account;//登录账号
    private String appType;//应用类型
    private int eid;//企业ID
    /**
     * mobileNo and mobileToken serve phone login, while account and password serve account login;
     * both pairs live on this one object.
     */
    private String mobileNo;//手机号（手机登录）
    private String mobileToken;//手机登录凭证
    private String password;//RSA 加密后的密码
    /**
     * validtime is in milliseconds; for example, a 7-day lifetime is 7*24*60*60*1000 = 604800000.
     */
    private long validtime;//token 有效期（毫秒）
    private String loginaddr;//登录地址
    /**
     * Numeric fields such as longitude, latitude, eid and validtime stay 0 when their setters are
     * not called. That cannot be told apart from a real 0.
     */
    private double longitude;//经度
    private double latitude;//纬度
    private String systemtype;//手机设备类型
    private String systemvers;//手机系统版本
    private String devmobileno;//手机号码
    private String devbrand;//手机品牌
    private String devtype;//手机型号

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidtime(long validtime) {
        this.validtime = validtime;
    }

    public void setLoginaddr(String loginaddr) {
        this.loginaddr = loginaddr;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    public void setSystemvers(String systemvers) {
        this.systemvers = systemvers;
    }

    public void setDevmobileno(String devmobileno) {
        this.devmobileno = devmobileno;
    }

    public void setDevbrand(String devbrand) {
        this.devbrand = devbrand;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }
}
