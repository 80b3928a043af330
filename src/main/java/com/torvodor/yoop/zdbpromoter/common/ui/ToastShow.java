/*
 * Static helpers that show toasts for a chosen time. Each call first removes any pending cancel,
 * then posts a Runnable that cancels the toast after the given number of milliseconds, so a new
 * message restarts the timer. showToast reuses one centred Toast and only swaps its text.
 * showMyToast builds a new toast through MyToast on every call. The Handlers are created during
 * class initialisation with the no-argument constructor, so they bind to the Looper of the thread
 * that first loads the class.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ToastShow {
    private static Handler mHandler = new Handler();
    private static Toast mToast;
    private static Runnable r = new Runnable() {
        public void run() {
            mToast.cancel();
        }
    };

    private static Handler myHandler = new Handler();
    private static Toast myToast;
    private static Runnable mr = new Runnable() {
        public void run() {
            myToast.cancel();
        }
    };

    public static void showToast(Context mContext, String text, int duration) {
        // The values 0 and 1 (Toast.LENGTH_SHORT and LENGTH_LONG) become 2000 and 3500 ms. Any
        // other value is used as milliseconds.
        if (duration == 1) {
            duration = 3500;
        } else if (duration == 0) {
            duration = 2000;
        }

        mHandler.removeCallbacks(r);
        // The first Toast and its Context are kept and reused, so repeated calls replace the text
        // instead of stacking toasts.
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
        }

        mToast.setGravity(Gravity.CENTER, 0, 0);
        mHandler.postDelayed(r, duration);
        mToast.show();

    }

    public static void showToast(Context mContext, int resId, int duration) {
        showToast(mContext, mContext.getResources().getString(resId), duration);
    }

    public static void showMyToast(Context mContext, String text,
                                   int duration) {
        try {
            // Removing the pending cancel means an earlier myToast is not cut short by it. That
            // toast runs for its own length while the new one is shown.
            myHandler.removeCallbacks(mr);

            myToast = MyToast.makeText(mContext, text, Toast.LENGTH_SHORT);
            myHandler.postDelayed(mr, duration);
            myToast.show();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public static void showMyToast(Context mContext, int resId,
                                   int duration) {
        showMyToast(mContext, mContext.getResources().getString(resId), duration);
    }
}
