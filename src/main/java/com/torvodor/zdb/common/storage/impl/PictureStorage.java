package com.torvodor.zdb.common.storage.impl;

import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.PictureInfo;
import com.torvodor.zdb.common.storage.entity.PictureInfo.ConfirmStatus;
import com.torvodor.zdb.common.storage.entity.PictureInfo.PicStatus;
import com.torvodor.zdb.common.util.FileUtil;

import framework.utils.DbUtils;
import framework.utils.db.sqlite.Selector;
import framework.utils.db.sqlite.WhereBuilder;
import framework.utils.exception.DbException;

import java.util.List;

/**
 * Picture records in the PictureInfo table. A picture is found by its local path (picUrl), so
 * queue items that are copies of a record update the record itself. Subclasses set dbUtils
 * (initialize). Every database error comes out as HobbyException.
 */
public class PictureStorage {

    protected boolean initialized = false;
    protected DbUtils dbUtils = null;

    public void setDbUtils(DbUtils dbUtils) {
        this.dbUtils = dbUtils;
    }

    /**
     * All pictures of the type and owner taken for refId (e.g. a store id).
     */
    public List<PictureInfo> getPicturesByRefidAndOwner(String picType, String owner, String refId)
            throws HobbyException {
        return findAll(WhereBuilder.b("picType", "=", picType).and("picOwner", "=", owner)
                .and("refId", "=", refId));
    }

    /**
     * Those of getPicturesByRefidAndOwner that are not finished successfully.
     */
    public List<PictureInfo> getRedoPicturesByRefidAndOwner(String picType, String owner, String refId)
            throws HobbyException {
        return findAll(WhereBuilder.b("picType", "=", picType).and("picOwner", "=", owner)
                .and("refId", "=", refId)
                .and("picStatus", "!=", PicStatus.ST_FINISH_SUCCESS.getStatus()));
    }

    public List<PictureInfo> getPicturesByOwner(String picType, String owner) throws HobbyException {
        return findAll(WhereBuilder.b("picType", "=", picType).and("picOwner", "=", owner));
    }

    /**
     * The record of the local path, or null.
     */
    public PictureInfo getPictureByUrl(String picUrl) throws HobbyException {
        try {
            return dbUtils.findFirst(Selector.from(PictureInfo.class).where("picUrl", "=", picUrl));
        } catch (DbException e) {
            throw wrap(e);
        }
    }

    /**
     * Stores a new picture, not yet sent: both statuses ST_INIT, picTime now unless set.
     */
    public void addPicture(PictureInfo picture) throws HobbyException {
        if (picture.getPicTime() == null) {
            picture.setPicTime(System.currentTimeMillis());
        }
        picture.setPicStatus(PicStatus.ST_INIT.getStatus());
        picture.setConfirmStatus(ConfirmStatus.ST_INIT.getStatus());
        try {
            dbUtils.save(picture);
        } catch (DbException e) {
            throw wrap(e);
        }
    }

    public void deletePicture(PictureInfo picture) throws HobbyException {
        deletePicture(picture.getPicUrl());
    }

    /**
     * Deletes the record and the photo file.
     */
    public void deletePicture(String picUrl) throws HobbyException {
        try {
            dbUtils.delete(PictureInfo.class, byUrl(picUrl));
        } catch (DbException e) {
            throw wrap(e);
        }
        FileUtil.deleteFile(picUrl);
    }

    /**
     * Sets the status of the picture's record and of the given object.
     */
    public void uploadPictureStatus(PictureInfo picture, PicStatus status) throws HobbyException {
        uploadPictureStatus(picture.getPicUrl(), status);
        picture.setPicStatus(status.getStatus());
    }

    public void uploadPictureStatus(String picUrl, PicStatus status) throws HobbyException {
        PictureInfo values = new PictureInfo();
        values.setPicStatus(status.getStatus());
        update(values, picUrl, "picStatus");
    }

    /**
     * Marks the picture as sent off by the user and its upload as started.
     */
    public void uploadPictureConfirmStatus(PictureInfo picture) throws HobbyException {
        PictureInfo values = new PictureInfo();
        values.setConfirmStatus(ConfirmStatus.ST_CONFIRMED.getStatus());
        values.setPicStatus(PicStatus.ST_UPLOADING.getStatus());
        update(values, picture.getPicUrl(), "confirmStatus", "picStatus");
        picture.setConfirmStatus(values.getConfirmStatus());
        picture.setPicStatus(values.getPicStatus());
    }

    /**
     * Keeps where the file server stored the picture, and marks it uploaded.
     */
    public void uploadSuccess(String picUrl, String storageName, String pickCode) throws HobbyException {
        PictureInfo values = new PictureInfo();
        values.setPicFcPath(storageName);
        values.setPicFCPickcode(pickCode);
        values.setPicStatus(PicStatus.ST_UPLOAD_SUCCESS.getStatus());
        update(values, picUrl, "picFcPath", "picFCPickcode", "picStatus");
    }

    public void uploadPictureMemo(PictureInfo picture) throws HobbyException {
        PictureInfo values = new PictureInfo();
        values.setPicMemo(picture.getPicMemo());
        update(values, picture.getPicUrl(), "picMemo");
    }

    /**
     * Pictures left in the report step (ST_BUSINESSING, e.g. when the app ended) go back to
     * ST_UPLOAD_SUCCESS. Returns the pictures whose report is still to be sent (ST_UPLOAD_SUCCESS,
     * ST_FINISH_FAIL), for the report queue.
     */
    public List<PictureInfo> recoverUnfinishedPicture() throws HobbyException {
        moveStatus(PicStatus.ST_BUSINESSING, PicStatus.ST_UPLOAD_SUCCESS);
        return findAll(WhereBuilder.b("picStatus", ">=", PicStatus.ST_UPLOAD_SUCCESS.getStatus())
                .and("picStatus", "<=", PicStatus.ST_FINISH_FAIL.getStatus()));
    }

    /**
     * Pictures left uploading (ST_UPLOADING) count as failed uploads. Returns the failed uploads,
     * for the upload queue.
     */
    public List<PictureInfo> recoverUploadfailedPicture() throws HobbyException {
        moveStatus(PicStatus.ST_UPLOADING, PicStatus.ST_UPLOAD_FAIL);
        return findAll(WhereBuilder.b("picStatus", "=", PicStatus.ST_UPLOAD_FAIL.getStatus()));
    }

    private void moveStatus(PicStatus from, PicStatus to) throws HobbyException {
        PictureInfo values = new PictureInfo();
        values.setPicStatus(to.getStatus());
        try {
            dbUtils.update(values, WhereBuilder.b("picStatus", "=", from.getStatus()), "picStatus");
        } catch (DbException e) {
            throw wrap(e);
        }
    }

    private void update(PictureInfo values, String picUrl, String... columns) throws HobbyException {
        try {
            dbUtils.update(values, byUrl(picUrl), columns);
        } catch (DbException e) {
            throw wrap(e);
        }
    }

    private List<PictureInfo> findAll(WhereBuilder where) throws HobbyException {
        try {
            return dbUtils.findAll(PictureInfo.class, where);
        } catch (DbException e) {
            throw wrap(e);
        }
    }

    private static WhereBuilder byUrl(String picUrl) {
        return WhereBuilder.b("picUrl", "=", picUrl);
    }

    private static HobbyException wrap(DbException e) {
        return new HobbyException("", e.getMessage(), "");
    }
}
