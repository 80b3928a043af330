/*
 * Pairs a GoodsResponse.PromotionDto with an int isAccord that starts at 0 until set. Both values
 * are stored and returned as given, with no checks.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;

import java.io.Serializable;

public class PromotionValue implements Serializable {
	private GoodsResponse.PromotionDto promotionDto;
	private int isAccord = 0;

	public GoodsResponse.PromotionDto getPromotionDto() {
		return promotionDto;
	}

	public void setPromotionDto(GoodsResponse.PromotionDto promotionDto) {
		this.promotionDto = promotionDto;
	}

	public int getIsAccord() {
		return isAccord;
	}

	public void setIsAccord(int isAccord) {
		this.isAccord = isAccord;
	}
}
