/*
 * Builds a Toast centred on screen; the caller still has to call show() on the returned toast.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 类说明：屏幕居中显示的提示
 */
public class MyToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
