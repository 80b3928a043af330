package com.torvodor.yoop.zdbpromoter.business.interfaces;

/**
 * 补货
 */

public interface ReplenishmentGoodsService {
}
