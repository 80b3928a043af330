/*
 * Keeps the server addresses the app uses, loaded from stored ServerInfo rows, with built-in
 * defaults filling any gaps. initialize runs once per successful load: it sorts each row into a
 * role and picks the newest app server. It then sets defaults for the switcher, file, update, pay
 * and register servers when the data has none. dbUpdate1 moves data from an older AccessInfo table
 * into a ServerInfo row, and the other methods change current entries through the parent class.
 */
package com.torvodor.yoop.zdbpromoter.storage;

import com.torvodor.yoop.zdbpromoter.business.entity.AccessInfo;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.ServerInfo;
import com.torvodor.zdb.common.storage.impl.ServerStorage;

import framework.utils.DbUtils;
import framework.utils.exception.DbException;

import java.util.List;

public class PromoterServerStorage extends ServerStorage {

    private static PromoterServerStorage storageInstance = null;

    public synchronized static PromoterServerStorage instance() {
        if (storageInstance == null) {
            storageInstance = new PromoterServerStorage();
        }
        return (PromoterServerStorage) storageInstance;
    }

    private PromoterServerStorage() {
    }

    /**
     * The flag is set before loading and cleared again in both catch blocks, so a failed load can
     * be retried by a later call.
     */
    public synchronized void initialize() throws HobbyException {
        if (!initialized) {
            initialized = true;
            setDbUtils(DBOperator.instance());

            try {

                List<ServerInfo> servers = dbUtils.findAll(ServerInfo.class);
                if (servers != null) {
                    for (ServerInfo server : servers) {
                        // Each row is given only the first role whose check it passes, in this
                        // order. For a single-server role, a later matching row overwrites an
                        // earlier one.
                        if (ServerStorage.isSwitcherServer(server)) {
                            switcherServer = server;
                        } else if (ServerStorage.isFileServer(server)) {
                            fileServer = server;
                        } else if (ServerStorage.isUpdateServer(server)) {
                            this.updateServer = server;
                        } else if (ServerStorage.isPayServer(server)) {
                            this.payServer = server;
                        } else if (ServerStorage.isRegesterServer(server)) {
                            this.registerServer = server;
                        } else if (ServerStorage.isTempServer(server)) {
                            this.tempServer = server;
                        } else if (ServerStorage.isAppServer(server)) {

                            // The app server chosen is the one with the largest modify time,
                            // whatever the row order. Rows with times 100 and 200 give the one at
                            // 200. On a tie, the first row read is kept.
                            if (this.currentAppServer == null) {
                                this.currentAppServer = server;
                            } else {
                                if (this.currentAppServer.getModifyTime() < server.getModifyTime()) {
                                    this.currentAppServer = server;
                                }
                            }
                        }

                    }
                }
                // Only these five roles get defaults. The temp server and the current app server
                // stay null if no row matched them.
                if (this.switcherServer == null) {
                    this.setSwitcherServer(ServerStorage.defaultSwitcherServerUrl);
                }
                if (this.fileServer == null) {
                    this.setFileServer(ServerStorage.defaultFileServerUrl);
                }

                if (this.updateServer == null) {
                    this.setUpdateServer(ServerStorage.defaultUpdateServerUrl);
                }

                if (this.payServer == null) {
                    this.setPayServer(ServerStorage.defaultPayServerUrl);
                }
                if (this.registerServer == null) {
                    this.setRegisterServer(ServerStorage.defaultDefaultRegServerUrl);
                }
            } catch (DbException e) {
                initialized = false;
                e.printStackTrace();
                // A DbException is wrapped, so callers only have to handle HobbyException.
                throw new HobbyException("", e.getMessage(), "");
            } catch (HobbyException e) {
                initialized = false;
                throw e;
            }
        }
    }

    @Override
    public void setCurrentAppServer(String eid, String serverUrl) throws HobbyException {
        // When eid is null the call does nothing: no exception is thrown and the stored server is
        // unchanged.
        if (eid != null) {
            super.setCurrentAppServer(eid, serverUrl);
        }

    }

    /**
     * Only the switcher and file servers are set back to their defaults. Every other server entry
     * stays as it is.
     */
    public void resetServcer() throws HobbyException {
        setSwitcherServer(ServerStorage.defaultSwitcherServerUrl);
        setFileServer(ServerStorage.defaultFileServerUrl);
    }

    /**
     * The rows are read before the table is dropped, and the table is dropped even when no row is
     * found, so this migration runs only once per database.
     */
    public void dbUpdate1(DbUtils dbUtils) throws DbException {
        if (dbUtils.tableIsExist(AccessInfo.class)) {
            List<AccessInfo> list = dbUtils.findAll(AccessInfo.class);
            dbUtils.dropTable(AccessInfo.class);

            if (list != null) {
                // Because id starts at -1, any row with a non-negative id can be chosen. For ids
                // 3, 7 and 5, the row with id 7 becomes the single ServerInfo saved.
                int id = -1;
                AccessInfo writeAccessInfo = null;
                for (AccessInfo access : list) {
                    if (access.getId() > id) {
                        id = (int) access.getId();
                        writeAccessInfo = access;
                    }
                }

                if (writeAccessInfo != null) {
                    ServerInfo server = new ServerInfo();
                    server.setServerId(String.valueOf(writeAccessInfo.getEid()));
                    server.setServerUrl(writeAccessInfo.getAppServerInfo());
                    server.createModifyTime();
                    dbUtils.saveOrUpdate(server.process());
                }
            }
        }
    }
}
