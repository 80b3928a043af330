/*
 * Wraps one TImage; the factory of is the only way shown to set it.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.model;

/**
 * 拍照结果：交给 takeSuccess / takeFail 的照片。
 */
public class TResult {

    private TImage image;

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.image = image;
        return result;
    }

    public TImage getImage() {
        return image;
    }
}
