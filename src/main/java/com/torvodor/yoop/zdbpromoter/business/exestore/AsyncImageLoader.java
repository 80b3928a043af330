package com.torvodor.yoop.zdbpromoter.business.exestore;

/**
 * 图片异步加载器。GridAdapter creates one but loads its pictures with Glide, so it has no members.
 */
public class AsyncImageLoader {
}
