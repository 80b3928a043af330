/*
 * Shows a centered message dialog that reports the user's choice to an OnClickChoose listener as a
 * single boolean. The first button calls onClickOK(true) and the second calls onClickOK(false).
 * init runs from the constructor, inflates dlg_confirm and binds views by the same ids
 * ChooseDialog uses. Unlike ChooseDialog, setup errors here are not caught and propagate out of
 * the constructor.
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

public class ConfirmDialog extends Dialog {
	private TextView text = null;
	private Button button_ok = null;
	private Button button_cancel = null;
	private Context _context = null;
	private String _text = null;

	public ConfirmDialog(Context context, String text) {
		super(context, R.style.DialogFilter);

		_context = context;
		_text = text;
		init();
	}

	private void init() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window width wraps its content instead of filling the screen.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setContentView(R.layout.dlg_confirm);

		text = (TextView) findViewById(R.id.dlg_choose_text);
		button_ok = (Button) findViewById(R.id.dlg_choose_bt1);
		button_cancel = (Button) findViewById(R.id.dlg_choose_bt2);

		text.setText(_text);

		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed only when a listener is set; otherwise the tap has no
				// effect and the dialog stays open.
				if (onClickChooseLister != null) {
					onClickChooseLister.onClickOK(true);
					dismiss();
				}
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickChooseLister != null) {
					// Cancel is reported through the same callback, with false, so one listener
					// method handles both buttons.
					onClickChooseLister.onClickOK(false);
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
		public void onClickOK(boolean ok);
	}
}
