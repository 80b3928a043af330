/*
 * Lets the presenter show a message and toggle the upload button.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.view;

public interface IExeStorePictureView {
    void showInfo(String msg);

    void showButtonUpload(boolean isShow);
}
