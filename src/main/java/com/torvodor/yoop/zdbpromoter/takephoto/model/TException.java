/*
 * Exception built from a TExceptionType whose string value serves as both the standard message and
 * detailMessage.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.model;

/**
 * 将TakePhoto中异常统一处理
 */
public class TException extends Exception {

    String detailMessage;

    public TException(TExceptionType type) {
        super(type.getStringValue());
        this.detailMessage = type.getStringValue();
    }

    public String getDetailMessage() {
        return this.detailMessage;
    }
}
