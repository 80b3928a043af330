/*
 * Static helpers for Android widgets and packages. One moves an EditText cursor to the end of its
 * text. One checks whether a package is installed by asking PackageManager for its info. One fixes
 * a ListView's height to the summed measured height of its first items plus dividers and padding.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 类说明：界面相关的小工具
 */
public class CodeUtil {

	/**
	 * 把输入框的光标移到文字末尾
	 */
	public static void setEditCursorEnd(EditText editText) {
		// A null EditText is ignored rather than throwing.
		if (editText == null) {
			return;
		}
		CharSequence text = editText.getText();
		// A null or empty text puts the cursor at position 0.
		editText.setSelection(text == null ? 0 : text.length());
	}

	/**
	 * 判断某个应用是否已安装
	 */
	public static boolean isApkInstalled(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, so reaching the
			// return means it is installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 按前 count 项的高度重新设定 ListView 的高度（ListView 嵌在 ScrollView 中时使用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int count) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The count may exceed the adapter's size. A zero or negative count skips the loop and
		// leaves a height of padding only.
		int n = Math.min(count, adapter.getCount());
		int totalHeight = 0;
		int width = listView.getWidth();
		// Before layout the width is still 0, so items are then measured with no width limit.
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < n; i++) {
			// A null convertView builds a fresh view for each item, used only for measuring.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n items have n-1 dividers. For example, 3 items of 40px with divider 2 and padding 8+8
		// give 120+4+16 = 140.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(n - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
