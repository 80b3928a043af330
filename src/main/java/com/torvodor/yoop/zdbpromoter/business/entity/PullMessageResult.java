/*
 * Response holder with getters only. Each data element still needs its own JSON parse, and
 * maxMsgId can start the next pull.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

import java.util.List;

/**
 * 消息中心拉取结果：maxMsgId 为本次返回的最大消息ID，data 每项为一条消息的 JSON 串
 * （msgTitle、msgSource、topicId、msgId、msgData）。
 */
public class PullMessageResult {

	private long maxMsgId;
	private List<String> data;

	public long getMaxMsgId() {
		return maxMsgId;
	}

	public List<String> getData() {
		return data;
	}
}
