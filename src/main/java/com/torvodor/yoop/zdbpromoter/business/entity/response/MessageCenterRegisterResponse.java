/*
 * Holds settings for an mq service connection: host, port, app token, channel id, user and
 * password, each stored and returned as given with no checks.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class MessageCenterRegisterResponse extends BaseResponse {
    private String mqservicehost;
    /**
     * Port is an int that reads 0 when unset; nothing here checks its range.
     */
    private int mqserviceport;
    private String apptoken;
    private String channelid;
    private String mquser;
    /**
     * Kept as a plain String in memory with a public getter, so anything holding this response can
     * read it.
     */
    private String mqpassword;

    public String getMqServiceHost() {
        return mqservicehost;
    }

    public void setMqServiceHost(String mqServiceHost) {
        this.mqservicehost = mqServiceHost;
    }

    public int getMqServicePort() {
        return mqserviceport;
    }

    public void setMqServicePort(int mqServicePort) {
        this.mqserviceport = mqServicePort;
    }

    public String getAppToken() {
        return apptoken;
    }

    public void setAppToken(String appToken) {
        this.apptoken = appToken;
    }

    public String getChannelId() {
        return channelid;
    }

    public void setChannelId(String channelId) {
        this.channelid = channelId;
    }

    public String getMqUser() {
        return mquser;
    }

    public void setMqUser(String mqUser) {
        this.mquser = mqUser;
    }

    public String getMqPassword() {
        return mqpassword;
    }

    public void setMqPassword(String mqPassword) {
        this.mqpassword = mqPassword;
    }
}
