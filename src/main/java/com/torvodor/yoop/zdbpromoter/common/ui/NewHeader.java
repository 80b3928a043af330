/*
 * Builds a title bar from the new_header layout, fills it from the header_title, header_right_text
 * and header_right_image attributes, and routes taps to one OnHeaderButtonClickListener. The left
 * image, the title, the right text and the right image each use this view as their click listener.
 * onClick sorts the taps into left, middle and right callbacks.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

/**
 * 类说明：标题栏控件（布局中直接使用的 View，区别于 Fragment 形式的 Header）。
 * 左边返回图标，中间标题，右边文字和/或图标；点击分别回调 OnHeaderButtonClickListener。
 * 布局属性：header_title 标题，header_right_text 右侧文字，header_right_image 右侧图标。
 */
public class NewHeader extends RelativeLayout implements View.OnClickListener {

	private ImageView mImgLeft;
	private TextView mTvTitle;
	private TextView mTvRight;
	private ImageView mImgRight;
	private TextView mTvImgRight;
	private OnHeaderButtonClickListener mListener;

	public NewHeader(Context context) {
		this(context, null);
	}

	public NewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.new_header, this, true);
		// The default blue is applied only when the layout gives no background of its own.
		if (getBackground() == null) {
			setBackgroundResource(R.color.color_blue_18aaf2);
		}
		mImgLeft = (ImageView) findViewById(R.id.new_header_img_left);
		mTvTitle = (TextView) findViewById(R.id.new_header_tv_title);
		mTvRight = (TextView) findViewById(R.id.new_header_tv_right);
		mImgRight = (ImageView) findViewById(R.id.new_header_img_right);
		mTvImgRight = (TextView) findViewById(R.id.new_header_tv_img_right);

		// With the one-argument constructor attrs is null. The getters then return null and 0,
		// which leaves the texts empty and the right image hidden.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewHeader);
		mTvTitle.setText(typedArray.getString(R.styleable.NewHeader_header_title));
		mTvRight.setText(typedArray.getString(R.styleable.NewHeader_header_right_text));
		int rightImage = typedArray.getResourceId(R.styleable.NewHeader_header_right_image, 0);
		typedArray.recycle();
		if (rightImage != 0) {
			setRightImageResource(rightImage);
		} else {
			mImgRight.setVisibility(View.GONE);
		}

		mImgLeft.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
		mImgRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (mListener == null) {
			return;
		}
		if (v == mImgLeft) {
			mListener.onLeftButtonClick();
		} else if (v == mTvTitle) {
			mListener.onMiddleButtonClick();
		} else {
			mListener.onRightButtonClick();
		}
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 设置并显示右侧图标，图标上写出它的文字：删除（icon_head_x）或历史记录
	 */
	public void setRightImageResource(int resId) {
		mImgRight.setImageResource(resId);
		mImgRight.setVisibility(View.VISIBLE);
		// The label is chosen by resource id: icon_head_x gives "删除", and any other resource gives
		// "记录".
		mTvImgRight.setText(resId == R.drawable.icon_head_x ? "删除" : "记录");
	}

	public ImageView getRightImage() {
		return mImgRight;
	}

	public TextView getmTvRight() {
		return mTvRight;
	}

	public void setHeaderClickListener(OnHeaderButtonClickListener listener) {
		mListener = listener;
	}

	public interface OnHeaderButtonClickListener {
		void onLeftButtonClick();

		void onMiddleButtonClick();

		void onRightButtonClick();
	}
}
