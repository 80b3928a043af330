/*
 * Migrates the database when DbUtils reports a version change, running the version-1 updates of
 * three storage classes for any old version of 1 or lower.
 */
package com.torvodor.yoop.zdbpromoter.storage.db;

import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.exestore.PictureActivity;
import com.torvodor.yoop.zdbpromoter.storage.PromoterServerStorage;

import framework.utils.DbUtils;
import framework.utils.exception.DbException;

class MyDbUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        // With current version 2, an upgrade from 1 runs every step below in this order.
        if (oldVersion <= 1) {
            try {
                PromoterServerStorage.instance().dbUpdate1(dbUtils);
                PictureActivity.updateDb1(dbUtils);
                DraftStorage.getInstance();
                DraftStorage.updateDb1(dbUtils);
            } catch (DbException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
