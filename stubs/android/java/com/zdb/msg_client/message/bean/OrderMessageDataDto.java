package com.zdb.msg_client.message.bean;

/** Stand-in for the message-client library's order message data, read from msg_data by Gson. */
public class OrderMessageDataDto {

	private long sheet_id;

	public long getSheet_id() {
		return sheet_id;
	}
}
