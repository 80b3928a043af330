package com.torvodor.zdb.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image helpers of the common library.
 */
public class ImageUtil {

    /**
     * Decodes the image file scaled down by a power of two so that it is still at least
     * reqWidth x reqHeight, which keeps large photos out of memory. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
