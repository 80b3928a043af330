package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for the LRecyclerView library's list: a plain RecyclerView. It draws no pull-to-refresh
 * header and no load-more footer; their switch and styles are only kept.
 */
public class LRecyclerView extends RecyclerView {

	private boolean pullRefreshEnabled = true;
	private int refreshProgressStyle;
	private int loadingMoreProgressStyle;

	public LRecyclerView(Context context) {
		super(context);
	}

	public LRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setRefreshProgressStyle(int style) {
		refreshProgressStyle = style;
	}

	public void setLoadingMoreProgressStyle(int style) {
		loadingMoreProgressStyle = style;
	}

	/**
	 * Ends a refresh or load of pageSize items. With no header or footer there is no spinner to
	 * stop; the adapter's own notifications redraw the rows.
	 */
	public void refreshComplete(int pageSize) {
	}
}
