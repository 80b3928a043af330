/*
 * Keeps a local record of visit photos in the t_bus_visitphoto SQLite table. It inserts rows,
 * reads them back as VisitPhotoBean lists filtered by eid, userid, coeid and status, updates
 * single columns, and prunes old rows along with their image files. Every method asks the shared
 * helper for a writable database, runs its statement and closes that database in a finally block,
 * so no connection is held between calls. Read methods log an exception and return whatever rows
 * they collected before it, while the single-statement writes report a caught SQLiteException as
 * false. Status 7 splits one store's photos into two disjoint sets: getTakeData and updateNotes
 * act only on rows whose status is not 7, and getTakeDataByStore acts only on rows whose status is
 * 7.
 */
package com.torvodor.yoop.zdbpromoter.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.torvodor.yoop.zdbpromoter.business.exestore.bean.VisitPhotoBean;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StoreTakeHelper {
    /**
     * Log tag for the success and error messages written by the read methods.
     */
    private final String TAG = "StoreTakeHelper";
    /**
     * Created once per instance and shared by every method, each of which opens its own database
     * from it and closes it before returning.
     */
    private SqliteDataBaseHelper dbHelper;

    public StoreTakeHelper(Context context) {
        dbHelper = new SqliteDataBaseHelper(context);
    }

    public boolean addTakeData(VisitPhotoBean visitPhotoBean) {
        // Starts true and turns false only when the insert throws SQLiteException.
        // getWritableDatabase sits outside the try, so a failure to open the database reaches the
        // caller instead of producing false.
        boolean bState = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The eleven placeholders match the eleven array values by position, so a column and
            // its getter must be added or moved together. picurl is not part of the insert and
            // keeps its column default until updatePicUrl writes it.
            db.execSQL("insert into t_bus_visitphoto(busid,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,status,notes) values(?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{visitPhotoBean.getBusid(), visitPhotoBean.getDeviceId(), visitPhotoBean.getEid(), visitPhotoBean.getRouteldId(),
                            visitPhotoBean.getCoEid(), visitPhotoBean.getStoreName(), visitPhotoBean.getUserId(), visitPhotoBean.getPhotoDate(),
                            visitPhotoBean.getFileUrl(), visitPhotoBean.getStatus(), visitPhotoBean.getNotes()});
        } catch (SQLiteException e) {
            bState = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bState;
    }

    public List<VisitPhotoBean> getTakeData(VisitPhotoBean prams) {
        List<VisitPhotoBean> list_vpb = new ArrayList<VisitPhotoBean>();
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // Only eid, userid and coeid of prams are read. Each is turned into a String because
            // rawQuery binds String arguments. Leaving out status 7 makes this the complement of
            // getTakeDataByStore for the same three keys.
            Cursor cursor = sdb.rawQuery("select busid as _id,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,status,notes from t_bus_visitphoto where eid=? and userid=? and coeid=? and status <> 7 order by  photodate desc",
                    new String[]{String.valueOf(prams.getEid()), String.valueOf(prams.getUserId()), String.valueOf(prams.getCoEid())});
            while (cursor.moveToNext()) {
                VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
                // busid is renamed to _id in the select, so its index must be looked up under _id;
                // under busid, getColumnIndex would not find it.
                String busid = cursor.getString(cursor.getColumnIndex("_id"));
                String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
                int meid = cursor.getInt(cursor.getColumnIndex("eid"));
                int routeldid = cursor.getInt(cursor.getColumnIndex("routeldid"));
                // coeid is read as a long to match the long that setCoEid takes, while eid and
                // userid are read as int.
                long mcoeid = cursor.getLong(cursor.getColumnIndex("coeid"));
                String storename = cursor.getString(cursor.getColumnIndex("storename"));
                String photodate = cursor.getString(cursor.getColumnIndex("photodate"));
                String fileurl = cursor.getString(cursor.getColumnIndex("fileurl"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String notes = cursor.getString(cursor.getColumnIndex("notes"));
                int userid = cursor.getInt(cursor.getColumnIndex("userid"));

                visitPhotoBean.setBusid(busid);
                visitPhotoBean.setDeviceId(deviceid);
                visitPhotoBean.setEid(meid);
                visitPhotoBean.setRouteldId(routeldid);
                visitPhotoBean.setCoEid(mcoeid);
                visitPhotoBean.setStoreName(storename);
                visitPhotoBean.setPhotoDate(photodate);
                visitPhotoBean.setFileUrl(fileurl);
                visitPhotoBean.setStatus(status);
                visitPhotoBean.setNotes(notes);
                visitPhotoBean.setUserId(userid);
                // Each row becomes a new bean, so the list holds one bean per row in the query's
                // photodate order.
                list_vpb.add(visitPhotoBean);
            }
            // The list is returned even if an exception stops the loop early, and then it holds
            // only the rows read before the failure.
            cursor.close();
            Log.i(TAG, "获取数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
        return list_vpb;
    }
    
    
    public List<VisitPhotoBean> getTakeDataByStore(int eid,int userid,long coeid) {
        List<VisitPhotoBean> list_vpb = new ArrayList<VisitPhotoBean>();
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // Same columns and row mapping as getTakeData, but this query keeps only status 7
            // rows. The keys come in as separate arguments rather than inside a bean.
            Cursor cursor = sdb.rawQuery("select busid as _id,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,status,notes from t_bus_visitphoto where eid=? and userid=? and coeid=? and status = 7 order by  photodate desc",
                    new String[]{String.valueOf(eid), String.valueOf(userid), String.valueOf(coeid)});
            while (cursor.moveToNext()) {
                VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
                String busid = cursor.getString(cursor.getColumnIndex("_id"));
                String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
                int meid = cursor.getInt(cursor.getColumnIndex("eid"));
                int routeldid = cursor.getInt(cursor.getColumnIndex("routeldid"));
                long mcoeid = cursor.getLong(cursor.getColumnIndex("coeid"));
                String storename = cursor.getString(cursor.getColumnIndex("storename"));
                String photodate = cursor.getString(cursor.getColumnIndex("photodate"));
                String fileurl = cursor.getString(cursor.getColumnIndex("fileurl"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String notes = cursor.getString(cursor.getColumnIndex("notes"));
                int userID = cursor.getInt(cursor.getColumnIndex("userid"));

                visitPhotoBean.setBusid(busid);
                visitPhotoBean.setDeviceId(deviceid);
                visitPhotoBean.setEid(meid);
                visitPhotoBean.setRouteldId(routeldid);
                visitPhotoBean.setCoEid(mcoeid);
                visitPhotoBean.setStoreName(storename);
                visitPhotoBean.setPhotoDate(photodate);
                visitPhotoBean.setFileUrl(fileurl);
                visitPhotoBean.setStatus(status);
                visitPhotoBean.setNotes(notes);
                visitPhotoBean.setUserId(userID);
                list_vpb.add(visitPhotoBean);
            }
            cursor.close();
            Log.i(TAG, "获取数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
        return list_vpb;
    }
    
    
    
    
    public List<VisitPhotoBean> getAllTakeData(String eid,String userid) {
        List<VisitPhotoBean> list_vpb = new ArrayList<VisitPhotoBean>();
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // eid and userid arrive as strings and are bound as given. There is no coeid or status
            // filter, so every photo of that pair is returned across all stores and statuses, in
            // descending order of the stored photodate.
            Cursor cursor = sdb.rawQuery("select busid as _id,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,status,notes from t_bus_visitphoto where eid=? and userid=? order by  photodate desc",
                    new String[]{eid,userid});
            while (cursor.moveToNext()) {
                VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
                String busid = cursor.getString(cursor.getColumnIndex("_id"));
                String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
                int meid = cursor.getInt(cursor.getColumnIndex("eid"));
                int routeldid = cursor.getInt(cursor.getColumnIndex("routeldid"));
                long mcoeid = cursor.getLong(cursor.getColumnIndex("coeid"));
                String storename = cursor.getString(cursor.getColumnIndex("storename"));
                String photodate = cursor.getString(cursor.getColumnIndex("photodate"));
                String fileurl = cursor.getString(cursor.getColumnIndex("fileurl"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String notes = cursor.getString(cursor.getColumnIndex("notes"));
                int usid = cursor.getInt(cursor.getColumnIndex("userid"));

                visitPhotoBean.setBusid(busid);
                visitPhotoBean.setDeviceId(deviceid);
                visitPhotoBean.setEid(meid);
                visitPhotoBean.setRouteldId(routeldid);
                visitPhotoBean.setCoEid(mcoeid);
                visitPhotoBean.setStoreName(storename);
                visitPhotoBean.setPhotoDate(photodate);
                visitPhotoBean.setFileUrl(fileurl);
                visitPhotoBean.setStatus(status);
                visitPhotoBean.setNotes(notes);
                visitPhotoBean.setUserId(usid);
                list_vpb.add(visitPhotoBean);
            }
            cursor.close();
            Log.i(TAG, "获取数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
        return list_vpb;
    }

    /**
     * by busid
     *
     * @param busid
     * @return
     */
    public boolean deleteTakeData(String busid) {
        boolean bState = true;
        // Opened outside the try like in addTakeData, so only SQLiteException from the statement
        // itself turns the result false.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Removes every row carrying this busid. A busid with no row is not an error and still
            // returns true, because execSQL reports no affected-row count.
            db.execSQL("delete from t_bus_visitphoto where busid=?", new Object[]{busid});
        } catch (SQLiteException e) {
            bState = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bState;
    }

    /**
     * by busid
     *
     * @param visitPhotoBean
     * @return
     */
    public boolean updateStatus(VisitPhotoBean visitPhotoBean) {
        boolean bstate = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only status and busid are read from the bean. The statement is the same one
            // updateStatusbyBusid runs with plain arguments.
            db.execSQL("update t_bus_visitphoto set status=?  where busid=?", new Object[]{visitPhotoBean.getStatus(), visitPhotoBean.getBusid()});
        } catch (SQLiteException e) {
            bstate = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bstate;
    }

    /**
     * by busid
     *
     * @param status 状态
     * @param busid
     * @return
     */
    public boolean updateStatusbyBusid(int status, String busid) {
        boolean bstate = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Returns true whether or not a row matched, because execSQL gives no count of changed
            // rows.
            db.execSQL("update t_bus_visitphoto set status=?  where busid=?", new Object[]{status, busid});
        } catch (SQLiteException e) {
            bstate = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bstate;
    }

    /**
     * by eid, userid, coeid (excluding status 7)
     *
     * @param visitPhotoBean
     * @param notes
     * @return
     */
    public boolean updateNotes(VisitPhotoBean visitPhotoBean, String notes) {
        boolean bstate = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Changes the same row set that getTakeData returns for these three keys, and gives
            // each of those rows the same text. Status 7 rows keep their own notes.
            db.execSQL("update t_bus_visitphoto set notes=?  where eid=? and userid=? and coeid=? and status <> 7", new Object[]{notes, visitPhotoBean.getEid(), visitPhotoBean.getUserId(), visitPhotoBean.getCoEid()});
        } catch (SQLiteException e) {
            bstate = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bstate;
    }


    /*
    by busid
     */
    public boolean updatePicUrl(VisitPhotoBean visitPhotoBean) {
        boolean bstate = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Writes picurl, a column that none of the selects in this class read back, so the
            // value does not show up in the beans they build.
            db.execSQL("update t_bus_visitphoto set picurl=?  where busid=?", new Object[]{visitPhotoBean.getPicurl(), visitPhotoBean.getBusid()});
        } catch (SQLiteException e) {
            bstate = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bstate;
    }


    /**
     * by eid，userid
     *
     * @param eid
     * @param userid
     * @return
     */
    public boolean initPicStatus(int eid, int userid) {
        boolean bState = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Sets status 0 on every row of this eid and userid across all coeid values. Status 7
            // rows are included, so afterwards they move from getTakeDataByStore's results into
            // getTakeData's.
            db.execSQL("update t_bus_visitphoto set status = ? where eid = ? and userid = ?", new Object[]{0, eid, userid});
        } catch (SQLiteException e) {
            bState = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bState;
    }


    /**
     * 删除10天之前的IMAGE data
     */
    public void deleteAllTakeDataBeforeTenDays(int status) {
        // Matching rows are first collected here and the cursor is closed, and only then does the
        // loop below decide which rows to delete.
        List<VisitPhotoBean> list_vpb = new ArrayList<VisitPhotoBean>();
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // Only rows whose status equals the argument are considered. The photodate ordering
            // has no effect on which rows are removed.
            Cursor cursor = sdb.rawQuery("select busid as _id,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,status,notes from t_bus_visitphoto where status=? order by  photodate desc",
                    new String[]{String.valueOf(status)});
            while (cursor.moveToNext()) {
                VisitPhotoBean visitPhotoBean = new VisitPhotoBean();
                String busid = cursor.getString(cursor.getColumnIndex("_id"));
                String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
                int meid = cursor.getInt(cursor.getColumnIndex("eid"));
                int routeldid = cursor.getInt(cursor.getColumnIndex("routeldid"));
                long mcoeid = cursor.getLong(cursor.getColumnIndex("coeid"));
                String storename = cursor.getString(cursor.getColumnIndex("storename"));
                String photodate = cursor.getString(cursor.getColumnIndex("photodate"));
                String fileurl = cursor.getString(cursor.getColumnIndex("fileurl"));
                int state = cursor.getInt(cursor.getColumnIndex("status"));
                String notes = cursor.getString(cursor.getColumnIndex("notes"));
                int usid = cursor.getInt(cursor.getColumnIndex("userid"));

                visitPhotoBean.setBusid(busid);
                visitPhotoBean.setDeviceId(deviceid);
                visitPhotoBean.setEid(meid);
                visitPhotoBean.setRouteldId(routeldid);
                visitPhotoBean.setCoEid(mcoeid);
                visitPhotoBean.setStoreName(storename);
                visitPhotoBean.setPhotoDate(photodate);
                visitPhotoBean.setFileUrl(fileurl);
                visitPhotoBean.setStatus(state);
                visitPhotoBean.setNotes(notes);
                visitPhotoBean.setUserId(usid);
                list_vpb.add(visitPhotoBean);
            }
            cursor.close();
            Log.i(TAG, "获取数据成功");

            for (int i = 0; i < list_vpb.size(); i++) {
                VisitPhotoBean visitPhotoBean = list_vpb.get(i);

                // Both stay 0 if anything in the try throws before they are assigned. If the photo
                // date fails, the difference is 0 - 0. If the current time fails, the difference
                // is negative. In both cases the row is kept.
                long time = 0;
                long time1 = 0;
                try {
                    String photoDate = visitPhotoBean.getPhotoDate();
                    // The photo date string is parsed with a null format, the same call used for
                    // the current time below.
                    Date bDate = DateUtil.strToDate(photoDate, null);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(bDate);
                    time = calendar.getTimeInMillis();

                    // The current time is taken as a string from DateUtil and parsed back, so it
                    // goes through the same conversion as the stored photodate before the two are
                    // compared.
                    Date cDate = DateUtil.strToDate(DateUtil.getCurTime(), null);
                    calendar.setTime(cDate);
                    time1 = calendar.getTimeInMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which fits in an int. The test is
                // strict. A photo taken at 09:00 on the 1st is still kept at 09:00:00 on the 11th
                // and removed one second later. A photo 11 days old gives 950,400,000 >
                // 864,000,000 and is removed.
                if (time1 - time > 10 * 24 * 60 * 60 * 1000) {
                    // fileurl is treated as a local path. A missing file is skipped and the row is
                    // still deleted.
                    File file = new File(visitPhotoBean.getFileUrl());
                    if (file.exists()) {
                        // The result of delete is not checked, so the row below is removed whether
                        // or not the file went away.
                        file.delete();
                    }
                    // Each old row is removed with its own statement through deleteTakeData, and
                    // the boolean it returns is not used.
                    deleteTakeData(visitPhotoBean.getBusid());
                }
            }
        } catch (Exception e) {
            // An exception while querying or looping ends the whole pass. Rows not reached by then
            // stay in the table with their files.
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } finally {
            if (sdb != null) {
                sdb.close();
            }
        }
    }


}
