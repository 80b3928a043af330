/*
 * One page of a month calendar: the page number becomes a month Calendar, and that Calendar drives
 * a grid of day cells built by CalendarGridViewAdapter. When the records list is non-null, tapping
 * a past day or today opens the daily report form, with any saved daily draft, for a day listed as
 * not reported; any other such day opens the report details, and future days do nothing. The
 * records list is a static field set by create and read in onCreate. So create must run before the
 * fragment is created, and every later onCreate sees the list passed to create last.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.util.CalendarUtils;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment {
    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    private Calendar mCalendar;
    private CalendarGridViewAdapter calendarGridViewAdapter;
    private static List<DailyRecordBean> list;

    public static Fragment create(int pageNumber, List<DailyRecordBean> data) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        // The page number goes in the arguments Bundle, which the framework keeps when it
        // recreates the fragment; the list is kept only in the static field.
        fragment.setArguments(args);
        list = data;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        // CalendarUtils maps the page number to the month this page shows.
        mCalendar = CalendarUtils.getSelectCalendar(mPageNumber);
        calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(), mCalendar, list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.calendar_view, container, false);
        GridView calendarView = (GridView) rootView.findViewById(R.id.calendarView);
        initGridView(calendarView, calendarGridViewAdapter);
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView day_num = (TextView) view.findViewById(R.id.daily_cell_num);
                // CalendarGridViewAdapter.setView sets this tag to -1 for a past day, 0 for today
                // and 1 for a later day, so cells tagged 1 ignore taps.
                Integer tag = (Integer) day_num.getTag();
                // Builds the same yyyy-MM-dd key the grid adapter uses, with day text 7 padded to
                // 07, so it can match the getNotreportday values.
                String day = getMonthStr() + "-" + getDaystr(day_num.getText().toString());
                if (tag != 1) {
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getNotreportday().equals(day)) {
                                gotoDailyReport(day);
                                return;
                            }
                        }
                        gotoDailyReportDetails(day);
                    }
                }
            }
        });
        return rootView;
    }

    private void initGridView(GridView gridView, BaseAdapter calendarGridViewAdapter) {
        gridView.setAdapter(calendarGridViewAdapter);
        calendarGridViewAdapter.notifyDataSetChanged();
    }
    private GridView setGirdView(GridView gridView) {
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Splits the display width into seven equal columns and pads the left by half of what the
        // integer division leaves: a width of 1080 pixels gives 154 per column, 2 left over and 1
        // pixel of padding.
        int i = display.getWidth() / 7;
        int j = display.getWidth() - i * 7;
        int x = j / 2;
        gridView.setPadding(x, 0, 0, 0);
        return gridView;
    }

    private String getMonthStr() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
        String day = fmt.format(new Date(mCalendar.getTimeInMillis()));
        return day;
    }

    private String getDaystr(String dayStr) {
        int day = Integer.valueOf(dayStr);
        return day < 10 ? "0" + dayStr : dayStr;
    }

    private void gotoDailyReport(String day) {
        long sheetId;
        try {
            // The date string is turned into a long that serves as the draft's sheet id; a
            // NumberFormatException falls back to -1, so the draft lookup still runs.
            sheetId = DateUtil.strDateTolong(day);
        } catch (NumberFormatException e) {
            sheetId = -1L;
        }
        Draft draft = DraftStorage.getInstance().findDraftGoodsByType(sheetId, DraftStorage.Daily);

        Intent intent = new Intent(getActivity(), DailyReportActivity.class);
        intent.putExtra("dailyday", day);
        intent.putExtra("dailygoods", draft);
        startActivity(intent);
    }

    private void gotoDailyReportDetails(String day) {
        Intent intent = new Intent(getActivity(), DailyReportDetailsActivity.class);
        intent.putExtra("dailyday", day);
        startActivity(intent);
    }

}
