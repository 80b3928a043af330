/*
 * Response type binding BaseGsonResponse's type parameter to SaleOrderParam; it adds no members.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class SaleOrderDetailsResponse extends BaseGsonResponse<SaleOrderParam>{

}
