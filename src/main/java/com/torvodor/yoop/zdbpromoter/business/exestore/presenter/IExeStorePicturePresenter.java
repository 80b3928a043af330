/*
 * Empty interface implemented by ExeStorePicturePresenterCompl; it declares no methods.
 */
package com.torvodor.yoop.zdbpromoter.business.exestore.presenter;

public interface IExeStorePicturePresenter
{

}
