package com.torvodor.zdb.common.storage;

import com.torvodor.zdb.common.storage.entity.ServerInfo;

/**
 * Holds the service addresses by type.
 */
public interface IServerStorage {

    /**
     * Type "S" switcher, "F" file, "U" update, "P" pay, "R" register, "T" temp, "A" the current
     * app server. Null when none is stored.
     */
    ServerInfo getServer(String serverType);
}
