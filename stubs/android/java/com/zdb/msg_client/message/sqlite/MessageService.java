package com.zdb.msg_client.message.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zdb.msg_client.message.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the message-client library's message store, kept in msg_client.db. A message's type
 * comes from its topic: 1 notice (sl.zdb.notice), 2 system (sl.zdb.sys), 3 business (sl.zdb.work),
 * 0 other. Pages are newest server id first.
 */
public class MessageService {

	private static final String T = MsgClientDbHelper.T_MESSAGE;
	private final MsgClientDbHelper helper;

	public MessageService(Context context) {
		helper = new MsgClientDbHelper(context);
	}

	public int getUnreadMessageInfoCount(String user) {
		try {
			return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), T,
					"muser=? and status=0", new String[]{user});
		} finally {
			helper.close();
		}
	}

	/**
	 * Page page (from 0) of size rows of user's messages; type -1 and status -1 mean any.
	 */
	public List<MessageInfo> getPageMessageInfo(int page, int size, int type, int status, String user) {
		StringBuilder where = new StringBuilder("muser=?");
		List<String> args = new ArrayList<String>();
		args.add(user);
		if (type != -1) {
			where.append(" and type=?");
			args.add(String.valueOf(type));
		}
		if (status != -1) {
			where.append(" and status=?");
			args.add(String.valueOf(status));
		}
		args.add(String.valueOf(size));
		args.add(String.valueOf(page * size));
		return query("select * from " + T + " where " + where
				+ " order by ref_id desc, object_id desc limit ? offset ?", args.toArray(new String[0]));
	}

	public boolean singleMessageInfoMarkRead(int objectId) {
		ContentValues values = new ContentValues();
		values.put("status", 1);
		try {
			return helper.getWritableDatabase().update(T, values, "object_id=?",
					new String[]{String.valueOf(objectId)}) > 0;
		} finally {
			helper.close();
		}
	}

	/** The stored messages with this server message id. */
	public List<MessageInfo> findMessageInfoByMsgId(int refId) {
		return query("select * from " + T + " where ref_id=?", new String[]{String.valueOf(refId)});
	}

	public void insertMessageInfo(MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("ref_id", info.getRef_id());
		values.put("title", info.getTitle());
		values.put("create_time", info.getCreate_time());
		values.put("topic_id", info.getTopic_id());
		values.put("msg_data", info.getMsg_data());
		values.put("status", info.getStatus());
		values.put("type", typeOf(info.getTopic_id()));
		values.put("muser", info.getmUser());
		try {
			helper.getWritableDatabase().insert(T, null, values);
		} finally {
			helper.close();
		}
	}

	public void allMessageInfoMarkRead(String user) {
		ContentValues values = new ContentValues();
		values.put("status", 1);
		try {
			helper.getWritableDatabase().update(T, values, "muser=? and status=0", new String[]{user});
		} finally {
			helper.close();
		}
	}

	public void deleteMessageInfo(int objectId) {
		try {
			helper.getWritableDatabase().delete(T, "object_id=?", new String[]{String.valueOf(objectId)});
		} finally {
			helper.close();
		}
	}

	public void deleteAllMessageInfo(String user) {
		try {
			helper.getWritableDatabase().delete(T, "muser=?", new String[]{user});
		} finally {
			helper.close();
		}
	}

	private static int typeOf(String topicId) {
		if (topicId == null) {
			return 0;
		}
		if (topicId.contains("sl.zdb.notice")) {
			return 1;
		}
		if (topicId.contains("sl.zdb.sys")) {
			return 2;
		}
		if (topicId.contains("sl.zdb.work")) {
			return 3;
		}
		return 0;
	}

	private List<MessageInfo> query(String sql, String[] args) {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				MessageInfo info = new MessageInfo();
				info.setObject_id(c.getInt(c.getColumnIndexOrThrow("object_id")));
				info.setRef_id(c.getInt(c.getColumnIndexOrThrow("ref_id")));
				info.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
				info.setCreate_time(c.getString(c.getColumnIndexOrThrow("create_time")));
				info.setTopic_id(c.getString(c.getColumnIndexOrThrow("topic_id")));
				info.setMsg_data(c.getString(c.getColumnIndexOrThrow("msg_data")));
				info.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
				info.setmUser(c.getString(c.getColumnIndexOrThrow("muser")));
				list.add(info);
			}
		} finally {
			c.close();
			helper.close();
		}
		return list;
	}
}
