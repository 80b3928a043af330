/*
 * Dialog-style screen that edits one receiving line: it reads a CreateRecDetails and its row index
 * from the launching intent, then fills in the name, spec, pack and bulk quantities, units and
 * batch id. On confirm it writes the edited values back into that same object. onCreate must run
 * receiveData before initData, and recoverData after initData, so that text saved across a
 * rotation overrides the intent values. Confirming runs verificationData, then bulkqtyTopackqty,
 * then sets the batch id and returns the object and position with RESULT_OK. Cancel or a tap on
 * the left space finishes without setting a result.
 */
package com.torvodor.yoop.zdbpromoter.business.receivegoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseDialogActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

/**
 * 修改操作收货商品
 * */
public class ModifyReceiveGoodsActivity extends BaseDialogActivity{
	
	private final String TAG = "ModifyReceiveGoodsActivity";
	
	@ViewInject(R.id.left_space) private View leftSpace;//最左边的空格
	@ViewInject(R.id.modifyreceivegoods_text_cancel) private TextView text_cancel;//取消
	@ViewInject(R.id.modifyreceivegoods_text_goodname) private TextView text_goodname;//商品名称
	@ViewInject(R.id.modifyreceivegoods_text_ok) private TextView text_ok;//确定
	@ViewInject(R.id.modifyreceivegoods_text_spec) private TextView text_spec;//规格
	@ViewInject(R.id.modifyreceivegoods_stock_packqty) private EditText edit_packqty;//包装量
	@ViewInject(R.id.modifyreceivegoods_stock_packunit) private TextView text_packunit;//包装量单位
	@ViewInject(R.id.modifyreceivegoods_stock_bulkqty) private EditText edit_bulkqty;//箱内量
	@ViewInject(R.id.modifyreceivegoods_stock_bulkunit) private TextView text_bulkunit;//箱内量单位
	@ViewInject(R.id.modifyreceivegoods_stock_edittext_batchId) private EditText edittext_batchId;//批次号
	@ViewInject(R.id.pack_line) private View pack_line;
	@ViewInject(R.id.bulk_line) private View bulk_line;
	@ViewInject(R.id.batchId_line) private View batchId_line;
	
