/*
 * Wraps a single ReceiveGoodsDetailsBean as responseParam, with a fixed serialization id; it keeps
 * the reference as given and does no checking.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.ReceiveGoodsDetailsBean;

public class QueryRecDetailsResponse extends BaseResponse {
    private static final long serialVersionUID = -7662489319123915906L;

    private ReceiveGoodsDetailsBean responseParam;

    public ReceiveGoodsDetailsBean getResponseParam() {
        return responseParam;
    }

    public void setResponseParam(ReceiveGoodsDetailsBean responseParam) {
        this.responseParam = responseParam;
    }
}
