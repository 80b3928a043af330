/*
 * Edits one sale-report item in a dialog-style screen: sale, return and gift quantities split into
 * whole packs and loose bulk units, pack and bulk prices for sale and return, and a note. onCreate
 * reads the item from the intent, fills the fields, restores any saved text, then attaches
 * watchers that check input, carry bulk overflow into packs, link pack and bulk prices, and
 * refresh the totals via autoComple. Pressing OK runs validGoodMsg, which writes the parsed values
 * back into the working copy of the item and returns it with result code 2001. Cancel or a tap on
 * the side area closes without a result.
 */
package com.torvodor.yoop.zdbpromoter.salereport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseDialogActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.SharedPreUtil;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.common.util.UnitTranslateUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields marked with ViewInject are filled by ViewUtils.inject in onCreate; the unmarked views are
 * looked up with findViewById in initView, so they are null before that call.
 */
public class ModifyGoodMsgActivity extends BaseDialogActivity {

	@ViewInject(R.id.left_space)
	private View leftSpact;

	/**
	 * Holds the item as deserialized from the intent; it is only used as the source of the clone
	 * below, which receives all edits and is the object sent back.
	 */
	private SaleGoodsBean localsaleGoodsBean;
	private SaleGoodsBean saleGoodsBean;

	/**
	 * Stays -1 when the intent carries no extras; otherwise it is taken from the "position" extra.
	 */
	private int position = -1;

	private TextView dlg_sale_goodname;
	private TextView dlg_sale_goodunit;

	@ViewInject(R.id.ed_note)
	private EditText edNote;

	@ViewInject(R.id.tv_goods_barcode)
	private TextView tv_goods_barcode;

	@ViewInject(R.id.ed_dlg_gift_pack_num)
	private EditText ed_dlg_gift_pack_num;

	/**
	 * Looked up in initView rather than injected, like the other unannotated bulk fields, so
	 * recoverData and the watchers depend on initView having run first.
	 */
	private EditText ed_dlg_gift_num;

	@ViewInject(R.id.ed_dlg_sale_pack_num)
	private EditText ed_dlg_sale_pack_num;
	private EditText ed_dlg_sale_num;

	@ViewInject(R.id.ed_dlg_reback_pack_num)
	private EditText ed_dlg_reback_pack_num;
	private EditText ed_dlg_reback_num;

	private TextView sale_good_unit;
	@ViewInject(R.id.sale_pack_good_unit)
	private TextView sale_pack_good_unit;
	private TextView sale_gift_unit;
	@ViewInject(R.id.sale_gift_pack_unit)
	private TextView sale_gift_pack_unit;
	private TextView reback_unit;
	@ViewInject(R.id.reback_pack_unit)
	private TextView reback_pack_unit;

	@ViewInject(R.id.edt_sale_unit_pack_num)
	private EditText edt_sale_unit_pack_num;
	@ViewInject(R.id.edt_sale_unit_num)
	private EditText edt_sale_unit_num;

	@ViewInject(R.id.edt_reback_unit_pack_num)
	private EditText edt_reback_unit_pack_num;
	@ViewInject(R.id.edt_reback_unit_num)
	private EditText edt_reback_unit_num;

	@ViewInject(R.id.tv_sale_total_num)
	private TextView tvSaleTotalNum;

	@ViewInject(R.id.tv_reback_total_num)
	private TextView tvRebackTotalNum;

	@ViewInject(R.id.tv_total_num)
	private TextView tvTotalNum;

	/**
	 * Net amount (sale minus return) from the last autoComple run; validGoodMsg uses it for the
	 * all-zero check and stores it as the item value.
	 */
	private double mTotalNumDouble;

	@ViewInject(R.id.underline_sale_num)
	private ImageView underline_sale_num;
	@ViewInject(R.id.underline_reback_num)
	private ImageView underline_reback_num;
	@ViewInject(R.id.underline_gift_num)
	private ImageView underline_gift_num;
	@ViewInject(R.id.underline_sale_pack_num)
	private ImageView underline_sale_pack_num;
	@ViewInject(R.id.underline_reback_pack_num)
	private ImageView underline_reback_pack_num;
	@ViewInject(R.id.underline_gift_pack_num)
	private ImageView underline_gift_pack_num;
	@ViewInject(R.id.underline_sale_unit_pack_num)
	private ImageView underline_sale_unit_pack_num;
	@ViewInject(R.id.underline_sale_unit_num)
	private ImageView underline_sale_unit_num;
	@ViewInject(R.id.underline_reback_unit_pack_num)
	private ImageView underline_reback_unit_pack_num;
	@ViewInject(R.id.underline_reback_unit_num)
	private ImageView underline_reback_unit_num;

	private TextView dlg_mod_cancel;
	private TextView dlg_mod_ok;

	@ViewInject(R.id.sale_report_title_bulk)
	private TextView mSaleBulkTitle; // TextView 销售(散剂)
	@ViewInject(R.id.ed_sale_pack_num_rl)
	private LinearLayout mSalePackWrap; // LinearLayout 包剂数量
	@ViewInject(R.id.ed_sale_num_rl)
	private LinearLayout mSaleBulkWrap; // LinearLayout 散剂数量

	@ViewInject(R.id.sale_reback_title)
	private TextView mReturnBulkTitle;// TextView 退货(散剂)
	@ViewInject(R.id.ed_reback_pack_rl)
	private LinearLayout mReturnPackWrap; // LinearLayout 包剂数量
	@ViewInject(R.id.ed_reback_rl)
	private LinearLayout mReturnBulkWrap; // LinearLayout 散剂数量

	@ViewInject(R.id.sale_gift_title)
	private TextView mGiftBulkTitle; // TextView 赠送(散剂)
	@ViewInject(R.id.ed_gift_num_rl)
	private RelativeLayout mGiftBulkWrap; // RelativeLayout 散剂数量
	@ViewInject(R.id.ed_gift_num_pack_rl)
	private RelativeLayout mGiftPackWrap; // RelativeLayout 包剂数量
	private boolean isChange = false;
	private boolean isChangePrice = false;// 包装价与散装价是否联动修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_mod_good_msg);

