/*
 * Extends NewBaseResponse<String> with three nested objects for organisation, user and person
 * information. Each is held in a field with a plain getter and setter, and stays null until it is
 * set.
 */
package com.torvodor.yoop.zdbpromoter.business.login.bean;

import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;

public class TokenResponse extends NewBaseResponse<String>{
    private OrgInfo orginfo;
    private UserInfo userinfo;
    private PersonInfo personinfo;

    public OrgInfo getOrginfo() {
        return orginfo;
    }

    public void setOrginfo(OrgInfo orginfo) {
        this.orginfo = orginfo;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public PersonInfo getPersoninfo() {
        return personinfo;
    }

    public void setPersoninfo(PersonInfo personinfo) {
        this.personinfo = personinfo;
    }
}
