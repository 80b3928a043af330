/*
 * Holds app-wide constants plus mutable static fields that act as shared global state. The final
 * values are keys, request and result codes, URL fragments and type numbers read by other classes;
 * for instance, NotificationUtils reads the two notification type values. The non-final statics
 * (device identity, location, version, storage and network flags) start empty, zero, null or at a
 * default, and any class can reassign them. Until that happens, readers see the initial value.
 * getRepeatReqToken combines two of these fields, so its result depends on them having been set
 * first.
 */
package com.torvodor.yoop.zdbpromoter.common.constants;

public class Constant {

    /**
     * Intent action string naming the ZXing scan activity.
     */
    public static final String SCAN_INTENT = "com.google.zxing.client.android.SCAN";
    public static final int REQUEST_CODE = 1;

    public static final String FAIL = "fail";
    public static final String APPNAME = "zdp";
    public static final String APP_TYPE = "promoter";//推广getuserinfo---promoter业代   client客户端  agenteid办事处
    public static final String SYSTEM_INFO = "android";
    /**
     * Begins with '&', so it is appended after other query parameters rather than starting the
     * query.
     */
    public final static String ACCESSTOKEN = "&accessToken=YOUR_ACCESS_TOKEN";
    /**
     * Ends with '?', so query parameters can follow directly; UPDATE_SECOND_URL follows the same
     * pattern.
     */
    public static final String SECOND_URL = "zdbpromoter/jsonsrv?";
    public static final String UPDATE_SECOND_URL = "appupdate/jsonsrv?";

    public static final String NET_SYMBOL = "@";

    /**
     * Not final, and null until some code assigns it.
     */
    public static String PACKAGENAME;

    // 用于加密的公钥
    public final static String PUCLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClTSvO20HpROCnffbzqx5gOmAx6zBLe8s0vfjT\n" +
            "nZF1UU0GUO1+CRuFaLoBGY9jnPYBqRoNXZo3O37bfQOgjZ9AjPcn1fpljSJpE7J+LbaCtcC0GGPw\n" +
            "X+Dr8HfD3AYHKz+KMzdNClr28zoaNzJr6kDQ7wGXgblOYljGfJLY/Glx8wIDAQAB\n";
    public static final int GET_IDENTIFYINGCODE_TIME = 60;
    /**
     * Read by the NotificationUtils constructor: 0 selects the message channel and 1 the progress
     * channel.
     */
    public static final int TYPE_NOTIFICATION = 0;
    public static final int TYPE_PROGRESS_NOTIFICATION = 1;

    public static final int REQUEST_EXERERORD = 2;
    /**
     * 10 × 1024 × 1024 = 10,485,760; the disk value below is twice that, 20,971,520.
     */
    public static final int DEFAULT_MEM_CACHE_SIZE = 10 * 1024 * 1024;
    public static final int DEFAULT_DISK_CACHE_SIZE = 20 * 1024 * 1024;
    public static final String RMB = "¥";
    /**
     * IMEI and CURRENT_TIME start empty and are concatenated by getRepeatReqToken.
     */
    public static String IMEI = "";
    public static String CURRENT_TIME = "";
    /**
     * Starts true, so a reader that runs before the value is updated assumes Wi-Fi.
     */
    public static boolean IS_WIFI_CONNECTED = true;
    /**
     * Null until assigned, so any reader has to handle null.
     */
    public static String ROOTPATH = null;
    public static boolean ISSDCARD = false;
    //业务中返回的类型的常量
    public final static int SUCCESS = 0;


    /**
     * 服务相关的值的key
     */
    public static final String SPNAME_SERVICE = "service";
    public static final String DATASNYC_RESULT = "datasnyc_result";
    public static final String SEND_OVER_LIMIT = "send_over_limit";

    public static final String IS_CHANGE_PRICE = "is_change_price";
    /**
     * The string value differs from the constant's name, so lookups must use the constant, not a
     * string spelled from the name.
     */
    public static final String IS_DOWN_IMAGE = "is_downimg_no_wifi";


    /**
     * 与设置相关的key
     */
    public static final String SPNAME_SETTING = "setting";

    /**
     * 用户相关的key
     */
    public static final String SPNAME_USER = "user";

    /**
     * 其他
     */
    public static final int APP_TYPE_SHANGYUAN = 12;

