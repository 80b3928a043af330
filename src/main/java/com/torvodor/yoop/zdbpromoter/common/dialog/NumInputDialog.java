/*
 * Shows a full-screen quantity editor with minus and plus buttons and passes the entered value to
 * the subclass through bckResult. Every constructor ends in init, which inflates the layout and
 * picks one of two EditText fields as current_et. All reading, writing, focus and keyboard calls
 * then go through that field. Callers open the dialog with show(Double), which records the
 * starting quantity and fills the field. Confirming calls bckResult only when the value differs
 * from that start, and both confirm and cancel hide the keyboard and dismiss.
 */
package com.torvodor.yoop.zdbpromoter.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.util.CodeUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类说明：数量输入框
 * 
 */
public abstract class NumInputDialog extends Dialog {
	
	private Context mContext;
	private EditText et_packQty;
	private EditText et_bulkQty;
	/**
	 * The starting value, set in show(Double); onConfirm compares against it to decide whether to
	 * report a result.
	 */
	private double defaultQty;
	/**
	 * When true, the bulk field, which has a DealDotTextWatcher, is used; otherwise the pack field
	 * is used. The other constructors leave it false.
	 */
	private boolean isSuitDout = false;
	private EditText current_et;

	public NumInputDialog(Context context) {
		super(context, R.style.DialogFilter);
		mContext = context;
		init();
	}

	public NumInputDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	public NumInputDialog(Context context, boolean isJustInt) {
		super(context, R.style.DialogFilter);
		// Must be assigned before init, which reads it to pick the field.
		isSuitDout = isJustInt;
		mContext = context;
		init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on creation and lets the window resize when the keyboard does
		// appear; showKey opens it later.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void init() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// FILL gravity together with full width stretches the dialog across the screen.
		params.gravity = Gravity.FILL;
		window.setAttributes(params);
		setContentView(R.layout.frm_shoppingcart_dia_inputqty);
		initUI();
	}

	private void initUI() {
		ImageView iv_packMinus = (ImageView) findViewById(R.id.iv_packMinus);
		iv_packMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMinusOrPlus(Double.valueOf("-1"));
			}
		});
		ImageView iv_packPlus = (ImageView) findViewById(R.id.iv_packPlus);
		iv_packPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMinusOrPlus(Double.valueOf("1"));
			}
		});
		//整包输入框事件
		et_packQty = (EditText) findViewById(R.id.et_packQty);
		et_packQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
				if (keyCode == EditorInfo.IME_ACTION_DONE) {
					onConfirm();
				}
				// Returning false lets the editor's default Done handling run as well.
				return false;
			}
		});
		//非整包输入框事件
		et_bulkQty = (EditText) findViewById(R.id.et_bulkQty);
		et_bulkQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
				if (keyCode == EditorInfo.IME_ACTION_DONE) {
					onConfirm();
				}
				return false;
			}
		});
		et_bulkQty.addTextChangedListener(new DealDotTextWatcher(mContext, et_bulkQty));
		
		//根据isSuitDout使用不同输入框
		if (!isSuitDout) {
			current_et = et_packQty;
			et_packQty.setVisibility(View.VISIBLE);
			et_bulkQty.setVisibility(View.GONE);
		} else {
			current_et = et_bulkQty;
			et_packQty.setVisibility(View.GONE);
			et_bulkQty.setVisibility(View.VISIBLE);
		}
	    CodeUtil.setEditCursorEnd(current_et);
	    
	    //取消
		TextView btn_tv_cancel = (TextView) findViewById(R.id.btn_tv_cancel);
		btn_tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCancel();
			}
		});
		//确认
		TextView btn_tv_confirm = (TextView) findViewById(R.id.btn_tv_confirm);
		btn_tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onConfirm();
			}
		});

	}
	/**
	 * Waits 200 ms on a Timer thread so the dialog window exists before the keyboard is requested.
	 * The timer cancels itself on its single run.
	 */
	private void showKey() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) current_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(current_et, 0);
			}
		}, 200);
	}
	public void onMinusOrPlus(Double value) {
		Double qty = getETVal();
		// For example, 0.5 minus 1 gives -0.5, so nothing changes; 9998.5 plus 1 gives 9999.5,
		// which is clamped to 9999.
		qty += value;
		// 小于0时不做处理
		if (!(qty < 0)) {
			if (qty > 9999) {
				qty = 9999.0;
			}
			setETVal(qty);
			CodeUtil.setEditCursorEnd(current_et);
		}
	}

	private double getETVal() {
		String qtyStr = "0";
		// A blank field reads as 0, and text that does not parse falls back to the default
		// argument of 0.
		if(!current_et.getText().toString().trim().equals("")) {
			qtyStr = current_et.getText().toString();
		}
		return StringUtil.strToDobule(qtyStr, 0);
	}
	public void setETVal(Double value) {
		// The "####.####" pattern keeps up to four decimals.
		current_et.setText(FormatUtil.formatNum(value, "####.####"));
	}
	private void onConfirm() {
		double changeVal = getETVal();
		// Uses an exact double comparison; an unchanged value closes the dialog without calling
		// bckResult.
		if (defaultQty == changeVal) {
			colse();
		} else {
			bckResult(changeVal);
			colse();
		}
	}

	public void show(Double defaultQty) {
		// A null argument starts at 0. super.show() runs last, after the field is filled and
		// focused and the delayed keyboard request is scheduled.
		this.defaultQty=(defaultQty==null?0:defaultQty);
		setETVal(this.defaultQty);
		current_et.selectAll();
	    current_et.setSelectAllOnFocus(true); 
		current_et.requestFocus();
		showKey();
		super.show();
	}

	public void colse() {
		hideSoftInput();
		dismiss();
	}

	/**
	 * Has the same effect as colse but never reports a value.
	 */
	private void onCancel() {
		hideSoftInput();
		dismiss();
	}
	
	/**
	 * 
	 * 函数说明:隐藏弹出的软盘
	 * 
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(current_et.getWindowToken(),0); 
	}
	
	/**
	 * 函数说明:返回结果
	 * @param value
	 */
	public abstract void bckResult(Double value);
}
