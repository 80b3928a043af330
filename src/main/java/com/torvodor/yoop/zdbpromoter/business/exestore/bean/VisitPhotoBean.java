/*
 * Serializable record of one photo, holding its business id, device, company, route, store and
 * user ids, capture date, local file path, remote link, notes and status code. busid is the key
 * the storage layer uses to delete records and to update status. fileUrl is the path PhotoAdapter
 * loads and the file deletePhotoData removes from disk. getFileName derives a name from fileUrl,
 * and every other member is a plain getter or setter.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 类名：上传图片状态
 */
public class VisitPhotoBean implements Serializable {
    /**
     * Key passed to deleteTakeData and updateStatusbyBusid.
     */
    private String busid; // 图片业务ID
    private String deviceId; // //text 终端编号（手机的IMEI或MAC或SIM卡SIM，一般是15或12位数据）
    private int eid; // 企业ID
    private int routeldId; // 路线ID
    private long coEid; // 门店的coeid
    private String storeName; // 门店名称
    private int userId; // 用户ID
    private String photoDate; // //date 拍照日期
    /**
     * Local path of the photo file; null or empty makes PhotoAdapter show its default drawable
     * instead.
     */
    private String fileUrl;
    private String picurl; // 图片链接
    /**
     * Holds a PhotoStatusBean code. As an int field it starts at 0, which is TYPE_ADD.
     */
    private int status;
    /**
     * Written through the storage layer's updateNotes, which takes the new text separately from
     * the bean.
     */
    private String notes;

    public String getBusid()
    {
        return busid;
    }

    public void setBusid(String busid)
    {
        this.busid = busid;
    }


    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public int getEid()
    {
        return eid;
    }

    public void setEid(int eid)
    {
        this.eid = eid;
    }

    public int getRouteldId()
    {
        return routeldId;
    }

    public void setRouteldId(int routeldId)
    {
        this.routeldId = routeldId;
    }

    public long getCoEid()
    {
        return coEid;
    }

    public void setCoEid(long coEid)
    {
        this.coEid = coEid;
    }

    public String getStoreName()
    {
        return storeName;
    }

    public void setStoreName(String storeName)
    {
        this.storeName = storeName;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getPhotoDate()
    {
        return photoDate;
    }

    public void setPhotoDate(String photoDate)
    {
        this.photoDate = photoDate;
    }

    public String getFileUrl()
    {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getPicurl()
    {
        return picurl;
    }

    public void setPicurl(String picurl)
    {
        this.picurl = picurl;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    /**
     * 文件名称
     */
    public String getFileName()
    {
        // The last path segment of fileUrl, or empty when there is none; for example
        // "/dir/sub/p1.jpg" gives "p1.jpg", because File.getName keeps only the text after the
        // last separator.
        String filename = "";
        if (this.fileUrl == null)
        {
            filename = "";
        }
        else
        {
            File file = new File(this.fileUrl);
            filename = file.getName();
        }

        return filename;
    }
}
