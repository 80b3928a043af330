/*
 * Runtime permission helpers. They check, request and bulk-check permissions with the support
 * library's ContextCompat and ActivityCompat, and show a dialog that opens this app's system
 * settings page. Request results come back through the activity's onRequestPermissionsResult with
 * the requestCode passed in here.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：Android 6.0 以上的运行时权限
 */
public class PermissionUtil {

	/**
	 * 是否需要动态申请权限（Android 6.0 及以上）
	 */
	public static boolean isMNC() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * 权限是否已授予
	 */
	public static boolean checkPermissionStatus(Context context, String permission) {
		// ContextCompat handles older API levels, where install-time permissions report as
		// granted.
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 申请一项权限，结果在 activity 的 onRequestPermissionsResult 中按 requestCode 返回
	 */
	public static void requestPermission(Activity activity, String permission, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
	}

	/**
	 * 检查一组权限：全部已授予时返回 true；否则申请其中尚未授予的，返回 false
	 */
	public static boolean dealCheckPermissionResult(Activity activity, List<String> permissions, int requestCode) {
		// Only permissions not yet granted are requested, so already granted ones never trigger
		// the system prompt again.
		List<String> missing = new ArrayList<String>();
		if (permissions != null) {
			for (String permission : permissions) {
				if (!checkPermissionStatus(activity, permission)) {
					missing.add(permission);
				}
			}
		}
		// A null or empty list counts as all granted.
		if (missing.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		// false means a request is now pending, and the caller should wait for the result
		// callback.
		return false;
	}

	/**
	 * 权限被拒绝后提示，可转到本应用的系统设置页开启权限
	 */
	public static void showPermissionSetDialog(final Activity activity) {
		// Showing a dialog on a finishing activity would fail, so this case is skipped.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("权限申请")
				.setMessage("缺少必要的权限，该功能无法使用。请在“设置-应用-权限”中开启所需权限。")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The "package" scheme with this app's name opens its own details page,
						// where permissions can be enabled.
						intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
