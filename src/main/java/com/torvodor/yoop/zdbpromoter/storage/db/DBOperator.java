/*
 * Provides one shared DbUtils handle for the database file named by dbName, stored on the
 * application object rather than in this class. instance() resolves the application once through
 * reflection and creates the handle on first use. Later calls return the same handle, and
 * initialize() only triggers that creation early.
 */
package com.torvodor.yoop.zdbpromoter.storage.db;

import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.zdb.common.util.ApplicationUtil;

import framework.utils.DbUtils;

public class DBOperator {
    private static final String dbName = "zdbpromoter.db";
    /**
     * Passed to DbUtils.create with MyDbUpgradeListener, which migrates a database whose old
     * version is 1 or lower.
     */
    private static int currentDbVersion = 2;
    private static TempletApplication currentApplication = null;

    public synchronized static void initialize() {
        instance();
    }

    public synchronized static DbUtils instance() {
        DbUtils currentBOperator = null;
        try {
            if (currentApplication == null) {
                currentApplication = (TempletApplication) ApplicationUtil.getApplicationUsingReflection();
            }

            // Being synchronized, concurrent first calls cannot both create a handle.
            if (currentApplication.getCurrentBOperator() == null) {
                currentApplication.setCurrentBOperator(DbUtils.create(currentApplication, dbName, currentDbVersion, new MyDbUpgradeListener()));
            }
            currentBOperator = currentApplication.getCurrentBOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentBOperator;
    }
}
