package com.torvodor.zdb.common.remote.entity;

import com.torvodor.zdb.common.remote.ASlRemoteResponse;

/**
 * File server answer: retCode ("S0000" on success) and the stored file.
 */
public class FileUploadResponse extends ASlRemoteResponse {

    private String retCode;
    private StoredFile obj;

    public String getRetCode() {
        return retCode;
    }

    public StoredFile getObj() {
        return obj;
    }

    /**
     * Where the server keeps the file: its storage name (path) and pick code.
     */
    public static class StoredFile {
        private String storageName;
        private String pickCode;

        public String getStorageName() {
            return storageName;
        }

        public String getPickCode() {
            return pickCode;
        }
    }
}
