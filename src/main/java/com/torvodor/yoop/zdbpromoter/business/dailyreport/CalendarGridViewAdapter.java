/*
 * Builds the day cells of one month for a calendar grid: blank cells up to the weekday of the 1st,
 * then one cell per day. Each cell is marked by comparing its date with today and with the
 * not-reported days in the data list. setView stores the result as a tag on the number view, and
 * CalendarFragment reads that tag on a tap. minWeekDay and maxWeekDay are computed once in the
 * constructor, so each adapter shows one fixed month.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Calendar calStartDate;
    private Activity activity;
    /**
     * Calendar.DAY_OF_WEEK of the 1st of the month, from 1 for Sunday to 7 for Saturday; the 1st
     * is drawn at position minWeekDay - 1.
     */
    private int minWeekDay;
    /**
     * Number of days in the month, from 28 to 31.
     */
    private int maxWeekDay;
    private Resources resources;
    private List<DailyRecordBean> dataList;

    public CalendarGridViewAdapter(Activity activity, Calendar cal, List<DailyRecordBean> list) {
        dataList = list;
        this.calStartDate = cal;
        this.activity = activity;
        resources = this.activity.getResources();
        this.minWeekDay = getMinDateInMonth();
        this.maxWeekDay = getMaxWeekDayInMonth();
    }

    @Override
    public int getCount() {
        // Blank cells before the 1st plus one cell per day: a 30-day month whose 1st is a
        // Wednesday (4) gives 4 + 30 - 1 = 33 positions, 0 to 32.
        return minWeekDay + maxWeekDay - 1;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.date_daily_layout, null);

            vh.daily_cell_bg = (ImageView) convertView.findViewById(R.id.daily_cell_bg);
            vh.daily_cell_num = (TextView) convertView.findViewById(R.id.daily_cell_num);
            vh.daily_cell_today = (TextView) convertView.findViewById(R.id.daily_cell_today);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The day number for a position is position - minWeekDay + 2: with minWeekDay 4, position
        // 3 shows 1 and position 32 shows 30, while positions 0 to 2 get 0 or less and hideItem
        // hides them.
        vh.daily_cell_num.setText(position - this.minWeekDay + 2 + "");
        showToday(position, vh);
        // Must run before setView, which reads this visibility and skips INVISIBLE cells, so the
        // zero or negative numbers of the leading blanks are never parsed as dates.
        hideItem(position, convertView);
        setView(convertView, vh);
        return convertView;
    }

    class ViewHolder {
        TextView daily_cell_num;
        TextView daily_cell_today;
        ImageView daily_cell_bg;
    }

    private void setView(View convertView, ViewHolder vh) {
        if (convertView.getVisibility() != (View.INVISIBLE)) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
            String day = fmt.format(new Date(calStartDate.getTimeInMillis())) + "-" + getDaystr(vh.daily_cell_num.getText().toString());
            // Past day: dark text and no background, unless the date is listed as a not-reported
            // day, which gets grey text and the background image.
            if (isEnable(vh) == -1) {
                vh.daily_cell_num.setTextColor(resources.getColor(R.color.color_black_333333));
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getNotreportday().equals(day)) {
                        vh.daily_cell_num.setTextColor(resources.getColor(R.color.color_gray_999999));
                        vh.daily_cell_bg.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        vh.daily_cell_num.setTextColor(resources.getColor(R.color.color_black_333333));
                        vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                    }
                }
                vh.daily_cell_num.setTag(-1);
            } else if (isEnable(vh) == 0) {
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getNotreportday().equals(day)) {
                        vh.daily_cell_bg.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                    }
                }
                vh.daily_cell_num.setTag(0);
            } else {
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                vh.daily_cell_num.setTextColor(resources.getColor(R.color.color_gray_999999));
                vh.daily_cell_num.setTag(1);
            }

        }
    }

    private void showToday(int position, ViewHolder vh) {
        int month = calStartDate.get(Calendar.MONTH);
        int year = calStartDate.get(Calendar.YEAR);
        if (month == Calendar.getInstance().get(Calendar.MONTH)
                && year == Calendar.getInstance().get(Calendar.YEAR)) {
            if ((position - this.minWeekDay + 2) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                vh.daily_cell_today.setVisibility(View.VISIBLE);
                vh.daily_cell_num.setTextColor(resources.getColor(R.color.color_18AAF2));
            } else vh.daily_cell_today.setVisibility(View.INVISIBLE);
        } else {
            vh.daily_cell_today.setVisibility(View.INVISIBLE);
        }
    }


    private void hideItem(int position, View convertView) {
        // Cells before the 1st become INVISIBLE, so they still take up their grid columns; cells
        // past the last day would become GONE.
        if (position + 1 < this.minWeekDay ||   // 去掉每月第一天前面的空格
                position + 1 > (this.minWeekDay + this.maxWeekDay)) { // 去掉最后gridview显示不完整的那一行
            if (position + 1 < this.minWeekDay) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
            }
        } else convertView.setVisibility(View.VISIBLE);
    }

    private Boolean equalsDate(Date date1, Date date2) {

        if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1
                .getDate() == date2.getDate()) {
            return true;
        } else return false;
    }

    private String getDaystr(String dayStr) {
        int day = Integer.valueOf(dayStr);
        return day < 10 ? "0" + dayStr : dayStr;
    }

    /**
     * Compares the displayed year, then the month, then the cell's day number with today's date.
     * It returns 1 for a later date, 0 for today and -1 otherwise, so any earlier year or month
     * gives -1 without the day being checked.
     */
    private int isEnable(ViewHolder vh) {
        int day = Integer.valueOf(vh.daily_cell_num.getText().toString());
        int result_day = -1;
        // 年份大于当前年
        if (calStartDate.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
            result_day = 1;    // 日期在当前日之后
        } else if (calStartDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            if (calStartDate.get(Calendar.MONTH) > Calendar.getInstance().get(Calendar.MONTH)) {
                result_day = 1;    // 日期在当前日之后
            } else if (calStartDate.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar
                    .MONTH)) {
                if (day > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    result_day = 1;     // 日期在当前日之后
                } else if (day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    result_day = 0;         // 等于当前日期
                }
            }
        }
        return result_day;
    }

    private int getMinDateInMonth() {
        Calendar temp_calender = Calendar.getInstance();
        // The set call keeps the time of day from getInstance but moves the date to the 1st of the
        // displayed month, and that day's weekday is then read.
        temp_calender.set(calStartDate.get(Calendar.YEAR), calStartDate.get(Calendar.MONTH), 1);

        return temp_calender.get(Calendar.DAY_OF_WEEK);
    }

    private int getMaxWeekDayInMonth() {
        return calStartDate.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
