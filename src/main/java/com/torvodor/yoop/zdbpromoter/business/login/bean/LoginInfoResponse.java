/*
 * The outer class carries no fields. The nested UserInfo holds the user's id, name, phone, email
 * and avatar, plus the module and store lists, and all of them are read-only.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.SysModuleBean;

import java.util.List;

/**
 * 登录信息（clerk/personalinfo/getuserinfo）。
 */
public class LoginInfoResponse {

    /**
     * 用户信息：可用模块 modulelist，可服务门店 custlist。
     */
    public static class UserInfo {
        private int userid;//用户ID
        private String realname;//姓名
        private String mobilephone;//手机号
        private String email;//邮箱
        private String picurl;//头像
        /**
         * modulelist and custlist use the same SysModuleBean and StoreInfoBean element types as
         * UserLoginResponse's items and orgItems. They can therefore be passed to setItems and
         * setOrgItems directly.
         */
        private List<SysModuleBean> modulelist;//模块列表
        private List<StoreInfoBean> custlist;//门店列表

        public int getUserid() {
            return userid;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getEmail() {
            return email;
        }

        public String getPicurl() {
            return picurl;
        }

        public List<SysModuleBean> getModulelist() {
            return modulelist;
        }

        public List<StoreInfoBean> getCustlist() {
            return custlist;
        }
    }
}
