/*
 * Bottom-anchored, full-width dialog with two cyclic hour wheels for the start and end of a quiet
 * period. The wheels always open at 22 and 8. A shared scroll listener copies their current items
 * into startTime and endTime and refreshes the labels. OK passes both hours as strings to the
 * listener set with setOnItemOKDateLister, then closes the dialog.
 */
package com.torvodor.yoop.zdbpromoter.business.message;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.NumericWheelAdapter;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.OnWheelScrollListener;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;

public class SetTimeDialog extends Dialog{

	// 开始时间
	private WheelView wheel_start_time;
	// 结束时间
	private WheelView wheel_end_time;

	/**
	 * Start hour from 0 to 23, set in initWheelView and again each time a wheel stops scrolling.
	 */
	private int startTime;

	private int endTime;

	private Context context;

	private Button ok, cancel;

	private TextView time_today;
	private TextView time_next_day;
	public SetTimeDialog(Context context) {
		super(context,R.style.DialogFilter);
		this.context = context;
		init();

	}

	private void init() {
		try {
			// Width, height and gravity are set on the window before setContentView. Any exception
			// during setup is only printed.
			Window window = this.getWindow();
	        WindowManager.LayoutParams wl = window.getAttributes();
	        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
	        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        wl.gravity = Gravity.BOTTOM;

	        window.setAttributes(wl);
	
			setContentView(R.layout.dlg_choose_time);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener must be set before OK is pressed, because it is called without a
				// null check. Values go out as plain decimals, so 8 becomes "8".
				onItemOKDateLister.onItemOKDate(startTime+"", endTime+"");
				SetTimeDialog.this.cancel();
				
			}
		});

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetTimeDialog.this.cancel();
				
			}
		});

		wheel_start_time = (WheelView) findViewById(R.id.wheel_start_time);
		wheel_end_time = (WheelView) findViewById(R.id.wheel_end_time);
		time_today = (TextView) findViewById(R.id.time_today);
		time_next_day = (TextView) findViewById(R.id.time_next_day);

		initWheelView();

	}
	//wheel scroll listener manager
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		    // Both wheels share this listener, so either wheel stopping rereads both values.
		    startTime = wheel_start_time.getCurrentItem();
			endTime = wheel_end_time.getCurrentItem();
			time_today.setText("每日"+startTime+":00");
			time_next_day.setText("次日"+endTime+":00");
		}
	};
	private void initWheelView() {
		// The range starts at 0, so the item index equals the hour (index 22 is 22:00), and a
		// cyclic wheel wraps from 23 back to 0.
		wheel_start_time.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

		wheel_start_time.setCyclic(true);
		wheel_start_time.addScrollingListener(scrollListener);
		String start = "22";
		wheel_start_time.setCurrentItem(Integer.valueOf(start));

		wheel_end_time.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wheel_end_time.setCyclic(true);
		wheel_end_time.addScrollingListener(scrollListener);
		String end = "8";
		wheel_end_time.setCurrentItem(Integer.valueOf(end));
		
		startTime = wheel_start_time.getCurrentItem();
		endTime = wheel_end_time.getCurrentItem();
		// "每日" labels the start hour on the current day and "次日" the end hour on the next day, for
		// example 每日22:00 and 次日8:00.
		time_today.setText("每日"+startTime+":00");
		time_next_day.setText("次日"+endTime+":00");

	}
	
	private OnItemOKDate onItemOKDateLister;

	public OnItemOKDate getOnItemOKDateLister() {
		return onItemOKDateLister;
	}

	public void setOnItemOKDateLister(OnItemOKDate onItemOKDateLister) {
		this.onItemOKDateLister = onItemOKDateLister;
	}

	/**
	 * Callback that receives the chosen start and end hours as strings.
	 */
	public interface OnItemOKDate{
		public abstract void onItemOKDate(String start_time,String endTime);
	}

}
