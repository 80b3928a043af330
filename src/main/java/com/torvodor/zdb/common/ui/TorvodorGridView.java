package com.torvodor.zdb.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, so it can sit inside a ScrollView without a scroll
 * of its own.
 */
public class TorvodorGridView extends GridView {

    public TorvodorGridView(Context context) {
        super(context);
    }

    public TorvodorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorvodorGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
