/*
 * Builds the owner key for stored pictures and loads picture records from the local database. One
 * query takes records whose picStatus equals the finish-success status, the other takes those
 * below it. Both pass their results through deleteUsefullPicRecord, which drops each record whose
 * file is no longer on disk, both from the database and from the returned list. A database error
 * is printed and the method returns null instead of throwing.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;

import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.storage.InspectStorePictureStorage;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;
import com.torvodor.zdb.common.storage.entity.PictureInfo;

import framework.utils.db.sqlite.Selector;
import framework.utils.db.sqlite.WhereBuilder;
import framework.utils.exception.DbException;

import java.io.File;
import java.util.List;

public class PictureUtil {

    public static int IMAGE_WIDTH = 76;
    public static int IMAGE_HIGHT = 76;



    public static String getFileOwner() {
        return getFileOwner(Session.getInstance().getUser());
    }

    /**
     * A logged-in user gives userId@eid: user "12" with eid "7" gives "12@7". A null user gives
     * "notLoginedUser".
     */
    public static String getFileOwner(UserLoginResponse currentUser) {
        return currentUser == null ? "notLoginedUser": currentUser.getUserId() + "@" + currentUser.getEid();
    }


    public static List<PictureInfo> getDBpictureInfos(Context context){
        List<PictureInfo> list = null;
        try {
            list = DBOperator.instance()
                    .findAll(
                            Selector.from(PictureInfo.class).where(
                                    "picStatus", "=",
                                    PictureInfo.PicStatus.ST_FINISH_SUCCESS.getStatus()));

            list = deleteUsefullPicRecord(list);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * 删除 sdcard 已被删除的 图片记录
     * @param pics
     * @return
     */
    private static List<PictureInfo> deleteUsefullPicRecord(List<PictureInfo> pics){
        if (pics==null||pics.isEmpty()){
            return pics;
        }
        // Removes records in place while walking the list; the i-- after a removal makes the loop
        // recheck the same index, which now holds the next record. With [A, B, C] and B's file
        // gone: at i=1 B is removed, i drops to 0, and the loop raises it back to 1 to check C.
        for (int i = 0; i < pics.size(); i++) {
            File file = new File(pics.get(i).getPicUrl());
            if (!file.exists()) {
                //删除sdcard图片记录
                try {
                    // A failed database delete is only printed. The record is still removed from
                    // the returned list, so it can reappear on the next query.
                    InspectStorePictureStorage.instance().deletePicture(pics.get(i));
                } catch (HobbyException e) {
                    e.printStackTrace();
                }

                pics.remove(i);
                i--;
            }

        }
        return pics;
    }



    /**
     * Selects records whose status is below the finish-success status, that is, those not yet
     * finished successfully.
     */
    public static List<PictureInfo> getAllDBpictureInfos(){
        List<PictureInfo> list = null;
        try {
            //获取不成功的图片
            WhereBuilder whereBuilder = WhereBuilder.b("picStatus", "<",
                    PictureInfo.PicStatus.ST_FINISH_SUCCESS.getStatus());
            list = DBOperator.instance().findAll(PictureInfo.class,whereBuilder);

            //  检测sdcard 图片是否存在 ，不存在则删除相应的数据库记录
            list = deleteUsefullPicRecord(list);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }


}
