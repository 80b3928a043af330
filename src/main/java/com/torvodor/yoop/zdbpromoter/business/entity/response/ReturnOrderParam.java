/*
 * Models a return report detail as three levels: the sheet header (id, date, store, goods type
 * count, notes), a list of goods, and under each goods item a list of per-batch quantities. No
 * setters exist, so every value comes from deserialization and is read-only on the client. Each
 * nested class is Serializable, so the whole tree can be serialized as one object.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 退货上报单详情（clerk/returnreport/details 的 result），字段名即服务端的 json 名。
 * 每个商品下按批次列出退货数量、原因和备注。
 */
public class ReturnOrderParam implements Serializable {

	private static final long serialVersionUID = 1457301284096345907L;
	/**
	 * 单据id
	 */
	private long sheetid;
	/**
	 * 单据日期
	 */
	private String editdate;
	/**
	 * 门店名称
	 */
	private String custname;
	/**
	 * 商品种类数
	 */
	private int goodtypes;
	/**
	 * 备注
	 */
	private String notes;
	/**
	 * 退货商品
	 */
	private List<GoodMsgDto> items;

	public long getSheetId() {
		return sheetid;
	}

	public String getEditDate() {
		return editdate;
	}

	public String getStoreName() {
		return custname;
	}

	public int getGoodTypes() {
		return goodtypes;
	}

	public String getNotes() {
		return notes;
	}

	/**
	 * No list is initialised here, so items is null unless the parsed data supplied it; iterate
	 * only after a null check.
	 */
	public List<GoodMsgDto> getItems() {
		return items;
	}

	/**
	 * 退货商品
	 */
	public static class GoodMsgDto implements Serializable {

		private static final long serialVersionUID = -6620911398745127130L;
		private String goodsname;// 商品名称
		private String spec;// 规格
		private String packunit;// 包装单位
		private String bulkunit;// 散装单位
		private String picurl;// 商品图片
		private List<StockMsgDto> items;// 按批次的退货数量

		public String getGoodsName() {
			return goodsname;
		}

		public String getSpec() {
			return spec;
		}

		public String getPackUnit() {
			return packunit;
		}

		public String getBulkUnit() {
			return bulkunit;
		}

		public String getPicUrl() {
			return picurl;
		}

		public List<StockMsgDto> getItems() {
			return items;
		}
	}

	/**
	 * 一个批次的退货数量
	 */
	public static class StockMsgDto implements Serializable {

		private static final long serialVersionUID = 2256794016315542889L;
		/**
		 * A batch quantity is split into whole packages (int) and a loose amount (double, so
		 * fractions are allowed), counted in the goods item's packunit and bulkunit respectively.
		 */
		private int packqty;// 包装数量
		private double bulkqty;// 散数
		private String batchid;// 批号
		private String reason;// 退货原因
		private String notes;// 备注

		public int getPackQty() {
			return packqty;
		}

		public double getBulkQty() {
			return bulkqty;
		}

		public String getBatchId() {
			return batchid;
		}

		public String getReason() {
			return reason;
		}

		public String getNotes() {
			return notes;
		}
	}
}
