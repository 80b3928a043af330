/*
 * Supplies command names for the promoter service, mostly as bare strings such as "userlogin"
 * rather than the prefixes PromoterRemoteService builds. The base address is taken only from the
 * server stored under key "A", with no fallback and no trailing slash added. The access token
 * comes without the "&accessToken=" part, so the code joining these pieces must add separators and
 * parameter names itself. Three static constants hold slash-separated paths instead of single
 * command names.
 */
package com.torvodor.yoop.zdbpromoter.remote;

import com.torvodor.zdb.common.remote.impl.RemoteService;

/**
 * 远程服务接口类
 */
public class PromoterRequestService extends RemoteService {

    private static PromoterRequestService requestService = null;

    /**
     * Creates the shared object on the first call. It is synchronized so that concurrent first
     * calls through this method cannot build two objects.
     */
    public synchronized static PromoterRequestService instance() {
        if (requestService == null)
            requestService = new PromoterRequestService();
        return requestService;
    }

    /**
     * Returns the "A" server URL as stored. PromoterRemoteService.getSiteService instead falls
     * back from "T" and appends "/".
     */
    public String getSiteService() {
        String url = "";
        url = iServerStorage.getServer("A").getServerUrl();
        return url;
    }

    /**
     * Returns the token alone. PromoterRemoteService.getAccessToken prepends "&accessToken=" to
     * it.
     */
    public String getAccessToken() {
        return "ACCESS_TOKEN_PLACEHOLDER";
    }

    /**
     * Returns the same command name that PromoterRemoteService.getUserLoginUrl wraps in
     * getAssemblyUrl.
     */
    public String getUserLoginUrl() {
        return "userlogin";
    }
    /**
     * A separate login command with no counterpart in PromoterRemoteService.
     */
    public String getNoPsdLoginUrl() {
        return "personlogin";
    }

    public String getVisitPhotoUpUrl() {
        return "visitphotoup";
    }

    public String getSaleRecordUrl() {
        return "querysalesreportlist";
    }

    /**
     * Returns the same name as getQueryPromoterStoreGoodsListUrl, so both getters lead to one
     * command.
     */
    public String getGoodsUrl() {
        return "promoterstoregoodslist";
    }

    public String getCreateSaleOrderUrl() {
        return "caretesalesreport";
    }

    public String getSaleOrderDetailsUrl() {
        return "querysalesreportdetails";
    }

    public String getSignedUrl() {
        return "promotersign";
    }

    public String getSignedInfoUrl() {
        return "querysignstore";
    }

    public String getSendSmsCodeUrl() {
        return "sendsmscode";
    }

    public String getCheckSmsCodeUrl() {
        return "checksmscode";
    }

    public String getRestPswdUrl() {
        return "restpswd";
    }

    public String getQueryPromoterStoreGoodsListUrl() {
        return "promoterstoregoodslist";
    }

    public String getModifyPswdUrl() {
        return "modifypswd";
    }

    public String getModifyMobilePhoneUrl() {
        return "modifymobilephone";
    }

    /**
     * This getter and the two message getters after it have no counterpart in
     * PromoterRemoteService.
     */
    public String getBindPhoneUrl(){
        return "bindpersonaccount";
    }
    public String getMessageCenterRegisterUrl() {
        return "msgcentereg";
    }

    public String getMessageRemindersUrl() {
        return "messagereminders";
    }

    public String getQueryStockReportListUrl() {
        return "querystockreportlist";
    }

    public String getModifyUserInfoUrl() {
        return "modifyuserinfo";
    }

    public String getCreateStockReportUrl() {
        return "createstockreport";
    }

    public String getQueryStockReportDetailsUrl() {
        return "querystockreportdetails";
    }

    public String getQueryAskListUrl() {
        return "querysupplylist";
    }

    public String getQueryAskDetailsUrl() {
        return "querysupplydetalis";
    }

    public String getCreateAskUrl() {
        return "createsupply";
    }

    public String getMrlAskValueByDateUrl() {
        return "querymrlaskvaluebydate";
    }

    public String getMrkaskValuebyTimesUrl() {
        return "querymrkaskvaluebytimes";
    }
    public String getQueryRecListUrl() {
        return "queryreclist";
    }

    public String getQueryRecDetailsUrl() {
        return "queryrecdetails";
    }

    public String getCreateRecUrl() {
        return "createrec";
    }

    /**
     * Returns the bare "checkappversion" here, whereas PromoterRemoteService returns
     * "cmd=checkappversion&param=".
     */
    public String getCheckVersionUrl() {
        return "checkappversion";
    }

    public String getShareParamsUrl() {
        return "share";
    }

    public String getReturnReportUrl() {
        return "queryretlist";
    }

    public String getReturnOrderDetailsUrl() {
        return "queryretdetails";
    }

    public String getCreateReturnOrderUrl() {
        return "createret";
    }

    public String getReqApplyOrderUrl() {
        return  "querypromlist";
    }

    public String getGoodCategoryUrl() {
        return "loadcategorylist";
    }

    public String getOnShelfGoodsUrl() {
        return "querystockgoodslist";
    }

    public String getApplyOrderDetailsUrl() {
        return "querypromdetails";
    }

    public String getCreatePromOrderUrl() {
        return "createprom";
    }

    /**
     * Spelled getLoginlogUrl here but getLoginLogUrl in PromoterRemoteService. Both yield
     * "loginlog", bare here and wrapped by getAssemblyUrl there.
     */
    public String getLoginlogUrl() {
        return "loginlog";
    }

//Daily
    public String getDailyGoodsRul(){
        // Each of the five daily getters returns one fixed command name with no cmd or token part.
        return "querydailygoods";
    }
    public String getRecentDailyGoodsRul(){
        return "recentdailyitems";
    }
    public String getIsdailybymonthRul(){
        return "isdailybymonth";
    }
    public String getSubmitdailyreportRul(){
        return "submitdailyreport";
    }
    public String getDailyitemsRul(){
        return "dailyitems";
    }

//体验用户
public final static String platformMsgCodeUrl = "eqinit/code/send";
/**
 * These three constants are static, so they can be read without calling instance(). Their values
 * contain "/" path segments, unlike the single names the getters return.
 */
public final static String persionalLogingUrl = "eqinit/login";
public final static String experienceUrl = "eqinit/experience";


}
