package com.torvodor.yoop.zdbpromoter.business.entity;

import java.util.List;

/**
 * @desc 收货单详情中的商品，每个批次一行数量
 */
public class ReceiveGoodsItemDetailsBean {

    private String picurl;// 图片路径
    private String goodsname;// 商品名称
    private String spec;// 规格
    private String packunit;// 包装单位
    private String bulkunit;// 散装单位
    private List<ReceiveGoodsBatchBean> items;// 批次数量

    public String getPicUrl() {
        return picurl;
    }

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

    public List<ReceiveGoodsBatchBean> getItems() {
        return items;
    }
}
