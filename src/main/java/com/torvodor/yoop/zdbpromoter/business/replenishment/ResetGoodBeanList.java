/*
 * Merges goods rows so that each goods id appears once, keeps first-seen order, and offers totals
 * and filtering helpers for these lists. One shared instance holds the merge map and a line
 * counter. mergerTheSameGoods empties the map on each call but leaves the counter, so line numbers
 * keep rising across calls until clearMapCache resets both.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import com.torvodor.yoop.zdbpromoter.business.entity.LocalGoodDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * LinkedHashMap存储的数据是有序的但是想要去掉重复的数据并且要保证数据有序所以新建LinkedHashMap
 */

public class ResetGoodBeanList {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static ResetGoodBeanList instance;
    /**
     * Insertion order is kept, so the merged output follows the first occurrence of each id.
     */
    private LinkedHashMap<Integer, LocalGoodDto> goodsMap = new LinkedHashMap<>();
    private int lineNum = 0;

    public static ResetGoodBeanList getInstance() {
        if (instance == null) {
            instance = new ResetGoodBeanList();
        }
        return instance;
    }

    public List<LocalGoodDto> mergerTheSameGoods(List<LocalGoodDto> saleGoods) {
        goodsMap.clear();
        for (LocalGoodDto bean : saleGoods) {
            if (!goodsMap.containsKey(bean.getGoodDto().getGoodsId())) {
                LocalGoodDto nBean = buildNewGoods(bean);
                goodsMap.put(bean.getGoodDto().getGoodsId(), nBean);
            } else {
                LocalGoodDto oBean = goodsMap.get(bean.getGoodDto().getGoodsId());
                addSaleGoodsBean(oBean, bean);
                // Putting the same key again does not move the entry in a LinkedHashMap.
                goodsMap.put(bean.getGoodDto().getGoodsId(), oBean);
            }
        }
        List<LocalGoodDto> newGoodsBeans = new ArrayList<>();
        for (Map.Entry<Integer, LocalGoodDto> entry : goodsMap.entrySet()) {
            newGoodsBeans.add(entry.getValue());
        }
        return newGoodsBeans;
    }

    /**
     * 初始化一个对象
     */
    private LocalGoodDto buildNewGoods(LocalGoodDto bean) {
        LocalGoodDto nbean = new LocalGoodDto();
        nbean.setPackQty(bean.getPackQty());
        nbean.setBulkQty(bean.getBulkQty());
        nbean.setTotalVal(bean.getTotalVal());
        nbean.setGoodDto(bean.getGoodDto());
        nbean.setLineNum(++lineNum);
        return nbean;
    }

    /**
     * @param iBean 用这个对象来存储商品
     * @param jBean 提供新数量和金额的商品
     */
    private void addSaleGoodsBean(LocalGoodDto iBean, LocalGoodDto jBean) {
        iBean.setBulkQty(jBean.getBulkQty());
        iBean.setPackQty(jBean.getPackQty());
        iBean.setTotalVal(jBean.getTotalVal());
    }

    /**
     * 移除件装和散装数量都为0的商品
     */
    public void screenGoodsBeanList(List<LocalGoodDto> mGoodsBeanList) {
        // Decrementing i after a removal re-checks the row that shifted into the same index; the
        // caller's list is changed in place.
        for (int i = 0; i < mGoodsBeanList.size(); i++) {
            if (mGoodsBeanList.get(i).getBulkQty() == 0 && mGoodsBeanList.get(i).getPackQty() == 0) {
                mGoodsBeanList.remove(i);
                i--;
            }
        }
    }

    /**
     * 获取所有商品总价格
     */
    public double getAllTotalprice(List<LocalGoodDto> list) {
        double count = 0;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                count += list.get(i).getTotalVal();
            }
        }
        return count;
    }

    /**
     * 获取商品分类的数量
     */
    public int getAllcategory(List<LocalGoodDto> list) {
        int size = 0;
        if (list != null && list.size() > 0) {
            size = list.size();
        }
        return size;
    }
    public void clearMapCache() {
        if (goodsMap != null) {
            goodsMap.clear();
        }
        // The next merge numbers its lines from 1 again.
        lineNum = 0 ;
    }
}
