/*
 * Write-only request body. Only setters exist, so the fields are read when the object is
 * serialized to JSON.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.util.List;

/**
 * 消息中心拉取消息请求（JSON 请求体），取 maxMsgId 之后的消息，每次最多 pageSize 条。
 */
public class PullMsgRequest {

	private String appToken;//应用凭证
	private String consumerId;//zdb:userId@eid
	private int eid;
	private int userId;
	private long maxMsgId;//已有的最大消息ID
	/**
	 * Upper bound on the messages returned by one pull. For example, with pageSize 20 and maxMsgId
	 * 120, the next pull would start after the result's maxMsgId.
	 */
	private int pageSize;
	private List<String> topicIds;//订阅的主题

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMaxMsgId(long maxMsgId) {
		this.maxMsgId = maxMsgId;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTopicIds(List<String> topicIds) {
		this.topicIds = topicIds;
	}
}
