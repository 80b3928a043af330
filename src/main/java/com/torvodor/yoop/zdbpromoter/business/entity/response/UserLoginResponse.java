/*
 * Mutable holder for the logged-in user. It carries account and password, profile details, the
 * login-center token, an accessToken with its start time and sessionId, the experience flag, and
 * the module and store lists with a chosen default store. The setters let login code fill it from
 * several responses. existDefaultStore reports whether a store has been chosen, and clone yields a
 * shallow copy.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import com.torvodor.yoop.zdbpromoter.business.entity.StoreInfoBean;
import com.torvodor.yoop.zdbpromoter.business.entity.SysModuleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户：登录后放入 Session，包含账号、令牌、可用模块（items）、
 * 可服务门店（orgItems）及当前选中的默认门店。
 */
public class UserLoginResponse implements Serializable, Cloneable {

	private int eid;//签约公司ID
	private String loginName;//登录账号
	private String pswd;//密码
	private int userId;//用户ID
	private String realName;//用户姓名
	private String mobilePhone;//手机号
	private String email;//邮箱
	private String picUrl;//头像
	private String token;//登录中心token
	private String accessToken;
	private String sessionId;
	/**
	 * The start time is in seconds, not milliseconds. When working out token age, compare it
	 * against a seconds-based clock such as System.currentTimeMillis() / 1000.
	 */
	private long accessTokenStartTime;//accessToken开始时间（秒）
	private boolean experience;//体验账号
	private List<SysModuleBean> items;//可用模块
	private List<StoreInfoBean> orgItems;//门店列表
	/**
	 * defaultStore is independent of orgItems; nothing here checks that it is one of the listed
	 * stores.
	 */
	private StoreInfoBean defaultStore;//默认门店（当前客户）

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPswd() {
		return pswd;
	}

	public void setPswd(String pswd) {
		this.pswd = pswd;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getAccessTokenStartTime() {
		return accessTokenStartTime;
	}

	public void setAccessTokenStartTime(long accessTokenStartTime) {
		this.accessTokenStartTime = accessTokenStartTime;
	}

	public boolean isExperience() {
		return experience;
	}

	public void setExperience(boolean experience) {
		this.experience = experience;
	}

	public List<SysModuleBean> getItems() {
		return items;
	}

	public void setItems(List<SysModuleBean> items) {
		this.items = items;
	}

	/**
	 * 门店列表；调用方把它当作 ArrayList 复制，登录时放入的都是 ArrayList（Gson 解析结果）。
	 */
	public List<StoreInfoBean> getOrgItems() {
		return orgItems;
	}

	public void setOrgItems(List<StoreInfoBean> orgItems) {
		this.orgItems = orgItems;
	}

	public StoreInfoBean getDefaultStore() {
		return defaultStore;
	}

	public void setDefaultStore(StoreInfoBean defaultStore) {
		this.defaultStore = defaultStore;
	}

	/**
	 * 是否已设置默认门店
	 */
	public boolean existDefaultStore() {
		// Any non-null store counts as set whatever its contents, and setDefaultStore(null) clears
		// it again.
		return defaultStore != null;
	}

	/**
	 * 浅复制（列表和门店对象与原对象共用），用于保存界面状态。
	 */
	@Override
	public UserLoginResponse clone() {
		try {
			// Object.clone copies each field by reference, so the lists and defaultStore are
			// shared. Changing a store inside the clone changes it in the original too, while
			// reassigning a field on the clone does not.
			return (UserLoginResponse) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here; reaching this
			// catch would mean that contract was broken.
			throw new AssertionError(e);
		}
	}
}
