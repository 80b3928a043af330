/*
 * Draws the given labels in equal-height slots from top to bottom and maps touches to slots. A
 * press or move over a new slot highlights it and passes its label to the listener; lifting or
 * cancelling removes the highlight. choose is the highlighted index, or -1 for none.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类说明：列表右侧的快速索引条。竖排显示 setData 给出的各项，手指按住或滑过某项时回调该项文字
 */
public class MySideBar extends View {

	private String[] data = new String[0];
	private int choose = -1;
	private final Paint paint = new Paint();
	private OnTouchingLetterChangedListener listener;

	public MySideBar(Context context) {
		super(context);
		init();
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 设置索引项，null 时不显示任何项
	 */
	public void setData(String[] data) {
		this.data = data == null ? new String[0] : data;
		choose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data.length == 0) {
			return;
		}
		int width = getWidth();
		// Each label gets an equal share of the height; 26 labels on 520 px gives 20 px each.
		float itemHeight = (float) getHeight() / data.length;
		for (int i = 0; i < data.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#18aaf2") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// Ascent is negative, so subtracting half of descent plus ascent centres the text
			// vertically in its slot.
			float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(data[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.length == 0) {
			// With no labels the touch is not consumed and passes on.
			return false;
		}
		// With height 520 and 26 labels, y 130 maps to index 6. A y past the bottom gives 26 or
		// more, which is ignored below.
		int index = (int) (event.getY() / getHeight() * data.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				break;
			default:
				// The listener fires only when the slot changes, so moving within one slot calls
				// it once.
				if (index != choose && index >= 0 && index < data.length) {
					choose = index;
					invalidate();
					if (listener != null) {
						listener.onTouchingLetterChanged(data[index]);
					}
				}
				break;
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
