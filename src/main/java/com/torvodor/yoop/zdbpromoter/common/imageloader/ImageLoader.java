/*
 * Declares a serializable contract for showing the image at a URL inside an ImageView, given a
 * Context.
 */
package com.torvodor.yoop.zdbpromoter.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    public void displayImage(Context context, String url, ImageView imageView);

}
