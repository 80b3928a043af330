package com.torvodor.zdb.common.util;

import android.app.Application;

/**
 * Finds the running Application without a Context.
 */
public class ApplicationUtil {

    /**
     * Calls the framework's ActivityThread.currentApplication(). Returns null before the
     * application is created.
     */
    public static Application getApplicationUsingReflection() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }
}
