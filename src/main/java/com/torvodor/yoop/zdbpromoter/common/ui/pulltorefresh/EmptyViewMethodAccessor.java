package com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh;

import android.view.View;

/**
 * 抽象方法访问接口
 */
public interface EmptyViewMethodAccessor {
    /**
     * Calls the EmptyView's setVisibility method using the same value
     * as the visibility of the Refreshable View
     * 设置empytview
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Allows an EmptyView to be set on the Refreshable View.
     *
     * @param emptyView View to be set as the Empty View
     */
    public void setEmptyView(View emptyView);
}
