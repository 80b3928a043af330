package framework.utils.util;

import android.util.Log;

/**
 * Stand-in for the xUtils-2 LogUtils: writes to Logcat, tagged with the calling class's simple
 * name.
 */
public class LogUtils {

	private LogUtils() {
	}

	public static void d(String content) {
		Log.d(callerTag(), content);
	}

	private static String callerTag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
