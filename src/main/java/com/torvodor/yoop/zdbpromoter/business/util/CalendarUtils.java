package com.torvodor.yoop.zdbpromoter.business.util;

import java.util.Calendar;

/**
 * 日历翻页：第 CURRENT_PAGE 页为本月，每前后一页差一个月。
 */
public class CalendarUtils {

    /**
     * The page that shows the current month (the daily calendar pager has 1000 pages).
     */
    public static final int CURRENT_PAGE = 500;

    /**
     * 取某一页对应月份的第一天。例如本月为 2024-03 时，第 499 页为 2024-02-01。
     */
    public static Calendar getSelectCalendar(int page) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, page - CURRENT_PAGE);
        return calendar;
    }
}
