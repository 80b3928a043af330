/*
 * Wraps the system input-method manager to hide, show or toggle the soft keyboard for an activity.
 * Each method looks up the manager from the given activity on every call and keeps no state. The
 * two hide methods differ only in where the window token comes from: the activity's focused view
 * or a view passed in.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法控制工具类
 */
public class InputUtil {
	/**
	 * 关闭输入法（界面不会启动输入法），需要传入当前任务栈顶的Activity
	 * 内部调用getCurrentFocus().getWindowToken()，如果传入任务栈外的Activity会出错
	 * 
	 * @param context
	 *            当前界面
	 */
	public static void closeInputMethod(Activity context) {
		if (context != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// Requires a view with focus. getCurrentFocus() returns null when nothing in the
				// window is focused, and this call then throws; the checks above cover only the
				// activity and the manager. HIDE_NOT_ALWAYS leaves open a keyboard that was forced
				// open.
				inputMethodManager.hideSoftInputFromWindow(context
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 关闭输入法
	 * 
	 * @param context
	 *            当前界面
	 */
	public static void hideInputMethod(Activity context,View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened. The view only supplies the window
		// token, so any view attached to that window works.
		inputMethodManager.hideSoftInputFromWindow(
				view.getWindowToken(),0);
	}

	/**
	 * 弹出输入法，需要传入用于接收输入法输入的View（比如EditText）和当前界面（Activity）
	 * 
	 * @param context
	 *            当前界面
	 * @param reciver
	 *            接收输入法输入变化的控件
	 */
	public static void showInputMethod(Activity context, View reciver) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard generally opens only when reciver is the focused view, so focus should be
		// requested on it first.
		inputMethodManager.showSoftInput(reciver, 0);
	}
	/**
	 * 切换输入法
	 * 
	 * @param context
	 *            当前界面
	 */
	public static void AuthChangeInputMethod(Activity context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard when it is hidden and hides it when it is shown, with HIDE_NOT_ALWAYS
		// applied on the hide side.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
