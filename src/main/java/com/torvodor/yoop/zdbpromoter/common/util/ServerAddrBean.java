/*
 * Serializable holder for one server configuration: a version number, a run mode, and the address
 * strings for the promoter, login, file, message, update and registration servers. It has one
 * getter and one setter per field and no logic, so nothing here checks that addresses are set or
 * well formed.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import java.io.Serializable;

/**
 * 服务器地址
 */
public class ServerAddrBean implements Serializable {
    /**
     * 版本
     */
    private int version;
    /**
     * 运行模式
     * 1.release运行模式
     * 2.debug运行模式
     * 3.test运行模式
     */

    @interface RunMode {

    }

    /**
     * Values for mode, matching the three run modes listed above.
     */
    public static final int RELESE =1;
    public static final int DEBUG =2;
    public static final int TEST =3;
    /**
     * RunMode is an empty marker annotation with no list of allowed values, so it restricts
     * nothing. setMode stores any int, and an unset mode reads as 0, which matches none of the
     * three constants.
     */
    private @RunMode int mode;

    /**
     * 促销员服务器地址
     */
    private String promoterServer;

    /**
     * 登录服务器地址
     */
    private String loginServer;

    /**
     * 文件服务器地址
     */
    private String fileServer;

    /**
     * 消息服务器地址
     */
    private String messageServer;

    /**
     * 更新
     */
    private String updateServer;

    /*** 注册服务器地址*/
    private String registerServer;


    public @RunMode int getMode() {
        return mode;
    }

    public void setMode(@RunMode int mode) {
        this.mode = mode;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Stored as given; nothing in this class compares versions.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public String getPromoterServer() {
        return promoterServer;
    }

    public void setPromoterServer(String promoterServer) {
        this.promoterServer = promoterServer;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public void setLoginServer(String loginServer) {
        this.loginServer = loginServer;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getMessageServer() {
        return messageServer;
    }

    public void setMessageServer(String messageServer) {
        this.messageServer = messageServer;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getRegisterServer() {
        return registerServer;
    }

    public void setRegisterServer(String registerServer) {
        this.registerServer = registerServer;
    }
}
