/*
 * Installs itself as the default uncaught exception handler, remembering the handler that was
 * there before. On a crash it formats the stack trace with a timestamp and thread name and writes
 * it to logcat and to LogUtil.printSDcard. It then passes the exception on to the remembered
 * handler.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 类说明：未捕获异常的记录。把异常堆栈写入日志目录的当天日志文件（同 LogUtil），再交给原来的处理器
 */
public class UncaughtExpLog implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "UncaughtExpLog";
	private static UncaughtExpLog instance;
	/**
	 * Set by init; null if there was no earlier handler.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private UncaughtExpLog() {
	}

	public static synchronized UncaughtExpLog getInstance() {
		if (instance == null) {
			instance = new UncaughtExpLog();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would record this object as its own previous handler
		// and recurse forever on a crash.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while logging is caught so the crash still reaches the previous handler.
		try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			printWriter.close();
			String log = DateUtil.getCurTime() + " uncaught exception in thread " + thread.getName() + ":\n" + writer.toString();
			Log.e(TAG, log);
			LogUtil.printSDcard(log);
		} catch (Throwable t) {
			Log.e(TAG, "write crash log failed", t);
		}
		// Passing the exception on keeps the platform's normal crash handling. Without an earlier
		// handler, only the log is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
