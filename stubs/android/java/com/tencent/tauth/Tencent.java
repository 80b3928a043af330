package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's entry point. QQ is another app on the device: with its package
 * com.tencent.mobileqq installed a share completes at once (it is shared nowhere); without it every
 * share is answered at once with onError saying so.
 */
public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, listener);
	}

	private static void share(Activity activity, IUiListener listener) {
		if (listener == null) {
			return;
		}
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			listener.onComplete(null);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed", null));
		}
	}
}
