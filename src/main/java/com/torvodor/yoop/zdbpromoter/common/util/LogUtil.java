/*
 * Writes debug messages to logcat and appends them to a daily text file on external storage, in
 * every case only while VolleyLog.DEBUG is on. The message variants format their arguments and
 * hand the text to printSDcard, which creates the log folder and the day's file when needed. Every
 * write opens the file, appends one line and closes it again, so no file handle is held between
 * calls.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.util.Log;

import framework.utils.volley.VolleyLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogUtil {

	public static String TAG = "LogUtil";
	/**
	 * Computed once, when the class loads, from FileUtil's storage path.
	 */
	public static String LOG_PATH = FileUtil.getSdcardPath()+"/zdbpromoter";

	public static void dBug(String dugtag, String str) {
		if (VolleyLog.DEBUG) {
			String d = DateUtil.getCurTime();
			String s = d + ":" + str;
			Log.i(dugtag, str);
			printSDcard(str);
		}
	}

	/**
	 * The arguments are formatted before the DEBUG check, so their toString() runs even when
	 * nothing is logged.
	 */
	public static void dBug(String dugtag, Object... objs) {
		String str = objsToDebugStr(objs);
		if (VolleyLog.DEBUG) {
			String d = DateUtil.getCurTime();
			d = d + " " + dugtag;
			String s = d + ":" + str;
			Log.i(dugtag, str);
			printSDcard(str);
		}
	}

	/**
	 * Each argument becomes ";[index]=value", null included: ("a", null, 3) gives
	 * ";[0]=a;[1]=null;[2]=3". No arguments, or a null array, give an empty string.
	 */
	private static String objsToDebugStr(Object... objs) {
		String msg = "";
		if (objs == null || objs.length == 0) {
			msg = "";
		} else {
			for (int i = 0; i < objs.length; i++) {
				if (objs[i] == null) {
					msg += ";[" + i + "]=null";
				} else {
					msg += ";[" + i + "]=" + objs[i];
				}
			}
		}
		return msg;
	}

	/**
	 * Logs under "zdb:" plus the tag, with the time, tag and arguments followed by the stack
	 * trace, and then prints each cause in the chain again. throwable must not be null while DEBUG
	 * is on.
	 */
	public static void e(String dugtag, Throwable throwable, Object... objs) {
		String str = objsToDebugStr(objs);
		if (VolleyLog.DEBUG) {
			String d = DateUtil.getCurTime();
			d = d + " " + dugtag;
			d = d + ":" + str;

			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			for (Throwable cause = throwable.getCause(); cause != null; cause = cause
					.getCause()) {
				cause.printStackTrace(printWriter);
			}
			printWriter.close();
			String result = writer.toString();
			d = d + ":" + result;
			Log.i("zdb:" + dugtag, d);

			printSDcard(d);
		}

	}
	public static void printSDcard(String str) {
		if(str==null){
			Log.w(TAG, "print str is null");
			return;
		}
		File dirFile=new File(LOG_PATH);
		if(!dirFile.exists()){
			// mkdir creates only the last folder, so the storage path above must already exist. If
			// it does not, creating the file below fails with an IOException that is only printed.
			dirFile.mkdir();
		}
		String sdpath = LOG_PATH;
		// One file per day, named with DateUtil's year-month-day format and opened in append mode,
		// so each call adds one line.
		String name = "/zdbpromoter_" + DateUtil.getFormaTimeByYMD() + ".txt";
		try {
			File f = new File(LOG_PATH, name);
			if (f == null) {
				Log.w(TAG, "not path:" + sdpath);
			} else {
				if (!f.isFile()) {
					f.createNewFile();
				}
				FileWriter fw = new FileWriter(f, true);
				String s = str + " \n ";
				if (fw == null) {
					Log.w(TAG, "not write:" + sdpath);
				} else {
					try {
						fw.write(s);
						fw.flush();
					} finally {
						fw.close();
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
