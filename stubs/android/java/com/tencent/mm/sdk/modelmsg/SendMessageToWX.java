package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the old WeChat SDK's share request holder. */
public class SendMessageToWX {

	/** A share request: the message and the scene (0 chat, 1 Moments). */
	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;
	}
}
