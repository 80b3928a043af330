/*
 * Status response whose nested SaleRecord describes one document row: enterprise, store, sheet id,
 * status and date.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;

/**
 * 单据记录列表（销售上报、退货上报、促销申请的记录查询共用 SaleRecord）。
 */
public class SaleRecordResponse extends BaseResponse {

	private static final long serialVersionUID = 6087245231478812380L;

	/**
	 * 一条单据记录，字段名即服务端的 json 名。
	 */
	public static class SaleRecord implements Serializable {

		private static final long serialVersionUID = -2412046153829316742L;
		private int eid;// 企业id
		private long custid;// 门店id
		/**
		 * sheetid is a long, matching the long sheetid of SaleOrderDetailsRequest, so a record's
		 * id can be passed to a detail query unchanged.
		 */
		private long sheetid;// 单据id
		/**
		 * status is kept as a raw int code with no mapping here; callers interpret it.
		 */
		private int status;// 单据状态
		private String editdate;// 单据日期

		public int getEid() {
			return eid;
		}

		public long getStoreId() {
			return custid;
		}

		public long getSheetId() {
			return sheetid;
		}

		public int getStatus() {
			return status;
		}

		public String getEditDate() {
			return editdate;
		}
	}
}
