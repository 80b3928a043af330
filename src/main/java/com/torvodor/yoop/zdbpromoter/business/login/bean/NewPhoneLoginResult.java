/*
 * Typed new-style response for phone login whose result is a NewPhoneLogin: the phone login token,
 * the init records and the enterprise accounts. As a NewBaseResponse it also reports success and
 * token expiry from retCode. Every field is read-only.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

import java.util.List;

/**
 * 登录中心手机号登录（person/login/entlist）的应答：手机登录凭证、未完成的企业初始化记录，
 * 以及该手机号可登录的企业账号。
 */
public class NewPhoneLoginResult extends NewBaseResponse<NewPhoneLoginResult.NewPhoneLogin> {

    public static class NewPhoneLogin {
        private String mobileToken;//手机登录凭证
        private List<InitPhoneLogin> initlist;//企业初始化记录
        private List<EntlistPhoneLogin> entlist;//可登录的企业账号

        public String getMobileToken() {
            return mobileToken;
        }

        public List<InitPhoneLogin> getInitlist() {
            return initlist;
        }

        public List<EntlistPhoneLogin> getEntlist() {
            return entlist;
        }
    }

    public static class InitPhoneLogin {
        /**
         * Both recordid and status are kept as strings, with no mapping to meanings here.
         */
        private String recordid;
        private String status;

        public String getRecordid() {
            return recordid;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class EntlistPhoneLogin {
        private int eid;//签约公司ID
        private String ename;//签约公司名称
        private String address;//签约公司地址
        private String account;//登录账号
        /**
         * eid is an int and userid a long here, while PhoneLoginResult.LoginAccountInfo stores eid
         * as a String and the id as a long personId, so eid must be converted when copying.
         */
        private long userid;//用户ID
        private int orgtype;//机构类型

        public int getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getAddress() {
            return address;
        }

        public String getAccount() {
            return account;
        }

        public long getUserid() {
            return userid;
        }

        public int getOrgtype() {
            return orgtype;
        }
    }
}
