/*
 * Serializable holder for one day string, which DailyRecordAdapter compares with its yyyy-MM-dd
 * cell dates.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import java.io.Serializable;

public class DailyRecordBean implements Serializable{

    private String notreportday;

    public String getNotreportday() {
        return notreportday;
    }

    public void setNotreportday(String notreportday) {
        this.notreportday = notreportday;
    }
}
