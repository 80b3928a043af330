package com.zdb.msg_client.message.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zdb.msg_client.message.bean.MaxIndexInfo;

/**
 * Stand-in for the message-client library's record of the highest message id pulled per user,
 * one row per user in msg_client.db.
 */
public class MaxIndexSqliteHelperService {

	private static final String T = MsgClientDbHelper.T_MAX_INDEX;
	private final MsgClientDbHelper helper;

	public MaxIndexSqliteHelperService(Context context) {
		helper = new MsgClientDbHelper(context);
	}

	/** The user's record; with none stored, max_index 0 and mUser null. */
	public MaxIndexInfo getMaxIndexByMuser(String user) {
		MaxIndexInfo info = new MaxIndexInfo();
		Cursor c = helper.getReadableDatabase().rawQuery(
				"select muser, max_index from " + T + " where muser=?", new String[]{user});
		try {
			if (c.moveToFirst()) {
				info.setmUser(c.getString(0));
				info.setMax_index(c.getLong(1));
			}
		} finally {
			c.close();
			helper.close();
		}
		return info;
	}

	public void insertMaxIndex(MaxIndexInfo info) {
		ContentValues values = new ContentValues();
		values.put("muser", info.getmUser());
		values.put("max_index", info.getMax_index());
		try {
			helper.getWritableDatabase().insert(T, null, values);
		} finally {
			helper.close();
		}
	}

	public void updateMaxIndex(long maxIndex, String user) {
		ContentValues values = new ContentValues();
		values.put("max_index", maxIndex);
		try {
			helper.getWritableDatabase().update(T, values, "muser=?", new String[]{user});
		} finally {
			helper.close();
		}
	}
}
