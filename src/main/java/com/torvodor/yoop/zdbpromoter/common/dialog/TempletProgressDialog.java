/*
 * Builds a dialog from a layout id and a theme id; touching outside does not dismiss it, but the
 * back key still can.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 类说明：加载中对话框，内容为传入的布局（如 dlg_mangocity_loading1/2），构造后即可 findViewById
 */
public class TempletProgressDialog extends Dialog {

	public TempletProgressDialog(Context context, int layoutResId, int theme) {
		super(context, theme);
		setContentView(layoutResId);
		setCanceledOnTouchOutside(false);
	}
}
