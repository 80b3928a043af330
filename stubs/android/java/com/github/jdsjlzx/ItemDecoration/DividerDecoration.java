package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the LRecyclerView library's divider: a line of the given height and colour below
 * each row. Made by its Builder from a dimension and a colour resource.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private final int height;
	private final Paint paint = new Paint();

	private DividerDecoration(int height, int color) {
		this.height = height;
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, height);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int top = child.getBottom();
			c.drawRect(left, top, right, top + height, paint);
		}
	}

	public static class Builder {

		private final Context context;
		private int height;
		private int color;

		public Builder(Context context) {
			this.context = context;
		}

		/** Divider height from a dimension resource. */
		public Builder setHeight(int dimenRes) {
			height = context.getResources().getDimensionPixelSize(dimenRes);
			return this;
		}

		public Builder setColorResource(int colorRes) {
			color = context.getResources().getColor(colorRes);
			return this;
		}

		public DividerDecoration build() {
			return new DividerDecoration(height, color);
		}
	}
}
