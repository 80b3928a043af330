/*
 * Describes one background job by action and business type, a status, paging numbers and the photo
 * to upload. Because the object is serialized whole, every non-null reference it holds must also
 * be serializable.
 */
package com.torvodor.yoop.zdbpromoter.business.upload_photo.bean;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;

import java.io.File;
import java.io.Serializable;

/**
 * 一个后台任务：动作（TaskType.ACTION_*）、业务（TaskType.BUS_*）、分页信息和要上传的照片。
 * Serializable, because UploadPhotoService receives the list through an Intent extra.
 */
public class TaskBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int actionType;// 动作类型
    private int busType;// 业务类型
    private int status;// 任务状态
    /**
     * pageNo, pageSize and total are primitives, so each reads as 0 until it is set.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    /**
     * VisitPhotoBean must implement Serializable; otherwise writing a TaskBean into the Intent
     * fails with NotSerializableException.
     */
    private VisitPhotoBean visitPhotoBean;// 要上传的照片
    private File file;// 任务用完后删除的本地文件，可为空

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public VisitPhotoBean getVisitPhotoBean() {
        return visitPhotoBean;
    }

    public void setVisitPhotoBean(VisitPhotoBean visitPhotoBean) {
        this.visitPhotoBean = visitPhotoBean;
    }

    public File getFile() {
        return file;
    }
}
