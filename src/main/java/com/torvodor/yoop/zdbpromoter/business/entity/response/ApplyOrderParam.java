/*
 * Holds one application sheet as a two-level tree: the sheet header, a list of goods, and under
 * each goods a list of gift lines. Every type here stores and returns values as given, with no
 * checks or conversions, and dates stay as strings. Accessor names differ from the lowercase field
 * names, so a field-based mapper such as Gson matches the lowercase names while callers use the
 * accessors.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

public class ApplyOrderParam implements Serializable {

    /**
     * Explicit, so adding a field does not by itself change the version Java serialization checks
     * when reading an old stream back.
     */
    private static final long serialVersionUID = 9076718313295465553L;
    private long sheetid;
    private String editdate;
    private String custname;
    private String stardate;
    private String enddate;
    private String saledate;
    private String notes;
    private int goodtypes;
    /**
     * Never initialized, so getItems returns null until something sets or maps this list; check
     * for null before iterating.
     */
    private List<ApplyGoodParam> items;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing ApplyOrderParam
     * and can only be built from one; Java serialization of it writes that outer object too.
     */
    public class ApplyGoodParam implements Serializable {
        private static final long serialVersionUID = -4074450203165262200L;
        private String goodsname;
        private int goodsid;
        private String spec;
        private String bulkunit;
        private String picurl;
        /**
         * Second level of the tree; like the outer list it starts null and is stored and returned
         * as the same reference, with no copy.
         */
        private List<ApplyGiftParam> items;

        public String getGoodsName() {
            return goodsname;
        }

        public void setGoodsName(String goodsName) {
            this.goodsname = goodsName;
        }

        public int getGoodsId() {
            return goodsid;
        }

        public void setGoodsId(int goodsId) {
            this.goodsid = goodsId;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getBulkUnit() {
            return bulkunit;
        }

        public void setBulkUnit(String bulkUnit) {
            this.bulkunit = bulkUnit;
        }

        public String getPicUrl() {
            return picurl;
        }

        public void setPicUrl(String picUrl) {
            this.picurl = picUrl;
        }

        public List<ApplyGiftParam> getItems() {
            return items;
        }

        public void setItems(List<ApplyGiftParam> items) {
            this.items = items;
        }
    }

    /**
     * An inner class of ApplyOrderParam rather than of ApplyGoodParam, so it is tied to the outer
     * sheet object even though it sits in a goods line's list.
     */
    public class ApplyGiftParam implements Serializable {
        private static final long serialVersionUID = -1968013285830533020L;
        private String ggoodsname;
        private int ggoodsid;
        private String gspec;
        private String giftbatchid;
        private String gbulkunit;
        /**
         * Quantities are doubles so fractional amounts fit; the three quantity fields are stored
         * separately and nothing here relates one to another.
         */
        private double gbulkqty;
        private double bulkqty;
        private double glimitgiftqty;

        public double getGlimitGiftQty() {
            return glimitgiftqty;
        }

        public void setGlimitGiftQty(double glimitGiftQty) {
            this.glimitgiftqty = glimitGiftQty;
        }

        public double getBulkQty() {
            return bulkqty;
        }

        public void setBulkQty(double bulkQty) {
            this.bulkqty = bulkQty;
        }

        public String getGgoodsName() {
            return ggoodsname;
        }

        public void setGgoodsName(String ggoodsName) {
            this.ggoodsname = ggoodsName;
        }

        public int getGgoodsId() {
            return ggoodsid;
        }

        public void setGgoodsId(int ggoodsId) {
            this.ggoodsid = ggoodsId;
        }

        public String getGspec() {
            return gspec;
        }

        public void setGspec(String gspec) {
            this.gspec = gspec;
        }

        public String getGiftBatchId() {
            return giftbatchid;
        }

        public void setGiftBatchId(String giftBatchId) {
            this.giftbatchid = giftBatchId;
        }

        public String getGbulkUnit() {
            return gbulkunit;
        }

        public void setGbulkUnit(String gbulkUnit) {
            this.gbulkunit = gbulkUnit;
        }

        public double getGbulkQty() {
            return gbulkqty;
        }

        public void setGbulkQty(double gbulkQty) {
            this.gbulkqty = gbulkQty;
        }
    }

    public long getSheetId() {
        return sheetid;
    }

    public void setSheetId(long sheetId) {
        this.sheetid = sheetId;
    }

    public String getEditDate() {
        return editdate;
    }

    public void setEditDate(String editDate) {
        this.editdate = editDate;
    }

    /**
     * Reads custname; the accessor and field names differ, so renaming either one alone does not
     * rename the other.
     */
    public String getStoreName() {
        return custname;
    }

    public void setStoreName(String storeName) {
        this.custname = storeName;
    }

    public String getStarDate() {
        return stardate;
    }

    public void setStarDate(String starDate) {
        this.stardate = starDate;
    }

    public String getEndDate() {
        return enddate;
    }

    public void setEndDate(String endDate) {
        this.enddate = endDate;
    }

    public String getSaleDate() {
        return saledate;
    }

    public void setSaleDate(String saleDate) {
        this.saledate = saleDate;
    }

    public int getGoodTypes() {
        return goodtypes;
    }

    public void setGoodTypes(int goodTypes) {
        this.goodtypes = goodTypes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public List<ApplyGoodParam> getItems() {
        return items;
    }

    public void setItems(List<ApplyGoodParam> items) {
        this.items = items;
    }
}
