/*
 * Binds the shared base response to an ApplyOrderParam payload type.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class ApplyOrderDetailsResponse extends BaseGsonResponse<ApplyOrderParam> {
}
