/*
 * Opens the app's business SQLite database at version 3 and builds or migrates the
 * t_bus_visitphoto table. Creating it for the first time also copies the pictures already held in
 * picture storage into that table. Upgrading from a version below 3 rebuilds the table by renaming
 * it, creating the new layout, copying the rows and dropping the old copy. Both paths run inside a
 * transaction, so a failed statement rolls the table change back.
 */
package com.torvodor.yoop.zdbpromoter.storage;

import android.content.Context;
import android.database.sqlite.SQLiteAbortException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.DeviceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.PictureUtil;
import com.torvodor.zdb.common.storage.entity.PictureInfo;
import com.zdb.msg_client.message.sqlite.SqliteHelper;

import java.util.Date;
import java.util.List;

public class SqliteDataBaseHelper extends SqliteHelper {
    private final String TAG = "SqliteDataBaseHelper";
    private static final String DATABASE_NAME = "promoter_bussiness.db";
    private static final int VERSION = 3;
    private Context context;

    public SqliteDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.context = context;

        // getWritableDatabase opens the database here, so onCreate or onUpgrade runs during
        // construction. Write-ahead logging is turned on only above API 11.
        if (Build.VERSION.SDK_INT > 11) {
            getWritableDatabase().enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The parent runs its own create step first, and then this class adds its table inside a
        // separate transaction.
        super.onCreate(db);

        try {
            db.beginTransaction();
            CreatePictureTable(db);
            db.setTransactionSuccessful();
        } catch (SQLiteAbortException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int old_verdsion, int new_version) {
        super.onUpgrade(arg0, old_verdsion, new_version);

        // Version 3 is the only version with a migration step. Databases that are already at 3 or
        // higher are left alone.
        if (old_verdsion < 3) {
            alterTableByVer3(arg0);
        }
    }

    /**
     * Without setTransactionSuccessful, endTransaction rolls back, so if any step throws, the
     * original table is kept. Exceptions other than SQLiteAbortException still propagate after the
     * rollback.
     */
    private void alterTableByVer3(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            String sql = "";

            //重命名原表
            sql = "ALTER TABLE t_bus_visitphoto RENAME TO tmp_t_bus_visitphoto;";
            db.execSQL(sql);

            //创建新表
            sql = "create table if not exists t_bus_visitphoto (busid varchar(30),deviceid varchar(30),eid int,routeldid int,coeid bigint,storename varchar(128),userid int,photodate varchar(20),fileurl varchar(128),picurl varchar(128),status int,notes nvarchar(64),primary key(busid))";
            db.execSQL(sql);

            //复制数据到新表
            sql = "INSERT INTO t_bus_visitphoto(busid,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,picurl,status,notes) SELECT busid,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,picurl,status,notes FROM tmp_t_bus_visitphoto";
            db.execSQL(sql);

            //删除原表
            sql = "DROP TABLE tmp_t_bus_visitphoto;";
            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (SQLiteAbortException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void CreatePictureTable(SQLiteDatabase db) {
        String sql = "create table if not exists t_bus_visitphoto (busid varchar(30),deviceid varchar(30),eid int,routeldid int,coeid bigint,storename varchar(128),userid int,photodate varchar(20),fileurl varchar(128),picurl varchar(128),status int,notes nvarchar(64),primary key(busid))";
        db.execSQL(sql);

        //转移图片数据
        List<PictureInfo> old_pictures = PictureUtil.getAllDBpictureInfos();
        // With no old pictures, only the empty table is created.
        if ((old_pictures == null) || old_pictures.size() == 0) {
            return;
        }

        //插入到新表
        String insert_sql = "insert into t_bus_visitphoto(busid,deviceid,eid,routeldid,coeid,storename,userid,photodate,fileurl,picurl,status,notes) values(?,?,?,?,?,?,?,?,?,?,?,?)";
        // The busid values start at the current time in milliseconds and go up by one for each
        // inserted row, which gives each migrated row its own primary key. Skipped entries do not
        // use up a value.
        long busid = System.currentTimeMillis();
        for (PictureInfo info : old_pictures) {
            String picOwner = info.getPicOwner(); //userId@eid
            // Owners that are empty or have no '@' are skipped because they cannot be split into a
            // user id and an eid.
            if (TextUtils.isEmpty(picOwner) || !picOwner.contains("@")) {
                continue;
            }

            int eid = -1;
            int userid = -1;
            try {
                // For "15@203", userid becomes 15 and eid becomes 203. For "abc@203", the first
                // parse throws, so userid and eid both stay -1.
                userid = Integer.valueOf(picOwner.split("@")[0]);
                eid = Integer.valueOf(picOwner.split("@")[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String picTime = DateUtil.toDateTimeString(new Date(info.getPicTime()), "yyyy-MM-dd HH:mm:ss");

            // Route id is always 0, and the same picture URL is written to both fileurl and
            // picurl.
            db.execSQL(insert_sql,
                    new Object[]{busid++,
                            DeviceUtil.getDeviceIMEI(context),
                            eid, 0,
                            Integer.valueOf(info.getRefId()),
                            info.getRefName(),
                            userid,
                            picTime,
                            info.getPicUrl(),
                            info.getPicUrl(),
                            Integer.valueOf(info.getPicStatus()),
                            info.getPicMemo()
                    });
        }
    }
}
