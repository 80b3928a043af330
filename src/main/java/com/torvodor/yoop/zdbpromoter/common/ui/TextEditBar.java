/*
 * A compound view that inflates a row with a title TextView and an EditText, sets the title, hint
 * and input type from TextEditBar attributes, and offers setters that forward to those children.
 * In layout-editor preview the constructor returns before the child lookups and before addView.
 * The children then stay null and nothing is shown. Only showDeviderLines and SetTitelText check
 * for that null.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

public class TextEditBar extends FrameLayout {

	TextView title;
	EditText value;
	LinearLayout layout;
	ImageView txtetBar_fullline_top;
	ImageView txtetBar_fullline_bottom;
	int background;
	int titleTextResId;

	public TextEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent and added as a child at the end of the constructor.
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.txtetbar, null);
		if (isInEditMode())
			return;
		title = (TextView) layout.findViewById(R.id.item_ltxt);
		value = (EditText) layout.findViewById(R.id.item_ret);
		txtetBar_fullline_top = (ImageView) layout
				.findViewById(R.id.txtetBar_fullline_top);
		txtetBar_fullline_bottom = (ImageView) layout
				.findViewById(R.id.txtetBar_fullline_bottom);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextEditBar);
		// attribute indexes: 0 title, 1 hint, 2 editor type
		String bartitle = typedArray.getString(0);
		String barvalue = typedArray.getString(1);
		// The input type changes only when the attribute is set, so the 1 passed as the default is
		// never used there.
		if (typedArray.hasValue(2)) {
			value.setInputType(typedArray.getInteger(2, 1));
		}

		title.setText(bartitle);
		value.setHint(barvalue);

		// The TypedArray is recycled after the last read and is not touched again.
		typedArray.recycle();

		addView(layout);

	}

	public void showDeviderLines(boolean bDeviderLineVisiable) {
		if (txtetBar_fullline_top == null || txtetBar_fullline_bottom == null) {
			return;
		}
		if (bDeviderLineVisiable) {
			txtetBar_fullline_top.setVisibility(View.VISIBLE);
			txtetBar_fullline_bottom.setVisibility(View.VISIBLE);
		} else {
			txtetBar_fullline_top.setVisibility(View.GONE);
			txtetBar_fullline_bottom.setVisibility(View.GONE);
		}
	}

	public void setValueHight(int lim) {
		// The cast needs the EditText's parent in the layout to be a RelativeLayout, or it throws
		// ClassCastException. The height is in pixels.
		RelativeLayout.LayoutParams lytparam = (RelativeLayout.LayoutParams) value.getLayoutParams();
		lytparam.height = lim;
		value.setLayoutParams(lytparam);
		layout.invalidate();
		return;
	}

	public EditText getValue() {
		return value;
	}

	public void setValue(int value) {
		// TextView.setText(int) treats the int as a string resource id, not as a number to
		// display.
		this.value.setText(value);
		return;
	}

	public void setHint(String hint) {
		value.setHint(hint);
		return;
	}

	public void setValue(String value) {
		this.value.setText(value);
		return;
	}

	public void setTitle(String title) {
		this.title.setText(title);
		return;
	}

	public void setBg(int bg) {
		setBackgroundResource(bg);
		return;
	}

	public void setInputType(int type) {
		value.setInputType(type);
		return;
	}

	public void SetTitelText(String text) {
		if (title != null) {
			title.setText(text);
		}
	}

	public void SetTitleTextColor(int color) {
		title.setTextColor(color);
	}

	public void setTitleTextSzie(int size) {
		// The size is in dp, not sp, so it does not follow the user's font scale. setValueTextSzie
		// works the same way.
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void SetValueTextColor(int color) {
		value.setTextColor(color);
	}

	public void setValueTextSzie(int size) {
		value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setHintTextColor(int color) {
		value.setHintTextColor(color);
	}

	public void setHintText(String hintsize) {
		value.setHint(hintsize);
	}

	public String getTextValue() {
		return value.getText().toString();
	}

	public void setBgNull(boolean isBgNull) {
		// Passing false does nothing and does not restore an earlier background.
		if (isBgNull) {
			value.setBackgroundDrawable(null);
		}
	}

	public void setHeight(int height) {
		// Needs this view to sit in a LinearLayout and already have layout params. Otherwise the
		// cast throws or params is null.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) this.getLayoutParams();
		params.height = height;
		this.setLayoutParams(params);
		this.invalidate();
	}

}
