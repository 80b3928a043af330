/*
 * Base server addresses for four environments: test, internal debug, a partner deployment and
 * production. Each nested class declares the same six fields (main data, message, login, register,
 * update and file/query servers). Code therefore switches environment by naming a different class
 * with the same field name. Every address ends with '/', and the relative paths in URLConstants
 * start without one, so plain concatenation puts exactly one separator between them. Some fields
 * share an address within or across classes, such as the update and file servers in test and
 * debug.
 */
package com.torvodor.yoop.zdbpromoter.common.constants;

/**
 * All members are static constants, so the class is used without instances.
 */
public class ServerAddressConstant {
    /**
     * A plain key string rather than an address, and not part of any environment class below.
     */
    public final static String SERVER = "server";

    /**
     * 测试环境
     *
     */
    public static class TEST {
        /**
         * 主接口数据接口
         */
        public final static String PROMOTER_SERVER = "http://192.168.20.172:8064/";
        /**
         * 离店咨询
         */
        public final static String MESSAGE_SERVER = "http://192.168.20.94:80/";
        /**
         * 登录
         */
        public final static String LOGIN_SERVER = "http://192.168.20.96:8087/";
        /**
         * 微店人员登录注册地址
         */
        public final static String REGISTER_SERVER = "http://192.168.20.172:8060/";
        /**
         * 升级
         */
        public final static String UPDATE_SERVER = "http://192.168.20.96:8090/";
        /**
         * 公共查询
         */
        public final static String FILE_SERVER = "http://192.168.20.94:80/";
    }

    /**
     * 内部调试环境
     *
     */
    public static class DEBUG {
        /**
         * 主接口数据接口
         */
        public final static String PROMOTER_SERVER = "http://192.168.20.177:8092/";
        /**
         * 离店咨询
         */
        public final static String MESSAGE_SERVER = "http://192.168.20.176:8086/";
        /**
         * 登录
         */
        public final static String LOGIN_SERVER = "http://192.168.20.176:8085/";
        /**
         * 微店人员登录注册地址
         */
        public final static String REGISTER_SERVER = "http://192.168.20.177:8085/";
        /**
         * 升级
         */
        public final static String UPDATE_SERVER = "http://192.168.20.96:8090/";
        /**
         * 公共查询
         */
        public final static String FILE_SERVER = "http://192.168.20.94:80/";
    }

    /**
     * 合作方环境
     *
     */
    public static class RELESE_SHANGYUAN {
        /**
         * 主接口数据接口
         */
        public final static String PROMOTER_SERVER = "http://mps.partner.example/";
        /**
         * 离店咨询
         */
        public final static String MESSAGE_SERVER = "http://mc1.partner.example/";
        /**
         * 登录
         */
        public final static String LOGIN_SERVER = "http://ma1.partner.example/";
        /**
         * 微店人员登录注册地址
         */
        public final static String REGISTER_SERVER = "http://reg.partner.example/";
        /**
         * 升级
         */
        public final static String UPDATE_SERVER = "http://v3.partner.example/";
        /**
         * 公共查询
         */
        public final static String FILE_SERVER = "http://fc1.partner.example/";
    }

    /**
     * 正式环境
     *
     */
    public static class RELESE {
        /**
         * 主接口数据接口
         */
        public final static String PROMOTER_SERVER = "http://mps.prod.example/";
        /**
         * 离店咨询
         */
        public final static String MESSAGE_SERVER = "http://mc1.prod.example/";
        /**
         * 登录
         */
        public final static String LOGIN_SERVER = "http://ma1.prod.example/";
        /**
         * 微店人员登录注册地址
         */
        public final static String REGISTER_SERVER = "http://reg.prod.example/";
        /**
         * 升级
         */
        public final static String UPDATE_SERVER = "http://v3.prod.example/";
        /**
         * 公共查询
         */
        public final static String FILE_SERVER = "http://fc1.prod.example/";
    }
}
