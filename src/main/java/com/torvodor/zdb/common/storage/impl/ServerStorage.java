package com.torvodor.zdb.common.storage.impl;

import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.IServerStorage;
import com.torvodor.zdb.common.storage.entity.ServerInfo;

import framework.utils.DbUtils;
import framework.utils.exception.DbException;

/**
 * Service addresses kept in memory and in the ServerInfo table. One entry per type letter;
 * app servers are kept per enterprise id, and the newest one is the current one. Subclasses load
 * the table (initialize) and set the defaults below when an entry is missing.
 */
public class ServerStorage implements IServerStorage {

    public static final String defaultSwitcherServerUrl = "http://sw.salesnet.example";
    public static final String defaultFileServerUrl = "http://fc1.salesnet.example";
    public static final String defaultUpdateServerUrl = "http://v3.salesnet.example";
    public static final String defaultPayServerUrl = "http://pay.salesnet.example";
    public static final String defaultDefaultRegServerUrl = "http://reg.salesnet.example";

    private static final String SWITCHER = "S";
    private static final String FILE = "F";
    private static final String UPDATE = "U";
    private static final String PAY = "P";
    private static final String REGISTER = "R";
    private static final String TEMP = "T";
    private static final String APP = "A";

    protected boolean initialized = false;
    protected DbUtils dbUtils = null;

    protected ServerInfo switcherServer = null;
    protected ServerInfo fileServer = null;
    protected ServerInfo updateServer = null;
    protected ServerInfo payServer = null;
    protected ServerInfo registerServer = null;
    protected ServerInfo tempServer = null;
    protected ServerInfo currentAppServer = null;

    public void setDbUtils(DbUtils dbUtils) {
        this.dbUtils = dbUtils;
    }

    public static boolean isSwitcherServer(ServerInfo server) {
        return SWITCHER.equals(server.getServerId());
    }

    public static boolean isFileServer(ServerInfo server) {
        return FILE.equals(server.getServerId());
    }

    public static boolean isUpdateServer(ServerInfo server) {
        return UPDATE.equals(server.getServerId());
    }

    public static boolean isPayServer(ServerInfo server) {
        return PAY.equals(server.getServerId());
    }

    public static boolean isRegesterServer(ServerInfo server) {
        return REGISTER.equals(server.getServerId());
    }

    public static boolean isTempServer(ServerInfo server) {
        return TEMP.equals(server.getServerId());
    }

    /**
     * An entry whose id is no type letter: it is keyed by enterprise id.
     */
    public static boolean isAppServer(ServerInfo server) {
        String id = server.getServerId();
        return id != null && !isSwitcherServer(server) && !isFileServer(server)
                && !isUpdateServer(server) && !isPayServer(server)
                && !isRegesterServer(server) && !isTempServer(server);
    }

    @Override
    public ServerInfo getServer(String serverType) {
        if (SWITCHER.equals(serverType)) {
            return switcherServer;
        } else if (FILE.equals(serverType)) {
            return fileServer;
        } else if (UPDATE.equals(serverType)) {
            return updateServer;
        } else if (PAY.equals(serverType)) {
            return payServer;
        } else if (REGISTER.equals(serverType)) {
            return registerServer;
        } else if (TEMP.equals(serverType)) {
            return tempServer;
        } else if (APP.equals(serverType)) {
            return currentAppServer;
        }
        return null;
    }

    public void setSwitcherServer(String serverUrl) throws HobbyException {
        switcherServer = saveServer(SWITCHER, serverUrl);
    }

    public void setFileServer(String serverUrl) throws HobbyException {
        fileServer = saveServer(FILE, serverUrl);
    }

    public void setUpdateServer(String serverUrl) throws HobbyException {
        updateServer = saveServer(UPDATE, serverUrl);
    }

    public void setPayServer(String serverUrl) throws HobbyException {
        payServer = saveServer(PAY, serverUrl);
    }

    public void setRegisterServer(String serverUrl) throws HobbyException {
        registerServer = saveServer(REGISTER, serverUrl);
    }

    /**
     * An empty address is stored too; then the app server ("A") is used.
     */
    public void setTempServer(String serverUrl) throws HobbyException {
        tempServer = saveServer(TEMP, serverUrl);
    }

    /**
     * Stores the app server of the enterprise eid and makes it the current one.
     */
    public void setCurrentAppServer(String eid, String serverUrl) throws HobbyException {
        currentAppServer = saveServer(eid, serverUrl);
    }

    /**
     * Writes the entry (replacing the one with the same id) and returns it; the in-memory
     * entry changes only after the write succeeded.
     */
    private ServerInfo saveServer(String serverId, String serverUrl) throws HobbyException {
        ServerInfo server = new ServerInfo();
        server.setServerId(serverId);
        server.setServerUrl(serverUrl);
        server.createModifyTime();
        try {
            dbUtils.saveOrUpdate(server.process());
        } catch (DbException e) {
            throw new HobbyException("", e.getMessage(), serverId);
        }
        return server;
    }
}
