/*
 * Holds one static helper that resizes a full-height popup before showing it below its anchor.
 */
package com.torvodor.yoop.zdbpromoter.business.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 视图工具
 */
public class ViewUtil {

    /**
     * 在 anchor 下方弹出 popupWindow。Android 7.0 起全屏高度（MATCH_PARENT）的弹窗会盖住整个屏幕，
     * 这时把高度改为 anchor 底边到屏幕底部的距离。
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920-pixel-high screen with the anchor's visible bottom at 300 gives
            // a 1620-pixel popup; a fixed-height popup, or one on an older Android, keeps its own
            // height.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
