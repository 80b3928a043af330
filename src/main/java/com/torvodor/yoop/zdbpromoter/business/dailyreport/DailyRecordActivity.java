/*
 * Shows daily reports month by month in a paging calendar and keeps the month label, the
 * next-month arrow and the month's data matched to the page shown. Page indexes map to months
 * through CalendarUtils.getSelectCalendar, starting from page 500. The arrows move one page at a
 * time. When scrolling settles, the page listener records the page and asks the server for that
 * month's records. Each response rebuilds the pager's adapter with those records and returns to
 * the current page. The latest request is kept in mCall so that closing, backing out or stopping
 * can cancel it, and onResume loads the month again whenever the screen returns.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.IsDailyByMonthRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.CalendarUtils;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DailyRecordActivity extends BaseActivity {
    private static final String TAG = DailyRecordActivity.class.getSimpleName();

    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.img_reduce_month)
    private ImageView img_reduce_month;
    @ViewInject(R.id.img_plus_month)
    private ImageView img_plus_month;
    /**
     * Custom pager; setCurPageIndex is given currPage before each arrow-driven page change and
     * again once scrolling stops.
     */
    @ViewInject(R.id.daily_viewpager)
    private CalendarViewPager viewPager;
    private DailyRecordAdapter dailyRecordAdapter;
    private CalendarSlideAdapter slidePagerAdapter;
    /**
     * A page index, not a month: getSelectCalendar turns it into the month shown, and each arrow
     * click changes it by one.
     */
    private int currPage = 500; //当前第几页
    private Calendar select_calendar;
    private BaseRequest request;
    /**
     * Only the latest request is kept; a new one overwrites it, so a cancel reaches only the most
     * recent call.
     */
    private Call<NewBaseResponse<List<DailyRecordBean>>> mCall;
    /**
     * The 1-based month and the year of the page last selected, written by onPageSelected and
     * setNextMonthTip and read when scrolling stops to decide whether the next-month arrow shows.
     */
    private int showMon;
    /**
     * Fixed when the activity is created; the next-month arrow rule compares against its month and
     * year.
     */
    private Calendar today = Calendar.getInstance();
    private int showYear;
    /**
     * The last non-null month result from the server.
     */
    private List<DailyRecordBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dailyrecord);
        // Binds the @ViewInject fields, so it must run before init touches them.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Any exception during setup is logged and swallowed, leaving the screen open with
        // whatever setup finished before it.
        try {
            initHeader();
            initListener();
            select_calendar = Calendar.getInstance();
            // Only the month label is set here; the first data request comes from onResume, which
            // follows onCreate.
            setDateView(CalendarUtils.getSelectCalendar(currPage));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.dBug(TAG, e, "初始化异常");
        }

    }

    private void initHeader() {
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.daily_recort_header);
        header.initView();
        header.setTitle("店员日报");
        // The header's right image closes the screen, cancelling any pending month request first.
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCall != null) {
                    mCall.cancel();
                }
                finish();
            }
        });
        // Hidden at start; setNextMonthTip and the idle-scroll handler show it again only when the
        // page shows a month before the current one or a year other than the current year.
        img_plus_month.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        img_reduce_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-decrement so currPage already names the target page when the pager and the
                // arrow check use it; data for the new month is fetched by the page listener, not
                // here.
                viewPager.setCurPageIndex(--currPage);
                viewPager.setCurrentItem(currPage, true);
                setNextMonthTip();
            }
        });
        img_plus_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurPageIndex(++currPage);
                viewPager.setCurrentItem(currPage, true);
                setNextMonthTip();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the month and page of the newly selected page; the data request waits for
                // the idle state below, so a fling across several pages asks only for the page
                // where scrolling stops.
                Calendar curCalendar = CalendarUtils.getSelectCalendar(position);
                showMon = curCalendar.get(Calendar.MONTH) + 1;
                showYear = curCalendar.get(Calendar.YEAR);
                setDateView(curCalendar);
                currPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Applies the same arrow rule as setNextMonthTip to the month saved by
                    // onPageSelected, then sends one request for the page where scrolling stopped.
                    case ViewPager.SCROLL_STATE_IDLE:
                        int curMon = today.get(Calendar.MONTH) + 1;
                        int curYear = today.get(Calendar.YEAR);
                        if (showMon + 1 > curMon) {
                            if (curYear == showYear) {
                                img_plus_month.setVisibility(View.INVISIBLE);
                            } else {
                                img_plus_month.setVisibility(View.VISIBLE);
                            }
                        } else {
                            img_plus_month.setVisibility(View.VISIBLE);
                        }
                        viewPager.setCurPageIndex(currPage);
                        reqMonthDailyData(getMonthStr());
                        break;
                }
            }
        });
    }

    private void initData() {
        reqMonthDailyData(getMonthStr());
    }

    private void setDateView(Calendar calendar) {
        Date date = new Date(calendar.getTimeInMillis());
        tv_month.setText(DateUtil.toDateTimeString(date, "yyyy年MM月"));
    }

    /**
     * Hides the next-month arrow when the shown month is the current month or later in the current
     * year, because showMon + 1 > curMon means showMon >= curMon. With current month 3, showing
     * month 3 of this year hides it, showing month 2 shows it, and showing month 5 of another year
     * shows it.
     */
    private void setNextMonthTip() {
        Calendar calendar = CalendarUtils.getSelectCalendar(currPage);
        showMon = calendar.get(Calendar.MONTH) + 1;
        showYear = calendar.get(Calendar.YEAR);
        int curMon = today.get(Calendar.MONTH) + 1;
        int curYear = today.get(Calendar.YEAR);
        if (showMon + 1 > curMon) {
            if (curYear == showYear) {
                img_plus_month.setVisibility(View.INVISIBLE);
            } else {
                img_plus_month.setVisibility(View.VISIBLE);
            }
        } else {
            img_plus_month.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for the records of the month in date for the logged-in user's eid and
     * default store; the call is stored in mCall so it can be cancelled.
     */
    private void reqMonthDailyData(String date) {
        final IsDailyByMonthRequest request = new IsDailyByMonthRequest();
        request.setEid(Session.getInstance().getUser().getEid());
        request.setCoEid(Session.getInstance().getUser().getDefaultStore().getStoreId());
        request.setStartDate(date);
        // The request object is turned into a field map, which is the single argument of
        // queryIsReportDaily.
        Map<String, Object> objectMap = Engine.objectToMap(request);
        mCall = Engine.getRetrofitInstance().create(DailyReportService.class).queryIsReportDaily(objectMap);
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<DailyRecordBean>> isDailyResponse = (NewBaseResponse<List<DailyRecordBean>>) response.body();
                // On success with a null result the screen stays as it was; on failure the
                // server's message is shown as a short toast.
                if (isDailyResponse.isSuccess()) {
                    data = isDailyResponse.getResult();
                    if (data != null) {
                        setData(data);
                    }
                } else {
                    Toast.makeText(DailyRecordActivity.this, isDailyResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Formats the current page's month as yyyy-MM, so a page in the seventh month gives a string
     * ending in -07; this is the start date sent with the request.
     */
    private String getMonthStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String day = format.format(new Date(CalendarUtils.getSelectCalendar(currPage).getTimeInMillis()));
        return day;
    }

    /**
     * Builds a new slide adapter from the records on every response instead of updating the old
     * one, then puts the pager back on currPage and refreshes the label.
     */
    private void setData(List<DailyRecordBean> dataList) {
        slidePagerAdapter = new CalendarSlideAdapter(getSupportFragmentManager(),dataList);
        viewPager.setAdapter(slidePagerAdapter);
        viewPager.setCurrentItem(currPage);
        setDateView(CalendarUtils.getSelectCalendar(currPage));
    }

    private void initGridView() {
    }

    private void gotoDailyReport(String day) {
        long sheetId = -1;
        try {
            sheetId = DateUtil.strDateTolong(day);
        } catch (NumberFormatException e) {
        }
        Draft draft = DraftStorage.getInstance().findDraftGoodsByType(sheetId, DraftStorage.Daily);
        Intent intent = new Intent(DailyRecordActivity.this, DailyReportActivity.class);
        intent.putExtra("dailyday", day);
        intent.putExtra("dailygoods", draft);
        startActivity(intent);
    }

    private void gotoDailyReportDetails(String day) {
        Intent intent = new Intent(this, DailyReportDetailsActivity.class);
        intent.putExtra("dailyday", day);
        startActivity(intent);
    }

    private void dealChangeMonth() {
        if (select_calendar.get(Calendar.MONTH) >= Calendar.getInstance().get(Calendar.MONTH)) {
            if (select_calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                img_plus_month.setVisibility(View.INVISIBLE);
            }
        } else {
            img_plus_month.setVisibility(View.VISIBLE);
        }
    }

    private String getDaystr(String str) {
        return Integer.valueOf(str) < 10 ? "0" + str : str;
    }

    private void showCurrentMonth(List<DailyRecordBean> data) {
        if (dailyRecordAdapter == null) {
            dailyRecordAdapter = new DailyRecordAdapter(this, select_calendar, data);
        } else {
            dailyRecordAdapter.setMonth(select_calendar, data);
        }
    }

    private void setCalender(int month) {
        int year = select_calendar.get(Calendar.YEAR);
        if (month < 0) {
            select_calendar.set(Calendar.YEAR, year - 1);
            select_calendar.set(Calendar.MONTH, 11);
        } else if (month > 11) {
            select_calendar.set(Calendar.YEAR, year + 1);
            select_calendar.set(Calendar.MONTH, 0);
        } else {
            select_calendar.set(Calendar.MONTH, month);
        }
    }

    /**
     * Runs after onCreate and each time the screen returns, so the month's records are reloaded
     * after coming back from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reqMonthDailyData(getMonthStr());
    }

    /**
     * Cancels the pending month request when the screen stops; onResume sends a fresh one on
     * return.
     */
    @Override
    protected void onStop() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any pending request, then default key handling continues and its result is
        // returned unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCall != null) {
            mCall.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