    /**
     * 移动智能零售系统
     */
    public static final int APP_TYPE_ZDB = 15;


    //用于圈子筛选时筛选到所有供应商的情况
    public static int ALL_VENDER_ID = -1;
    /**
     * Display label paired with ALL_VENDER_ID; both are non-final and can be reassigned.
     */
    public static String ALL_VENDER_NAME = "全部";
    /**
     * Non-final flag that starts true.
     */
    public static boolean downImg = true;

    /**
     * Holds the same eight values, 1 to 8, as BUSINESS_TYPE under the same names, so a value from
     * one compares equal to the same-named member of the other.
     */
    public static final class RESULT_CODE {
        public static final int SALE_REPORT = 1;
        public static final int STOCK_TAKING = 2;
        public static final int REPLENISHMENT_GOODS = 3;
        public static final int RECEIVE_GOODS = 4;
        public static final int RETURN_REPORT = 5;
        public static final int APPLY_PROM = 6;
        public static final int DRAFT = 7;
        //编辑操作
        public static final int MODIFY = 8;
    }


    /**
     * Matches RESULT_CODE one for one; for example, STOCK_TAKING is 2 in both.
     */
    public static final class BUSINESS_TYPE {
        public static final int SALE_REPORT = 1;
        public static final int STOCK_TAKING = 2;
        public static final int REPLENISHMENT_GOODS = 3;
        public static final int RECEIVE_GOODS = 4;
        public static final int RETURN_REPORT = 5;
        public static final int APPLY_PROM = 6;
        public static final int DRAFT = 7;
        //编辑操作
        public static final int MODIFY = 8;
    }

    public static final class ACTIVITY_REQUEST_CODE {
        /**
         * Lies outside the 1000s request codes and 2000s response codes below.
         */
        public static final int ACTIVITY_REQUEST_CODE_PICBROWSER = 5004;
    }

    /**
     * Consecutive codes 1000 to 1018, all distinct, so a result handler can tell each caller
     * apart.
     */
    public static final class ACTIVITY_REQUESTCODE {
        public static final int SALEREPORTSCANREQUEST = 1000;                                //在销售报告界面调用的ScanActivity
        public static final int SALEORDER_MOD_GOODMSG = 1001;                                //在销售订单调用的ModGoodMsgActivity
        public static final int SALEORDER_MOD_DRAFT = 1002;                                //在销售订单调用的ModGoodMsgActivity
        public static final int SALEORDER_MOD_NOGOODMSG = 1003;                            //在销售订单调用的ModNoGoodMsgActivity
        public static final int RETURNORDER_MOD_GOODMSG = 1004;                        //在退货订单调用的ModGoodMsgActivity
        public static final int RETURNORDER_MOD_NOGOODMSG = 1005;                    //在退货订单调用的ModNoGoodMsgActivity
        public static final int APPLYORDER_MOD_GOODMSG = 1006;                                //在申请订单调用的申请订单商品信息界面
        public static final int APPLYORDER_MOD_NOGOODMSG = 1007;                            //在申请订单调用的申请订单不带商品信息界面
        public static final int APPLYORDER_CHOOSE_PROMGOOD = 1008;                        //在申请订单调用的选择申请订单商品界面
        public static final int APPLYORDER_MOD_DRAFT = 1009;
        public static final int RETURNORDER_MOD_DRAFT = 1010;
        public static final int RESTORKCOLLECTION_REQUEST = 1011;
        public static final int DAILYREPORT_REQUEST = 1012;
        public static final int DAILYREPORT_MOD_REQUEST = 1013;                                //在编辑客户日报时调用的选择商品界面
        public static final int DAILYREPORT_COLLECT = 1014;                                    //在采样报备时调用的选择商品界面
        public static final int RETURN_GOODD_COLLECT = 1015;                                    //采集数据, 返回上一个 跳转界面
        public static final int APPLY_COLLECT = 1016;
        public static final int REPLENISHACTIVITY_REQUEST = 1017;                                //在补货的添加商品删除界面，点击进入之前的界面
        public static final int REPLENISHACTIVITY_SCAN_REQUEST = 1018;                            //在扫描结束后使用startactivityforresult函数，跳转至返回首页界面
    }

