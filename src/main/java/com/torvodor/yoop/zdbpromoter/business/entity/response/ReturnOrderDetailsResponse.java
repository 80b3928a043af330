/*
 * Response type binding BaseGsonResponse's type parameter to ReturnOrderParam; it adds no members.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class ReturnOrderDetailsResponse extends BaseGsonResponse<ReturnOrderParam>{

}
