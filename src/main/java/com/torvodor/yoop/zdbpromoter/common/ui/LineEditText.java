/*
 * Draws a thin grey line along the bottom of an edit field after removing its default background.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 类说明：底部画一条横线的输入框（无背景框）
 */
public class LineEditText extends EditText {

	private final Paint linePaint = new Paint();

	public LineEditText(Context context) {
		this(context, null);
	}

	public LineEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFFCCCCCC);
		// The stroke is one dp but at least 1 px; at density 2 the line is 2 px thick.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
		setBackgroundDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 横线随内容滚动，画在可见区域的底部
		float y = getScrollY() + getHeight() - linePaint.getStrokeWidth();
		canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, linePaint);
	}
}
