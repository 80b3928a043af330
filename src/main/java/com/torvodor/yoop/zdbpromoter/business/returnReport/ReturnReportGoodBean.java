/*
 * Carries one returned item's sheet link, goods details, batch, returned pack and bulk quantities,
 * reason fields and notes, all read and written through accessors. The accessor names are camel
 * case, while the fields are lower case. Java serialization keys on the field names, so renaming
 * goodsid or the other fields breaks data that was already saved, even if the accessors stay the
 * same.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import java.io.Serializable;

/**
 * 退货上报中的一条退货商品（草稿里按列表序列化保存，界面之间经 Intent 传递）。
 */
public class ReturnReportGoodBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets copies written before a compatible change, such as an added
	 * field, still deserialize; a field whose type changes still fails.
	 */
	private static final long serialVersionUID = -7526810933217040865L;
	private long sheetId;// 所属单据（草稿）id
	private int goodsid;// 商品id
	private String goodsname;// 商品名称
	private String spec;// 规格
	private String packunit;// 包装单位
	private String bulkunit;// 散装单位
	private double packunitqty;// 每包装单位含量
	private String picurl;// 商品图片
	private String barcode;// 条形码
	private String batchid;// 批号
	/**
	 * The pack count is a whole number while bulkqty is a double, so a return of 2 packs and 1.5
	 * loose units is stored as packqty 2 and bulkqty 1.5; nothing in this class converts between
	 * the two.
	 */
	private int packqty;// 退货包装数量
	private double bulkqty;// 退货散数
	private int reasonid;// 退货原因序号
	/**
	 * retnote and reason are separate fields, and setting one leaves the other unchanged.
	 */
	private String retnote;// 退货原因
	private String reason;// 退货原因
	private String notes;// 备注

	public long getSheetId() {
		return sheetId;
	}

	public void setSheetId(long sheetId) {
		this.sheetId = sheetId;
	}

	public int getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsid = goodsId;
	}

	public String getGoodsName() {
		return goodsname;
	}

	public void setGoodsName(String goodsName) {
		this.goodsname = goodsName;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getPackUnit() {
		return packunit;
	}

	public void setPackUnit(String packUnit) {
		this.packunit = packUnit;
	}

	public String getBulkUnit() {
		return bulkunit;
	}

	public void setBulkUnit(String bulkUnit) {
		this.bulkunit = bulkUnit;
	}

	public double getPackUnitQty() {
		return packunitqty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packunitqty = packUnitQty;
	}

	public String getPicUrl() {
		return picurl;
	}

	public void setPicUrl(String picUrl) {
		this.picurl = picUrl;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getBatchId() {
		return batchid;
	}

	public void setBatchId(String batchId) {
		this.batchid = batchId;
	}

	public int getPackQty() {
		return packqty;
	}

	public void setPackQty(int packQty) {
		this.packqty = packQty;
	}

	public double getBulkQty() {
		return bulkqty;
	}

	public void setBulkQty(double bulkQty) {
		this.bulkqty = bulkQty;
	}

	public int getReasonid() {
		return reasonid;
	}

	public void setReasonid(int reasonid) {
		this.reasonid = reasonid;
	}

	public String getRetnote() {
		return retnote;
	}

	public void setRetnote(String retnote) {
		this.retnote = retnote;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
