package com.torvodor.yoop.zdbpromoter.common.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.TempletApplication;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;

public class GlideUtils {
    /**
     * Glide requests use the application context, so loads are not paused or cleared with any
     * activity's lifecycle.
     */
    private static TempletApplication mApplication = TempletApplication.getInstance();

    /**
     * The URL is loaded when wifi is connected or the "is_downimg_no_wifi" preference is true
     * (default true). Otherwise only the default image is shown: the given one, or the built-in
     * one when the id is not positive.
     */
    public static void display(String picUrl,ImageView imageView,int defaultResourcesId){
        boolean noWifiDownImg = SharedPreUtil.getPreferBool("is_downimg_no_wifi", true);//无wifi时是否下载图片
        int imgDefault = defaultResourcesId > 0 ? defaultResourcesId : R.drawable.img_default_bg_242x242;
        if (Constant.IS_WIFI_CONNECTED || noWifiDownImg) {
            Glide.with(mApplication)
                    .load(picUrl)
                    .centerCrop()
                    .placeholder(imgDefault)
                    .error(imgDefault)
                    .into(imageView);
        }else{
            Glide.with(mApplication)
                    .load(Integer.valueOf(imgDefault))
                    .centerCrop()
                    .placeholder(imgDefault)
                    .error(imgDefault)
                    .into(imageView);
        }
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCache() {
        // Glide requires clearDiskCache off the main thread, hence the worker thread. The call
        // returns before clearing finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Glide.get(mApplication).clearDiskCache();
            }
        }).start();
    }

    /**
     * 获取缓存大小
     */
    public static String getTotalCache() {
        // The size is measured over Glide's own photo cache directory only.
        String path = Glide.getPhotoCacheDir(mApplication).getAbsolutePath();
        return FileUtil.getTotalCache(path);
    }

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCache() {
        // Glide requires clearMemory on the main thread.
        Glide.get(mApplication).clearMemory();
    }
}
