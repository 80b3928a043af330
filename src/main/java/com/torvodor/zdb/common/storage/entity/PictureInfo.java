package com.torvodor.zdb.common.storage.entity;

import com.torvodor.zdb.common.service.ASlQueueItem;

import framework.utils.db.annotation.Id;

import java.io.File;

/**
 * A photo waiting for, or done with, upload (DbUtils entity). picStatus and confirmStatus are
 * stored as plain numbers, so SQL can compare them ("picStatus" "<" ...). PicStatus and
 * ConfirmStatus name those numbers, and their equals accepts the stored number:
 * PicStatus.ST_UPLOAD_FAIL.equals(info.getPicStatus()).
 */
public class PictureInfo extends ASlQueueItem {

    @Id
    private int id;
    /** Local path of the photo. */
    private String picUrl;
    /** Storage name the file server gave it. */
    private String picFcPath;
    /** Pick code the file server gave it. */
    private String picFCPickcode;
    private String picType;
    /** "userId@eid" of the user who took it. */
    private String picOwner;
    /** What it belongs to, e.g. the store id as a numeric string, and that thing's name. */
    private String refId;
    private String refName;
    /** Extra data of the reference, as JSON. */
    private String refContent;
    private String picMemo;
    /** When it was taken, in milliseconds. */
    private Long picTime;
    private int picStatus = PicStatus.ST_INIT.getStatus();
    private int confirmStatus = ConfirmStatus.ST_INIT.getStatus();

    @Override
    public String getItemType() {
        return "PICTURE";
    }

    /**
     * The file name of picUrl, e.g. "a.jpg" for "/sdcard/x/a.jpg".
     */
    public String getFileName() {
        return picUrl == null ? null : new File(picUrl).getName();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicFcPath() {
        return picFcPath;
    }

    public void setPicFcPath(String picFcPath) {
        this.picFcPath = picFcPath;
    }

    public String getPicFCPickcode() {
        return picFCPickcode;
    }

    public void setPicFCPickcode(String picFCPickcode) {
        this.picFCPickcode = picFCPickcode;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicOwner() {
        return picOwner;
    }

    public void setPicOwner(String picOwner) {
        this.picOwner = picOwner;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefContent() {
        return refContent;
    }

    public void setRefContent(String refContent) {
        this.refContent = refContent;
    }

    public String getPicMemo() {
        return picMemo;
    }

    public void setPicMemo(String picMemo) {
        this.picMemo = picMemo;
    }

    public Long getPicTime() {
        return picTime;
    }

    public void setPicTime(Long picTime) {
        this.picTime = picTime;
    }

    public int getPicStatus() {
        return picStatus;
    }

    public void setPicStatus(int picStatus) {
        this.picStatus = picStatus;
    }

    public int getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    /**
     * Upload state of a picture. The numbers match the status column of the later
     * t_bus_visitphoto table (0 added, 2 uploading, 3 upload failed, 4 uploaded, 5 report
     * failed, 6 done), which SqliteDataBaseHelper fills by copying picStatus. ST_BUSINESSING has
     * no match there; it is 1 ("ready"), so a copied row is sent again from the start.
     * Everything below ST_FINISH_SUCCESS is unfinished.
     */
    public static final class PicStatus {
        public static final PicStatus ST_INIT = new PicStatus(0, "待上传");
        public static final PicStatus ST_BUSINESSING = new PicStatus(1, "正在处理数据");
        public static final PicStatus ST_UPLOADING = new PicStatus(2, "正在上传");
        public static final PicStatus ST_UPLOAD_FAIL = new PicStatus(3, "上传图片失败");
        public static final PicStatus ST_UPLOAD_SUCCESS = new PicStatus(4, "图片已上传");
        public static final PicStatus ST_FINISH_FAIL = new PicStatus(5, "数据处理失败");
        public static final PicStatus ST_FINISH_SUCCESS = new PicStatus(6, "上传成功");

        private static final PicStatus[] ALL = {ST_INIT, ST_BUSINESSING, ST_UPLOADING,
                ST_UPLOAD_FAIL, ST_UPLOAD_SUCCESS, ST_FINISH_FAIL, ST_FINISH_SUCCESS};

        private final int status;
        private final String name;

        private PicStatus(int status, String name) {
            this.status = status;
            this.name = name;
        }

        /** The stored number. */
        public int getStatus() {
            return status;
        }

        /** The label shown for a stored number; "" for an unknown one. */
        public static String getName(int status) {
            for (PicStatus picStatus : ALL) {
                if (picStatus.status == status) {
                    return picStatus.name;
                }
            }
            return "";
        }

        /** Equal to a PicStatus or a stored number (e.g. getPicStatus()) with the same value. */
        @Override
        public boolean equals(Object o) {
            if (o instanceof PicStatus) {
                return ((PicStatus) o).status == status;
            }
            if (o instanceof Number) {
                return ((Number) o).intValue() == status;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return status;
        }
    }

    /**
     * Whether the user has sent the picture off: ST_INIT until the upload starts.
     */
    public static final class ConfirmStatus {
        public static final ConfirmStatus ST_INIT = new ConfirmStatus(0);
        public static final ConfirmStatus ST_CONFIRMED = new ConfirmStatus(1);

        private final int status;

        private ConfirmStatus(int status) {
            this.status = status;
        }

        /** The stored number. */
        public int getStatus() {
            return status;
        }

        /** Equal to a ConfirmStatus or a stored number with the same value. */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ConfirmStatus) {
                return ((ConfirmStatus) o).status == status;
            }
            if (o instanceof Number) {
                return ((Number) o).intValue() == status;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return status;
        }
    }
}
