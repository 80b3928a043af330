/*
 * Shrinks each photo file in place on one background thread and reports the outcome once, on the
 * main thread. compress walks the image list in order and calls compressFile for each; the first
 * IOException stops the loop and turns the single callback into onCompressFailed with the
 * compress-failed text. compressFile reads only the bounds first and skips files already within
 * both limits. Otherwise it decodes with a power-of-two sample size, scales to the exact pixel
 * limit, then lowers JPEG quality in steps of 10 until the size fits or quality reaches 10.
 */
package com.torvodor.yoop.zdbpromoter.takephoto.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.torvodor.yoop.zdbpromoter.takephoto.model.TExceptionType;
import com.torvodor.yoop.zdbpromoter.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 按 CompressConfig 压缩照片：长边缩到 maxPixel 以内，再降低 JPEG 质量直到不超过 maxSize 字节，
 * 结果写回原文件。在后台线程执行，结果在主线程回调。
 */
public class CompressImageImpl implements CompressImage {

    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, not on the worker
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CompressImageImpl(CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void compress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                for (TImage image : images) {
                    try {
                        compressFile(new File(image.getPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ok = false;
                        // After the first failure the later images are left untouched, yet the
                        // listener still receives the whole list.
                        break;
                    }
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, TExceptionType.TYPE_COMPRESS_FAILED.getStringValue());
                        }
                    }
                });
            }
        }, "CompressImage").start();
    }

    private void compressFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A file BitmapFactory cannot read leaves non-positive bounds, so it fails here instead of
        // dividing later.
        if (longSide <= 0) {
            throw new IOException("not an image: " + file);
        }
        // A maxPixel of zero or less means no pixel limit: the long side itself is used, so no
        // scaling happens.
        int maxPixel = config.getMaxPixel() > 0 ? config.getMaxPixel() : longSide;
        // Files within the pixel limit and either under maxSize or with no size limit are not
        // re-encoded at all.
        if (longSide <= maxPixel && (config.getMaxSize() <= 0 || file.length() <= config.getMaxSize())) {
            return;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Keeps the sampled long side at or above maxPixel, e.g. 4000 with maxPixel 1000: 2000
        // gives 2, 1000 gives 4, 500 stops, so the sample size is 4.
        while (longSide / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        int sampledLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Finishes the exact fit after sampling, e.g. 3000 sampled by 2 to 1500 is scaled by 0.667
        // to 1000.
        if (sampledLong > maxPixel) {
            float scale = (float) maxPixel / sampledLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same bitmap, which must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries 90, 80 and so on down to 10; the try at 10 is written even when it is still over
        // maxSize.
        while (config.getMaxSize() > 0 && out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        // Overwrites the original file, so TImage paths stay valid; the content is now always
        // JPEG.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
