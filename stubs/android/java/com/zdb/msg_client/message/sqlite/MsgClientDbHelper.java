package com.zdb.msg_client.message.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The message client's own database file, msg_client.db: messages, per-user message settings and
 * the highest message id pulled per user.
 */
class MsgClientDbHelper extends SqliteHelper {

	static final String T_MESSAGE = "t_msg_info";
	static final String T_SETTING = "t_msg_setting";
	static final String T_MAX_INDEX = "t_msg_max_index";

	MsgClientDbHelper(Context context) {
		super(context, "msg_client.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + T_MESSAGE + " (object_id integer primary key autoincrement,"
				+ " ref_id integer, title text, create_time text, topic_id text, msg_data text,"
				+ " status integer, type integer, muser text)");
		db.execSQL("create table " + T_SETTING + " (muser text primary key, recmsg integer,"
				+ " recbussiness integer, recsystem integer, recnotice integer, startime integer,"
				+ " endtime integer)");
		db.execSQL("create table " + T_MAX_INDEX + " (muser text primary key, max_index integer)");
	}
}