	private CreateRecDetails _crd;//商品信息
	/**
	 * Stays -1 only when the intent carries no extras at all; Bundle.getInt returns 0 for a
	 * missing key, so a bundle without "position" yields 0.
	 */
	private int position = -1;//商品的行号
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modifyreceivegoods);
		ViewUtils.inject(this);
		receiveData();
		initData();
		recoverData(savedInstanceState);
		initListener();
	}
	/**
	 * 横竖屏切换后重数据
	 * */
	private void recoverData(Bundle savedInstanceState) {
		// Null on a fresh start; each key here is written by onSaveInstanceState, and a missing
		// key leaves the text that initData set.
		if(savedInstanceState != null){
			String stockPackQty = savedInstanceState.getString("stock_packqty");
			if(stockPackQty != null){
				edit_packqty.setText(stockPackQty);
			}
			String stockBulkQty = savedInstanceState.getString("stock_bulkqty");
			if(stockBulkQty != null){
				edit_bulkqty.setText(stockBulkQty);
			}
			String stockBatchid = savedInstanceState.getString("stock_batchid");
			if(stockBatchid != null){
				edittext_batchId.setText(stockBatchid);
			}
		}
	}
	/**
	 * 横竖屏切换前缓存数据
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in recoverData; empty fields are saved as empty strings and
		// restored as empty.
		outState.putString("stock_packqty", edit_packqty.getText().toString());
		outState.putString("stock_bulkqty", edit_bulkqty.getText().toString());
		outState.putString("stock_batchid", edittext_batchId.getText().toString());
		super.onSaveInstanceState(outState);
	}
	/**
	 * 接收数据
	 * */
	private void receiveData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			_crd = (CreateRecDetails) bundle.getSerializable("goodsDto");
			position = bundle.getInt("position");
		}else{
			ToastShow.showToast(this, "获取商品信息失败", 2000);
		}
	}
	/**
	 * 初始化数据
	 * */
	private void initData(){
		if(_crd != null){
			text_goodname.setText(_crd.getGoodsName());
			text_spec.setText("规格:" + _crd.getSpec());
			// A zero quantity leaves the field empty rather than showing 0, unless the row-index
			// block below overwrites it.
			if(_crd.getPackQty() != 0){
				edit_packqty.setText(String.valueOf(_crd.getPackQty()));
			}
			text_packunit.setText(_crd.getPackUnit());
			if(_crd.getBulkQty() != 0){
				edit_bulkqty.setText(String.valueOf(_crd.getBulkQty()));
			}
			text_bulkunit.setText(_crd.getBulkUnit());
			edittext_batchId.setText(_crd.getBatchId());
			// When a row index was passed, both quantities are shown even if zero, and bulk is
			// formatted with the same "####.####" pattern the list adapter uses.
			if(position != -1){
				edit_packqty.setText(String.valueOf(_crd.getPackQty()));
				edit_bulkqty.setText(FormatUtil.formatNum(Double.valueOf(_crd.getBulkQty()), "####.####"));
			}
		}	
	}
	/**
	 * 设置事件监听
	 * */
	private void initListener(){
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
				// verificationData also writes the parsed quantities into _crd, so
				// bulkqtyTopackqty must run after it to see the edited values.
				if(verificationData()){
					bulkqtyTopackqty(_crd);
					_crd.setBatchId(edittext_batchId.getText().toString().trim());
					Intent intent = new Intent();
					intent.putExtra("goodsDto", _crd);
					intent.putExtra("position", position);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		// Each focus listener moves the cursor to the end of the text and colors that field's
		// underline color_18AAF2 while focused and color_BFBFBF otherwise.
		edit_packqty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				if(focus){
					edit_packqty.setSelection(edit_packqty.getText().length());
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else{
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
		edit_bulkqty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean focus) {
				if(focus){
					edit_bulkqty.setSelection(edit_bulkqty.getText().length());
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else{
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
		edittext_batchId.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean focus) {
				if(focus){
					edittext_batchId.setSelection(edittext_batchId.getText().length());
					batchId_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else{
					batchId_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}				
			}
		});
		edit_bulkqty.addTextChangedListener(new DealDotTextWatcher(this, edit_bulkqty));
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
	 * 验证数据
	 * */
	private boolean verificationData(){
		boolean result = true;
		if(_crd == null){
			ToastShow.showToast(this, "获取商品信息失败", 2000);
			return false;
		}
		String str_packqty = edit_packqty.getText().toString().trim();
		String str_bulkqty = edit_bulkqty.getText().toString().trim();
		String str_batchId = edittext_batchId.getText().toString().trim();
		// An empty field counts as zero, so entering only one of the two quantities is enough to
		// pass.
		if(str_packqty != null && str_packqty.equals("")){
			_crd.setPackQty(0);
			str_packqty = "0";
		}
		if(str_bulkqty != null && str_bulkqty.equals("")){
			_crd.setBulkQty(0);
			str_bulkqty = "0";
		}
		if((str_packqty == null || str_packqty.equals("")) && (str_bulkqty == null || str_bulkqty.equals(""))){
			result = false;
			ToastShow.showToast(this, "收货登记数量不能为0!", 2000);
		}else{
			// The quantities are stored on _crd before the zero check, so a rejected 0/0 entry
			// still leaves both values at 0 in the object.
			_crd.setPackQty(Integer.valueOf(str_packqty));
			_crd.setBulkQty(Double.valueOf(str_bulkqty));
			if(_crd.getBulkQty() == 0 && _crd.getPackQty() == 0){
				result = false;
				ToastShow.showToast(this, "收货登记数量不能为0!", 2000);
			}
		}
		return result;
	}
	/**
	 * 将箱内量转化为包装量
	 * */
	private void bulkqtyTopackqty(CreateRecDetails goodsDto){
		// Carries whole packs out of the bulk quantity. With pack unit qty 12, pack 2 and bulk 30,
		// 30/12 truncates to 2, giving pack 4 and bulk 30 % 12 = 6. Nothing changes when bulk is
		// below the unit qty or the unit qty is not positive.
		double qty = goodsDto.getBulkQty();
		if(qty >= goodsDto.getPackUnitQty()){
			int packqty = goodsDto.getPackQty();
			if(goodsDto.getPackUnitQty() > 0){
				int turnedPackQty = (int)(qty / goodsDto.getPackUnitQty());
				turnedPackQty = turnedPackQty + packqty;
				qty = qty % goodsDto.getPackUnitQty();
				// When the pack quantity is 9999, only the remainder is stored and the pack count
				// is left as it was, so the carried packs are not added.
				if(packqty == 9999){
					goodsDto.setBulkQty(qty);
				}else{
					goodsDto.setPackQty(turnedPackQty);
					goodsDto.setBulkQty(qty);
				}
			}
		}
	}
}
