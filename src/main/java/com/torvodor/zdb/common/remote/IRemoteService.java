package com.torvodor.zdb.common.remote;

import com.torvodor.zdb.common.storage.IServerStorage;

/**
 * Builds service URLs from the servers an IServerStorage holds.
 */
public interface IRemoteService {

    void setServerStorage(IServerStorage iServerStorage);
}
