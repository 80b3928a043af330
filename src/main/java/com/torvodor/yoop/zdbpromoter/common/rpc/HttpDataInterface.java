/*
 * Callback pair that reports either data on success or a failure message.
 */
package com.torvodor.yoop.zdbpromoter.common.rpc;

public interface HttpDataInterface<T> {
    public void success(T data);

    public void fail(String message);
}
