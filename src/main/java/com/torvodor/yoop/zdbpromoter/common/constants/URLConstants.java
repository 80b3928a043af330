/*
 * Relative endpoint paths for the server API, grouped into nested classes by business module. None
 * carries a host or a leading slash; they pair with the '/'-terminated base addresses in
 * ServerAddressConstant. Most document modules (sales report, stocktaking, supply, receiving
 * registration, return report, prom application) share a details / create / list/search trio under
 * their own clerk/ prefix. They also reuse the field names DETAILS, CREATE and LIST, so only the
 * enclosing class name tells them apart.
 */
package com.torvodor.yoop.zdbpromoter.common.constants;

/**
 * url 管理类
 */
public class URLConstants {
    /**
     * The two login paths sit under different prefixes, person/ and clerk/personalinfo/, so a
     * path's prefix does not show which class holds it.
     */
    public static final class LOGIN {
        /**
         * 手机登陆-获取企业信息
         */
        public final static String PHONE_LOGIN = "person/login/entlist";

        /**
         * 手机登陆-获取所有接口
         */
        public final static String LOGIN_INFO = "clerk/personalinfo/getuserinfo";

    }

    /**
     * Most paths here start with clerk/personalinfo/, but INFO_DETAIL uses baseinfo/, SEND_MSM
     * uses common/sms/ and LOGIN_OUT uses common/login/. A path therefore cannot be rebuilt from
     * the class name alone.
     */
    public static final class PERSONALINFO {
        /**
         * 账户登录用手机号码去服务器获取
         */
        public static final String USER_LOGIN = "clerk/personalinfo/userlogin";

        /**
         * 用户账号绑定的人员列表
         */
        public static final String PERSON_LOGIN = "clerk/personalinfo/personlogin";

        /**
         * 绑定账户并返回 人员的基础信息
         **/
        public static final String BIND_PERSON_ACCOUNTE = "clerk/personalinfo/bindpersonaccount";

        /**
         * 登录日志
         */
        public static final String LOGINLOG = "clerk/personalinfo/loginlog";

        /**
         * 人员基础信息
         */
        public static final String INFO_DETAIL = "baseinfo/info/detail";

        /**
         * 重置密码
         */
        public static final String REST_PSWD = "clerk/personalinfo/restpswd";

        /**
         * 检验验证码是否有效
         */
        public static final String CHECK_SMSCODE = "clerk/personalinfo/checksmscode";

        /**
         * 修改密码
         */
        public static final String MODIFY_PSWD = "clerk/personalinfo/modifypswd";


        /**
         * 修改手机号码
         */
        public static final String MODIFY_MOBILEPHONE = "clerk/personalinfo/modifymobilephone";

        /**
         * 获取短信验证码
         */
        public static final String SEND_MSM = "common/sms/send";

        /**
         * 验证手机号码是否有效,并发送消息到该手机
         */
        public static final String SEND_SMSCODE = "clerk/personalinfo/sendsmscode";

        /**
         * 检查更新App版本
         */
        public static final String CHECK_APPVERSION = "clerk/personalinfo/checkappversion";

        /**
         * 修改人员信息
         */
        public static final String MODIFY_USERINFO = "clerk/personalinfo/modifyuserinfo";


        /**
         * 安全退出
         */
        public static final String LOGIN_OUT = "common/login/out";


    }

    /**
     * 消息中心模块
     *
     */
    public static final class MESSAGE {
        /**
         * 上传agenteid
         */
        public static final String MESSAGE_REGISTE = "mescenter/client/registe";
        /**
         * 消息查询列表
         */
        public static final String MESSAGE_SEARCH = "mescenter/client/message/list/search";
    }

    /**
     * Three list/search paths that differ only in their second segment: category, stockgoods or
     * storegoods. The last two are close in spelling, so check which one a call needs.
     */
    public static final class COMMON {
        /**
         * 查询业代所属经销商下所有的品类信息
         */
        public static final String CATEGORY = "clerk/common/category/list/search";
        /**
         * 查询业代所属经销商库存内商品信息检索
         */
        public static final String STOCKGOODS = "clerk/common/stockgoods/list/search";

        /**
         * 查询业代所属经销商下的所有商品信息(场景：用于销售报告时合作经销商检索该厂商下所有商品信息
         * ，含下级经销商库存检索，非常实用)
         */
        public static final String STOREGOODS = "clerk/common/storegoods/list/search";
    }