		ViewUtils.inject(this);

		// initData must come first because initView reads saleGoodsBean to fill every field.
		initData();
		initView();

		// Saved text overwrites what initView filled in from the item, and autoComple then
		// recomputes the totals from that restored text.
		recoverData(savedInstanceState);
		autoComple();

		// The click handlers and the price and limit watchers are attached last, so the text set
		// during setup does not trigger them.
		initListner();

		// 设置输入框数字监听
		setOnTextChangeListener();
	}

	/**
	 * Puts back the raw text that onSaveInstanceState stored under the same keys; a missing key
	 * leaves the value initView set, and a null bundle (first launch) changes nothing.
	 */
	private void recoverData(Bundle savedInstanceState) {
		System.out.println("-----------recoverData------------");
		if (savedInstanceState != null) {
			String salePackNum = savedInstanceState.getString("sale_pack_num");
			if(salePackNum != null){
				ed_dlg_sale_pack_num.setText(salePackNum);
			}
			String saleBulkNum = savedInstanceState.getString("sale_bulk_num");
			if(saleBulkNum != null){
				ed_dlg_sale_num.setText(saleBulkNum);
			}
			
			String salePackPrice = savedInstanceState.getString("sale_pack_price");
			if(salePackPrice != null){
				edt_sale_unit_pack_num.setText(salePackPrice);
			}
			String saleBulkPrice = savedInstanceState.getString("sale_bulk_price");
			if(saleBulkPrice != null){
				edt_sale_unit_num.setText(saleBulkPrice);
			}
			
			String rebackPackNum = savedInstanceState.getString("reback_pack_num");
			if(rebackPackNum != null){
				ed_dlg_reback_pack_num.setText(rebackPackNum);
			}
			String rebackBulkNum = savedInstanceState.getString("reback_bulk_num");
			if(rebackBulkNum != null){
				ed_dlg_reback_num.setText(rebackBulkNum);
			}
			
			String rebackPackPrice = savedInstanceState.getString("reback_pack_price");
			if(rebackPackPrice != null){
				edt_reback_unit_pack_num.setText(rebackPackPrice);
			}
			String rebackBulkPrice = savedInstanceState.getString("reback_bulk_price");
			if(rebackBulkPrice != null){
				edt_reback_unit_num.setText(rebackBulkPrice);
			}
			
			String giftPackNum = savedInstanceState.getString("gift_pack_num");
			if(giftPackNum != null){
				ed_dlg_gift_pack_num.setText(giftPackNum);
			}
			String giftBulkNum = savedInstanceState.getString("gift_bulk_num");
			if(giftBulkNum != null){
				ed_dlg_gift_num.setText(giftBulkNum);
			}
			
			String notes = savedInstanceState.getString("ed_note");
			if(notes != null){
				edNote.setText(notes);
			}
		}
	}

	/**
	 * Saves the raw text of the ten quantity and price fields and the note, so a recreated screen
	 * shows exactly what was typed and not the item's stored values.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("-----------onSaveInstanceState------------");
		outState.putString("sale_pack_num", ed_dlg_sale_pack_num.getText().toString());
		outState.putString("sale_bulk_num", ed_dlg_sale_num.getText().toString());
		outState.putString("sale_pack_price", edt_sale_unit_pack_num.getText().toString());
		outState.putString("sale_bulk_price", edt_sale_unit_num.getText().toString());
		
		outState.putString("reback_pack_num", ed_dlg_reback_pack_num.getText().toString());
		outState.putString("reback_bulk_num", ed_dlg_reback_num.getText().toString());
		outState.putString("reback_pack_price", edt_reback_unit_pack_num.getText().toString());
		outState.putString("reback_bulk_price", edt_reback_unit_num.getText().toString());
		
		outState.putString("gift_pack_num", ed_dlg_gift_pack_num.getText().toString());
		outState.putString("gift_bulk_num", ed_dlg_gift_num.getText().toString());
		
		outState.putString("ed_note", edNote.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * The intent is expected to carry a serializable item under "saleGoodsBean"; without extras
	 * only a toast is shown and saleGoodsBean stays null.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			localsaleGoodsBean = (SaleGoodsBean) bundle.getSerializable("saleGoodsBean");
			assert localsaleGoodsBean != null;
			try {
				// All later edits go to this clone, so the deserialized object is never changed by
				// this screen.
				saleGoodsBean = (SaleGoodsBean) localsaleGoodsBean.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			position = bundle.getInt("position");
			// Decides whether editing one price rewrites the matching pack or bulk price; it
			// defaults to true when the preference has never been set.
			isChangePrice = SharedPreUtil.getPreferBool("is_change_price", true);
		} else
			ToastShow.showToast(this, "获取商品信息失败", 2000);
	}

	/**
	 * Fills every field from saleGoodsBean, chooses which pack and bulk rows are shown based on
	 * the item's salepack mode, and wires the focus highlighting and bulk-quantity watchers.
	 */
	private void initView() {
		ed_dlg_sale_num = (EditText) findViewById(R.id.ed_dlg_sale_num);
		ed_dlg_reback_num = (EditText) findViewById(R.id.ed_dlg_reback_num);
		ed_dlg_gift_num = (EditText) findViewById(R.id.ed_dlg_gift_num);

		dlg_sale_goodunit = (TextView) findViewById(R.id.dlg_sale_goodunit);
		dlg_sale_goodname = (TextView) findViewById(R.id.dlg_sale_goodname);
		dlg_sale_goodname.setText(saleGoodsBean.getGoodsName());

		/** 条码 */
		tv_goods_barcode.setText("条码："+saleGoodsBean.getBarcode());
		dlg_sale_goodunit.setText("规格：" + saleGoodsBean.getSpec());
		// Formatted prices are written here first; the assignments further down replace this text.
		edt_sale_unit_pack_num.setText(String.valueOf(FormatUtil
				.formatSum(Double.valueOf(saleGoodsBean.getSalepackprice()))));
		edt_sale_unit_num.setText(String.valueOf(FormatUtil
				.formatSum(Double.valueOf(saleGoodsBean.getSalebulkprice()))));
		edt_reback_unit_pack_num.setText(String.valueOf(FormatUtil
				.formatSum(Double.valueOf(saleGoodsBean.getRetpackprice()))));
		edt_reback_unit_num.setText(String.valueOf(FormatUtil
				.formatSum(Double.valueOf(saleGoodsBean.getRetbulkprice()))));

		// Quantities are stored in bulk units and split here into whole packs and a remainder,
		// e.g. saleQty 30 with packUnitQty 12 gives 2 packs and 6 loose units.
		Double[] sale_qty = UnitTranslateUtil.toUperUnit(0,
				saleGoodsBean.getSaleQty(), saleGoodsBean.getPackUnitQty());
		int salePackQty = (int) (saleGoodsBean.getSaleQty() / saleGoodsBean
				.getPackUnitQty());
		double saleQty = saleGoodsBean.getSaleQty()
				% saleGoodsBean.getPackUnitQty();

		Double[] ret_qty = UnitTranslateUtil.toUperUnit(0,
				saleGoodsBean.getRetQty(), saleGoodsBean.getPackUnitQty());
		int retPackQty = (int) (saleGoodsBean.getRetQty() / saleGoodsBean
				.getPackUnitQty());
		double retQty = saleGoodsBean.getRetQty()
				% saleGoodsBean.getPackUnitQty();

		Double[] gift_qty = UnitTranslateUtil.toUperUnit(0,
				saleGoodsBean.getGiftQty(), saleGoodsBean.getPackUnitQty());
		int giftPackQty = (int) (saleGoodsBean.getGiftQty() / saleGoodsBean
				.getPackUnitQty());
		double giftQty = saleGoodsBean.getGiftQty()
				% saleGoodsBean.getPackUnitQty();

		// Modes 0 and 3 show both pack and bulk rows, mode 1 shows bulk only, and mode 2 shows
		// packs only; any other value leaves the layout's default visibility and empty quantity
		// fields.
		int salePack = saleGoodsBean.getSalepack();
		switch (salePack) {
		case 0:// 都销售
		case 3:
			mSaleBulkTitle.setVisibility(View.INVISIBLE);
			mSalePackWrap.setVisibility(View.VISIBLE);
			mSaleBulkWrap.setVisibility(View.VISIBLE);
			mReturnBulkTitle.setVisibility(View.INVISIBLE);
			mReturnPackWrap.setVisibility(View.VISIBLE);
			mReturnBulkWrap.setVisibility(View.VISIBLE);
			mGiftBulkTitle.setVisibility(View.INVISIBLE);
			mGiftPackWrap.setVisibility(View.VISIBLE);
			mGiftBulkWrap.setVisibility(View.VISIBLE);

			// The local split only decides whether a field is left blank; the text shown comes
			// from the toUperUnit arrays, element 1 for packs and element 0 for loose units.
			ed_dlg_sale_pack_num.setText(salePackQty == 0 ? "" : String
					.valueOf(sale_qty[1].intValue()));
			ed_dlg_sale_num.setText(saleQty == 0.0 ? "" : FormatUtil
					.formatNum(sale_qty[0], "####.####"));
			ed_dlg_reback_pack_num.setText(retPackQty == 0 ? "" : String
					.valueOf(ret_qty[1].intValue()));
			ed_dlg_reback_num.setText(retQty == 0.0 ? "" : FormatUtil.formatNum(
					ret_qty[0], "####.####"));
			ed_dlg_gift_pack_num.setText(giftPackQty == 0 ? "" : String
					.valueOf(gift_qty[1].intValue()));
			ed_dlg_gift_num.setText(giftQty == 0.0 ? "" : FormatUtil.formatNum(
					gift_qty[0], "####.####"));

			break;
		case 1: // 只销售散剂
			mSaleBulkTitle.setText("销售");
			mSaleBulkTitle.setVisibility(View.VISIBLE);
			mSalePackWrap.setVisibility(View.GONE);
			mSaleBulkWrap.setVisibility(View.VISIBLE);
			mReturnBulkTitle.setText("退回");
			mReturnBulkTitle.setVisibility(View.VISIBLE);
			mReturnPackWrap.setVisibility(View.GONE);
			mReturnBulkWrap.setVisibility(View.VISIBLE);
			mGiftBulkTitle.setText("赠送");
			mGiftBulkTitle.setVisibility(View.VISIBLE);
			mGiftPackWrap.setVisibility(View.GONE);
			mGiftBulkWrap.setVisibility(View.VISIBLE);

			// With bulk only, the full stored quantity goes into the bulk field, e.g. 30 is shown
			// as "30".
			ed_dlg_sale_num.setText(saleGoodsBean.getSaleQty() == 0.0 ? ""
					: FormatUtil.formatNum(saleGoodsBean.getSaleQty(),
							"####.####"));
			ed_dlg_reback_num
					.setText(saleGoodsBean.getRetQty() == 0.0 ? "" : FormatUtil
							.formatNum(saleGoodsBean.getRetQty(), "####.####"));
			ed_dlg_gift_num
					.setText(saleGoodsBean.getGiftQty() == 0.0 ? "" : FormatUtil
							.formatNum(saleGoodsBean.getGiftQty(), "####.####"));
			break;
		case 2: // 只销售包剂
			mSaleBulkTitle.setVisibility(View.INVISIBLE);
			mSalePackWrap.setVisibility(View.VISIBLE);
			mSaleBulkWrap.setVisibility(View.GONE);
			mReturnBulkTitle.setVisibility(View.INVISIBLE);
			mReturnPackWrap.setVisibility(View.VISIBLE);
			mReturnBulkWrap.setVisibility(View.GONE);
			mGiftBulkTitle.setVisibility(View.INVISIBLE);
			mGiftPackWrap.setVisibility(View.VISIBLE);
			mGiftBulkWrap.setVisibility(View.GONE);

			// With packs only, just the whole pack count is shown, e.g. 30 units at 12 per pack
			// shows "2", and the remainder is not displayed.
			ed_dlg_sale_pack_num.setText(salePackQty == 0 ? "" : FormatUtil
					.formatNum((double) salePackQty, "####.####"));
			ed_dlg_reback_pack_num.setText(retPackQty == 0 ? "" : FormatUtil
					.formatNum((double) retPackQty, "####.####"));
			ed_dlg_gift_pack_num.setText(giftPackQty == 0 ? "" : FormatUtil
					.formatNum((double) giftPackQty, "####.####"));
			break;
		}

		// Each input highlights its own underline when it gains focus; the bulk fields also call
		// TextChange when they lose focus.
		ed_dlg_sale_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.ed_dlg_sale_pack_num);
						}
					}
				});

		sale_pack_good_unit.setText(saleGoodsBean.getPackUnit());

		ed_dlg_sale_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							setLineColor(R.id.ed_dlg_sale_num);
						else {
							Editable s = ed_dlg_sale_num.getText();
							TextChange(s, ed_dlg_sale_num, ed_dlg_sale_pack_num);
						}
					}
				});
		sale_good_unit = (TextView) findViewById(R.id.sale_good_unit);
		sale_good_unit.setText(saleGoodsBean.getBulkUnit());
		// This watcher is attached before recoverData runs, so restored bulk text is also checked
		// and carried into packs.
		ed_dlg_sale_num.addTextChangedListener(new SaleReportDealDotTextWatcher(
				this, ed_dlg_sale_num));

		edt_sale_unit_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.edt_sale_unit_pack_num);
						}
					}
				});
		edt_sale_unit_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.edt_sale_unit_num);
						}
					}
				});

		ed_dlg_reback_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.ed_dlg_reback_pack_num);
						}
					}
				});

		reback_pack_unit.setText(saleGoodsBean.getPackUnit());
		ed_dlg_reback_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							setLineColor(R.id.ed_dlg_reback_num);
						else {
							Editable s = ed_dlg_reback_num.getText();
							TextChange(s, ed_dlg_reback_num,
									ed_dlg_reback_pack_num);
						}
					}
				});

		edt_reback_unit_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.edt_reback_unit_pack_num);
						}
					}
				});

		edt_reback_unit_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.edt_reback_unit_num);
						}
					}
				});

		reback_unit = (TextView) findViewById(R.id.reback_unit);
		reback_unit.setText(saleGoodsBean.getBulkUnit());
		ed_dlg_reback_num
				.addTextChangedListener(new SaleReportDealDotTextWatcher(this,
						ed_dlg_reback_num));

		ed_dlg_gift_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.ed_dlg_gift_pack_num);
						}
					}
				});

		sale_gift_pack_unit.setText(saleGoodsBean.getPackUnit());

		ed_dlg_gift_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus)
							setLineColor(R.id.ed_dlg_gift_num);
						else {
							Editable s = ed_dlg_gift_num.getText();
							TextChange(s, ed_dlg_gift_num,
									ed_dlg_gift_pack_num);
						}
					}
				});
		sale_gift_unit = (TextView) findViewById(R.id.sale_gift_unit);
		sale_gift_unit.setText(saleGoodsBean.getBulkUnit());
		ed_dlg_gift_num.addTextChangedListener(new SaleReportDealDotTextWatcher(
				this, ed_dlg_gift_num));

		// The final price text is the raw stored value, or empty when the price is 0.0, so a zero
		// price shows as a blank field.
		double salepackprice = saleGoodsBean.getSalepackprice();
		edt_sale_unit_pack_num.setText(salepackprice == 0.0 ? "" : salepackprice + "");

		double salebulkprice = saleGoodsBean.getSalebulkprice();
		edt_sale_unit_num.setText(salebulkprice == 0.0 ? "" : salebulkprice + "");

		double rebackpackprice = saleGoodsBean.getRetpackprice();
		edt_reback_unit_pack_num.setText(rebackpackprice == 0.0 ? "" :  rebackpackprice + "");

		double rebackbulkprice = saleGoodsBean.getRetbulkprice();
		edt_reback_unit_num.setText(rebackbulkprice == 0.0 ? "" : rebackbulkprice + "");
		

		double saleValue = saleGoodsBean.getSaleValue();
		// This label is replaced right away by the autoComple call at the end of this method.
		tvTotalNum.setText("销售金额：" + (saleValue == 0.0 ? "" : FormatUtil.formatNum(saleValue, "#.00")));
		edNote.setText(saleGoodsBean.getNotes());
		dlg_mod_cancel = (TextView) findViewById(R.id.dlg_mod_cancel);
		dlg_mod_ok = (TextView) findViewById(R.id.dlg_mod_ok);

		autoComple();
	}

	/**
	 * 设置输入框数字监听
	 */
	private void setOnTextChangeListener() {
		// Bulk fields get a second watcher that refreshes the totals after
		// SaleReportDealDotTextWatcher has checked the value.
		ed_dlg_sale_num.addTextChangedListener(new LimitTextWatcher(this,
				ed_dlg_sale_num));
		ed_dlg_reback_num.addTextChangedListener(new LimitTextWatcher(this,
				ed_dlg_reback_num));
		ed_dlg_gift_num.addTextChangedListener(new LimitTextWatcher(this,
				ed_dlg_gift_num));

		// 数字小数点输入监听
		ed_dlg_sale_pack_num.addTextChangedListener(new NormalTextWatcher(
				ed_dlg_sale_pack_num));
		// Pack-count fields use decimalPoint 0, so their watcher skips the pattern check and only
		// refreshes the totals.
		ed_dlg_reback_pack_num.addTextChangedListener(new NormalTextWatcher(
				ed_dlg_reback_pack_num));
		// Price fields allow up to four decimal places and trigger the linked pack or bulk price
		// update.
		edt_sale_unit_pack_num.addTextChangedListener(new NormalTextWatcher(
				edt_sale_unit_pack_num, 4));
		edt_sale_unit_num.addTextChangedListener(new NormalTextWatcher(
				edt_sale_unit_num, 4));
		edt_reback_unit_pack_num.addTextChangedListener(new NormalTextWatcher(
				edt_reback_unit_pack_num, 4));
		edt_reback_unit_num.addTextChangedListener(new NormalTextWatcher(
				edt_reback_unit_num, 4));
	}

	/**
	 * Resets every underline to the plain drawable and then highlights the one matching the given
	 * view id, so only one is highlighted at a time; an id that matches none leaves all of them
	 * plain.
	 */
	private void setLineColor(int v) {
		reBackLinesColor();
		if (v == R.id.ed_dlg_sale_num) {
			underline_sale_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.ed_dlg_reback_num) {
			underline_reback_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.ed_dlg_gift_num) {
			underline_gift_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.ed_dlg_sale_pack_num) {
			underline_sale_pack_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.ed_dlg_reback_pack_num) {
			underline_reback_pack_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.ed_dlg_gift_pack_num) {
			underline_gift_pack_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.edt_sale_unit_pack_num) {
			underline_sale_unit_pack_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.edt_sale_unit_num) {
			underline_sale_unit_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.edt_reback_unit_pack_num) {
			underline_reback_unit_pack_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (v == R.id.edt_reback_unit_num) {
			underline_reback_unit_num
					.setBackgroundResource(R.drawable.skyline_fullline_blue);
		}
	}

	private void reBackLinesColor() {
		underline_sale_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_gift_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_sale_pack_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_pack_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_gift_pack_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_sale_unit_pack_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_sale_unit_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_unit_pack_num
				.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_unit_num
				.setBackgroundResource(R.drawable.skyline_fullline);
	}

	private void TextChange(Editable s, EditText bulk_ed, EditText pack_ed) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 未填写的数量、金额置为零
	 */
	private void setNoNumToZero(String gift_num, String sale_num,
			String return_num, String total_num, String sale_pack_num,
			String reback_pack_num, String gift_pack_num) {
		// A quantity is zeroed only when both its pack and bulk texts are empty; because this runs
		// before the zero check, a rejected save still leaves blank quantities zeroed on the
		// working copy.
		if (gift_num.equals("") && gift_pack_num.equals("")) {
			saleGoodsBean.setGiftQty(0.0);
		}
		if (sale_num.equals("") && sale_pack_num.equals("")) {
			saleGoodsBean.setSaleQty(0.0);
		}
		if (return_num.equals("") && reback_pack_num.equals("")) {
			saleGoodsBean.setRetQty(0.0);
		}
		if (total_num.equals("")) {
			saleGoodsBean.setSaleValue(0.0);
		}
	}

	/**
	 * Parses the current input, rejects the save when every quantity and the net amount are zero,
	 * and otherwise writes prices, bulk-unit quantities, recomputed sale and return values, the
	 * net amount and the note into saleGoodsBean.
	 */
	private boolean validGoodMsg() {
		boolean pass = true;
		double saleQty = 0.0;
		double retQty = 0.0;
		double giftQty = 0.0;

		String gift_num = ed_dlg_gift_num.getText().toString();
		String sale_num = ed_dlg_sale_num.getText().toString();
		String return_num = ed_dlg_reback_num.getText().toString();
		String total_num = tvTotalNum.getText().toString();

		String gift_pack_num = ed_dlg_gift_pack_num.getText().toString();
		String sale_pack_num = ed_dlg_sale_pack_num.getText().toString();
		String reback_pack_num = ed_dlg_reback_pack_num.getText().toString();

		int salePackQty = 0;
		double saleBulkQty = 0;
		int retPackQty = 0;
		double retBulkQty = 0;
		int giftPackQty = 0;
		double giftBulkQty = 0;

		// Empty text counts as zero; pack counts are parsed as integers and loose counts as
		// decimals.
		if (gift_pack_num != null && !gift_pack_num.equals("")) {
			giftPackQty = Integer.parseInt(gift_pack_num);
		}
		if (gift_num != null && !gift_num.equals("")) {
			giftBulkQty = Double.parseDouble(gift_num);
		}
		// Pack and loose parts are combined into one bulk-unit quantity, e.g. 2 packs and 6 units
		// at 12 per pack give 30.
		giftQty = bulkqtyTopackqty(giftPackQty, giftBulkQty,
				saleGoodsBean.getPackUnitQty());

		if (sale_pack_num != null && !sale_pack_num.equals("")) {
			salePackQty = Integer.parseInt(sale_pack_num);
		}
		if (sale_num != null && !sale_num.equals("")) {
			saleBulkQty = Double.parseDouble(sale_num);
		}
		saleQty = bulkqtyTopackqty(salePackQty, saleBulkQty,
				saleGoodsBean.getPackUnitQty());

		if (reback_pack_num != null && !reback_pack_num.equals("")) {
			retPackQty = Integer.parseInt(reback_pack_num);
		}
		if (return_num != null && !return_num.equals("")) {
			retBulkQty = Double.parseDouble(return_num);
		}
		retQty = bulkqtyTopackqty(retPackQty, retBulkQty,
				saleGoodsBean.getPackUnitQty());

		setNoNumToZero(gift_num, sale_num, return_num, total_num, sale_pack_num,
				reback_pack_num, gift_pack_num);

		// mTotalNumDouble comes from the last autoComple run, so a nonzero net amount alone is
		// enough to pass this check.
		if (giftQty == 0 && saleQty == 0 && retQty == 0
				&& mTotalNumDouble == 0.0) {
			ToastShow.showToast(this, "数量和金额不能全部为零！", 1000);
			pass = false;
		} else {
			
			double salePriceNumDouble = 0.0;
			String salePriceNumStr = edt_sale_unit_num.getText().toString();
			if(salePriceNumStr != null && !salePriceNumStr.equals("")){
				salePriceNumDouble = Double.parseDouble(salePriceNumStr);
			}
			// The prices are stored first because the value calculations below read them back from
			// the bean.
			saleGoodsBean.setSalebulkprice(salePriceNumDouble);
			
			double salePricePackNumDouble = 0.0;
			String salePricePackNumStr = edt_sale_unit_pack_num.getText().toString();
			if(salePricePackNumStr != null && !salePricePackNumStr.equals("")){
				salePricePackNumDouble = Double.parseDouble(salePricePackNumStr);
			}
			saleGoodsBean.setSalepackprice(salePricePackNumDouble);

			double rebackPriceNumDouble = 0.0;
			String rebackPriceNumStr = edt_reback_unit_num.getText().toString();
			if(rebackPriceNumStr != null && !rebackPriceNumStr.equals("")){
				rebackPriceNumDouble = Double.parseDouble(rebackPriceNumStr);
			}
			saleGoodsBean.setRetbulkprice(rebackPriceNumDouble);
			
			double rebackPricePackNumDouble = 0.0;
			String rebackPricePackNumStr = edt_reback_unit_pack_num.getText().toString();
			if(rebackPricePackNumStr != null && !rebackPricePackNumStr.equals("")){
				rebackPricePackNumDouble = Double.parseDouble(rebackPricePackNumStr);
			}
			saleGoodsBean.setRetpackprice(rebackPricePackNumDouble);

			// Quantities are stored in bulk units, which is the same form initView splits again
			// the next time this item is opened.
			saleGoodsBean.setSaleQty(saleQty);
			saleGoodsBean.setRetQty(retQty);
			saleGoodsBean.setGiftQty(giftQty);

			//重新计算金额
			int salePackNumInt = 0;
			// Sale value uses the typed pack and loose counts directly, e.g. 2 packs at 30 plus 6
			// units at 2.5 gives 60 + 15 = 75.
			String salePackNumStr = ed_dlg_sale_pack_num.getText().toString();
			if(salePackNumStr != null && !salePackNumStr.equals("")){
				salePackNumInt = Integer.parseInt(salePackNumStr);
			}
			double saleNumInt = 0.0;
			String saleNumStr = ed_dlg_sale_num.getText().toString();
			if(saleNumStr != null && !saleNumStr.equals("")){
				saleNumInt = Double.parseDouble(saleNumStr);
			}
			double saleMoney = salePackNumInt * saleGoodsBean.getSalepackprice()
					+ saleGoodsBean.getSalebulkprice() * saleNumInt;
			saleGoodsBean.setSaleValue(saleMoney);
			
			//退货
			int retPackNumInt = 0;
			String retPackNumStr = ed_dlg_reback_pack_num.getText().toString();
			if(retPackNumStr != null && !retPackNumStr.equals("")){
				retPackNumInt = Integer.parseInt(retPackNumStr);
			}
			double retNumInt = 0.0;
			String retNumStr = ed_dlg_reback_num.getText().toString();
			if(retNumStr != null && !retNumStr.equals("")){
				retNumInt = Double.parseDouble(retNumStr);
			}
			double retMoney = retPackNumInt * saleGoodsBean.getRetpackprice()
					+ saleGoodsBean.getRetbulkprice() * retNumInt;
			// The return value follows the same formula with the return prices, e.g. 1 pack at 30
			// plus 3 units at 2.5 gives 37.5.
			saleGoodsBean.setRetvalue(retMoney);
			
			// The item value is the unrounded net amount (sale minus return), not a sum of the two
			// values above.
			saleGoodsBean.setItemvalue(mTotalNumDouble);

			saleGoodsBean.setNotes(edNote.getText().toString());
		}

		return pass;
	}

	/**
	 * Both the side area and the cancel button close without setting a result, so the caller
	 * receives no changed item.
	 */
	private void initListner() {
		leftSpact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dlg_mod_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dlg_mod_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen stays open when validation fails so the user can correct the input.
				boolean pass = validGoodMsg();

				if (pass) {
					Intent intent = new Intent();
					intent.putExtra("saleGoodsBean", saleGoodsBean);
					// The caller reads the edited item from the "saleGoodsBean" extra when the
					// result code is 2001.
					setResult(2001, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Returns the total in bulk units as packQty * packUnitQty + bulkQty, e.g. (2, 6, 12) gives
	 * 30.
	 */
	private double bulkqtyTopackqty(int packQty, double bulkQty,
			double packUnitQty) {
		double finRet = 0.0;
		finRet = packQty * packUnitQty + bulkQty;
		return finRet;
	}

	/**
	 * Attached to the bulk quantity fields so that typing there refreshes the amounts.
	 */
	public class LimitTextWatcher extends DealDotTextWatcher {
		public LimitTextWatcher(Context mContext, EditText et_bulkQty) {
			super(mContext, et_bulkQty);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The focus check keeps text set by code, such as a pack carry or restored state, from
			// triggering a recalculation through this watcher.
			if (et_bulkQty.isFocused()) {
				autoComple();
			}
		}
	}

	/**
	 * Recomputes the sale, return and net amounts from the eight quantity and price fields and
	 * shows them rounded to cents; it also updates mTotalNumDouble for validGoodMsg.
	 */
	private void autoComple() {
		int salePackNumInt = 0;
		double saleUnitPackNumDouble = 0.0;
		double saleNumInt = 0.0;
		double saleUnitNumDouble = 0.0;

		String salePackNumStr = ed_dlg_sale_pack_num.getText().toString();
		if (salePackNumStr != null && !salePackNumStr.equals("")) {
			// Text that cannot be parsed is treated as zero, so a partly typed value never stops
			// the totals from updating.
			try {
				salePackNumInt = Integer.parseInt(salePackNumStr);
			} catch (Exception e) {
			}
		}
		String saleUnitPackNumStr = edt_sale_unit_pack_num.getText().toString();
		if (saleUnitPackNumStr != null && !saleUnitPackNumStr.equals("")) {
			try {
				saleUnitPackNumDouble = Double.parseDouble(saleUnitPackNumStr);
			} catch (Exception e) {
			}
		}

		String saleNumStr = ed_dlg_sale_num.getText().toString();
		if (saleNumStr != null && !saleNumStr.equals("")) {
			try {
				saleNumInt = Double.parseDouble(saleNumStr);
			} catch (Exception e) {
			}
		}
		String saleUnitNumStr = edt_sale_unit_num.getText().toString();
		if (saleUnitNumStr != null && !saleUnitNumStr.equals("")) {
			try {
				saleUnitNumDouble = Double.parseDouble(saleUnitNumStr);
			} catch (Exception e) {
			}
		}

		int rebackPackNumInt = 0;
		double rebackUnitPackNumDouble = 0.0;
		double rebackNumInt = 0.0;
		double rebackUnitNumDouble = 0.0;

		String rebackPackNumStr = ed_dlg_reback_pack_num.getText().toString();
		if (rebackPackNumStr != null && !rebackPackNumStr.equals("")) {
			try {
				rebackPackNumInt = Integer.parseInt(rebackPackNumStr);
			} catch (Exception e) {
			}
		}
		String unitPackNumStr = edt_reback_unit_pack_num.getText().toString();
		if (unitPackNumStr != null && !unitPackNumStr.equals("")) {
			try {
				rebackUnitPackNumDouble = Double.parseDouble(unitPackNumStr);
			} catch (Exception e) {
			}
		}

		String rebackNumStr = ed_dlg_reback_num.getText().toString();
		if (rebackNumStr != null && !rebackNumStr.equals("")) {
			try {
				rebackNumInt = Double.parseDouble(rebackNumStr);
			} catch (Exception e) {
			}
		}
		String unitNumStr = edt_reback_unit_num.getText().toString();
		if (unitNumStr != null && !unitNumStr.equals("")) {
			try {
				rebackUnitNumDouble = Double.parseDouble(unitNumStr);
			} catch (Exception e) {
			}
		}

		// For example, 2 packs at 30 and 6 units at 2.5 give 60 + 15 = 75.
		double saleNumDouble = salePackNumInt * saleUnitPackNumDouble
				+ saleUnitNumDouble * saleNumInt;
		// Rounds to two decimals by scaling, e.g. 75.456 becomes 7546 / 100 = 75.46; a whole
		// number is shown as, e.g., "75.0".
		tvSaleTotalNum.setText("销售金额：" + (Math.round((saleNumDouble) * 100)) / 100. + "元");

		double rebackNumDouble = rebackPackNumInt * rebackUnitPackNumDouble
				+ rebackUnitNumDouble * rebackNumInt;
		tvRebackTotalNum.setText("退货金额：" + (Math.round((rebackNumDouble) * 100)) / 100.
				+ "元");

		// The net amount is kept unrounded; only the displayed text is rounded.
		mTotalNumDouble = saleNumDouble - rebackNumDouble;
		tvTotalNum.setText("合计金额：" + (Math.round((mTotalNumDouble) * 100)) / 100.
				+ "元");
	}

	/**
	 * Checks a bulk quantity field after each change: it restores the previous text for invalid
	 * input, caps the value, and moves whole packs into the matching pack field when packs are in
	 * use.
	 */
	public class SaleReportDealDotTextWatcher implements TextWatcher {
		private String temp = "";
		private Context mContext;
		protected EditText et_bulkQty;

		public SaleReportDealDotTextWatcher(Context mContext,
				EditText et_bulkQty) {
			super();
			this.mContext = mContext;
			this.et_bulkQty = et_bulkQty;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshot of the text before the edit, used to undo an invalid change.
			temp = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An emptied field is checked as "0", so clearing it never triggers the error path.
			String str = s.toString();
			if (str == null || str.equals("")) {
				str = "0";
			}
			dealDout(str, this, et_bulkQty, temp);
		}

		/**
		 * Checks run in order: the number parse, the decimal count, the cap at 9999, then the
		 * carry into packs; the first two return early after restoring temp.
		 */
		private void dealDout(String str, SaleReportDealDotTextWatcher watcher,
				EditText edit, String temp) {
			if (str == null || str.equals("")) {
				return;
			}
			try {
				// A lone minus sign is replaced with "0" before parsing, so starting a negative
				// number does not show the error toast.
				if (str.length() == 1 && str.startsWith("-")) {
					et_bulkQty.setText("0");
					str = "0";
				}
				Double.valueOf(str);
			} catch (NumberFormatException e) {
				ToastShow.showToast(mContext,
						mContext.getString(R.string.bulk_number_error), 0);
				// The watcher is detached while the old text is put back, so restoring temp does
				// not run this check again.
				edit.removeTextChangedListener(watcher);
				edit.setText(temp);
				edit.addTextChangedListener(watcher);
				edit.setSelection(temp.length());
				return;
			}

			/**
			 * 已小数点为界限，获取字符串长度，并验证其大小
			 */
			if (str.contains(".")) {
				// The gap from the dot to the end of the string must be at most 5, i.e. at most
				// four decimals: "1.2345" gives 6 - 1 = 5 and passes, "1.23456" gives 6 and is
				// undone.
				if ((str.length() - str.indexOf(".")) > 5) {
					ToastShow.showToast(mContext, "散数小数点后最多4位！", 0);
					edit.removeTextChangedListener(watcher);
					edit.setText(temp);
					edit.addTextChangedListener(watcher);
					edit.setSelection(temp.length());
					return;
				}
			}
			// Any value of 10000 or more is replaced with 9999, and checking continues with that
			// capped value.
			if (Double.valueOf(str) >= 10000) {
				edit.removeTextChangedListener(watcher);
				edit.setText("9999");
				edit.addTextChangedListener(watcher);
				edit.setSelection(edit.getText().length());
				str = "9999";
			}
			// The carry is skipped in bulk-only mode (1), where there are no pack fields to move
			// into.
			if(saleGoodsBean.getSalepack() != 1) {
				if (Double.valueOf(str) >= saleGoodsBean.getPackUnitQty()) {
					if (et_bulkQty == ed_dlg_sale_num) {
						int salePackQty = 0;
						try {
							salePackQty = Integer.parseInt(ed_dlg_sale_pack_num
									.getText().toString());
						} catch (Exception e) {
						}
						// The new pack count is the whole packs in the typed value plus the count
						// already there, e.g. 30 typed with 12 per pack and 2 packs already
						// entered gives 2 + 2 = 4.
						ed_dlg_sale_pack_num
								.setText(String
										.valueOf((int) (Double.valueOf(str)
												/ saleGoodsBean.getPackUnitQty()) + salePackQty));
						// The remainder replaces the typed value, e.g. 30 % 12 shows as "6.0";
						// this setText goes through this watcher again, but the remainder is below
						// packUnitQty, so no further carry happens.
						ed_dlg_sale_num.setText(String.valueOf((Double
								.valueOf(str) % saleGoodsBean.getPackUnitQty())));
					} else if (et_bulkQty == ed_dlg_reback_num) {
						int retPackQty = 0;
						try {
							retPackQty = Integer
									.parseInt(ed_dlg_reback_pack_num.getText()
											.toString());
						} catch (Exception e) {
						}
						ed_dlg_reback_pack_num
								.setText(String
										.valueOf((int) (Double.valueOf(str)
												/ saleGoodsBean.getPackUnitQty()) + retPackQty));
						ed_dlg_reback_num.setText(String
								.valueOf((Double.valueOf(str) % saleGoodsBean
										.getPackUnitQty())));
					} else if (et_bulkQty == ed_dlg_gift_num) {
						int giftPackQty = 0;
						try {
							giftPackQty = Integer
									.parseInt(ed_dlg_gift_pack_num.getText()
											.toString());
						} catch (Exception e) {
						}
						ed_dlg_gift_pack_num
								.setText(String
										.valueOf((int) (Double.valueOf(str)
												/ saleGoodsBean.getPackUnitQty()) + giftPackQty));
						ed_dlg_gift_num
								.setText(String
										.valueOf((Double.valueOf(str) % saleGoodsBean
												.getPackUnitQty())));
					}
				}
			}
		}

	}

	/**
	 * 普通输入监听
	 * 
	 */
	public class NormalTextWatcher implements TextWatcher {
		/**
		 * The field this watcher checks, compared by reference in changePrice to choose which
		 * linked price to update.
		 */
		private EditText editText;
		/**
		 * Maximum number of decimals; 0 turns off the pattern check and marks the field as a pack
		 * count.
		 */
		private int decimalPoint;

		public NormalTextWatcher(EditText editText) {
			this.editText = editText;
			this.decimalPoint = 0;
		}

		public NormalTextWatcher(EditText editText, int decimalPoint) {
			this.editText = editText;
			this.decimalPoint = decimalPoint;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the focused field is handled, so when changePrice writes into the other price
			// field, that field's watcher does nothing, which prevents the two prices from
			// updating each other endlessly.
			if (editText.isFocused()) {
				String str = s.toString();
				// Pack-count fields (decimalPoint 0) and blank input go to the else branch, which
				// passes "0" to changePrice; changePrice only acts on the four price fields.
				if (!StringUtil.isBlank(str) && decimalPoint > 0) {
					// Requires at least one leading digit, allows an optional dot and up to
					// decimalPoint digits after it: with 4, "12." and "2.5" pass, but ".5" and
					// "1.23456" do not.
					Pattern pattern = Pattern
							.compile("^\\d+\\.?\\d{0," + decimalPoint + "}$");
					Matcher matcher = pattern.matcher(str);
					if (!matcher.matches()) {
						// With a single cursor both values are the cursor position p, so the
						// character just before the cursor is removed; e.g. typing a fifth decimal
						// at the end of "1.2345" removes that digit.
						int end = editText.getSelectionStart();
						int start = editText.getSelectionEnd();
						s.delete(Math.max(end - 1, 0), Math.max(start, 1));
						editText.setText(s);
						editText.setSelection(editText.getText().length());
					}
					
					// The linked price is computed from the text after any correction above.
					changePrice(s.toString());
				} else {
					// Clearing a price field sets its linked price to 0 when linking is on.
					changePrice("0");
				}
				// Totals are refreshed after the linked price is written, so both prices are
				// current when the amounts are computed.
				autoComple();
			}
		}

		/**
		 * 价格联动的修改
		 * @param priceStr
		 */
		private void changePrice(String priceStr) {
			// Number of bulk units in one pack, used to convert between the pack price and the
			// bulk price.
			double packUnitQty = saleGoodsBean.getPackUnitQty();// 件装量
			
			// With linking off, each price field is independent; text that cannot be parsed counts
			// as price 0.
			if (isChangePrice) {
				double price = 0.0;
				try {
					price = Double.valueOf(priceStr);
				} catch (Exception e) {

				}
				if (editText == edt_sale_unit_pack_num) {
					// A bulk price is the pack price divided by the pack size, rounded half-up to
					// four decimals, e.g. 30 / 12 = 2.5.
					double saleBulkPrice = price / packUnitQty;
					edt_sale_unit_num.setText(String.valueOf(FormatUtil
							.formatHalfUp(saleBulkPrice, 4)));
				} else if (editText == edt_sale_unit_num) {
					// A pack price is the bulk price times the pack size, rounded half-up to two
					// decimals, e.g. 2.5 * 12 = 30.0.
					double salePackPrice = price * packUnitQty;
					edt_sale_unit_pack_num.setText(String.valueOf(FormatUtil
							.formatHalfUp(salePackPrice, 2)));
				} else if (editText == edt_reback_unit_pack_num) {
					double rebackBulkPrice = price / packUnitQty;
					edt_reback_unit_num.setText(String.valueOf(FormatUtil
							.formatHalfUp(rebackBulkPrice, 4)));
				} else if (editText == edt_reback_unit_num) {
					double rebackPackPrice = price * packUnitQty;
					edt_reback_unit_pack_num.setText(String.valueOf(FormatUtil
							.formatHalfUp(rebackPackPrice, 2)));
				}
			}
		}
	}
}
