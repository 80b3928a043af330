/*
 * Full-screen dialog for editing the sale, return and gift quantities and the sale amount of one
 * SaleGoodsBean. The two-argument constructor sizes the window, inflates the layout, fills the
 * fields from the bean and wires the buttons, in that order. On OK the dialog parses the four
 * fields, writes them into that same bean and hands it to the SaleReportDialogDismiss callback.
 * That callback must be set through setSaleReportDialogDismiss before OK is pressed.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

/**
 * 销售商品的详情
 */
public class ModifyGoodMsgDialog extends Dialog {
	private TextView dlg_sale_goodname, dlg_sale_goodunit, sale_good_unit,
			reback_unit, sale_gift_unit, dlg_mod_cancel, dlg_mod_ok;
	private EditText ed_dlg_sale_num, ed_dlg_reback_num, ed_dlg_gift_num,
			ed_dlg_money_num;
	private SaleGoodsBean bean;

	/**
	 * The layout is set in the constructor, so this method only defers to Dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Leaves bean null and binds no views or listeners. Only the two-argument constructor sets up
	 * the layout and buttons.
	 */
	public ModifyGoodMsgDialog(Context context) {
		super(context);
	}

	public ModifyGoodMsgDialog(Context context, SaleGoodsBean bean) {
		super(context, R.style.DialogFilter);
		this.bean = bean;
		// Edits the window's attribute object in place before the dialog is shown, so the window
		// fills the screen.
		Window window = getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.gravity = Gravity.FILL;
		// initView must follow setContentView, because findViewById finds views only after
		// inflation. initListner must follow initView, because it uses the button fields initView
		// assigns.
		setContentView(R.layout.dlg_mod_good_msg);
		initView();
		initListner();
	}

	private SaleReportDialogDismiss interface_dismiss;

	/**
	 * Receives the edited bean after OK. It is the object passed to the constructor, not a copy.
	 */
	interface SaleReportDialogDismiss {
		void onDown(SaleGoodsBean bean);
	}

	public void setSaleReportDialogDismiss(
			SaleReportDialogDismiss saleReportDialogDismiss) {
		this.interface_dismiss = saleReportDialogDismiss;
	}

	/**
	 * Requires a non-null bean. All three quantity rows show the bean's bulk unit as their unit
	 * label.
	 */
	private void initView() {
		dlg_sale_goodname = (TextView) findViewById(R.id.dlg_sale_goodname);
		dlg_sale_goodname.setText(bean.getGoodsName());

		dlg_sale_goodunit = (TextView) findViewById(R.id.dlg_sale_goodunit);
		dlg_sale_goodunit.setText(bean.getSpec());

		ed_dlg_sale_num = (EditText) findViewById(R.id.ed_dlg_sale_num);
		ed_dlg_sale_num.setText(String.valueOf(bean.getSaleQty()));
		sale_good_unit = (TextView) findViewById(R.id.sale_good_unit);
		sale_good_unit.setText(bean.getBulkUnit());

		ed_dlg_reback_num = (EditText) findViewById(R.id.ed_dlg_reback_num);
		ed_dlg_reback_num.setText(String.valueOf(bean.getRetQty()));
		reback_unit = (TextView) findViewById(R.id.reback_unit);
		reback_unit.setText(bean.getBulkUnit());

		ed_dlg_gift_num = (EditText) findViewById(R.id.ed_dlg_gift_num);
		ed_dlg_gift_num.setText(String.valueOf(bean.getGiftQty()));
		sale_gift_unit = (TextView) findViewById(R.id.sale_gift_unit);
		sale_gift_unit.setText(bean.getBulkUnit());

		ed_dlg_money_num = (EditText) findViewById(R.id.ed_dlg_money_num);
		ed_dlg_money_num.setText(String.valueOf(bean.getSaleValue()));

		dlg_mod_cancel = (TextView) findViewById(R.id.dlg_mod_cancel);
		dlg_mod_ok = (TextView) findViewById(R.id.dlg_mod_ok);

	}

	private void initListner() {
		dlg_mod_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		dlg_mod_ok.setOnClickListener(new View.OnClickListener() {
			// Writes straight into the bean passed to the constructor, so the caller's object is
			// changed. Each field must hold text that Double.parseDouble accepts. If any field
			// fails, nothing is written and the dialog stays open.
			@Override
			public void onClick(View view) {
				// quantities are prefilled as doubles (e.g. "1.0")
				double giftQty, saleQty, retQty, saleValue;
				// Double.parseDouble ignores surrounding whitespace but rejects an empty field: "
				// 2.5 " gives 2.5, while "" throws.
				try {
					giftQty = Double.parseDouble(ed_dlg_gift_num.getText()
							.toString());
					saleQty = Double.parseDouble(ed_dlg_sale_num.getText()
							.toString());
					retQty = Double.parseDouble(ed_dlg_reback_num.getText()
							.toString());
					saleValue = Double.parseDouble(ed_dlg_money_num.getText()
							.toString());
				} catch (NumberFormatException e) {
					return;
				}
				bean.setGiftQty(giftQty);
				bean.setSaleQty(saleQty);
				bean.setRetQty(retQty);
				bean.setSaleValue(saleValue);
				// Called before dismiss, so the callback sees the updated bean while the dialog is
				// still showing.
				interface_dismiss.onDown(bean);
				dismiss();
			}
		});
	}
}
