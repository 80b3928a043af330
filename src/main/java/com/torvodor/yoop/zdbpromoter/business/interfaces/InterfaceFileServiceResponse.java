/*
 * Callback passing back a success flag and an int tag.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

public interface InterfaceFileServiceResponse {
    void success(boolean isSuccess ,int what);
}
