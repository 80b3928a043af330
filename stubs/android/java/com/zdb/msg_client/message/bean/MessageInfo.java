package com.zdb.msg_client.message.bean;

import java.io.Serializable;

/**
 * Stand-in for the message-client library's stored message: local id, server message id, title,
 * time, topic, raw data, read status (0 unread, 1 read) and owner ("eid@userId").
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int object_id;
	private int ref_id;
	private String title;
	private String create_time;
	private String topic_id;
	private String msg_data;
	private int status;
	private String mUser;

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public int getRef_id() {
		return ref_id;
	}

	public void setRef_id(int ref_id) {
		this.ref_id = ref_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getMsg_data() {
		return msg_data;
	}

	public void setMsg_data(String msg_data) {
		this.msg_data = msg_data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getmUser() {
		return mUser;
	}

	public void setmUser(String mUser) {
		this.mUser = mUser;
	}
}
