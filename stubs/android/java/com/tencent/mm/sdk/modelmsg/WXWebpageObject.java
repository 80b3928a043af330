package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's web page share content: the page URL. */
public class WXWebpageObject {

	public String webpageUrl;
}
