/*
 * Shows a centered, full-width message dialog with two buttons and passes each tap to an
 * OnClickChoose listener. The constructor stores the message and optional button titles, then
 * calls init. init sizes the window, inflates dlg_choose, binds the views through initView and
 * then overrides the button texts. Any exception thrown during that setup is caught and ignored,
 * which can leave the dialog only partly set up. A listener should be attached with
 * setOnClickChooseLister before the dialog is shown.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

/**
 * 
 * 类说明：几个按键的共同弹出框
 * 
 */
public class ChooseDialog extends Dialog {
	@SuppressWarnings("unused")
	private final String TAG = ChooseDialog.class.getName();
	private TextView text = null;
	private Button ok = null;
	private Button cancel = null;
	private Context _context = null;
	private String _text = null;
	private String okTitle = null;
	private String cacelTital = null;

	/**
	 * A null okTitle or cacelTital keeps the button text from the layout; the two-argument
	 * constructor passes null for both.
	 */
	public ChooseDialog(Context context, String text, String okTitle, String cacelTital) {
		super(context, R.style.DialogFilter);
		_context = context;
		_text = text;
		this.cacelTital = cacelTital;
		this.okTitle = okTitle;
		init();
	}

	public ChooseDialog(Context context, String text) {
		this(context, text, null, null);
	}

	private void init() {
		try {
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			setContentView(R.layout.dlg_choose);
			initView();
			// This runs after initView, so ok and cancel are already bound when their titles are
			// set.
			if (okTitle != null) {
				ok.setText(okTitle);
			}
			if (cacelTital != null) {
				cancel.setText(cacelTital);
			}
		} catch (Exception e) {
		}
	}

	private void initView() {
		text = (TextView) findViewById(R.id.dlg_choose_text);
		ok = (Button) findViewById(R.id.dlg_choose_bt1);
		cancel = (Button) findViewById(R.id.dlg_choose_bt2);
		text.setText(_text);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the dialog stays open; when one is
				// set, it is called before dismiss.
				if (onClickChooseLister != null) {
					onClickChooseLister.onClickOK();
					dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickChooseLister != null) {
					onClickChooseLister.onClickCancel();
					dismiss();
				}
			}
		});
	}

	private OnClickChoose onClickChooseLister;

	public OnClickChoose getOnClickChooseLister() {
		return onClickChooseLister;
	}

	public void setOnClickChooseLister(OnClickChoose onClickChooseLister) {
		this.onClickChooseLister = onClickChooseLister;
	}

	public interface OnClickChoose {
		public void onClickOK();

		public void onClickCancel();
	}
}
