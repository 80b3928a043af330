/*
 * Reads the active network from ConnectivityManager to report whether there is no connection or
 * whether it goes over Wi-Fi. Both checks share getActiveNetworkInfo, which returns null for a
 * null context or a missing service.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvodor.yoop.zdbpromoter.TempletApplication;

/**
 * 类说明：网络状态
 */
public class NetUtil {

	/**
	 * 没有可用的网络连接时返回 true
	 */
	public static boolean noNetworking(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A null info, meaning no active network, counts as offline.
		return info == null || !info.isConnected();
	}

	/**
	 * 当前是否通过 wifi 连网
	 */
	public static boolean isWifiConnected() {
		// This uses the application instance, so callers need no context of their own.
		NetworkInfo info = getActiveNetworkInfo(TempletApplication.getInstance());
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
