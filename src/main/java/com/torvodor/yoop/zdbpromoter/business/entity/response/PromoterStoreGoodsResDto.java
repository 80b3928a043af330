/*
 * Holds pack and bulk quantities plus a batch id for a store's goods, with plain accessors and no
 * checks.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class PromoterStoreGoodsResDto {
	private int packQty;
	/**
	 * bulkQty is an int here, unlike the double bulk quantities in the other response holders.
	 */
	private int bulkQty;
	private String batchId;// 批次

	public int getPackQty() {
		return packQty;
	}

	public void setPackQty(int packQty) {
		this.packQty = packQty;
	}

	public int getBulkQty() {
		return bulkQty;
	}

	public void setBulkQty(int bulkQty) {
		this.bulkQty = bulkQty;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
}
