/*
 * Holds a card id, a page number c_pageNo and two flags, isBuy and isLastPageNo, with plain
 * accessors.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

public class LocalKeyBean {
	private  int cardId;
	private  int c_pageNo;
	private  boolean isBuy = false;
	private  boolean isLastPageNo;
	
	public LocalKeyBean() {
		super();
	}
	
	
	/**
	 * Leaves isLastPageNo false; it is set only through setIsLastPageNo.
	 */
	public LocalKeyBean(int cardId,int c_pageNo,boolean isBuy){
		this.c_pageNo = c_pageNo;
		this.cardId = cardId;
		this.isBuy = isBuy;
	}


	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public int getC_pageNo() {
		return c_pageNo;
	}
	public void setC_pageNo(int c_pageNo) {
		this.c_pageNo = c_pageNo;
	}


	public boolean isBuy() {
		return isBuy;
	}


	/**
	 * setBuy and setIsBuy both write isBuy, so either name works.
	 */
	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}
	

	public void setIsBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}
	
	

	public boolean isLastPageNo() {
		return isLastPageNo;
	}


	public void setIsLastPageNo(boolean isLastPageNo) {
		this.isLastPageNo = isLastPageNo;
	}
	
}
