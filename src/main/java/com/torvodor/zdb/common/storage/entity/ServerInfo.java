package com.torvodor.zdb.common.storage.entity;

import framework.utils.db.annotation.Id;

/**
 * A stored service address (DbUtils entity). serverId is a type letter ("S", "F", "U", "P", "R",
 * "T") or, for an app server, the enterprise id. serverUrl is the full address without a
 * trailing "/", briefServerUrl the same without the scheme.
 */
public class ServerInfo {

    @Id
    private String serverId;
    private String serverUrl;
    private String briefServerUrl;
    private long modifyTime;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getBriefServerUrl() {
        return briefServerUrl;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * Stamps the entry with the current time; the newest app server is the current one.
     */
    public void createModifyTime() {
        modifyTime = System.currentTimeMillis();
    }

    /**
     * Normalizes serverUrl before storing: trims it, drops trailing "/", adds "http://" when no
     * scheme is given (e.g. "10.0.0.5:8080/" becomes "http://10.0.0.5:8080"), and sets
     * briefServerUrl to it without the scheme. An empty address stays empty.
     */
    public ServerInfo process() {
        if (serverUrl == null) {
            briefServerUrl = null;
            return this;
        }
        String url = serverUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (url.length() > 0 && schemeEnd < 0) {
            url = "http://" + url;
            schemeEnd = url.indexOf("://");
        }
        serverUrl = url;
        briefServerUrl = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        return this;
    }
}
