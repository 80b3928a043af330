/*
 * Serializable carrier for one good in a promotion application. ApplyGoodModifyActivity receives
 * it under the intent extra "applyGoodBean", changes its quantities, gift fields and batch id, and
 * returns it under the same key. Units, names, spec and image URL are display values read back
 * into the edit form.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import java.io.Serializable;

/**
 * Function:申请助销里的商品实体类
 */
public class ApplyGoodBean implements Serializable {
    /**
     * A fixed id keeps bundles and intents written with this class readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -838385367968301124L;
    private String bulkUnit;//数量单位
    private String giftUnit;
    private double bulkQty;//购买申请的商品数量
    private double promQty;//本次助销数量
    /**
     * The gift limit. The edit screen stores -1 when the gift field is left empty or set to 0, and
     * shows both -1 and 0 as a blank field.
     */
    private double giftbulkQty;
    private long sheetId;
    private String goodsName;
    private String spec;//规格
    private String picUrl;
    /**
     * Compared with giftGoodsId on the edit screen: when the two are equal, the gift name row is
     * left invisible.
     */
    private int goodsId;
    /**
     * Replaced when a different good is picked on the choose screen, together with giftUnit and
     * giftGoodsName.
     */
    private int giftGoodsId;
    private String giftGoodsName;
    private double packUnitQty;//箱装量
    private String batchId ;//批号
    private String barcode;//商品条码


    public String getGiftGoodsName() {
        return giftGoodsName;
    }

    public void setGiftGoodsName(String giftGoodsName) {
        this.giftGoodsName = giftGoodsName;
    }

    public String getBulkUnit() {
        return bulkUnit;
    }

    public void setBulkUnit(String bulkUnit) {
        this.bulkUnit = bulkUnit;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public double getPromQty() {
        return promQty;
    }

    public void setPromQty(double promQty) {
        this.promQty = promQty;
    }

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public double getPackUnitQty() {
        return packUnitQty;
    }

    public void setPackUnitQty(double packUnitQty) {
        this.packUnitQty = packUnitQty;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public double getGiftbulkQty() {
        return giftbulkQty;
    }

    public void setGiftbulkQty(double giftbulkQty) {
        this.giftbulkQty = giftbulkQty;
    }

    public int getGiftGoodsId() {
        return giftGoodsId;
    }

    public void setGiftGoodsId(int giftGoodsId) {
        this.giftGoodsId = giftGoodsId;
    }

    public double getBulkQty() {
        return bulkQty;
    }

    public void setBulkQty(double bulkQty) {
        this.bulkQty = bulkQty;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
