/*
 * Describes one step of background sync: action and business type, a progress message, a photo
 * status and a business id. Only busType and message have getters in this class.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo.bean;

import java.io.Serializable;

/**
 * 同步进度：随 "datasnyc_result" 广播（extra "key_datasync"）发出。
 */
public class DataSyncBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps sender and receiver compatible as long as the fields keep
     * their types.
     */
    private static final long serialVersionUID = 1L;

    private int actionType;// 动作类型
    private int busType;// 业务类型
    private String message;// 进度说明
    private int status;// 照片状态，上传完成时为 6
    private String busId;// 照片业务id

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }
}
