/*
 * Stores stock-count sheets: each sheet is a header row (CreateStockReportRequest) plus goods rows
 * keyed by sheetId, kept in a DbUtils instance from DBOperator. saveData first loads the stored
 * sheet through getData, which reads the header and attaches the rows from getDetailData. Based on
 * that, it inserts the sheet, deletes it, or merges it. The merge uses deleteDataList to remove
 * stored rows missing from the new list and existGoodsDto to pick update or insert for each row.
 * Both match rows on sheetId, goodsId and case-insensitive batchId. Database errors are caught and
 * printed, so callers learn of them only through return codes, false or null.
 */
package com.torvodor.yoop.zdbpromoter.storage;

import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateStockReportRequest;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;

import framework.utils.DbUtils;
import framework.utils.db.sqlite.Selector;
import framework.utils.db.sqlite.WhereBuilder;
import framework.utils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class StockGoodsStorage {
    /**
     * The handle is assigned once in the constructor, and every method reads and writes through
     * it.
     */
    private DbUtils dbUtils = null;

    public StockGoodsStorage() {
        dbUtils = DBOperator.instance();
    }

    /**
     *  -1 失败 0 成功 1 主数据为空  2 单据内容为空 3 数据不合法 4商品内容为空
     * @param createStockReportRequest
     */
    public int saveData(CreateStockReportRequest createStockReportRequest) {
        // Stays -1 unless a branch assigns a code; the meaning of each code is listed in the
        // Javadoc above.
        int result = -1;
        //主数据为空
        if(null == createStockReportRequest) {
            result = 1;
        } else {
            // This lookup picks the path: null means no header is stored for this sheetId, so the
            // request is inserted; otherwise it is merged with what is stored.
            CreateStockReportRequest orequest = this.getData(createStockReportRequest.getSheetId());

            if(null == orequest) {  //新数据
                if(null == createStockReportRequest.getItems() || createStockReportRequest.getItems().size()<= 0) { //商品内容为空
                    result = 4;
                } else { //正常数据
                    try {
                        // The header is saved before the items, so if saveAll throws, the header
                        // stays stored while the result remains -1.
                        dbUtils.save(createStockReportRequest);
                        dbUtils.saveAll(createStockReportRequest.getItems());
                        result = 0;
                    } catch(DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {  //已经存在的数据
                List<CreateStockReportReqGoodsDto> nlist = createStockReportRequest.getItems();
                List<CreateStockReportReqGoodsDto> olist = orequest.getItems();
                // An empty new item list removes the header row and the detail rows for this sheetId.
                if(null == nlist || nlist.size() <= 0) { //商品内容为空,此时应该删除该单据的数据
                    try {
                        dbUtils.delete(CreateStockReportRequest.class
                                , WhereBuilder.b("sheetId", "=", createStockReportRequest.getSheetId()));
                        dbUtils.delete(CreateStockReportReqGoodsDto.class
                                , WhereBuilder.b("sheetId", "=", createStockReportRequest.getSheetId()));
                    } catch(DbException e) {
                        e.printStackTrace();
                    }
                    // Returned even when one of the deletes threw, because the catch leaves result
                    // alone.
                    result = 2;
                } else {
                    // Reached when the header exists but getData found no goods rows; nothing is
                    // written and 3 is returned.
                    if(null == olist || olist.size() <= 0) {
                        result = 3;
                    } else {
                        // Records a failure of the header update or of any row write, so any one
                        // of them turns the final result into -1; failed deletes of obsolete rows
                        // are only printed.
                        boolean failed = false;
                        try {
                            dbUtils.update(createStockReportRequest
                                    , WhereBuilder.b("sheetId", "=", createStockReportRequest.getSheetId()));
                        } catch (DbException e) {
                            failed = true;
                            e.printStackTrace();
                        }
                        //1、删除修改单据之后,不存在的数据
                        List<CreateStockReportReqGoodsDto> delete_list = deleteDataList(olist, nlist);
                        if(null != delete_list && delete_list.size() > 0) {
                            for(CreateStockReportReqGoodsDto goodsDto : delete_list) {
                                try {
                                    dbUtils.delete(CreateStockReportReqGoodsDto.class
                                            , WhereBuilder.b("sheetId", "=", goodsDto.getSheetId())
                                                    .and("goodsId", "=", goodsDto.getGoodsId())
                                                    .and("batchId", "=", goodsDto.getBatchId()));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Each incoming row is matched against the stored list, not the database,
                        // so duplicate rows in nlist that share a key are all routed to update.
                        for(CreateStockReportReqGoodsDto goodsDto : nlist) {
                            //2、对单据本身的数据进行重复判断(按照商品id和批次进行)
                            if(existGoodsDto(olist, goodsDto)) {  //更新
                                try {
                                    // Besides the goods key, the condition requires id to equal
                                    // the incoming row's id, so a matched row carrying a different
                                    // id changes no stored row.
                                    dbUtils.update(goodsDto
                                            , WhereBuilder.b("sheetId", "=", goodsDto.getSheetId())
                                                    .and("goodsId", "=", goodsDto.getGoodsId())
                                                    .and("batchId", "=", goodsDto.getBatchId())
                                                    .and("id", "=", goodsDto.getId()));
                                    result = 0;
                                } catch (DbException e) {
                                    failed = true;
                                    System.out.println(e.toString());
                                    e.printStackTrace();
                                }
                            } else { //新增
                                try {
                                    dbUtils.save(goodsDto);
                                    result = 0;
                                } catch (DbException e) {
                                    failed = true;
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Overrides the 0 set by rows that succeeded, so a partly applied merge
                        // still reports -1.
                        if(failed) {
                            result = -1;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据sheetId获取盘点单据
     * @param sheetId
     * @return
     */
    public CreateStockReportRequest getData(long sheetId) {
        CreateStockReportRequest createStockReportRequest = null;
        try {
            // Items are read before the header and attached only when the header exists and at
            // least one row was found; otherwise the header is returned without items set here.
            List<CreateStockReportReqGoodsDto> list_goodsDto = this.getDetailData(sheetId);
            createStockReportRequest = dbUtils.findFirst(
                    Selector.from(CreateStockReportRequest.class).where("sheetId", "=", sheetId));
            if(null != createStockReportRequest && null != list_goodsDto && list_goodsDto.size() > 0) {
                createStockReportRequest.setItems(list_goodsDto);
            }
        } catch(DbException e) {
            // If the header query throws, null is returned, and saveData then treats the sheet as
            // new.
            e.printStackTrace();
        }
        return createStockReportRequest;
    }

    private List<CreateStockReportReqGoodsDto> getDetailData(long sheetId) {
        List<CreateStockReportReqGoodsDto> list_goodsDto = null;
        try {
            // Left null when the query throws; getData checks for null as well as empty.
            list_goodsDto = dbUtils.findAll(
                    Selector.from(CreateStockReportReqGoodsDto.class).where("sheetId", "=", sheetId));
        } catch(DbException e) {
            e.printStackTrace();
        }
        return list_goodsDto;
    }

    /**
     * 根据sheetId删除盘点数据
     * @param sheetId
     * @return
     */
    public boolean deleteData(long sheetId) {
        boolean result = false;
        // A sheetId with no stored header returns false without deleting anything, including any
        // goods rows stored under it.
        CreateStockReportRequest orequest = this.getData(sheetId);
        if(null != orequest) {
            try {
                dbUtils.delete(CreateStockReportRequest.class
                        , WhereBuilder.b("sheetId", "=", sheetId));
                dbUtils.delete(CreateStockReportReqGoodsDto.class
                        , WhereBuilder.b("sheetId", "=", sheetId));
                // Only reached when both deletes completed without an exception.
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取盘点单据列表
     * @param eid
     * @param userId
     * @return
     */
    public List<QueryStockReportListResDto> getAllList(int eid, int userId) {
        // The list is never null: a query error or no matching headers yields an empty list.
        List<QueryStockReportListResDto> list_resDto = new ArrayList<QueryStockReportListResDto>();
        List<CreateStockReportRequest> list_request = null;
        try {
            list_request = dbUtils.findAll(CreateStockReportRequest.class, WhereBuilder.b("eid", "=", eid).and("userId", "=", userId));
        } catch(DbException e) {
            e.printStackTrace();
        }
        if(null != list_request && list_request.size() > 0) {
            for(CreateStockReportRequest request : list_request) {
                QueryStockReportListResDto resDto = new QueryStockReportListResDto();
                resDto.setSheetId(request.getSheetId());
                resDto.setEid(request.getEid());
                // The summary's editDate takes the sheet's pdDate, and stype is set to 0 for every
                // entry built here.
                resDto.setEditDate(request.getPdDate());
                resDto.setStoreId(request.getStoreId());
                resDto.setStype(0);
                list_resDto.add(resDto);
            }
        }
        return list_resDto;
    }

    /**
     * 通过商品 id 以及批次判断该商品数据是否已经存在
     * @param olist
     * @param goodsDto
     * @return
     */
    private boolean existGoodsDto(List<CreateStockReportReqGoodsDto> olist, CreateStockReportReqGoodsDto goodsDto) {
        boolean result = false;
        // A null or empty stored list, or a null row, yields false, which makes saveData insert
        // the row.
        if(null == olist || olist.size() <= 0 || null == goodsDto) return result;

        for(int i=0; i<olist.size(); i++) {
            // batchId is compared ignoring case and is called on the stored row, so stored rows
            // need a non-null batchId; sheetId and goodsId are compared with ==.
            if(olist.get(i).getBatchId().equalsIgnoreCase(goodsDto.getBatchId())
                    && olist.get(i).getSheetId() == goodsDto.getSheetId()
                    && olist.get(i).getGoodsId() == goodsDto.getGoodsId()) {
                return true;
            }
        }
        return result;
    }

    /**
     * 找出需要删除的商品(当修改商品信息时)
     * @param olist
     * @return
     */
    public List<CreateStockReportReqGoodsDto> deleteDataList(List<CreateStockReportReqGoodsDto> olist, List<CreateStockReportReqGoodsDto> nlist) {
        List<CreateStockReportReqGoodsDto> delete_list = new ArrayList<CreateStockReportReqGoodsDto>();
        // Either list being empty reports nothing to delete; saveData handles an empty new list on
        // its own before reaching this.
        if(null == olist || olist.size() <= 0 || null == nlist || nlist.size() <= 0) return delete_list;

        for(CreateStockReportReqGoodsDto ogoodsDto : olist){
            boolean exits = false;
            for(int i=0; i<nlist.size(); i++) {
                CreateStockReportReqGoodsDto ngoodsDto = nlist.get(i);
                // Uses the same key as existGoodsDto but calls batchId on the new row; the scan
                // continues after a match, which does not change the outcome.
                if (ogoodsDto.getSheetId() == ngoodsDto.getSheetId() && ngoodsDto.getBatchId().equalsIgnoreCase(ogoodsDto.getBatchId())
                        && ngoodsDto.getGoodsId() == ogoodsDto.getGoodsId()) {
                    exits = true;
                }
            }
            if(!exits) {
                delete_list.add(ogoodsDto);
            }
        }
        return delete_list;
    }
}
