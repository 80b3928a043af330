/*
 * Holds the logged-in user, organisation and person records for the running app. getInstance keeps
 * the single Session on the application object rather than in the static instance field, and
 * creates one on first use. If setCurrentApplication has not supplied an application, it is
 * fetched by reflection. Every field starts as an empty object, so the getters return non-null
 * values until a setter replaces them.
 */
package com.torvodor.yoop.zdbpromoter.business.login;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.bean.OrgInfo;
import com.torvodor.yoop.zdbpromoter.business.login.bean.PersonInfo;
import com.torvodor.zdb.common.util.ApplicationUtil;

/**
 * 登录当前用户的会话信息
 *
 */

public class Session {
    private static Session instance = null;
    private static TempletApplication currentApplication = null;// 当前应用的属性信息
    private OrgInfo org = new OrgInfo(); // 机构信息
    private PersonInfo person = new PersonInfo(); // 人员信息
    private UserLoginResponse user = new UserLoginResponse(); // 用户信息


    /**
     * Synchronized so that concurrent callers, such as the network interceptor and UI code, cannot
     * both create a session. Any exception during the lookup is caught and printed, and null is
     * returned in that case.
     */
    public static synchronized final Session getInstance() {
        Session currentSession = null;
        try {
            if (currentApplication == null) {
                System.out.println(" currentApplication is null.");
                currentApplication = (TempletApplication) ApplicationUtil.getApplicationUsingReflection();

            }
            if (currentApplication.getCurrentSession() == null) {

                System.out.println(" create new session.");
                currentApplication.setCurrentSession((new Session()));
            }
            currentSession = currentApplication.getCurrentSession();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentSession;
    }

    public UserLoginResponse getUser() {
        return user;
    }

    public void setUser(UserLoginResponse user) {
        this.user = user;
    }

    public OrgInfo getOrg() {
        return org;
    }

    public void setOrg(OrgInfo org) {
        this.org = org;
    }

    public PersonInfo getPerson() {
        return person;
    }

    public void setPerson(PersonInfo person) {
        this.person = person;
    }

    /**
     * Calls toString on the argument, so the argument must not be null.
     */
    public static void setCurrentApplication(TempletApplication currentApplication) {
        System.out.println(" TempletApplication context is " + currentApplication.toString() + ".");
        Session.currentApplication = currentApplication;
    }

}
