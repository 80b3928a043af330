/*
 * Serializable line of an ask-goods request. It holds the goods id, pack and bulk quantities with
 * their prices, barcode and follow-up sheet id, plus display-only name, spec, units, picture and
 * batch stock items. The accessors are camelCase over lowercase fields, so the field names, not
 * the accessor names, are what any field-based serializer writes.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;

import java.io.Serializable;
import java.util.List;

public class AskGoodsDetails implements Serializable {
	/**
	 * Keeps previously serialized instances readable; changing it makes them fail to deserialize.
	 */
	private static final long	serialVersionUID	= 2688643811648316097L;
	private int					goodsid;			//商品id
	/**
	 * bulkqty is a double and packqty an int, so loose quantities may be fractional while whole
	 * packs are counted.
	 */
	private double				bulkqty;			//散装数量
	private int					packqty;			//整包装数量
	private double				bulkprice;			//商品零售单价
	private double				packprice;			//商品包装单位价
	private long				promsheetid;		//传递跟进单ID自动识别助销单 
	private double				packunitqty;		//包装数量
	private String				barcode;			//商品条形码
	// 以下为旧版补货界面（replenishment 包）显示和草稿用；为空时 Gson 不输出，今日补货单的 json 不变
	private String				goodsname;			//商品名称
	private String				spec;				//规格
	private String				packunit;			//包装单位
	private String				bulkunit;			//散装单位
	private String				picurl;				//商品图片
	/**
	 * The setter stores and the getter returns the same list object; no copy is made in either
	 * direction.
	 */
	private List<GoodsResponse.PromoterStoreGoodsResDto>	items;	//批次库存


	/**
	 * Accessor names differ from the fields (getGoodsId reads goodsid), so keep each pair pointing
	 * at the same field when renaming.
	 */
	public int getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(int goodsId) {
		this.goodsid = goodsId;
	}

	public double getBulkQty() {
		return bulkqty;
	}

	public void setBulkQty(double bulkQty) {
		this.bulkqty = bulkQty;
	}

	public int getPackQty() {
		return packqty;
	}

	public void setPackQty(int packQty) {
		this.packqty = packQty;
	}

	public double getBulkPrice() {
		return bulkprice;
	}

	public void setBulkPrice(double bulkPrice) {
		this.bulkprice = bulkPrice;
	}

	public double getPackPrice() {
		return packprice;
	}

	public void setPackPrice(double packPrice) {
		this.packprice = packPrice;
	}

	public long getPromSheetId() {
		return promsheetid;
	}

	public void setPromSheetId(long promSheetId) {
		this.promsheetid = promSheetId;
	}

	public double getPackUnitQty() {
		return packunitqty;
	}

	public void setPackUnitQty(double packUnitQty) {
		this.packunitqty = packUnitQty;
	}

	public String getBarCode() {
		return barcode;
	}

	public void setBarCode(String barCode) {
		this.barcode = barCode;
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

	public String getPicUrl() {
		return picurl;
	}

	public List<GoodsResponse.PromoterStoreGoodsResDto> getItems() {
		return items;
	}

	public void setItems(List<GoodsResponse.PromoterStoreGoodsResDto> items) {
		this.items = items;
	}
}
