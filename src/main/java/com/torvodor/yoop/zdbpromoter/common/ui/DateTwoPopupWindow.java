/*
 * Lets the user pick a start date and an end date on two rows of year, month and day wheels inside
 * a full-width popup, and passes the range to an OnItemOKDate listener. initView inflates the
 * layout and runs initWheels for each row. initWheels fills the wheels, sets them to today and,
 * through updateDays, ties the day wheel's length to the chosen year and month. On OK, onOk turns
 * each row into a zero-padded string with getDate and checks the two strings. Only when the checks
 * pass does it dismiss the popup and call the listener.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.NumericWheelAdapter;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.OnWheelChangedListener;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Full-width popup with two year/month/day wheel rows (start and end), both opening on today.
 * OK checks the range (start not after end; with validation on, start not before today) and
 * reports it as "yyyy/MM/dd-yyyy/MM/dd", like OrderDateChooseDialog.
 */
public class DateTwoPopupWindow extends PopupWindow {
    /** 年份滚轮的第一年，年份下标 = 年 - MIN_YEAR */
    private static final int MIN_YEAR = 1950;

    private Context mContext;
    private boolean valStartDate;// 是否验证开始日期不早于今天
    private String valMessage;// 开始日期早于今天时的提示

    private WheelView start_year;
    private WheelView start_month;
    private WheelView start_day;
    private WheelView end_year;
    private WheelView end_month;
    private WheelView end_day;

    private OnItemOKDate onItemOKDateLister;

    public DateTwoPopupWindow(Context context) {
        this(context, false, null);
    }

    /**
     * 带验证的时间选择：valStartDate 为 true 时开始日期不能早于今天，否则提示 valMessage
     */
    public DateTwoPopupWindow(Context context, boolean valStartDate, String valMessage) {
        super(context);
        mContext = context;
        this.valStartDate = valStartDate;
        this.valMessage = valMessage;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_date_two, null);
        start_year = (WheelView) popupView.findViewById(R.id.date_two_start_year);
        start_month = (WheelView) popupView.findViewById(R.id.date_two_start_month);
        start_day = (WheelView) popupView.findViewById(R.id.date_two_start_day);
        end_year = (WheelView) popupView.findViewById(R.id.date_two_end_year);
        end_month = (WheelView) popupView.findViewById(R.id.date_two_end_month);
        end_day = (WheelView) popupView.findViewById(R.id.date_two_end_day);
        initWheels(start_year, start_month, start_day);
        initWheels(end_year, end_month, end_day);

        Button ok = (Button) popupView.findViewById(R.id.date_two_ok);
        Button cancel = (Button) popupView.findViewById(R.id.date_two_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A PopupWindow is given a background so that, together with setOutsideTouchable, a touch
        // outside it can dismiss it on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    private void initWheels(final WheelView year, final WheelView month, final WheelView day) {
        // This is 13 dp in pixels; at a density of 2.0 it is 26.
        int textSize = (int) (13 * mContext.getResources().getDisplayMetrics().density);
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);

        // With the current year Y, the wheel runs from 1950 to Y + 50, and the item index is the
        // year minus MIN_YEAR.
        year.setAdapter(new NumericWheelAdapter(MIN_YEAR, nowYear + 50));
        year.setLabel("年");
        // Item indices 0 to 11 match Calendar.MONTH, so setCurrentItem takes the calendar value
        // directly and getDate adds 1.
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        day.setLabel("日");
        WheelView[] wheels = { year, month, day };
        for (WheelView wheel : wheels) {
            wheel.setCyclic(true);
            wheel.setTEXT_SIZE(textSize);
            wheel.setITEM_OFFSET(0);
        }
        year.setCurrentItem(nowYear - MIN_YEAR);
        month.setCurrentItem(today.get(Calendar.MONTH));
        // The day adapter is built before the day is selected, so the index for today's day of the
        // month exists in it.
        updateDays(year, month, day);
        day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        // 年或月改变后，日滚轮的天数跟着改变
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };
        // Only the year and month wheels rebuild the day list; turning the day wheel needs no
        // update.
        year.addChangingListener(changedListener);
        month.addChangingListener(changedListener);
    }

    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the time and the other fields, so the calendar is exactly the first of the
        // chosen month. For February of a leap year, getActualMaximum gives 29, so the wheel shows
        // 01 to 29; for April it gives 30.
        c.set(year.getCurrentItem() + MIN_YEAR, month.getCurrentItem(), 1);
        day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    /** 滚轮当前的日期，yyyy/MM/dd */
    private String getDate(WheelView year, WheelView month, WheelView day) {
        // Locale.US keeps the digits ASCII, and the fixed widths make every result ten characters
        // long. The text comparisons in onOk rely on both.
        return String.format(Locale.US, "%04d/%02d/%02d", year.getCurrentItem() + MIN_YEAR,
                month.getCurrentItem() + 1, day.getCurrentItem() + 1);
    }

    private void onOk() {
        // yyyy/MM/dd 按字符串比较即按日期比较
        String startDate = getDate(start_year, start_month, start_day);
        String endDate = getDate(end_year, end_month, end_day);
        if (valStartDate) {
            // Today is formatted with the same pattern so that it compares with startDate as text;
            // a start equal to today passes.
            String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
            if (startDate.compareTo(today) < 0) {
                showToast(TextUtils.isEmpty(valMessage) ? "开始时间不能早于今天！" : valMessage);
                return;
            }
        }
        // Equal start and end dates pass; only a start after the end is refused.
        if (startDate.compareTo(endDate) > 0) {
            showToast("开始时间不能晚于结束时间！");
            return;
        }
        // The popup closes only after both checks pass, and before the listener runs. After a
        // failed check it stays open with the wheels unchanged.
        dismiss();
        if (onItemOKDateLister != null) {
            onItemOKDateLister.onItemOKDate(startDate + "-" + endDate);
        }
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void setOnItemOKDateLister(OnItemOKDate onItemOKDateLister) {
        this.onItemOKDateLister = onItemOKDateLister;
    }

    /**
     * Receives "yyyy/MM/dd-yyyy/MM/dd".
     */
    public interface OnItemOKDate {
        void onItemOKDate(String date);
    }
}
