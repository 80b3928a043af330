package com.torvodor.yoop.zdbpromoter.takephoto.model;

/**
 * 等待权限检查的 TakePhoto 调用，交给 InvokeListener.invoke 判断要申请哪种权限。
 * The app checks the camera permission itself before calling TakePhoto, so nothing creates one.
 */
public class InvokeParam {
}
