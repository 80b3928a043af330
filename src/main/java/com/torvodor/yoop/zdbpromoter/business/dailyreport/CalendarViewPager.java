/*
 * Sizes a pager whose children are month pages. A first base measure creates the pages. A second
 * pass measures each child under an AT_MOST bound, and the tallest child fixes the pager's exact
 * height.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 日历翻页控件。高度为 wrap_content 时取已创建的月份页面（当前页及其左右页）中最高的一页，
 * 翻页时不会截掉六行的月份。
 */
public class CalendarViewPager extends ViewPager {

    private int curPageIndex;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 记下当前页并重新测量：翻页后新建的月份页面可能改变高度。
     */
    public void setCurPageIndex(int curPageIndex) {
        this.curPageIndex = curPageIndex;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先让 ViewPager 建好当前页及左右页（新建的页面不会再触发测量），再按它们的高度重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST lets a month's GridView measure all of its rows (UNSPECIFIED gives one row).
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.getSize(heightMeasureSpec) : Integer.MAX_VALUE >> 2;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Each child gets the pager's own width spec and an AT_MOST height. For example,
                // under an AT_MOST 800 parent, pages measuring 480 and 560 make the pager exactly
                // 560 tall.
                getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
