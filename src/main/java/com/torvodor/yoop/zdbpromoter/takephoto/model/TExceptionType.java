/*
 * Failure kinds of photo taking, each carrying the message text that callbacks pass on through
 * getStringValue.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.model;

/**
 * TakePhoto 的异常类型，每种带一段提示文字。
 */
public enum TExceptionType {

    TYPE_NO_CAMERA("没有可用的相机"),
    TYPE_NO_PHOTO("没有获取到照片"),
    TYPE_COMPRESS_FAILED("图片压缩失败");

    private final String stringValue;

    TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
