/*
 * Mutable holder for one day in the photo record list.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.bean;

import java.util.List;

/**
 * 执行记录中的一天：日期（yyyy-MM-dd）、当天上传的照片和张数。
 */
public class ChangeVisitPhotoBean {

    private String date;
    private List<VisitPhotoBean> been;
    /**
     * count is set separately from been, and it is the number the list row displays, so keep it in
     * step with the photo list when changing either one.
     */
    private int count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<VisitPhotoBean> getBeen() {
        return been;
    }

    public void setBeen(List<VisitPhotoBean> been) {
        this.been = been;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
