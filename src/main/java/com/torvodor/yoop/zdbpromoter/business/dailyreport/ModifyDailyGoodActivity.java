/*
 * Lets the user edit one daily-report goods line passed in through the starting intent.
 * receiveData reads the DailyGoodBean. setView shows its name, spec and barcode, prefills five
 * inputs (sale packs, sale bulk, stork packs, stork bulk, price) and adds focus listeners that
 * highlight the matching underline. The price field has its own watcher that limits digits and
 * fixes leading zeros and dots. On OK, validGoodMsg writes the inputs back into the same bean,
 * folding bulk amounts of at least one pack into whole packs. A valid bean goes back to the caller
 * under the same extra key with result code 2008, while Cancel just finishes.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

public class ModifyDailyGoodActivity extends BaseActivity {

	/**
	 * Five editable amounts; a zero in the bean is shown as an empty field, and an empty field is
	 * saved back as zero.
	 */
	@ViewInject(R.id.ed_daily_pack_num)
	private EditText ed_daily_pack_num;
	@ViewInject(R.id.ed_daily_bulk_num)
	private EditText ed_daily_bulk_num;
	@ViewInject(R.id.ed_daily_stork_pack_num)
	private EditText ed_daily_stork_pack_num;
	@ViewInject(R.id.ed_daily_stork_bulk_num)
	private EditText ed_daily_stork_bulk_num;
	@ViewInject(R.id.ed_dlg_money_num)
	private EditText ed_dlg_money_num;

	/**
	 * Underlines beside the inputs; setLineColor keeps at most one of them blue.
	 */
	@ViewInject(R.id.underline_daily_num)
	private ImageView underline_daily_num;
	@ViewInject(R.id.underline_reback_num)
	private ImageView underline_reback_num;
	@ViewInject(R.id.underline_money_num)
	private ImageView underline_money_num;
	@ViewInject(R.id.underline_daily_pack_num)
	private ImageView underline_daily_pack_num;
	@ViewInject(R.id.underline_reback_pack_num)
	private ImageView underline_reback_pack_num;

	/**
	 * Labels for the bean's pack and bulk units next to each quantity, followed by the goods name,
	 * spec and barcode labels and the two buttons.
	 */
	@ViewInject(R.id.daily_pack_sale_unit)
	private TextView daily_pack_sale_unit;
	@ViewInject(R.id.daily_sale_bulkunit)
	private TextView daily_sale_bulkunit;
	@ViewInject(R.id.daily_stork_packunit)
	private TextView daily_stork_packunit;
	@ViewInject(R.id.daily_stork_bulkunit)
	private TextView daily_stork_bulkunit;
	@ViewInject(R.id.dlg_daily_goodname)
	private TextView dlg_daily_goodname;
	@ViewInject(R.id.dlg_daily_goodbarcode)
	private TextView barCode;
	@ViewInject(R.id.dlg_daily_goodspec)
	private TextView dlg_daily_goodspec;
	@ViewInject(R.id.dlg_mod_ok)
	private TextView dlg_mod_ok;
	@ViewInject(R.id.dlg_mod_cancel)
	private TextView dlg_mod_cancel;
	
	/**
	 * The bean being edited: read from the intent, updated in place by validGoodMsg, then returned
	 * as the result extra.
	 */
	private DailyGoodBean goodBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mod_dailygood);
		// Runs after setContentView so the annotated ids can be found in the inflated layout.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// receiveData must run before setView, which dereferences goodBean directly; an intent
		// without the dailymodgood extra leaves it null and setView throws.
		receiveData();
		initListeners();
		setOnTextChangeListener();
		setView();
	}

	/**
	 * 接收上一个界面数据
	 */
	private void receiveData() {
		goodBean = (DailyGoodBean) getIntent().getSerializableExtra(
				"dailymodgood");
	}

	/**
	 * 设置文本改变事件
	 */
	private void setOnTextChangeListener() {
		// Only the two bulk fields get DealDotTextWatcher; setView attaches another instance to
		// each of the same two fields.
		ed_daily_bulk_num.addTextChangedListener(new DealDotTextWatcher(this,
				ed_daily_bulk_num));
		ed_daily_stork_bulk_num.addTextChangedListener(new DealDotTextWatcher(
				this, ed_daily_stork_bulk_num));
	}

	/**
	 * 设置显示的数据
	 */
	private void setView() {
		dlg_daily_goodname.setText(goodBean.getGoodsName());
		dlg_daily_goodspec.setText("规格：" + goodBean.getSpec());
		barCode.setText("条码：" + goodBean.getBarcode());
		int salePackQty = goodBean.getSalePackQty();
		// Zero is shown as empty text; setNoNumToZero turns an empty field back into zero on save,
		// so the round trip keeps the value.
		ed_daily_pack_num.setText(salePackQty == 0 ? "" : salePackQty + "");
		ed_daily_pack_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The id is only a key into setLineColor's chain, not this field's own view
					// id; it selects underline_daily_pack_num.
					setLineColor(R.id.ed_dlg_sale_pack_num);
				}
			}
		});
		daily_pack_sale_unit.setText(goodBean.getPackUnit());
		double saleQty = goodBean.getSaleBulkQty();
		ed_daily_bulk_num.setText(saleQty == 0 ? "" : FormatUtil.formatNum(
				saleQty, "####.####"));
		ed_daily_bulk_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setLineColor(R.id.ed_dlg_sale_num);
				} else {
					ed_daily_bulk_num.getText();
				}
			}
		});
		daily_sale_bulkunit.setText(goodBean.getBulkUnit());
		ed_daily_bulk_num.addTextChangedListener(new DealDotTextWatcher(this,
				ed_daily_bulk_num));

		int storkPackQty = goodBean.getStorkPackQty();
		ed_daily_stork_pack_num.setText(storkPackQty == 0 ? ""
				: storkPackQty + "");
		ed_daily_stork_pack_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.ed_dlg_reback_pack_num);
						}
					}
				});
		daily_stork_packunit.setText(goodBean.getPackUnit());
		double storkQty = goodBean.getStorkBulkQty();
		ed_daily_stork_bulk_num.setText(storkQty == 0 ? ""
				: FormatUtil.formatNum(storkQty, "####.####"));
		ed_daily_stork_bulk_num
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setLineColor(R.id.ed_dlg_reback_num);
						} else {
							ed_daily_stork_bulk_num.getText();
						}
					}
				});
		daily_stork_bulkunit.setText(goodBean.getBulkUnit());
		ed_daily_stork_bulk_num.addTextChangedListener(new DealDotTextWatcher(
				this, ed_daily_stork_bulk_num));

		double saleValue = goodBean.getSalPrice();
		ed_dlg_money_num.setText(saleValue == 0 ? "" : FormatUtil.formatNum(
				saleValue, "####.####"));
		ed_dlg_money_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setLineColor(R.id.ed_dlg_money_num);
				}
			}
		});
		// Each setText below re-enters onTextChanged with the corrected text, which then passes
		// these checks, so the nested call makes no further change.
		ed_dlg_money_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 小数点后最多两位，小数点前最多8位
				if (s.toString().contains(".")) {
					// Counts the digits after the dot: for 12.345 that is 6-1-2=3, so the text is
					// cut at indexOf+3 and becomes 12.34.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						ed_dlg_money_num.setText(s);
						ed_dlg_money_num.setSelection(s.length());
					}
					
					try {
						// split drops trailing empty pieces, so 123456789. gives one piece and
						// becomes 12345678., while 123456789.5 gives two and becomes 12345678.5.
						String[] temp = s.toString().split("\\.");
						if (temp.length == 1) {
							if (temp[0].length() > 8) {
								String str = temp[0].substring(0, 8);
								String strtotal = str + ".";
								ed_dlg_money_num.setText(strtotal);
								ed_dlg_money_num.setSelection(strtotal.length());
							}
						} else if(temp.length > 1){
							if (temp[0].length() > 8) {
								String str = temp[0].substring(0, 8);
								String strtotal = str + "." + temp[1];
								ed_dlg_money_num.setText(strtotal);
								ed_dlg_money_num.setSelection(strtotal.length());
							}
						}
					} catch (Exception e) {
						
					}
				}
				
				// Without a dot the text is cut to eight characters, e.g. 123456789 becomes
				// 12345678.
				if (!s.toString().contains(".")) {
					if (s.length() > 8) {
						s = s.toString().substring(0, 8);
						ed_dlg_money_num.setText(s);
						ed_dlg_money_num.setSelection(s.length());
					}
				}
				// A lone dot becomes 0. with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					ed_dlg_money_num.setText(s);
					ed_dlg_money_num.setSelection(2);
				}

				// A leading zero may only be followed by a dot: typing 5 after 0 gives 05, which
				// is reset to 0.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						ed_dlg_money_num.setText(s.subSequence(0, 1));
						ed_dlg_money_num.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 确认修改<br>
	 * <br>
	 * 1.取出修改过的数据<br>
	 * 2.验证并更新商品信息<br>
	 * 3.更新成功后返回到主界面<br>
	 */
	private void initListeners() {
		// validGoodMsg writes the inputs into goodBean before deciding; on failure a toast is
		// shown, the screen stays open and nothing is returned.
		dlg_mod_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回给主界面最新的商品修改后的数据
				if (validGoodMsg()) {
					Intent intent = new Intent();
					intent.putExtra("dailymodgood", goodBean);
					setResult(2008, intent);
					finish();
				}
			}
		});
		// No result is set, so the caller receives RESULT_CANCELED.
		dlg_mod_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Resets all five underlines, then turns the one mapped to resId blue; an unmatched id leaves
	 * all of them plain.
	 */
	private void setLineColor(int resId) {
		reBackLinesColor();
		if (resId == R.id.ed_dlg_sale_num) {
			underline_daily_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (resId == R.id.ed_dlg_reback_num) {
			underline_reback_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (resId == R.id.ed_dlg_money_num) {
			underline_money_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (resId == R.id.ed_dlg_sale_pack_num) {
			underline_daily_pack_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
		} else if (resId == R.id.ed_dlg_reback_pack_num) {
			underline_reback_pack_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
		}
	}

	private void reBackLinesColor() {
		underline_daily_num.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_num.setBackgroundResource(R.drawable.skyline_fullline);
		underline_money_num.setBackgroundResource(R.drawable.skyline_fullline);
		underline_daily_pack_num.setBackgroundResource(R.drawable.skyline_fullline);
		underline_reback_pack_num.setBackgroundResource(R.drawable.skyline_fullline);
	}

	/**
	 * 数量为空时填写成零
	 * 
	 */
	private void setNoNumToZero(String sale_pack_num, String sale_bulk_num,
			String money_num_str, String storkPackQty, String storkBulkQty) {
		// Only exactly empty text counts as missing. The quantity zeros set here are overwritten
		// by bulkqtyTopackqty, so in effect this only sets the price when its field is empty.
		if (sale_pack_num.equals("")) {
			goodBean.setSalePackQty(0);
		}
		if (sale_bulk_num.equals("")) {
			goodBean.setSaleBulkQty(0);
		}
		if (money_num_str.equals("")) {
			goodBean.setSalPrice(0);
		}
		if (storkPackQty.equals("")) {
			goodBean.setStorkPackQty(0);
		}
		if (storkBulkQty.equals("")) {
			goodBean.setStorkBulkQty(0);
		}

	}

	/**
	 * 验证商品的信息
	 * 
	 * @return
	 */
	private boolean validGoodMsg() {
		boolean pass = true;
		String sale_bulk_num = ed_daily_bulk_num.getText().toString();
		String stork_bulk_num = ed_daily_stork_bulk_num.getText().toString();
		String money_num_str = ed_dlg_money_num.getText().toString();
		String sale_pack_num = ed_daily_pack_num.getText().toString();
		String stork_pack_num = ed_daily_stork_pack_num.getText().toString();
		int salePackQty = 0;
		double saleBulkQty = 0;
		int retPackQty = 0;
		double retBulkQty = 0;
		// 空的数量、金额先写成零，再换算：换算出的整包数不能再被清零
		setNoNumToZero(sale_pack_num, sale_bulk_num, money_num_str,
				stork_pack_num, stork_bulk_num);
		// Empty text stays 0, which matches the zero setNoNumToZero already wrote.
		if (sale_pack_num != null && !sale_pack_num.equals("")) {
			salePackQty = Integer.parseInt(sale_pack_num);
		}
		if (sale_bulk_num != null && !sale_bulk_num.equals("")) {
			saleBulkQty = Double.parseDouble(sale_bulk_num);
		}
		// Flag 1 stores the folded result in the sale quantities of the bean.
		bulkqtyTopackqty(salePackQty, saleBulkQty, goodBean.getPackUnitQty(), 1);

		if (stork_pack_num != null && !stork_pack_num.equals("")) {
			retPackQty = Integer.parseInt(stork_pack_num);
		}
		if (stork_bulk_num != null && !stork_bulk_num.equals("")) {
			retBulkQty = Double.parseDouble(stork_bulk_num);
		}
		// Flag 2 stores the folded result in the stork quantities of the bean.
		bulkqtyTopackqty(retPackQty, retBulkQty, goodBean.getPackUnitQty(), 2);

		// A price that fails to parse leaves the bean's earlier price in place and fails
		// validation.
		if (money_num_str != null && !money_num_str.equals("")) {
			try {
				goodBean.setSalPrice(Double.parseDouble(money_num_str));
			} catch (NumberFormatException e) {
				ToastShow.showToast(this, "价格输入的格式不正确！", 1000);
				pass = false;
			}
		}

		// Runs after conversion and price parsing because it reads the bean, not the fields; e.g.
		// all five fields empty gives zeros everywhere and is rejected.
		if (goodBean.getSalePackQty() == 0 && goodBean.getSaleBulkQty() == 0
				&& goodBean.getStorkPackQty() == 0
				&& goodBean.getStorkBulkQty() == 0
				&& goodBean.getSalPrice() == 0) {
			ToastShow.showToast(this, "数量和金额不能全部为零！", 1000);
			pass = false;
		}
		return pass;
	}

	/**
	 * 非整除部分散装量换包装量
	 * 
	 * @param packQty
	 * @param bulkQty
	 * @param packUnitQty
	 * @param flag
	 */
	private double bulkqtyTopackqty(int packQty, double bulkQty,
			double packUnitQty, int flag) {
		double requestQty = 0;
		double qty = bulkQty;
		// Folds whole packs out of the bulk amount only when it reaches one pack and packUnitQty
		// is positive; otherwise both values pass through unchanged. Example: packQty 2, bulkQty
		// 25, packUnitQty 12 gives 2+2=4 packs and 25%12=1 bulk; bulkQty 13.5 gives one extra pack
		// and 1.5 bulk.
		if (qty >= packUnitQty && packUnitQty > 0) {
			int turnedPackQty = (int) (qty / packUnitQty);
			turnedPackQty = turnedPackQty + packQty;
			qty = qty % packUnitQty;
			// With packQty 9999 the pack count is kept and the folded whole packs are dropped;
			// only the remainder is stored, e.g. 9999 and 25 with unit 12 gives 9999 and 1.
			if (packQty == 9999) {
				bulkQty = qty;
			} else {
				packQty = turnedPackQty;
				bulkQty = qty;
			}
		}
		// Flag 1 targets the sale quantities, flag 2 the stork ones; any other flag writes
		// nothing.
		switch (flag) {
		case 1:
			goodBean.setSalePackQty(packQty);
			goodBean.setSaleBulkQty(bulkQty);
			break;
		case 2:
			goodBean.setStorkPackQty(packQty);
			goodBean.setStorkBulkQty(bulkQty);
			break;
		default:
			break;
		}
		// requestQty is never changed, so 0 is returned on every path; validGoodMsg ignores the
		// value.
		return requestQty;
	}

	/**
	 * Adds no key handling of its own, so key presses behave as in BaseActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	
}
