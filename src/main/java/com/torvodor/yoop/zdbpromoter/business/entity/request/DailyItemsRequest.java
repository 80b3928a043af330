package com.torvodor.yoop.zdbpromoter.business.entity.request;

/**
 * @desc 查询库存商品列表请求对象
 */
public class DailyItemsRequest extends BaseRequest {
    //终端id 	long
    //日期 	string (格式 yyyy-MM-dd)


    private long custid;//	(long)终端id
    /**
     * Both fields have setters only. The date is a yyyy-MM-dd string.
     */
    private String stardate;//	日期 格式 yyyy-MM-dd

    public void setCoEid(long coEid) {
        this.custid = coEid;
    }

    public void setStartDate(String startDate) {
        this.stardate = startDate;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
