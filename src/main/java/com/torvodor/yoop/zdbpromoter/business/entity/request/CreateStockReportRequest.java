/*
 * Carries a stock report to submit: sheet id, terminal id, count date, notes and a list of
 * CreateStockReportReqGoodsDto lines. getUrl asks the PromoterRemoteService singleton for the
 * create-stock-report address each time it is called. The class is Serializable, and its id field
 * carries the db utility's @Id annotation.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.request;

import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.remote.PromoterRemoteService;

import framework.utils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 创建库存报告请求对象
 */
public class CreateStockReportRequest extends BaseRequest implements Serializable {

    //	just(long)		    终端id
    //	pddate	        date	        盘点日期
    //	notes (string)		string		报告说明
    //	items(goods[])		goods[]		库存商品列表

    private static final long serialVersionUID = 2918584845855357785L;


    @Id
    private int id;
    private long sheetid;//	long		    流水号
    private long custid;//	just(long)		    终端id
    private String pddate;//	date	        盘点日期
    private String notes ;//	string		报告说明
    private List<CreateStockReportReqGoodsDto> items ;//	goods[]		库存商品列表

    public long getSheetId() {
        return sheetid;
    }

    public void setSheetId(long sheetId) {
        this.sheetid = sheetId;
    }

    /**
     * Like the sheet id accessors, the StoreId pair maps onto the lower-case field custid.
     */
    public long getStoreId() {
        return custid;
    }

    public void setStoreId(long storeId) {
        this.custid = storeId;
    }

    public String getPdDate() {
        return pddate;
    }

    public void setPdDate(String pdDate) {
        this.pddate = pdDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<CreateStockReportReqGoodsDto> getItems() {
        return items;
    }

    public void setItems(List<CreateStockReportReqGoodsDto> items) {
        this.items = items;
    }

    @Override
    public String getUrl() {
        return PromoterRemoteService.instance().getCreateStockReportUrl();
    }
}