    /**
     * 销售报告
     *
     */
    public static final class SALESREPORT {
        /**
         * 查看零售订单信息
         */
        public static final String DETAILS = "clerk/salesreport/details";
        /**
         * 保存/更新零售订单信息
         */
        public static final String CREATE = "clerk/salesreport/create";
        /**
         * 零售订单列表
         */
        public static final String LIST = "clerk/salesreport/list/search";
    }

    /**
     * 库存盘点
     *
     */
    public static final class STOCKTAKING {
        /**
         * 查看库存盘点信息
         */
        public static final String DETAILS = "clerk/stocktaking/details";
        /**
         * 保存/更新库存盘点信息
         */
        public static final String CREATE = "clerk/stocktaking/create";
        /**
         * 库存盘点列表
         */
        public static final String LIST = "clerk/stocktaking/list/search";
    }

    /**
     * 备货单据
     *
     */
    public static final class SUPPLY {
        /**
         * 查看备货单据信息
         */
        public static final String DETAILS = "clerk/supply/details";
        /**
         * 保存/更新备货单据信息
         */
        public static final String CREATE = "clerk/supply/create";
        /**
         * 备货单据列表
         */
        public static final String LIST = "clerk/supply/list/search";

        /**
         * 备货通知查询
         */
        public static final String SEARCH_BY_DATE = "clerk/supply/searchgoods/bydate";

        /**
         * Differs from SEARCH_BY_DATE only in its last segment, bytimes instead of bydate.
         */
        public static final String SEARCH_BY_TIME = "clerk/supply/searchgoods/bytimes";

    }

    /**
     * 收货单据
     *
     */
    public static final class RECEIVINGREGISTRATION {
        /**
         * 查看收货单据信息
         */
        public static final String DETAILS = "clerk/receivingregistration/details";
        /**
         * 保存/更新收货单据信息
         */
        public static final String CREATE = "clerk/receivingregistration/create";
        /**
         * 收货单据列表
         */
        public static final String LIST = "clerk/receivingregistration/list/search";
    }

    /**
     * 退货单据
     */
    public static final class RETURNREPORT {
        /**
         * 查看退货单据信息
         */
        public static final String DETAILS = "clerk/returnreport/details";
        /**
         * 保存/更新退货单据信息
         */
        public static final String CREATE = "clerk/returnreport/create";
        /**
         * 退货单据列表
         */
        public static final String LIST = "clerk/returnreport/list/search";

        /**
         * 业代app接口获取参数表
         */
        public static final String REASON = "general/query/list/para";
    }

    /**
     * 申请订单
     *
     */
    public static final class PROMAPPLICATION {
        /**
         * 查看申请单据信息
         */
        public static final String DETAILS = "clerk/promapplication/details";
        /**
         * 保存/更新申请单据信息
         */
        public static final String CREATE = "clerk/promapplication/create";
        /**
         * 申请订单列表
         */
        public static final String LIST = "clerk/promapplication/list/search";
    }

    /**
     * 客户日报
     *
     */
    public static final class CLERKDAILY {
        /**
         * 查看指定月份日报工作上报信息
         */
        public static final String SEARCH_BY_MONTH = "clerk/clerkdaily/reportstatus/bymonth";
        /**
         * 获取起始日报草稿信息
         */
        public static final String DETAILS = "clerk/clerkdaily/details";
        /**
         * 保存与更新客户日报信息
         */
        public static final String CREATE = "clerk/clerkdaily/create";
        /**
         * 查询最近日报内容
         */
        public static final String RECENTDAILY = "clerk/clerkdaily/recentdaily/search";
        /**
         * 查询所有采集商品信息
         */
        public static final String DAILYGOODS = "clerk/clerkdaily/dailygoods/search";
    }

    /**
     * 驻店管理：业代上下班签到
     *
     */
    public static final class STOREEXECUTION {
        /**
         * 签到结果查询
         */
        public static final String SIGNSTOREINFO = "clerk/storeexecution/signstoreinfo/search";
        /**
         * 执行签到
         */
        public static final String SIGN = "clerk/storeexecution/sign";
        /**
         * 驻点拜访照片上传
         */
        public static final String VISTPHOTOUP = "clerk/storeexecution/vistphotoup";
    }

}
