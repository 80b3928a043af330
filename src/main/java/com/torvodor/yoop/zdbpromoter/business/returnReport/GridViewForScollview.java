/*
 * Adds only the code and XML-layout constructors; all measuring and drawing come from
 * TorvodorGridView.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Context;
import android.util.AttributeSet;

import com.torvodor.zdb.common.ui.TorvodorGridView;

/**
 * 放在 ScrollView 中的 GridView（退货原因列表）：高度撑开显示全部行，自身不滚动。
 */
public class GridViewForScollview extends TorvodorGridView {

	public GridViewForScollview(Context context) {
		super(context);
	}

	public GridViewForScollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
