package com.zdb.msg_client.message.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zdb.msg_client.message.bean.MsgSettingInfo;

/**
 * Stand-in for the message-client library's per-user message settings, one row per user in
 * msg_client.db. Adding a record for a user who already has one leaves the stored one as it is;
 * upgrading rewrites it.
 */
public class MsgSettingService {

	private static final String T = MsgClientDbHelper.T_SETTING;
	private final MsgClientDbHelper helper;

	public MsgSettingService(Context context) {
		helper = new MsgClientDbHelper(context);
	}

	/** The user's settings; with none stored, all switches and hours 0 and muser null. */
	public MsgSettingInfo findMsgSettingByUser(String user) {
		MsgSettingInfo info = new MsgSettingInfo();
		Cursor c = helper.getReadableDatabase().rawQuery("select * from " + T + " where muser=?",
				new String[]{user});
		try {
			if (c.moveToFirst()) {
				info.setMuser(c.getString(c.getColumnIndexOrThrow("muser")));
				info.setRecmsg(c.getInt(c.getColumnIndexOrThrow("recmsg")));
				info.setRecbussiness(c.getInt(c.getColumnIndexOrThrow("recbussiness")));
				info.setRecsystem(c.getInt(c.getColumnIndexOrThrow("recsystem")));
				info.setRecnotice(c.getInt(c.getColumnIndexOrThrow("recnotice")));
				info.setStartime(c.getInt(c.getColumnIndexOrThrow("startime")));
				info.setEndtime(c.getInt(c.getColumnIndexOrThrow("endtime")));
			}
		} finally {
			c.close();
			helper.close();
		}
		return info;
	}

	public void upgradeMsgSetting(MsgSettingInfo info) {
		try {
			helper.getWritableDatabase().update(T, values(info), "muser=?", new String[]{info.getMuser()});
		} finally {
			helper.close();
		}
	}

	public void addMsgSettingRecord(MsgSettingInfo info) {
		try {
			helper.getWritableDatabase().insertWithOnConflict(T, null, values(info),
					SQLiteDatabase.CONFLICT_IGNORE);
		} finally {
			helper.close();
		}
	}

	private static ContentValues values(MsgSettingInfo info) {
		ContentValues values = new ContentValues();
		values.put("muser", info.getMuser());
		values.put("recmsg", info.getRecmsg());
		values.put("recbussiness", info.getRecbussiness());
		values.put("recsystem", info.getRecsystem());
		values.put("recnotice", info.getRecnotice());
		values.put("startime", info.getStartime());
		values.put("endtime", info.getEndtime());
		return values;
	}
}
