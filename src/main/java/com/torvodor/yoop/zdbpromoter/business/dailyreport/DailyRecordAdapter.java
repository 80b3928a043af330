/*
 * Fills a month grid for a daily-report calendar. The grid has one blank cell per weekday before
 * the 1st, then one cell per day, and each day is styled as past, today or future against the
 * device clock. The adapter holds the shown month as a Calendar plus a list of DailyRecordBean
 * days, and setMonth swaps both and recomputes the grid size. getView writes the day number, marks
 * today, hides the leading blanks and styles the day last, because the styling step reads back the
 * number and visibility set just before it.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Context;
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

public class DailyRecordAdapter extends BaseAdapter {

    private Context context;
    private Calendar calendar;
    private List<DailyRecordBean> data;

    /**
     * Day of week of the 1st of the shown month, from 1 for Sunday to 7 for Saturday, which is
     * also that day's column counting from 1.
     */
    private int minWeekDay;
    /**
     * Number of days in the shown month, from getActualMaximum.
     */
    private int maxWeekDay;

    public DailyRecordAdapter(Context context,Calendar calendar,List<DailyRecordBean> data){
        this.context = context;
        this.calendar = calendar;
        // Both helpers read this.calendar, so it must be assigned first.
        minWeekDay = getMinDateInMonth();
        maxWeekDay = getMaxWeekDayInMonth();
        this.data = data;
    }

    public void setMonth(Calendar calendar,List<DailyRecordBean> data){
        this.calendar = calendar;
        minWeekDay = getMinDateInMonth();
        maxWeekDay = getMaxWeekDayInMonth();
        this.data =data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the leading blanks plus the days: a month whose 1st is a Wednesday (4) with
        // 31 days gives 4 + 31 - 1 = 34 cells, at positions 0 to 33.
        return minWeekDay+maxWeekDay-1;
    }

    @Override
    public DailyRecordBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.date_daily_layout,null);
            vh.daily_cell_bg = (ImageView) convertView.findViewById(R.id.daily_cell_bg);
            vh.daily_cell_num = (TextView) convertView.findViewById(R.id.daily_cell_num);
            vh.daily_cell_today = (TextView) convertView.findViewById(R.id.daily_cell_today);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A position maps to a day as position - minWeekDay + 2. With minWeekDay 4, position 3
        // shows 1 and position 33 shows 31, while positions 0 to 2 get -2, -1 and 0, which
        // hideItem then hides.
        vh.daily_cell_num.setText(""+(position-minWeekDay+2));
        showToday(position,vh);
        hideItem(position,convertView);
        // Runs last because it skips invisible cells and must overwrite colors left on a recycled
        // view; today keeps the blue that showToday set.
        setView(convertView,vh);
        return convertView;
    }

    private void setView(View convertView, ViewHolder vh) {
        // Leading blank cells are INVISIBLE and are left unstyled.
        if(convertView.getVisibility()!=View.INVISIBLE){
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            // Builds the cell's date as yyyy-MM-dd so it can be compared with each bean's string;
            // day 7 becomes ...-07 through getDaystr.
            String day= format.format(new Date(calendar.getTimeInMillis()))+"-"+getDaystr(vh.daily_cell_num.getText().toString());
            // Past day: the text is black and the background hidden, unless some bean lists this
            // date, which turns the text gray and shows the background.
            if(isEnable(vh)==-1){
                vh.daily_cell_num.setTextColor(context.getResources().getColor(R.color.color_black_333333));
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                for(int i=0;i<data.size();i++){
                    if(data.get(i).getNotreportday().equals(day)){
                        vh.daily_cell_num.setTextColor(context.getResources().getColor(R.color.color_gray_999999));
                        vh.daily_cell_bg.setVisibility(View.VISIBLE);
                        break;
                    }
                    vh.daily_cell_num.setTextColor(context.getResources().getColor(R.color.color_black_333333));
                    vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                }
                vh.daily_cell_num.setTag(-1);
            }else if(isEnable(vh)==0){
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                for(int i=0;i<data.size();i++){
                    if(data.get(i).getNotreportday().equals(day)){
                        vh.daily_cell_bg.setVisibility(View.VISIBLE);
                        break;
                    }
                    vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                }
                vh.daily_cell_num.setTag(0);
            }else{
                vh.daily_cell_bg.setVisibility(View.INVISIBLE);
                vh.daily_cell_num.setTextColor(context.getResources().getColor(R.color.color_gray_999999));
                // The number view's tag records which of the three cases applied.
                vh.daily_cell_num.setTag(1);
            }
        }
    }

    private String getDaystr(String text) {
        if(Integer.valueOf(text)<10){
            return "0"+text;
        }
        return text;
    }

    /**
     * Compares the cell's day with the current date and returns 1 for a later year, a later month
     * in the same year, or a later day in the current month; it returns 0 for today and -1
     * otherwise.
     */
    private int isEnable(ViewHolder vh){
        int day = Integer.valueOf(vh.daily_cell_num.getText().toString());
        int result_day = -1;
        if(calendar.get(Calendar.YEAR)>Calendar.getInstance().get(Calendar.YEAR)){
            result_day=1;
        }
        if(calendar.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)> Calendar.getInstance().get(Calendar.MONTH)){
            result_day=1;
        }
        if(calendar.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR)&&calendar.get(Calendar.MONTH)==Calendar.getInstance().get(Calendar.MONTH)){
            if(day>Calendar.getInstance().get(Calendar.DATE)){
                result_day=1;
            }else if(day==Calendar.getInstance().get(Calendar.DATE)){
                result_day=0;
            }
        }
        return result_day;
    }

    private int getMinDateInMonth() {
        Calendar temp_calender = Calendar.getInstance();
        temp_calender.set(Calendar.MONTH,calendar.get(Calendar.MONTH));
        temp_calender.set(Calendar.YEAR,calendar.get(Calendar.YEAR));
        temp_calender.set(Calendar.DAY_OF_MONTH,1);
        return temp_calender.get(Calendar.DAY_OF_WEEK);
    }


    private int getMaxWeekDayInMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void hideItem(int position,View convertView) {
        // Cells before the 1st become INVISIBLE, so they still take up their grid column.
        if((position+1)<minWeekDay){
            convertView.setVisibility(View.INVISIBLE);
        }else if((position+1)>(minWeekDay+maxWeekDay)){
            convertView.setVisibility(View.GONE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }
    }

    private void showToday(int position,ViewHolder vh) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Today is marked only when the shown month and year match the current ones; the badge is
        // reset to INVISIBLE in every other case so a recycled cell does not keep it.
        if(month== Calendar.getInstance().get(Calendar.MONTH)&&year==Calendar.getInstance().get(Calendar.YEAR)){
            if(position-minWeekDay+2==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
                vh.daily_cell_today.setVisibility(View.VISIBLE);
                vh.daily_cell_num.setTextColor(context.getResources().getColor(R.color.color_18AAF2));
            }else{
                vh.daily_cell_today.setVisibility(View.INVISIBLE);
            }
        }else{
            vh.daily_cell_today.setVisibility(View.INVISIBLE);
        }
    }

    private void addEmptyData() {
        for(int i=0;i<minWeekDay;i++){
        }
    }


    class ViewHolder{
        ImageView daily_cell_bg;
        TextView daily_cell_num;
        TextView daily_cell_today;
    }
}
