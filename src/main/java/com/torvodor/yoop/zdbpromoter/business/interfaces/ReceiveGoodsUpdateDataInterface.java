/*
 * One-method callback that receives a QueryRecListResDto record together with an int position
 * argument.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

import com.torvodor.yoop.zdbpromoter.business.entity.QueryRecListResDto;

/**
 * Description:收货数据更新数据接口
 */

public interface ReceiveGoodsUpdateDataInterface {
    void updateOrderDataInterface(QueryRecListResDto data, int position);
}
