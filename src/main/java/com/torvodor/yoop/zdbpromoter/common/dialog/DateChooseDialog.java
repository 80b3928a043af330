/*
 * Lets the user pick a date on three linked year, month and day wheels and hands the result to an
 * OnItemOKDate listener as a "yyyy-MM-dd" string. Both constructors build the window and the
 * wheels through getDataPick, which starts the selection at today. Each time a wheel stops
 * scrolling, scrollListener rebuilds the day range for the chosen month and rewrites the shared
 * _date field; setCurrentTime can also move the wheels and set _date. The OK button reads only
 * _date and, depending on the constructor and type, may reject dates before today with a toast.
 * setOnItemOKDateLister must be called before OK is pressed.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.NumericWheelAdapter;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.OnWheelScrollListener;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateChooseDialog extends Dialog {
	private LayoutInflater inflater = null;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * These defaults size the initial day wheel (month index 0, so 31 entries) and are the
	 * fallback in setCurrentTime when parsing fails.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;
	/**
	 * Holds the selected date as "yyyy-MM-dd". getDataPick, scrollListener and setCurrentTime
	 * write it, and the OK button reads it.
	 */
	private String _date = null;
	/**
	 * Type 1 accepts any date; any value other than 0, 1 and 2 makes OK do nothing.
	 */
	private int _type = 0;// 0：交货时间，2：建议到货日期，不能早于今天
	private Context _context = null;
	private TextView tv_titel;

	public DateChooseDialog(Context context, int type) {
		super(context, R.style.DialogFilter);
		_context = context;
		_type = type;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setContentView(R.layout.dlg_datechoose);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll = (LinearLayout) findViewById(R.id.dlg_datechoose_date);
		date_ok = (Button) findViewById(R.id.dlg_datechoose_button_ok);
		date_cancel = (Button) findViewById(R.id.dlg_datechoose_button_cancel);
		ll.addView(getDataPick());
		date_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds today's date as a "yyyy-MM-dd" string. Parsing both strings back to Date
				// compares them at day granularity, so choosing today passes the >= test.
				Date nD = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(calendar.getTime());
				calendar.add(Calendar.DATE, +0);
				Date nextDate = calendar.getTime();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String tdate = sDateFormat.format(nextDate);
				if (_type == 0) {
					if (DateUtil.strToDate(_date, "yyyy-MM-dd").getTime() >= DateUtil.strToDate(tdate, "yyyy-MM-dd").getTime()) {
						if (_date != null) {
							onItemOKDateLister.onItemOKDate(_date);
							dismiss();
						}
					} else {
						Toast toast = Toast.makeText(_context, "交货时间不能早于今天！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else if (_type == 1) {
					if (_date != null) {
						onItemOKDateLister.onItemOKDate(_date);
						dismiss();
					}
				} else if (_type == 2) {
					if (DateUtil.strToDate(_date, "yyyy-MM-dd").getTime() >= DateUtil.strToDate(tdate, "yyyy-MM-dd").getTime()) {
						if (_date != null) {
							onItemOKDateLister.onItemOKDate(_date);
							dismiss();
						}
					} else {
						Toast toast = Toast.makeText(_context, "建议到货日期不能早于今天！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		});
		date_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Uses the same layout as the type constructor, but always rejects dates before today and
	 * shows the caller's text in the toast.
	 */
	public DateChooseDialog(Context context, final String text) {
		super(context, R.style.DialogFilter);
		_context = context;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setContentView(R.layout.dlg_datechoose);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll = (LinearLayout) findViewById(R.id.dlg_datechoose_date);
		date_ok = (Button) findViewById(R.id.dlg_datechoose_button_ok);
		date_cancel = (Button) findViewById(R.id.dlg_datechoose_button_cancel);
		ll.addView(getDataPick());
		date_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Date nD = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(calendar.getTime());
				calendar.add(Calendar.DATE, +0);
				Date nextDate = calendar.getTime();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String tdate = sDateFormat.format(nextDate);

				if (DateUtil.strToDate(_date, "yyyy-MM-dd").getTime() >= DateUtil.strToDate(tdate, "yyyy-MM-dd").getTime()) {
					if (_date != null) {
						onItemOKDateLister.onItemOKDate(_date);
						dismiss();
					}
				} else {
					Toast toast = Toast.makeText(_context, text, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		date_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel index n maps to year 1950 + n and month n + 1, matching the adapters built in
			// getDataPick.
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;
			// The day adapter is rebuilt first, so February and 30-day months get the right day
			// count before _date is formed.
			initDay(n_year, n_month);
			// _date保存当前日期
			String date = (year.getCurrentItem() + 1950) + "-" + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
					+ "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
			// Month and day are zero-padded: month index 2 becomes "03", and day index 11 becomes
			// "12".
			_date = date;
		}
	};
	private Button date_ok;
	private Button date_cancel;
	private LinearLayout ll;

	@SuppressWarnings("deprecation")
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		// Adding 50 years and moving to the first day of that year gives the upper end of the year
		// wheel, so the years run from 1950 to fifty years ahead.
		c.add(Calendar.YEAR, 50);
		c.set(Calendar.DAY_OF_YEAR, 1);
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int mDay = this.mDay;
		Calendar c1 = Calendar.getInstance();
		int nYear = c1.get(Calendar.YEAR);
		int nMonth = c1.get(Calendar.MONTH);
		// Converted to a zero-based wheel index, like nMonth, which comes zero-based from
		// Calendar.MONTH.
		int nDate = (c1.get(Calendar.DAY_OF_MONTH)) - 1;
		View view = inflater.inflate(R.layout.date_wheelview, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, norYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		// Cyclic wheels wrap, so scrolling past the last year or month continues from the first.
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		year.setTEXT_SIZE(FormatUtil.dip2px(_context, 13));
		year.setITEM_OFFSET(0);
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		month.setTEXT_SIZE(FormatUtil.dip2px(_context, 13));
		month.setITEM_OFFSET(0);
		day = (WheelView) view.findViewById(R.id.day);
		// Uses mYear and mMonth rather than today, so the day wheel starts with 31 entries until a
		// wheel finishes scrolling.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);
		day.setTEXT_SIZE(FormatUtil.dip2px(_context, 13));
		day.setITEM_OFFSET(0);
		year.setCurrentItem(nYear - 1950);
		month.setCurrentItem(nMonth);
		day.setCurrentItem(nDate);
		// Seeds _date with today, padded the same way as in scrollListener, so OK works without
		// any scrolling.
		_date = nYear + "-" + ((nMonth + 1) < 10 ? "0" + String.valueOf(nMonth + 1) : String.valueOf(nMonth + 1)) + "-" + ((nDate + 1) < 10 ? "0" + String.valueOf(nDate + 1) : String.valueOf(nDate + 1));
		return view;
	};

	/**
	 * 修改当前显示的日期,并保存到 _date
	 * */
	public DateChooseDialog setCurrentTime(String time) {
		// Expects "yyyy-MM-dd". A null or empty string, or one that does not split into three
		// parts, leaves the wheels and _date unchanged. The method returns this so the call can be
		// chained after the constructor.
		if (time != null && time.length() > 0) {
			int cYear = 0;
			int cMonth = 0;
			int cDay = 0;
			String[] timeArray = time.split("-");
			if (timeArray.length == 3) {
				try {
					cYear = Integer.parseInt(timeArray[0]) - 1950;
					cMonth = Integer.parseInt(timeArray[1]) - 1;
					cDay = Integer.parseInt(timeArray[2]) - 1;
				} catch (Exception e) {
					// If any part is not a number, the wheels fall back to the mYear, mMonth and
					// mDay fields.
					cYear = mYear - 1950;
					cMonth = mMonth;
					cDay = mDay;
				}
				year.setCurrentItem(cYear);
				month.setCurrentItem(cMonth);
				day.setCurrentItem(cDay);
				// _date takes the string as given, so an unpadded input stays unpadded. The day
				// adapter is not rebuilt for the new month.
				_date = time;
			}
		}
		return this;
	}

	/**
	 * @return the year
	 */
	public WheelView getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(WheelView year) {
		// Replacing a wheel only changes which view scrollListener and setCurrentTime read; the
		// layout keeps its own wheels.
		this.year = year;
	}

	/**
	 * @return the month
	 */
	public WheelView getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(WheelView month) {
		this.month = month;
	}

	/**
	 * @return the day
	 */
	public WheelView getDay() {
		return day;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(WheelView day) {
		this.day = day;
	}

	private int getDay(int year, int month) {
		boolean flag = false;
		// Any year divisible by 4 gives February 29 days. Month values outside 1 to 12 get 30
		// days.
		switch (year % 4) {
		case 0:
			flag = true;
			break;

		default:
			flag = false;
			break;
		}
		switch (month) {

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;

		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		case 2:
			return !flag ? 28 : 29;

		case 13:
		case 14:
		default:
			return 30;
		}
	}

	private void initDay(int year, int month) {

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
				1, getDay(year, month), "%02d");
		day.setAdapter(numericWheelAdapter);
	}

	/**
	 * Returns the whole years elapsed since the given "yyyy-MM-dd" date, as a string.
	 */
	public static final String calculateDatePoor(String birthday) {
		String ret = "0";
		try {
			if (TextUtils.isEmpty(birthday)) {
				ret = "0";
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date birthdayDate = sdf.parse(birthday);
				// Formatting now and parsing it back drops the time of day, so both dates compare
				// at midnight.
				String currTimeStr = sdf.format(new Date());
				Date currDate = sdf.parse(currTimeStr);

				// A future date yields "0", as do an empty string and an unparseable one.
				if (birthdayDate.getTime() > currDate.getTime()) {
					ret = "0";
				} else {
					// The day count is inclusive: a date 730 days ago gives 731 days.
					long days = (currDate.getTime() - birthdayDate.getTime()) / (24 * 60 * 60 * 1000) + 1;
					DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					// 731 / 365 formats as "2.00" and truncates to 2. Because the two-decimal
					// format rounds before truncation, 729 days (1.997) also yields 2.
					String yam = format.format(days / 365f);
					if (TextUtils.isEmpty(yam)) {
						ret = "0";
					} else {
						ret = String.valueOf(new Double(yam).intValue());
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			ret = "0";
		}
		return ret;
	}

	private OnItemOKDate onItemOKDateLister;

	public OnItemOKDate getOnItemOKDateLister() {
		return onItemOKDateLister;
	}

	public void setOnItemOKDateLister(OnItemOKDate onItemOKDateLister) {
		this.onItemOKDateLister = onItemOKDateLister;
	}

	/**
	 * Receives the confirmed date in the form held by _date.
	 */
	public interface OnItemOKDate {
		public void onItemOKDate(String Date);
	}
}
