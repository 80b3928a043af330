/*
 * Plain data holder for one item of a promotion application: the good, its batch, its quantities
 * and the gift good with its limit. ApplySubmitActivity fills one per submit from its
 * ApplyGoodBean and puts it as the only entry in the CreateApplyOrderRequest item list.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

public class ApplySubmitGood {

    /**
     * Receives the good's gift limit; ApplySubmitActivity passes -1 or 0 through unchanged, and
     * the screen shows those values as unlimited.
     */
    private double glimitgiftqty;//限制量

    public double getGlimitGiftQty() {
        return glimitgiftqty;
    }

    public void setGlimitGiftQty(double glimitGiftQty) {
        this.glimitgiftqty = glimitGiftQty;
    }

    public int getGoodsId(){return goodsid;}

    public void setGoodsId(int goodsId){this.goodsid = goodsId;}

    public double getPackUnitQty(){
        return packunitqty;
    }

    public void setPackUnitQty(double packUnitQty) {
        this.packunitqty = packUnitQty;
    }

    public String getBatchId() {
        return batchid;
    }

    public void setBatchId(String batchId) {
        this.batchid = batchId;
    }

    public double getGbulkQty() {
        return gbulkqty;
    }

    public void setGbulkQty(double gbulkQty) {
        this.gbulkqty = gbulkQty;
    }

    public int getGgoodsId() {
        return ggoodsid;
    }

    public void setGgoodsId(int ggoodsId) {
        this.ggoodsid = ggoodsId;
    }

    public int getPackQty() {
        return packqty;
    }

    public void setPackQty(int packQty) {
        this.packqty = packQty;
    }

    public double getBulkQty(){
        return bulkqty;
    }

    public void setBulkQty(double bulkQty){this.bulkqty = bulkQty;}

    private String batchid;                     //批号

    /**
     * ApplySubmitActivity does not set this, so it stays 0 on items built there.
     */
    private int packqty;                     //原始包装数量

    private double packunitqty;                     //原始包装单位数量

    private double bulkqty;              //中包装数量

    private double gbulkqty;             //赠品中包装数量

    private int ggoodsid;             //赠品商品id

    private int goodsid;             //商品id
}
