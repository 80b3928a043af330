/*
 * Goods line being edited locally. It wraps a store goods record and adds a line number, earlier
 * and current pack and bulk quantities, and a retail total computed from the wrapped prices.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.common.util.CalcUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.io.Serializable;

public class LocalGoodDto implements Serializable  {
	
    private int lineNum;
	private int         befpackQty;
	private double      befbulkQty;			
	private int		    packQty;			// 整包装数量//
	private double		bulkQty;			// 散装数量//
	private Double              totalVal = 0.0;	// 零售价值//
	private GoodsResponse.QueryPromoterStoreGoodsListResDto  goodDto;
	public LocalGoodDto() {
		super();
	}
	public int getLineNum() {
		return lineNum;
	}
	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}
	public int getBefpackQty() {
		return befpackQty;
	}
	public void setBefpackQty(int befpackQty) {
		this.befpackQty = befpackQty;
	}
	public double getBefbulkQty() {
		return befbulkQty;
	}
	public void setBefbulkQty(double befbulkQty) {
		this.befbulkQty = befbulkQty;
	}
	public int getPackQty() {
		return packQty;
	}
	public void setPackQty(int packQty) {
		this.packQty = packQty;
	}
	public double getBulkQty() {
		return bulkQty;
	}
	public void setBulkQty(double bulkQty) {
		this.bulkQty = bulkQty;
	}
	public Double getTotalVal() {
		// Recomputed on every call, which replaces any value from setTotalVal. Pack price rounded
		// to 2 places times packQty, plus bulk price rounded to 4 places times bulkQty, is then
		// rounded to 2 places. For example, pack 10.00 × 2 plus bulk 0.5 × 3 gives 21.50. goodDto
		// must be set first.
		double  temp = CalcUtil.plus(CalcUtil.multiply(FormatUtil.formatHalfUp(goodDto.getPackPrice(),2), packQty),
				CalcUtil.multiply(FormatUtil.formatHalfUp(goodDto.getBulkPrice(),4), bulkQty));
		totalVal = FormatUtil.formatHalfUp(temp, 2);
		return totalVal;
	}
	public void setTotalVal(Double totalVal) {
		this.totalVal = totalVal;
	}
	public GoodsResponse.QueryPromoterStoreGoodsListResDto getGoodDto() {
		return goodDto;
	}
	public void setGoodDto(GoodsResponse.QueryPromoterStoreGoodsListResDto goodDto) {
		this.goodDto = goodDto;
	}

}
