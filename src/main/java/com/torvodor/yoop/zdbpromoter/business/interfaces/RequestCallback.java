/*
 * Generic callback: onSuccess gets the typed response, onFailure a message string.
 */
package com.torvodor.yoop.zdbpromoter.business.interfaces;

/**
 * Description:请求回调接口
 */

public interface RequestCallback<T> {
    void onSuccess(T response);
    void onFailure(String msg);
}
