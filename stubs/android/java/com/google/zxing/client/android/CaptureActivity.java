package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the in-app barcode scanner (ZXing's capture screen), a device stand-in: there is no camera to read a code
 * from, so the user types the code and confirms. It answers the action com.google.zxing.client.android.SCAN (declared in
 * the manifest, so the app's own-package scan intents reach it) and returns RESULT_OK with the code in the "result" extra,
 * the key the callers read; an empty code cancels.
 */
public class CaptureActivity extends Activity {

	private EditText mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mCode = new EditText(this);
		mCode.setId(android.R.id.edit);
		mCode.setHint("条码");
		mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(mCode);
		Button ok = new Button(this);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = mCode.getText().toString().trim();
				if (code.length() == 0) {
					setResult(RESULT_CANCELED);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("result", code));
				}
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