    /**
     * Response codes sit in the 2000s, apart from the 1000s request codes, so the two sets never
     * collide.
     */
    public static final class ACTIVITY_RESPONSECODE {
        public static final int SALEORDER_MOD_GOODMSG_RESPONSE = 2001;
        public static final int SALEORDER_MOD_DRAFT_RESPONSE = 2003;
        public static final int RETURNORDER_MOD_DRAFT_RESPONSE = 2004;
        public static final int APPLYORDER_MOD_DRAFT_RESPONSE = 2005;
        public static final int RESTORKCOLLECTION_RESPONSE = 2006;
        public static final int DAILYREPORT_RESPONSE = 2007;
        public static final int DAILYREPORT_MOD_RESPOSE = 2008;                                //编辑客户日报之后需要返回到编辑主页，RESULT_CANCELED
        public static final int DAILYREPORT_COLLECT_RESPONSE = 2009;
    }

    /**
     * Intent extra keys; sender and receiver have to use the same constant for the value to be
     * found.
     */
    public static final class INTENT_PARAM_KEY {
        public static final String KEY_DATASYNC = "key_datasync";
        public static final String KEY_PHOTOBROWSE = "key_photobrowse";
        public static final String KEY_LOCAL_ACCOUNT = "key_local_account";
    }

    public static final class INTENT_EXTRA_VALUE {
        public static final String GOODS = "goods";
        public static final String DAILY_DRAFT = "dailydraft";
        public static final String DAILY_DRAFT_GOODS = "dailygoods";
        public static final String DAILY_DAY = "dailyday";
        public static final String DAILY_MOD_GOOD = "dailymodgood";
    }

    /**
     * 消息topic
     */
    public static final class MESSAGE_TOPIC_ID {
        //console发送的消息的topic ID
        public static final String PROMOTER = "sl.zdb.work.promoter";
        /**
         * Every topic ID shares the prefix sl.zdb.work.promoter; the fetch, agenteid, send and
         * audit topics each add one segment.
         */
        public static final String PROMOTER_FETCH = "sl.zdb.work.promoter.fetch";
        //agenteid 执行签到任务,发送的消息的topic ID
        public static final String PROMOTER_AGENTEID = "sl.zdb.work.promoter.agenteid";
        public static final String PROMOTER_SEND = "sl.zdb.work.promoter.send";
        //agenteid 执行审核任务,发送的消息的topic ID
        public static final String PROMOTER_AUDIT = "sl.zdb.work.promoter.audit";
    }

    /**
     * 消息类型
     */
    public static final class MESSAGE_CODE_TYPE {
        //注册
        public static final int REQTYPE_ZC = 1;
        //账户密码
        public static final int REQTYPE_ZHMM = 2;
        //账户整合
        public static final int REQTYPE_ZHZH = 3;
        //离店咨询
        public static final int REQTYPE_LDZX = 4;
        //业务通知
        public static final int REQTYPE_YWTZ = 5;
        // 	ZXTZ 资讯通知应用客户端业代
        public static final int REQTYPE_ZXTZ = 6;
        //	收入支付 (收入提现成功通知)
        public static final int REQTYPE_SRZF = 7;
        //	叫人维护
        public static final int REQTYPE_JRWH = 8;
        //	设置修改
        public static final int REQTYPE_SJXG = 9;
        //	其他
        public static final int REQTYPE_QT = 10;
    }

    /**
     * Concatenates IMEI then CURRENT_TIME with no separator, so IMEI "abc" and CURRENT_TIME "123"
     * give "abc123". The result changes only when one of those fields is reassigned.
     */
    public static String getRepeatReqToken() {
        return IMEI + CURRENT_TIME;
    }


    /**
     * 登录经纬度
     */
    public static double LONGITUDE = 0;
    /**
     * Both coordinates stay at 0 until assigned.
     */
    public static double LATITUDE = 0;

    /**
     * 登录地址
     */
    public static String LOGINADDR = "";

    /**
     * 应用版本号
     */
    public static String APP_VERSION = "";
    /**
     * 操作系统版本号
     */
    public static String DEV_OSVERSION = "";
    /**
     * 手机号码
     */
    public static String DEV_MOBILENNO = "";
    /**
     * 设备品牌
     */
    public static String DEV_BRAND = "";
    /**
     * 设备型号
     */
    public static String DEV_MODEL = "";

}
