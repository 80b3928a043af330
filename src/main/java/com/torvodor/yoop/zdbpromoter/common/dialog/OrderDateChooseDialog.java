/*
 * Shows a two-part date-range picker inside a ScrollView: a start date built from the _one year,
 * month and day wheels, and an end date from the _two wheels. initUi builds both pickers, each
 * preset to today, and then initListener wires the buttons and the touch handling. Each picker's
 * scroll listener rebuilds its day wheel for the chosen year and month, then rewrites its date
 * string, _date_one or _date_two, as yyyy/MM/dd. On OK the two strings are parsed and checked, and
 * then passed to the OnItemOKDate callback joined by a hyphen before the dialog closes.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.NumericWheelAdapter;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.OnWheelScrollListener;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import java.util.Calendar;
import java.util.Date;

public class OrderDateChooseDialog extends Dialog {
	private Context context;
	private WheelView year_one;
	private WheelView month_one;
	private WheelView day_one;
	private WheelView year_two;
	private WheelView month_two;
	private WheelView day_two;

	private OnItemOKDate onItemOKDateLister;
	private LayoutInflater inflater_one = null;
	private LayoutInflater inflater_two = null;

	private Button button_ok, button_cancel;

	private LinearLayout ll_one, ll_two;
	private ScrollView scroll;
	/**
	 * Selected start date as yyyy/MM/dd. It is set to today when the picker is built and rewritten
	 * each time a start wheel stops scrolling. The OK handler parses it with that exact pattern,
	 * so the format must not change.
	 */
	private String _date_one = null;
	private String _date_two = null;
	/**
	 * False unless the three-argument constructor is passed true.
	 */
	private boolean valEndDate;// 是否验证结束日期不早于今天

	/**
	 * These only size the day wheels on the first build. mMonth is zero-based, so the initial
	 * month is 1 and both day wheels start with 31 entries, enough for any day of today's month.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;

	public OrderDateChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.valEndDate = false;
		initUi();
	}

	/**
	 * 带验证日期的时间选择窗口
	 * @param context
	 * @param theme
	 * @param valEndDate
	 */
	public OrderDateChooseDialog(Context context, int theme, boolean valEndDate) {
		super(context, theme);
		this.context = context;
		this.valEndDate = valEndDate;
		initUi();
	}

	@SuppressWarnings("deprecation")
	private void initUi() {
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Stretches the dialog across the full width while its height follows the content.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.FILL;
		window.setAttributes(params);
		this.setContentView(R.layout.dlg_orderdatachoose_double);
		inflater_one = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll_one = (LinearLayout) this.findViewById(R.id.orderdatechoose_date_one);
		ll_one.addView(this.getOneDataPick());
		inflater_two = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll_two = (LinearLayout) this.findViewById(R.id.orderdatechoose_date_two);
		ll_two.addView(this.getTwoDataPick());
		button_ok = (Button) this.findViewById(R.id.button_ok);
		button_cancel = (Button) this.findViewById(R.id.button_cancel);
		scroll = (ScrollView) this.findViewById(R.id.dlg_scroll);
		this.initListener();
	}

	private void initListener() {
		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback registered, OK does nothing and the dialog stays open.
				if (onItemOKDateLister != null) {
					Date tempbdt = DateUtil.strToDate(_date_one, "yyyy/MM/dd");
					Date tempedt = DateUtil.strToDate(_date_two, "yyyy/MM/dd");
					// 验证时间
					if(valEndDate){
						// Today's date at 00:00:00.000, so an end date of today passes and only
						// earlier days are refused.
						Calendar today = Calendar.getInstance();
						today.set(Calendar.HOUR_OF_DAY, 0);
						today.set(Calendar.MINUTE, 0);
						today.set(Calendar.SECOND, 0);
						today.set(Calendar.MILLISECOND, 0);
						Date date = today.getTime();
						if(tempedt.getTime()<date.getTime()){
							ToastShow.showToast(context, "结束时间不能早于今天！", 1000);
							return;
						}
					}
					// Equal start and end dates are accepted. Only a start strictly after the end
					// is refused, and the dialog then stays open.
					if (tempbdt.getTime() > tempedt.getTime()) {
						Toast toast = Toast.makeText(context, "开始时间不能晚于结束时间！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// The callback gets one string, such as "2024/01/05-2024/02/01". A
						// receiver can split it on the hyphen, which never occurs inside either
						// date.
						onItemOKDateLister.onItemOKDate(_date_one + "-" + _date_two);
						OrderDateChooseDialog.this.dismiss();
					}
				}
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDateChooseDialog.this.dismiss();
			}
		});

		// All six touch listeners work the same way. While a finger is down or moving on a wheel,
		// the ScrollView is told not to intercept, so vertical drags turn the wheel instead of
		// scrolling the dialog. ACTION_UP hands scrolling back, and returning false leaves the
		// event for the wheel itself.
		year_one.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		month_one.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		day_one.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		year_two.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		month_two.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		day_two.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scroll.requestDisallowInterceptTouchEvent(false);
				} else {
					scroll.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

	}

	/**
	 * Builds the start-date picker. The year wheel runs from 1950 to the year of c after adding 50
	 * years, so item index = year − 1950, and month items 0–11 stand for months 1–12. The wheels
	 * are then set to today: 2024-03-07 gives items 74, 2 and 6, and _date_one becomes
	 * "2024/03/07".
	 */
	private View getOneDataPick() {
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 50);
		c.set(6, 1);
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int mDay = this.mDay;

		final Calendar c1 = Calendar.getInstance();
		int nYear = c1.get(Calendar.YEAR);
		int nMonth = c1.get(Calendar.MONTH);
		int nDate = c1.get(Calendar.DATE);

		View view = inflater_one.inflate(R.layout.date_wheelview, null);
		year_one = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, norYear);
		year_one.setAdapter(numericWheelAdapter1);
		year_one.setLabel("年");
		// Cyclic wheels wrap from the last item back to the first.
		year_one.setCyclic(true);
		year_one.addScrollingListener(scrollListener);
		year_one.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		year_one.setITEM_OFFSET(0);

		month_one = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
		month_one.setAdapter(numericWheelAdapter2);
		month_one.setLabel("月");
		month_one.setCyclic(true);
		month_one.addScrollingListener(scrollListener);
		month_one.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		month_one.setITEM_OFFSET(0);

		day_one = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day_one.setLabel("日");
		day_one.setCyclic(true);
		day_one.addScrollingListener(scrollListener);
		day_one.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		day_one.setITEM_OFFSET(0);

		year_one.setCurrentItem(nYear - 1950);
		month_one.setCurrentItem(nMonth);
		day_one.setCurrentItem(nDate - 1);
		_date_one = nYear + "/" + ((nMonth + 1) < 10 ? "0" + (nMonth + 1) : (nMonth + 1)) + "/" + ((nDate < 10) ? ("0" + nDate) : nDate);
		return view;
	}

	/**
	 * Shared by all three start wheels and fired after any of them stops. Field initializers run
	 * before the constructor body, so this is set before initUi registers it. It rebuilds the day
	 * wheel for the new year and month, then reads the three wheels: items 74, 1 and 4 give
	 * February 2024 with 29 days and _date_one "2024/02/05".
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year_one.getCurrentItem() + 1950;
			int n_month = month_one.getCurrentItem() + 1;

			initDay(n_year, n_month);
			String startdate = new StringBuilder().append((year_one.getCurrentItem() + 1950)).append("/")
					.append(((month_one.getCurrentItem() + 1) < 10) ? "0" + (month_one.getCurrentItem() + 1) : (month_one.getCurrentItem() + 1))
					.append("/")
					.append(((day_one.getCurrentItem() + 1) < 10) ? "0" + (day_one.getCurrentItem() + 1) : (day_one.getCurrentItem() + 1)).toString();

			_date_one = startdate;
		}
	};

	/**
	 * Days in month 1–12: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the others. February
	 * has 29 when year % 4 == 0 (2024 gives 29, 2023 gives 28).
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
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
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * Replaces the start day wheel's adapter with entries 1 to getDay, shown as two digits.
	 */
	private void initDay(int year, int month) {
		day_one.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
	}

	/**
	 * Same build as getOneDataPick, but for the end-date wheels. It uses initTwoDay and
	 * scrolTwolListener and presets _date_two to today.
	 */
	private View getTwoDataPick() {
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 50);
		c.set(6, 1);
		int norYear = c.get(Calendar.YEAR);
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int mDay = this.mDay;

		final Calendar c1 = Calendar.getInstance();
		int nYear = c1.get(Calendar.YEAR);
		int nMonth = c1.get(Calendar.MONTH);
		int nDate = c1.get(Calendar.DATE);

		View view = inflater_two.inflate(R.layout.date_wheelview, null);
		year_two = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, norYear);
		year_two.setAdapter(numericWheelAdapter1);
		year_two.setLabel("年");
		year_two.setCyclic(true);
		year_two.addScrollingListener(scrolTwolListener);
		year_two.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		year_two.setITEM_OFFSET(0);

		month_two = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
		month_two.setAdapter(numericWheelAdapter2);
		month_two.setLabel("月");
		month_two.setCyclic(true);
		month_two.addScrollingListener(scrolTwolListener);
		month_two.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		month_two.setITEM_OFFSET(0);

		day_two = (WheelView) view.findViewById(R.id.day);
		initTwoDay(curYear, curMonth);
		day_two.setLabel("日");
		day_two.setCyclic(true);
		day_two.addScrollingListener(scrolTwolListener);
		day_two.setTEXT_SIZE(FormatUtil.dip2px(context, 11));
		day_two.setITEM_OFFSET(0);

		year_two.setCurrentItem(nYear - 1950);
		month_two.setCurrentItem(nMonth);
		day_two.setCurrentItem(nDate - 1);
		_date_two = nYear + "/" + ((nMonth + 1) < 10 ? "0" + (nMonth + 1) : (nMonth + 1)) + "/" + ((nDate < 10) ? ("0" + nDate) : nDate);
		return view;
	}

	/**
	 * Same day count as getDay, used for the end day wheel.
	 */
	private int getTwoDay(int year, int month) {
		int day = 30;
		boolean flag = false;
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
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initTwoDay(int year, int month) {
		day_two.setAdapter(new NumericWheelAdapter(1, getTwoDay(year, month), "%02d"));
	}

	/**
	 * End-date counterpart of scrollListener. It rebuilds day_two for the chosen year and month,
	 * then rewrites _date_two from the three end wheels.
	 */
	OnWheelScrollListener scrolTwolListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year_two.getCurrentItem() + 1950;
			int n_month = month_two.getCurrentItem() + 1;

			initTwoDay(n_year, n_month);
			String enddate = new StringBuilder().append((year_two.getCurrentItem() + 1950)).append("/")
					.append(((month_two.getCurrentItem() + 1) < 10) ? "0" + (month_two.getCurrentItem() + 1) : (month_two.getCurrentItem() + 1))
					.append("/")
					.append(((day_two.getCurrentItem() + 1) < 10) ? "0" + (day_two.getCurrentItem() + 1) : (day_two.getCurrentItem() + 1)).toString();
			_date_two = enddate;
		}
	};

	/**
	 * Receives the chosen range as a single "start-end" string.
	 */
	public static interface OnItemOKDate {
		void onItemOKDate(String date);
	}

	public OnItemOKDate getOnItemOKDateLister() {
		return onItemOKDateLister;
	}

	public void setOnItemOKDateLister(OnItemOKDate onItemOKDateLister) {
		this.onItemOKDateLister = onItemOKDateLister;
	}

}
