package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK's request base: the transaction id echoed in the response. */
public abstract class BaseReq {

	public String transaction;
}
