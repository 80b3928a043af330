/*
 * Declares no endpoints, so a Retrofit proxy offers no calls.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

public interface PromotionApplyService {
}
