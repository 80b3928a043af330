/*
 * Holds the header or footer of a pull-to-refresh list: an image, a status line and an optional
 * last-updated line. The constructor picks the top or bottom set of three labels according to
 * fromEnd. The caller moves the status line between them with pullToRefresh, releaseToRefresh,
 * refreshing and reset. The label setters only replace the stored text; the status line changes at
 * the next state call.
 */
package com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

/**
 * 下拉刷新的头部（或上拉加载的底部）：一张图片、状态文字和最后刷新时间。
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private ImageView mImage;
    private TextView mText;
    private TextView mSubText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    /**
     * @param fromEnd true 为列表底部的上拉加载，false 为顶部的下拉刷新
     */
    public LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptr_loading_layout, this);
        mImage = (ImageView) findViewById(R.id.ptr_loading_image);
        mText = (TextView) findViewById(R.id.ptr_loading_text);
        mSubText = (TextView) findViewById(R.id.ptr_loading_sub_text);
        if (fromEnd) {
            mPullLabel = context.getString(R.string.ptr_from_end_pull_label);
            mRefreshingLabel = context.getString(R.string.ptr_from_end_refreshing_label);
            mReleaseLabel = context.getString(R.string.ptr_from_end_release_label);
        } else {
            mPullLabel = context.getString(R.string.ptr_pull_label);
            mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
            mReleaseLabel = context.getString(R.string.ptr_release_label);
        }
        // The view starts in the pull state.
        reset();
    }

    /** 拉动中，未到刷新距离 */
    public void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    /** 已到刷新距离，松开即刷新 */
    public void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    /** 刷新中 */
    public void refreshing() {
        mText.setText(mRefreshingLabel);
    }

    public void reset() {
        // This shows the same label as pullToRefresh.
        mText.setText(mPullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // The new label takes effect at the next pullToRefresh or reset, not on the text already
        // shown.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        // A null or empty label hides the line so that it takes no space.
        mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // Only the status line gets the typeface; the last-updated line keeps its own.
        mText.setTypeface(tf);
    }
}
