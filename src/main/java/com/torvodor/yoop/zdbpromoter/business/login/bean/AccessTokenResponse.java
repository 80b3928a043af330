/*
 * Read-only result of the token exchange: the sessionId and accessToken, plus a nested user block
 * with account, name, id and mobile number.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

/**
 * common/token/get 的结果：用登录中心 token 换取 accessToken 和 sessionId，附带用户信息。
 */
public class AccessTokenResponse {
    private String sessionId;
    private String accessToken;
    private UserInfoBean userInfo;

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private String account;//登录账号
        private String realname;//用户名
        /**
         * userid is a long here, but UserLoginResponse stores an int userId, so copying it there
         * needs a narrowing cast that drops any value beyond the int range.
         */
        private long userid;//用户ID
        private String mobile;//手机号

        public String getAccount() {
            return account;
        }

        public String getRealname() {
            return realname;
        }

        public long getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
