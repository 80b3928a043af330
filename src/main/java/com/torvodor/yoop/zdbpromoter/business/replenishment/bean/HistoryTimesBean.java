/*
 * Pairs a replenishment count with a list of goods; count is 0 and goods is null until they are
 * set, and the list is stored as given, not copied.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;

import java.util.List;

/**
 * 按补货次数分组的历史商品：count 为补货次数，goods 为补过这么多次的商品。
 */
public class HistoryTimesBean {
    private int count;
    private List<LocalGoodDto> goods;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LocalGoodDto> getGoods() {
        return goods;
    }

    public void setGoods(List<LocalGoodDto> goods) {
        this.goods = goods;
    }
}
