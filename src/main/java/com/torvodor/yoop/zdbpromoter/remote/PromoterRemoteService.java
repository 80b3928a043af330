/*
 * Builds the request addresses and query strings for the promoter JSON service. The base address
 * comes from the inherited iServerStorage: the server stored under key "T" is used when its URL is
 * not empty, otherwise the one under key "A". Most operation getters pass a command name to
 * getAssemblyUrl. Others return the bare command name or a "cmd=...&param=" prefix, so a caller
 * must know which form each getter gives. The shared object comes from instance().
 */
package com.torvodor.yoop.zdbpromoter.remote;

import android.text.TextUtils;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.util.ServerAddressUtils;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.zdb.common.remote.impl.RemoteService;
import com.torvodor.zdb.common.storage.entity.ServerInfo;

public class PromoterRemoteService extends RemoteService {
	private static PromoterRemoteService remoteService = null;

	/**
	 * Synchronized, so two threads making the first call cannot both see null and each build an
	 * object through this method. Every later call returns the object created first.
	 */
	public synchronized static PromoterRemoteService instance() {
		if (remoteService == null)
			remoteService = new PromoterRemoteService();
		return remoteService;
	}

	/**
	 * Picks the base URL and appends the JSON service path, so a base of "B" gives
	 * "B/zdbpromoter/jsonsrv". The "A" server is used when "T" is absent or when TextUtils.isEmpty
	 * finds its URL null or of zero length. No slash is inserted, so a stored URL ending in "/"
	 * yields a doubled slash.
	 */
	public String getSiteServiceUrl() {
		ServerInfo info = iServerStorage.getServer("T");
		if (info != null && !TextUtils.isEmpty(info.getServerUrl())) {
			return iServerStorage.getServer("T").getServerUrl()
					+ "/zdbpromoter/jsonsrv";
		} else {
			return iServerStorage.getServer("A").getServerUrl()
					+ "/zdbpromoter/jsonsrv";
		}

	}

	/**
	 * Makes the same server choice as getSiteServiceUrl, but tests emptiness with
	 * StringUtil.isBlank. It then ensures a trailing slash: "B" becomes "B/", and "B/" is returned
	 * unchanged.
	 */
	public String getSiteService() {
		String url = "";
		if (iServerStorage.getServer("T") == null
				|| StringUtil.isBlank(iServerStorage.getServer("T")
						.getServerUrl())) {
			url = iServerStorage.getServer("A").getServerUrl();
		} else
			url = iServerStorage.getServer("T").getServerUrl();
		if (!url.endsWith("/")) {
			url += "/";
		}
		return url;
	}

	/**
	 * Starts with "&" because getAssemblyUrl places it directly after the cmd value.
	 */
	public String getAccessToken() {
		return "&accessToken=ACCESS_TOKEN_PLACEHOLDER";
	}

	/**
	 * 访问令牌
	 */
	public String accessToken() {
		return "ACCESS_TOKEN_PLACEHOLDER";
	}

	/**
	 * Builds a query prefix that ends with an empty requestParam value. For example, "userlogin"
	 * gives "cmd=userlogin&accessToken=" followed by the token and "&requestParam=", so the
	 * encoded request parameter must be appended last.
	 */
	public String getAssemblyUrl(String mothod) {
		return "cmd=" + mothod + getAccessToken() + "&requestParam=";
	}

	public String getUserLoginUrl() {
		return getAssemblyUrl("userlogin");
	}

	public String getVisitPhotoUpUrl() {
		return getAssemblyUrl("visitphotoup");
	}

	public String getSaleRecordUrl() {
		return getAssemblyUrl("querysalesreportlist");
	}

	/**
	 * Returns the bare command name, not a getAssemblyUrl prefix, while
	 * getQueryPromoterStoreGoodsListUrl wraps the same name.
	 */
	public String getGoodsUrl() {
		return "promoterstoregoodslist";
	}

	public String getCreateSaleOrderUrl() {
		return getAssemblyUrl("caretesalesreport");
	}

	public String getSaleOrderDetailsUrl() {
		return getAssemblyUrl("querysalesreportdetails");
	}

	public String getSignedUrl() {
		return "promotersign";
	}

	public String getSignedInfoUrl() {
		return "querysignstore";
	}

	public String getSendSmsCodeUrl() {
		return getAssemblyUrl("sendsmscode");
	}

	public String getCheckSmsCodeUrl() {
		return getAssemblyUrl("checksmscode");
	}

	public String getRestPswdUrl() {
		return getAssemblyUrl("restpswd");
	}

	public String getQueryPromoterStoreGoodsListUrl() {
		return getAssemblyUrl("promoterstoregoodslist");
	}

	public String getModifyPswdUrl() {
		return getAssemblyUrl("modifypswd");
	}

	public String getModifyMobilePhoneUrl() {
		return getAssemblyUrl("modifymobilephone");
	}

	public String getQueryStockReportListUrl() {
		return getAssemblyUrl("querystockreportlist");
	}

	public String getModifyUserInfoUrl() {
		return getAssemblyUrl("modifyuserinfo");
	}

	public String getCreateStockReportUrl() {
		return getAssemblyUrl("createstockreport");
	}

	public String getQueryStockReportDetailsUrl() {
		return getAssemblyUrl("querystockreportdetails");
	}

	public String getQueryAskListUrl() {
		return getAssemblyUrl("querysupplylist");
	}

	public String getQueryAskDetailsUrl() {
		return getAssemblyUrl("querysupplydetalis");
	}

	public String getCreateAskUrl() {
		return getAssemblyUrl("createsupply");
	}

	public String getQueryRecListUrl() {
		return "queryreclist";
	}

	public String getQueryRecDetailsUrl() {
		return "queryrecdetails";
	}

	public String getCreateRecUrl() {
		return "createrec";
	}

	/**
	 * Uses "&param=" and carries no access token, unlike getAssemblyUrl.
	 */
	public String getCheckVersionUrl() {
		return "cmd=checkappversion&param=";
	}

	/**
	 * Uses the same "&param=" form as getCheckVersionUrl, with no access token.
	 */
	public String getShareParamsUrl() {
		return "cmd=share&param=";
	}

	public String getReturnReportUrl() {
		return "queryretlist";
	}

	public String getReturnOrderDetailsUrl() {
		return "queryretdetails";
	}

	public String getCreateReturnOrderUrl() {
		return "createret";
	}

	public String getReqApplyOrderUrl() {
		return getAssemblyUrl("querypromlist");
	}

	public String getGoodCategoryUrl() {
		return "loadcategorylist";
	}

	public String getOnShelfGoodsUrl() {
		return "querystockgoodslist";
	}

	public String getApplyOrderDetailsUrl() {
		return getAssemblyUrl("querypromdetails");
	}

	public String getCreatePromOrderUrl() {
		return getAssemblyUrl("createprom");
	}

	public String getLoginLogUrl() {
		return getAssemblyUrl("loginlog");
	}

	/**
	 * The address ServerAddressUtils gives for type 2 is joined directly to the upload page path,
	 * so that address must end with "/".
	 */
	@Override
	public String getFileUploadServiceUrl() {
		return ServerAddressUtils.getServerAddrByType(TempletApplication.APPLICATION, 2) + "hobby_fileserver/upload/uploadFile.html";
	}
}
