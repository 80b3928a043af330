/*
 * Converts between the server's store-goods DTO and the goods beans of each sheet kind (sale,
 * return, stock taking, receiving, apply), and saves a sheet's goods list as a draft. Picking a
 * goods item turns a DTO into a sheet bean with the convert2* methods. goodsBeanList2ResDtosList
 * reverses this for a whole list, so the chosen goods can be shown again as DTOs, each with
 * isInput set to true. The same integer type code selects the bean class in the reverse conversion
 * and is passed to DraftStorage when a draft is saved: 1 sale, 2 stock taking, 4 receiving, 5
 * return, 6 apply.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReportGoodBean;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataConvert {
    /**
     * Copies identity, units and prices for a sale line. Both the sale prices and the return
     * prices start from the DTO's bulk and pack prices, so a returned item is priced the same as a
     * sold one until someone edits it. No quantities are set, so they keep the bean's initial
     * values.
     */
    public static SaleGoodsBean convert2SaleGoodsBean(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto, long sheetId) {
        SaleGoodsBean saleGoodsBean = new SaleGoodsBean();
        saleGoodsBean.setBulkUnit(resDto.getBulkUnit());
        saleGoodsBean.setPackUnit(resDto.getPackUnit());
        saleGoodsBean.setSheetId(sheetId);
        saleGoodsBean.setGoodsId(resDto.getGoodsId());
        saleGoodsBean.setGoodsName(resDto.getGoodsName());
        saleGoodsBean.setSpec(resDto.getSpec());
        saleGoodsBean.setPicUrl(resDto.getPicUrl());
        saleGoodsBean.setPackUnitQty(resDto.getPackUnitQty());
        saleGoodsBean.setBarcode(resDto.getBarCode());
        saleGoodsBean.setSalebulkprice(resDto.getBulkPrice());
        saleGoodsBean.setSalepackprice(resDto.getPackPrice());
        saleGoodsBean.setRetbulkprice(resDto.getBulkPrice());
        saleGoodsBean.setRetpackprice(resDto.getPackPrice());
        saleGoodsBean.setSalepack(resDto.getSalePack());
        saleGoodsBean.setNotes(resDto.getNotes());
        return saleGoodsBean;
    }

    /**
     * Builds a return line tied to sheetId, carrying the DTO's reason id and notes along with the
     * goods identity and units; no prices or quantities are copied.
     */
    public static ReturnReportGoodBean convert2ReturnReportGoodBean(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto, long sheetId) {
        ReturnReportGoodBean returnGoodsBean = new ReturnReportGoodBean();
        returnGoodsBean.setPackUnit(resDto.getPackUnit());
        returnGoodsBean.setBulkUnit(resDto.getBulkUnit());
        returnGoodsBean.setSheetId(sheetId);
        returnGoodsBean.setGoodsId(resDto.getGoodsId());
        returnGoodsBean.setGoodsName(resDto.getGoodsName());
        returnGoodsBean.setSpec(resDto.getSpec());
        returnGoodsBean.setPicUrl(resDto.getPicUrl());
        returnGoodsBean.setPackUnitQty(resDto.getPackUnitQty());
        returnGoodsBean.setBarcode(resDto.getBarCode());
        returnGoodsBean.setReasonid(resDto.getReasonid());
        returnGoodsBean.setRetnote(resDto.getRetnote());
        returnGoodsBean.setNotes(resDto.getNotes());
        returnGoodsBean.setReason(resDto.getRetnote());
        return returnGoodsBean;
    }

    /**
     * Unlike the other converters, this one carries over the DTO's pack and bulk quantities, so
     * counts already entered survive the conversion. The batch id is set to an empty string and no
     * sheet id is set.
     */
    public static CreateStockReportReqGoodsDto convert2StockTakingBean(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto) {
        CreateStockReportReqGoodsDto goodsDto = new CreateStockReportReqGoodsDto();
        goodsDto.setGoodsId(resDto.getGoodsId());
        goodsDto.setGoodsName(resDto.getGoodsName());
        goodsDto.setSpec(resDto.getSpec());
        goodsDto.setPackUnit(resDto.getPackUnit());
        goodsDto.setBulkUnit(resDto.getBulkUnit());
        goodsDto.setPackUnitQty(resDto.getPackUnitQty());
        goodsDto.setBatchId("");
        goodsDto.setPicUrl(resDto.getPicUrl());
        goodsDto.setPackprice(resDto.getPackPrice());
        goodsDto.setBulkprice(resDto.getBulkPrice());
        goodsDto.setBarcode(resDto.getBarCode());
        goodsDto.setPackQty(resDto.getPackqty());
        goodsDto.setBulkQty(resDto.getBulkqty());
        return goodsDto;
    }

    /**
     * Quantities are forced to zero no matter what the DTO holds, so every received line starts
     * empty; no picture or prices are copied.
     */
    public static CreateRecDetails convert2ReceiveGoodsBean(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto) {
        CreateRecDetails goodsDto = new CreateRecDetails();
        goodsDto.setGoodsId(resDto.getGoodsId());
        goodsDto.setGoodsName(resDto.getGoodsName());
        goodsDto.setSpec(resDto.getSpec());
        goodsDto.setPackQty(0);
        goodsDto.setPackUnit(resDto.getPackUnit());
        goodsDto.setBulkQty(0.0);
        goodsDto.setBulkUnit(resDto.getBulkUnit());
        goodsDto.setPackUnitQty(resDto.getPackUnitQty());
        goodsDto.setBarcode(resDto.getBarCode());
        return goodsDto;
    }

    /**
     * The goods item is also its own gift: the gift id, name and unit come from the same DTO, and
     * the gift unit is the bulk unit.
     */
    public static ApplyGoodBean convert2ApplyGoodBean(GoodsResponse.QueryPromoterStoreGoodsListResDto resDto, long sheetId) {
        ApplyGoodBean applyGoodBean = new ApplyGoodBean();
        applyGoodBean.setSheetId(sheetId);
        applyGoodBean.setGoodsId(resDto.getGoodsId());
        applyGoodBean.setGiftGoodsId(resDto.getGoodsId());
        applyGoodBean.setGiftGoodsName(resDto.getGoodsName());
        applyGoodBean.setGoodsName(resDto.getGoodsName());
        applyGoodBean.setSpec(resDto.getSpec());
        applyGoodBean.setPicUrl(resDto.getPicUrl());
        applyGoodBean.setPackUnitQty(resDto.getPackUnitQty());
        applyGoodBean.setBulkUnit(resDto.getBulkUnit());
        applyGoodBean.setGiftUnit(resDto.getBulkUnit());
        applyGoodBean.setBarcode(resDto.getBarCode());
        return applyGoodBean;
    }

    /**
     * 根据单据类型把各类单据商品列表转换成统一JavaBean列表
     * list 为 null 时返回 null，未知类型返回空列表
     */
    public static List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goodsBeanList2ResDtosList(List<?> list, int type) {
        // Created up front so that an unknown type code returns an empty list; it is replaced by
        // null only when the input is null.
        List<GoodsResponse.QueryPromoterStoreGoodsListResDto> resDtos = new ArrayList<GoodsResponse.QueryPromoterStoreGoodsListResDto>();
        if (list == null) {
            resDtos = null;
        } else {
            // The list casts are unchecked, so type must match the element class; a mismatch fails
            // with ClassCastException when the first element's getter is called, not at the cast.
            switch (type) {
                // The only branch that carries both sale and return prices, plus the line time and
                // sheet notes, back into the DTO.
                case 1: // SaleGoodsBean
                    List<SaleGoodsBean> beans = (List<SaleGoodsBean>) list;
                    for (int i = 0; i < beans.size(); i++) {
                        GoodsResponse.QueryPromoterStoreGoodsListResDto dto = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        dto.setGoodsName(beans.get(i).getGoodsName());
                        dto.setPicUrl(beans.get(i).getPicUrl());
                        dto.setSpec(beans.get(i).getSpec());
                        dto.setBulkUnit(beans.get(i).getBulkUnit());
                        dto.setPackUnit(beans.get(i).getPackUnit());
                        dto.setGoodsId(beans.get(i).getGoodsId());
                        dto.setPackUnitQty(beans.get(i).getPackUnitQty());
                        dto.setBarCode(beans.get(i).getBarcode());
                        dto.setSalebulkprice(beans.get(i).getSalebulkprice());
                        dto.setSalepackprice(beans.get(i).getSalepackprice());
                        dto.setRetbulkprice(beans.get(i).getRetbulkprice());
                        dto.setRetpackprice(beans.get(i).getRetpackprice());
                        dto.setNotes(beans.get(i).getNotes());
                        dto.setBarCode(beans.get(i).getBarcode());
                        dto.setTime(beans.get(i).getTime());
                        dto.setSheetnotes(beans.get(i).getSheetnotes());
                        // Every branch marks each rebuilt DTO with isInput true, which separates
                        // rebuilt entries from DTOs that come straight from the server list.
                        dto.setIsInput(true);
                        resDtos.add(dto);
                    }
                    break;
                case 2: // CreateStockReportReqGoodsDto
                    List<CreateStockReportReqGoodsDto> goodsDto = (List<CreateStockReportReqGoodsDto>) list;
                    for (int i = 0; i < goodsDto.size(); i++) {
                        GoodsResponse.QueryPromoterStoreGoodsListResDto dto = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        dto.setGoodsName(goodsDto.get(i).getGoodsName());
                        dto.setPicUrl(goodsDto.get(i).getPicUrl());
                        dto.setSpec(goodsDto.get(i).getSpec());
                        dto.setBulkUnit(goodsDto.get(i).getBulkUnit());
                        dto.setPackUnit(goodsDto.get(i).getPackUnit());
                        dto.setGoodsId(goodsDto.get(i).getGoodsId());
                        dto.setPackUnitQty(goodsDto.get(i).getPackUnitQty());
                        dto.setBarCode(goodsDto.get(i).getBarcode());
                        // Quantities go back into the DTO here so that a later
                        // convert2StockTakingBean recreates the same counts.
                        dto.setPackqty(goodsDto.get(i).getPackQty());
                        dto.setBulkqty(goodsDto.get(i).getBulkQty());
                        dto.setIsInput(true);
                        resDtos.add(dto);
                    }
                    break;
                // Only identity and units come back; convert2ReceiveGoodsBean resets quantities to
                // zero anyway.
                case 4: // CreateRecDetails
                    List<CreateRecDetails> recDetails = (List<CreateRecDetails>) list;
                    for (int i = 0; i < recDetails.size(); i++) {
                        GoodsResponse.QueryPromoterStoreGoodsListResDto dto = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        dto.setGoodsName(recDetails.get(i).getGoodsName());
                        dto.setPicUrl(recDetails.get(i).getPicUrl());
                        dto.setSpec(recDetails.get(i).getSpec());
                        dto.setBulkUnit(recDetails.get(i).getBulkUnit());
                        dto.setPackUnit(recDetails.get(i).getPackUnit());
                        dto.setGoodsId(recDetails.get(i).getGoodsId());
                        dto.setPackUnitQty(recDetails.get(i).getPackUnitQty());
                        dto.setBarCode(recDetails.get(i).getBarcode());
                        dto.setIsInput(true);
                        resDtos.add(dto);
                    }
                    break;
                // Reason id, return note and notes are copied back so that
                // convert2ReturnReportGoodBean can fill them in again.
                case 5: // ReturnReportGoodBean
                    List<ReturnReportGoodBean> returnGoodsBeans = (List<ReturnReportGoodBean>) list;
                    for (int i = 0; i < returnGoodsBeans.size(); i++) {
                        GoodsResponse.QueryPromoterStoreGoodsListResDto dto = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        dto.setGoodsName(returnGoodsBeans.get(i).getGoodsName());
                        dto.setPicUrl(returnGoodsBeans.get(i).getPicUrl());
                        dto.setSpec(returnGoodsBeans.get(i).getSpec());
                        dto.setBulkUnit(returnGoodsBeans.get(i).getBulkUnit());
                        dto.setPackUnit(returnGoodsBeans.get(i).getPackUnit());
                        dto.setGoodsId(returnGoodsBeans.get(i).getGoodsId());
                        dto.setPackUnitQty(returnGoodsBeans.get(i).getPackUnitQty());
                        dto.setBarCode(returnGoodsBeans.get(i).getBarcode());
                        dto.setNotes(returnGoodsBeans.get(i).getNotes());
                        dto.setReasonid(returnGoodsBeans.get(i).getReasonid());
                        dto.setRetnote(returnGoodsBeans.get(i).getRetnote());
                        dto.setIsInput(true);
                        resDtos.add(dto);
                    }
                    break;
                case 6: // ApplyGoodBean
                    List<ApplyGoodBean> applyGoodBeans = (List<ApplyGoodBean>) list;
                    for (int i = 0; i < applyGoodBeans.size(); i++) {
                        GoodsResponse.QueryPromoterStoreGoodsListResDto dto = new GoodsResponse.QueryPromoterStoreGoodsListResDto();
                        dto.setGoodsName(applyGoodBeans.get(i).getGoodsName());
                        dto.setPicUrl(applyGoodBeans.get(i).getPicUrl());
                        dto.setSpec(applyGoodBeans.get(i).getSpec());
                        dto.setBulkUnit(applyGoodBeans.get(i).getBulkUnit());
                        // The pack unit is taken from the gift unit. For a bean built by
                        // convert2ApplyGoodBean from goods with bulk unit X, giftUnit is X, so the
                        // rebuilt DTO has both packUnit and bulkUnit equal to X.
                        dto.setPackUnit(applyGoodBeans.get(i).getGiftUnit());
                        dto.setGoodsId(applyGoodBeans.get(i).getGoodsId());
                        dto.setPackUnitQty(applyGoodBeans.get(i).getPackUnitQty());
                        dto.setBarCode(applyGoodBeans.get(i).getBarcode());
                        dto.setIsInput(true);
                        resDtos.add(dto);
                    }
                    break;
            }
        }
        return resDtos;
    }

    /**
     * 把单据商品列表转化成草稿
     */
    public static boolean goodsBeanList2Draft(List<?> goodsBeanList, Draft draft, long sheetId, int type) {
        Date date = new Date();
        // The edit time is kept to the minute in 24-hour form; a new SimpleDateFormat is created
        // for each call.
        SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String createTime = time_format.format(date);

        // A new draft takes its enterprise, store and user ids from the current Session, so a
        // logged-in user with a default store is required. sheetId is used only in this branch.
        if (draft == null) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid()); //设置 eid
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId()); //设置 门店id

            draft.setUsertId(Session.getInstance().getUser().getUserId()); // 设置 用户id
            draft.setSheetId(sheetId); //设置 单据id
            draft.setEditDate(createTime);  //设置 编辑时间
            draft.setStatus(-1);  //状态置为 -1
        } else {
            draft.setEditDate(createTime);  //设置 编辑时间
            draft.setStatus(-1);  //状态置为 -1
        }
        // Persists the draft together with the goods list, with type telling the storage which
        // bean kind the list holds. The result of the save is returned as is.
        return DraftStorage.getInstance().saveDraftAndRelateGoods(draft, type, goodsBeanList);
    }
}
