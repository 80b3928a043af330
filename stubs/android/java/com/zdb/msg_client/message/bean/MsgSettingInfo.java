package com.zdb.msg_client.message.bean;

/**
 * Stand-in for the message-client library's per-user message settings: switches (1 on, 0 off) for
 * all, business, system and notice messages, the quiet hours, and the owner ("eid@userId").
 */
public class MsgSettingInfo {

	private int recmsg;
	private int recbussiness;
	private int recsystem;
	private int recnotice;
	private int startime;
	private int endtime;
	private String muser;

	public int getRecmsg() {
		return recmsg;
	}

	public void setRecmsg(int recmsg) {
		this.recmsg = recmsg;
	}

	public int getRecbussiness() {
		return recbussiness;
	}

	public void setRecbussiness(int recbussiness) {
		this.recbussiness = recbussiness;
	}

	public int getRecsystem() {
		return recsystem;
	}

	public void setRecsystem(int recsystem) {
		this.recsystem = recsystem;
	}

	public int getRecnotice() {
		return recnotice;
	}

	public void setRecnotice(int recnotice) {
		this.recnotice = recnotice;
	}

	public int getStartime() {
		return startime;
	}

	public void setStartime(int startime) {
		this.startime = startime;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public String getMuser() {
		return muser;
	}

	public void setMuser(String muser) {
		this.muser = muser;
	}
}
