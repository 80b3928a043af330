/*
 * Mutable client-side shape of a phone login result: status code and message, whether enterprise
 * init has finished, the phone login token, one init record, and the list of accounts to choose
 * from. It is filled through setters; readers use isSuccess, getRetMsg, getToken and getAccounts.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.response.BaseResponse;

import java.util.List;

/**
 * 手机号登录结果（由 NewPhoneLoginResult 整理而来）：token 为手机登录凭证，
 * accounts 为可选择登录的企业账号。
 */
public class PhoneLoginResult {
    private String retCode;
    private String retMsg;
    /**
     * initFinish and loginEqInfo have setters only, so they are stored but cannot be read through
     * this class.
     */
    private boolean initFinish;//企业初始化是否完成
    private String token;
    /**
     * Holds a single init record, while NewPhoneLogin carries a list of InitPhoneLogin records.
     */
    private LoginEqInfo loginEqInfo;
    private List<LoginAccountInfo> accounts;

    /**
     * Reuses BaseResponse.SUCCESS and compares without regard to case. A null retCode, the state
     * before setRetCode runs, reads as failure.
     */
    public boolean isSuccess() {
        return BaseResponse.SUCCESS.equalsIgnoreCase(retCode);
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setInitFinish(boolean initFinish) {
        this.initFinish = initFinish;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginEqInfo(LoginEqInfo loginEqInfo) {
        this.loginEqInfo = loginEqInfo;
    }

    public List<LoginAccountInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<LoginAccountInfo> accounts) {
        this.accounts = accounts;
    }

    /**
     * 企业初始化记录
     */
    public static class LoginEqInfo {
        private String recordId;
        private String status;

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * 可登录的企业账号
     */
    public static class LoginAccountInfo {
        /**
         * eid is a String here, unlike the int eid in EntlistPhoneLogin and UserLoginResponse. For
         * example, 1024 must become "1024" when copied in and be parsed back before setEid is
         * called on the login user.
         */
        private String eid;//签约公司ID
        private String eName;//签约公司名称
        private String address;//签约公司地址
        private String mobileNo;//手机号
        private String loginName;//登录账号
        /**
         * personId has a setter but no getter.
         */
        private long personId;//用户ID
        private int orgType;//机构类型

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        /**
         * geteName and seteName keep the lower-case e from the field eName; renaming them changes
         * the accessor names that callers rely on.
         */
        public String geteName() {
            return eName;
        }

        public void seteName(String eName) {
            this.eName = eName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setPersonId(long personId) {
            this.personId = personId;
        }

        public int getOrgType() {
            return orgType;
        }

        public void setOrgType(int orgType) {
            this.orgType = orgType;
        }
    }
}
