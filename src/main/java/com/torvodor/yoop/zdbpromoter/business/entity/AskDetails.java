/*
 * Read-only detail record filled from JSON by field name. The getters expose the lower-case fields
 * under camel-case names, such as custname read through getStoreName.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 补货建议单详情（旧版补货界面 ReplenishmentDetailActivity 显示用），字段名即 json 名。
 */
public class AskDetails implements Serializable {
	/**
	 * An explicit value keeps serialized instances compatible across compatible class changes.
	 */
	private static final long		serialVersionUID	= -2961538470227140463L;
	private long					sheetid;			//单据id
	private String					editdate;			//创建时间
	private String					saledate;			//单据日期
	private String					custname;			//门店名称
	private int						goodtypes;			//商品种类数
	private String					notes;				//备注
	/**
	 * Null when the source JSON has no items field. For the whole object to serialize, the element
	 * type must also be Serializable.
	 */
	private List<AskGoodsDetails>	items;				//补货商品

	public long getSheetId() {
		return sheetid;
	}

	public String getEditDate() {
		return editdate;
	}

	public String getSaleDate() {
		return saledate;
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

	public List<AskGoodsDetails> getItems() {
		return items;
	}
}
