/*
 * Plain holder of two ints, an enterprise id and a user id. It extends nothing, so unlike the
 * BaseRequest subclasses it supplies no URL.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**********************************************
 *菜单级别接口请求Bean
 *******************************************
 */
public class QueryCategoryRequest {

    /**企业id*/
    private int eid;
    private int userid;

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getUserId() {
        return userid;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }
}
