/*
 * Shows a dialog-style screen for editing the counted stock of one goods item received through the
 * launching Intent, then returns the edited item. onCreate injects the views, reads the item and
 * its list position from the extras, fills the fields, restores any saved text and wires the
 * listeners, in that order. On confirm, the typed counts are validated and written into goodsDto,
 * whole packs are carried out of the bulk quantity, the batch id is copied, and the item and
 * position are sent back with RESULT_OK. The cancel text and the left space both close the screen
 * without setting a result.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseDialogActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

public class ModifyStockInfoActivity extends BaseDialogActivity {
	private final String TAG = ModifyStockInfoActivity.class.getSimpleName();
	@ViewInject(R.id.modifystocksnfo_text_ok)
	private TextView text_ok;
	@ViewInject(R.id.modifystocksnfo_text_cancel)
	private TextView text_cancel;
	@ViewInject(R.id.modifystocksnfo_text_goodname)
	private TextView text_goodname;
	@ViewInject(R.id.modifystocksnfo_text_spec)
	private TextView text_spec;
	@ViewInject(R.id.modifystocksnfo_text_stock)
	private TextView stockText;
	@ViewInject(R.id.modifystocksnfo_stock_packqty)
	private EditText edit_packqty;
	@ViewInject(R.id.modifystocksnfo_stock_packunit)
	private TextView text_packunit;
	@ViewInject(R.id.modifystocksnfo_stock_bulkqty)
	private EditText edit_bulkqty;
	@ViewInject(R.id.modifystocksnfo_stock_bulkunit)
	private TextView text_bulkunit;
	@ViewInject(R.id.modifystocksnfo_stock_edittext_batchId)
	private EditText edittext_batchId;
	@ViewInject(R.id.left_space)
	private View leftSpace;

	@ViewInject(R.id.pack_line)
	private View pack_line;
	@ViewInject(R.id.bulk_line)
	private View bulk_line;
	@ViewInject(R.id.batchId_line)
	private View batchId_line;

	/**
	 * Item being edited; null when the Intent had no extras, in which case initData fills nothing
	 * and confirming only shows a toast.
	 */
	private CreateStockReportReqGoodsDto goodsDto;

	private final int in_bulkqty = 1;
	private final int in_packqty = 2;

	private final int in_batchId = 3;

	/**
	 * Position sent back with the result. It stays -1 only when there were no extras, because
	 * Bundle.getInt returns 0 for a missing key.
	 */
	private int position = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modifystockinfo);

		ViewUtils.inject(this);

		receiveData();
		initData();
		// Runs after initData so that text saved before recreation replaces the values copied from
		// goodsDto.
		recoverData(savedInstanceState);
		initListener();
	}
	private void recoverData(Bundle savedInstanceState) {
		if(savedInstanceState!=null){

			String stockPackqty = savedInstanceState.getString("stock_packqty");
			if(stockPackqty!=null){
				edit_packqty.setText(stockPackqty);
			}

			String stockBulkqty = savedInstanceState.getString("stock_bulkqty");
			if (stockBulkqty != null) {
				// A non-empty saved bulk text is parsed and reformatted with formatSum before it is
				// shown again.
				edit_bulkqty.setText(stockBulkqty.isEmpty() ? "" : FormatUtil.formatSum(Double.valueOf(stockBulkqty)));
			}
			String stockBatchid = savedInstanceState.getString("stock_batchid");
			if(stockBatchid!=null){
				edittext_batchId.setText(stockBatchid);
			}
		}
	}

	/**
	 * Saves the raw text of all three fields so that recoverData can put it back after the
	 * activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("stock_packqty",edit_packqty.getText().toString());
		outState.putString("stock_bulkqty",edit_bulkqty.getText().toString());
		outState.putString("stock_batchid",edittext_batchId.getText().toString());
		super.onSaveInstanceState(outState);
	}

	/**
	 * A missing extras bundle only shows a toast; goodsDto stays null and position stays -1.
	 */
	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsDto = (CreateStockReportReqGoodsDto) bundle.getSerializable("goodsDto");
			position = bundle.getInt("position");
		} else {
			ToastShow.showToast(this, "获取商品信息失败", 2000);
		}
	}

	private void initData() {
		if (goodsDto != null) {
			text_goodname.setText(goodsDto.getGoodsName());
			text_spec.setText("规格:"+goodsDto.getSpec());

			// The summary shows the stored pack count and unit followed by the formatted bulk
			// quantity and unit, joined with no separator.
			stockText.setText("库存:"+goodsDto.getPackQty()+goodsDto.getPackUnit()+FormatUtil.formatSum(Double.valueOf(goodsDto.getBulkQty()))+goodsDto.getBulkUnit());

			// A zero pack or bulk quantity leaves its field empty so the user types a fresh count.
			if (goodsDto.getPackQty() != 0) {
				edit_packqty.setText(String.valueOf(goodsDto.getPackQty()));
			}
			text_packunit.setText(goodsDto.getPackUnit());
			if (goodsDto.getBulkQty() != 0d) {
				edit_bulkqty.setText(String.valueOf(FormatUtil.formatSum(Double.valueOf(goodsDto.getBulkQty()))));
			}

			text_bulkunit.setText(goodsDto.getBulkUnit());
			edittext_batchId.setText(goodsDto.getBatchId());

			// When a position is present, both fields are set again unconditionally, so zeros are
			// shown and the bulk field holds the plain String.valueOf text rather than the
			// formatSum text.
			if (position != -1) {
				edit_packqty.setText(String.valueOf(goodsDto.getPackQty()));
				edit_bulkqty.setText(String.valueOf(goodsDto.getBulkQty()));
			}
		}
	}

	private void initListener() {
		leftSpace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verificationData must run first: it writes the parsed counts into goodsDto, and
				// bulkqtyTopackqty then reads them from there.
				if (verificationData()) {
					bulkqtyTopackqty(goodsDto);
					goodsDto.setBatchId(edittext_batchId.getText().toString().trim());
					Intent intent = new Intent();
					intent.putExtra("goodsDto", goodsDto);
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
		// Each focus listener moves the cursor to the end of its text and colors the matching
		// underline view, then switches it back to grey when focus is lost.
		edit_packqty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					edit_packqty.setSelection(edit_packqty.getText().length());
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else {
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
		edit_bulkqty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					edit_bulkqty.setSelection(edit_bulkqty.getText().length());
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else {
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
		edittext_batchId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					edittext_batchId.setSelection(edittext_batchId.getText().length());
					batchId_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else {
					batchId_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});

		edit_bulkqty.addTextChangedListener(new DealDotTextWatcher(this,edit_bulkqty));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns false with a toast when goodsDto is missing or both count fields are blank.
	 * Otherwise a blank field counts as 0, and both parsed values are stored in goodsDto before it
	 * returns true. Pack text that is not a whole number makes Integer.valueOf throw
	 * NumberFormatException, and Double.valueOf does the same for unparseable bulk text.
	 */
	private boolean verificationData() {
		boolean result = true;
		if (goodsDto == null) {
			ToastShow.showToast(this, "获取商品信息失败", 2000);
			return false;
		}
		String str_packqty = edit_packqty.getText().toString().trim();
		String str_bulkqty = edit_bulkqty.getText().toString().trim();
		edittext_batchId.getText().toString().trim();
		if ((str_packqty == null || str_packqty.length() <= 0) && (str_bulkqty == null || str_bulkqty.length() <= 0)) {
			ToastShow.showToast(this, "请输入库存盘点数量!", 2000);
			result = false;
		} else {
			if (str_packqty != null && str_packqty.equals("")) {
				str_packqty = "0";
			}
			if (str_bulkqty != null && str_bulkqty.equals("")) {
				str_bulkqty = "0";
			}
			goodsDto.setPackQty(Integer.valueOf(str_packqty));
			goodsDto.setBulkQty(Double.valueOf(str_bulkqty));
		}
		return result;
	}

	/**
	 * Carries whole packs out of the bulk quantity. With getPackUnitQty 12, pack 2 and bulk 30, 30
	 * / 12 truncates to 2, so pack becomes 4, and 30 % 12 leaves bulk 6. Nothing changes when bulk
	 * is below getPackUnitQty or when getPackUnitQty is not positive.
	 */
	private void bulkqtyTopackqty(CreateStockReportReqGoodsDto goodsDto) {
		double qty = goodsDto.getBulkQty();
		if (qty >= goodsDto.getPackUnitQty()) {
			int packqty = goodsDto.getPackQty();
			if (goodsDto.getPackUnitQty() > 0d) {

				int turnedPackQty = (int) (qty / goodsDto.getPackUnitQty());
				turnedPackQty = packqty + turnedPackQty;
				qty = qty % goodsDto.getPackUnitQty();

				// When the pack count is exactly 9999, it stays as it is and only the remainder
				// replaces the bulk quantity.
				if (packqty == 9999) {
					goodsDto.setBulkQty(qty);
				} else {
					goodsDto.setPackQty(turnedPackQty);
					goodsDto.setBulkQty(qty);
				}

			}
		}
	}
}
