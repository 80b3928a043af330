/*
 * Click listener base that disables the clicked view for 3000 ms and then runs the subclass's
 * onNoDoubleClick, so taps during that window are not delivered.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.os.Handler;
import android.util.Log;
import android.view.View;

/**
 * 不允许快速双击监听
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        // Disabled before the work runs, so a second tap that arrives during onNoDoubleClick is
        // already ignored.
        v.setEnabled(false);
        Log.i("NoDoubleClickListener","Enabled false");
        //启用view，开放点击监听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
                Log.i("NoDoubleClickListener","Enabled true");
            }
        }, 3000);
        // Called after the re-enable is scheduled, so the view comes back even if this call
        // throws.
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
