package com.zdb.msg_client.message.bean;

/** Stand-in for the message-client library's record of the highest message id pulled for a user. */
public class MaxIndexInfo {

	private long max_index;
	private String mUser;

	public long getMax_index() {
		return max_index;
	}

	public void setMax_index(long max_index) {
		this.max_index = max_index;
	}

	public String getmUser() {
		return mUser;
	}

	public void setmUser(String mUser) {
		this.mUser = mUser;
	}
}
