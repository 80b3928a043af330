/*
 * Holds app-wide values as static fields: result markers, name strings, request codes and cache
 * sizes. Most are final constants, but PACKAGENAME, ROOTPATH, ISSDCARD, ALL_VENDER_ID,
 * ALL_VENDER_NAME and downImg are not final. They are shared mutable state that any code can
 * reassign at runtime, and readers see whatever was last written. The two nested classes group the
 * integer codes that pass between activities, both when one is started for a result and when it
 * returns.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

public class Constant {
    public static final int SUCCESS = 0;
    public static final String FAIL = "fail";
    public static final String SEND_OVER_LIMIT = "send_over_limit";
    /**
     * Unicode escape for the ¥ currency sign.
     */
    public static final String RMB = "\u00a5";
    public static final int GET_IDENTIFYINGCODE_TIME = 60;
    public static final String SPNAME_USER = "user";
    public static final String SPNAME_SETTING = "setting";
    public static final String SPNAME_SERVICE = "service";

    /**
     * Not final and starts as null, so it holds nothing until some code assigns it.
     */
    public static String PACKAGENAME;
    /**APP名称*/
    public static final String APPNAME = "zdp";
    /**
     * These start as null and false, and code reading them must allow for those defaults when
     * nothing has set them yet.
     */
    public static String ROOTPATH = null;
    public static boolean ISSDCARD = false;
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_EXERERORD = 2;


    public static final String NET_SYMBOL = "@";
    public static final String SCAN_INTENT = "com.phonegap.plugins.barcodescanner.SCAN";

    /**
     * Non-final pair whose default id -1 goes with the label 全部 ("all"); either can be reassigned
     * at runtime.
     */
    public static int ALL_VENDER_ID = -1;
    public static String ALL_VENDER_NAME = "全部";

    public static boolean downImg = true;

    /**
     * 1024*1024*10 is 10,485,760 and 1024*1024*20 is 20,971,520, so "MB" in these comments means
     * binary megabytes.
     */
    public static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 10;   //10MB
    public static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 20;  //20MB

    /**
     * Request codes 1000 to 1010 are all distinct, so a result handler can tell which start call a
     * returned result belongs to. SALEREPORTSCANREQUEST takes 1000, below the rest.
     */
    public static final class ACTIVITY_REQUESTCODE{
        /**修改草稿或未改动的已报状态的销售订单信息的请求码*/
        public static final int SALEORDER_MOD_GOODMSG = 1001;
        /**修改草稿的销售订单信息的请求码*/
        public static final int SALEORDER_MOD_DRAFT = 1002;
        /**修改改动过的已报状态的销售订单信息的请求码*/
        public static final int SALEORDER_MOD_NOGOODMSG = 1003;
        /**修改草稿或未改动的已报状态的退货订单信息的请求码*/
        public static final int RETURNORDER_MOD_GOODMSG = 1004;
        /**修改改动过的已报状态的退货订单信息的请求码*/
        public static final int RETURNORDER_MOD_NOGOODMSG = 1005;
        /**修改草稿或未改动的已报状态的申请补货订单信息的请求码*/
        public static final int APPLYORDER_MOD_GOODMSG = 1006;
        /**修改改动过的已报状态的申请补货订单信息的请求码*/
        public static final int APPLYORDER_MOD_NOGOODMSG = 1007;
        /**选择商品的请求码*/
        public static final int APPLYORDER_CHOOSE_PROMGOOD = 1008;
        /**修改申请补货的草稿**/
        public static final int APPLYORDER_MOD_DRAFT = 1009;
        /**修改退货订单草稿 */
        public static final int RETURNORDER_MOD_DRAFT = 1010;
        /**促销单页面扫码请求码*/
        public static final int SALEREPORTSCANREQUEST = 1000;
    }
    /**
     * Result codes sit in the 2000 range, apart from the 1000-range request codes; there is no
     * 2002.
     */
    public static final class ACTIVITY_RESPONSECODE{
        /**修改或修改草稿的销售订单信息返回码*/
        public static final int SALEORDER_MOD_GOODMSG_RESPONSE = 2001;
        /**修改草稿的销售订单信息返回码*/
        public static final int SALEORDER_MOD_DRAFT_RESPONSE = 2003;
        /**修改退货订单草稿返回码*/
        public static final int RETURNORDER_MOD_DRAFT_RESPONSE = 2004;
        /**修改申请补货草稿返回码*/
        public static final int APPLYORDER_MOD_DRAFT_RESPONSE = 2005;
    }

}
