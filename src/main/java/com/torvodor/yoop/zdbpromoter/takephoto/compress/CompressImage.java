/*
 * Contract for an image compressor, with a listener for the result: success receives the image
 * list, failure receives the list plus a message.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.compress;

import com.torvodor.yoop.zdbpromoter.takephoto.model.TImage;

import java.util.ArrayList;

public interface CompressImage {

    /**
     * 压缩图片
     */
    void compress();

    interface CompressListener{
        /**
         * 压缩成功
         *
         */
        void onCompressSuccess(ArrayList<TImage> images);

        /**
         * 压缩失败
         */
        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
