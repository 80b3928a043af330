/*
 * Builds service URLs from two sources: addresses that ServerAddressUtils looks up by numeric type
 * on the application, and ServerInfo entries from an injected IServerStorage looked up by letter
 * code. Each getter appends a fixed path to its base address. setServerStorage must be called
 * before getServer or any storage-based getter, because iServerStorage starts null.
 */
package com.torvodor.zdb.common.remote.impl;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.zdb.common.remote.IRemoteService;
import com.torvodor.zdb.common.storage.IServerStorage;
import com.torvodor.zdb.common.storage.entity.ServerInfo;

public class RemoteService implements IRemoteService {

    /**
     * Stays null until setServerStorage runs; read by getServer and the "S" and "P" lookups.
     */
    protected IServerStorage iServerStorage = null;

    @Override
    public void setServerStorage(IServerStorage iServerStorage) {
        this.iServerStorage = iServerStorage;
    }

    /**
     * 根据服务类型获取服务地址
     */
    public ServerInfo getServer(String serverType) {
        return iServerStorage.getServer(serverType);
    }

    /**
     * getUpdateUrl returns this same type-6 base without the path.
     */
    public String getUpdateServiceUrl() {
        return ServerAddressUtils
                .getServerAddrByType(TempletApplication.APPLICATION,
                        6) + "/appupdate/jsonsrv";
    }

    public String getUpdateUrl() {
        return ServerAddressUtils
                .getServerAddrByType(TempletApplication.APPLICATION, 6);
    }

    /**
     * Shares address type 2 with getPublicFileBrowseServiceUrl.
     */
    public String getFileUploadServiceUrl() {
        return ServerAddressUtils
                .getServerAddrByType(TempletApplication.APPLICATION,
                        2)
                + "/hobby_fileserver/upload/uploadFile.html";
    }

    /**
     * The given path is appended with no separator added.
     */
    public String getPublicFileBrowseServiceUrl(String fileAbsolutPath) {
        return ServerAddressUtils.getServerAddrByType(
                TempletApplication.APPLICATION,
                2)
                + fileAbsolutPath;
    }

    /**
     * The four switcher URLs share the base address of server "S" and differ only in the page
     * name.
     */
    public String getQuerySiteByEidServiceUrl() {
        return iServerStorage.getServer("S")
                .getServerUrl()
                + "/zdb_switcher/getAccessInfo.html";
    }

    public String getQueryChildAddressServiceUrl() {
        return iServerStorage.getServer("S")
                .getServerUrl()
                + "/zdb_switcher/getAreaList.html";
    }

    public String getQuerySiteByMobilenoServiceUrl() {
        return iServerStorage.getServer("S")
                .getServerUrl()
                + "/zdb_switcher/getAccessInfoByMobileno.html";
    }

    public String getQuerySiteByAreaidServiceUrl() {
        return iServerStorage.getServer("S")
                .getServerUrl()
                + "/zdb_switcher/getAccessInfoByAreaid.html";
    }

    /**
     * Ends with a slash, unlike the page URLs above.
     */
    public String getPayService() {
        return iServerStorage.getServer("P")
                .getServerUrl() + "/zpay/";
    }

    /**
     * This suffix has no leading slash and ends with one.
     */
    public String getRegisterServiceUrl() {
        return ServerAddressUtils
                .getServerAddrByType(TempletApplication.APPLICATION,
                        3)
                + "zdbepinit-server/";
    }
}
