package com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Labels and image for the pull-to-refresh header or footer. There is one label per state
 * (pulling, release to refresh, refreshing) plus a last-updated line.
 */
public interface ILoadingLayout {
    /**
     * 设置下拉刷新label
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 设置刷新中label
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 设置释放刷新label
     * @param releaseLabel
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * 最后刷新时间
     * @param label
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * 设置loading图片
     * @param imageDrawable
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * 设置字体
     * @param tf
     */
    public void setTextTypeface(Typeface tf);
}
