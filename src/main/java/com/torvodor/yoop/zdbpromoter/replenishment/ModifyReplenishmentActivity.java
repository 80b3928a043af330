/*
 * Lets the user edit the pack and bulk quantities of one AskGoodsDetails received through the
 * Intent, shows its batch stock rows, and hands the edited object back through setResult. onCreate
 * sets the layout, injects the annotated views, reads the extras, fills the views and then
 * attaches listeners, in that order, because each step uses fields set by the one before. While
 * the user types, MyTextWatcher writes each field's number straight into _agd through changeText.
 * _agd is therefore the shared state that the OK handler validates in verificationData, normalizes
 * in bulkqtyTopackqty and returns together with the unchanged position.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;

/**
 * 申请补货，修改建议数量页面
 */
public class ModifyReplenishmentActivity extends BaseActivity {

    private final String TAG = ModifyReplenishmentActivity.class.getSimpleName();
    private AskGoodsDetails _agd;

    /**判断输入类型1为bulkqty,2为packqty,3为批号*/
    private final int in_bulkqty = 1;
    private final int in_packqty = 2;
    private final int in_batchId = 3;

    @ViewInject(R.id.modifyreplenishment_stock_packunit)
    private TextView text_packunit; //包装单位
    @ViewInject(R.id.modifyreplenishment_stock_bulkunit)
    private TextView text_bulkunit; //散装单位
    @ViewInject(R.id.modifyreplenishment_stock_packqty)
    private EditText edit_packqty;     //包装数量
    @ViewInject(R.id.modifyreplenishment_stock_bulkqty)
    private EditText edit_bulkqty;     //散装数量
    @ViewInject(R.id.modifyreplenishment_text_ok)
    private TextView text_ok;
    @ViewInject(R.id.modifyreplenishment_text_cancel)
    private TextView text_cancel;
    @ViewInject(R.id.modifyreplenishment_text_goodname)
    private TextView text_goodname; //商品名称
    @ViewInject(R.id.modifyreplenishment_text_spec)
    private TextView text_spec;     //规格
    @ViewInject(R.id.modifyreplenishment_linlayout_stock)
    private LinearLayout linlayout_stock; //批次库存列表
    @ViewInject(R.id.pack_line)
    private View pack_line;
    @ViewInject(R.id.bulk_line)
    private View bulk_line;
    /**
     * Stays -1 only when no extras arrive at all. Bundle.getInt returns 0 for a missing key, so a
     * bundle without "position" still yields 0.
     */
    private int position = -1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modifyreplenishment);
        // Fills the @ViewInject fields; every later step reads those fields, so this must come
        // before them.
        ViewUtils.inject(this);
        receiveData();
        initData();
        initListener();
    }

    /**接收Intent传递过来的参数*/
    private void receiveData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // If the extras lack this key, _agd stays null and initData updates no view.
            _agd = (AskGoodsDetails) bundle.getSerializable("AskGoodsDetails");
            position = bundle.getInt("position");
        }else{
            // In this branch _agd stays null and position stays -1, so initData skips every view
            // update.
            ToastShow.showToast(this, "获取商品信息失败", 2000);
        }
    }

    private void initData(){
        if(_agd != null){
            text_goodname.setText(_agd.getGoodsName());//商品名称
            text_spec.setText("规格:"+_agd.getSpec());//商品规格
            text_packunit.setText(_agd.getPackUnit());//包装单位
            text_bulkunit.setText(_agd.getBulkUnit());//散装单位
            // Quantities are prefilled only when a position arrived. These setText calls run
            // before initListener attaches the watchers, so they do not write back into _agd.
            if(position!=-1){
                edit_packqty.setText(String.valueOf(_agd.getPackQty()));
                edit_bulkqty.setText(String.valueOf(_agd.getBulkQty()));
            }
            _agd.getItems();
            addBatchView(_agd, linlayout_stock);
        }
    }

    private void initListener(){
        // 取消
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        // 确认
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录入数量是否正确判断
                boolean isSuccess = verificationData();
                // On failure verificationData has already shown its toast, and the screen stays
                // open for correction.
                if(isSuccess){
                    //转换数量
                    bulkqtyTopackqty(_agd);
                    Intent intent = new Intent();
                    intent.putExtra("AskGoodsDetails", _agd);
                    intent.putExtra("position", position);
                    // The caller receives the edited object under the same key it was sent with,
                    // plus the original position.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        
        //控制行间线条
        edit_packqty.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the cursor moves to the end of the text and the field's underline view
				// turns to the highlight color; losing focus restores the grey line.
				if (hasFocus) {
					edit_packqty.setSelection(edit_packqty.getText().length());
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else{
					pack_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
        
        edit_bulkqty.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edit_bulkqty.setSelection(edit_bulkqty.getText().length());
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_18AAF2));
				}else{
					bulk_line.setBackgroundDrawable(getResources().getDrawable(R.color.color_BFBFBF));
				}
			}
		});
        // Watchers are attached last, after initData has set the initial text, so only later edits
        // reach changeText.
        edit_packqty.addTextChangedListener(new MyTextWatcher(edit_packqty, in_packqty));
        edit_bulkqty.addTextChangedListener(new MyTextWatcher(edit_bulkqty, in_bulkqty));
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
     * 改变库存数据
     * @param mEdit
     */
    private void changeText(EditText mEdit, int type){
        String tempstr = mEdit.getText().toString().trim();
        // Only the two quantity types fall back to 0 for blank text, e.g. a lone space trims to ""
        // and becomes "0". in_batchId has no case in the switch below, so it changes nothing.
        if(type != in_batchId){
            if(tempstr == null || tempstr.equals("")){
                tempstr = "0";
            }
        }
        switch (type) {
            case in_bulkqty:
                _agd.setBulkQty(Integer.valueOf(tempstr));
                break;
            case in_packqty:
                _agd.setPackQty(Integer.valueOf(tempstr));
                break;
		}
    }
    
    class MyTextWatcher implements TextWatcher{
        private EditText mEdit;
        private int _type = 0;
        private boolean isChanged = false;
        public MyTextWatcher(EditText edit, int type){
            mEdit = edit;
            _type = type;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing a field leaves the last typed value in _agd;
            // verificationData makes up for this by reading the raw text. The focus check skips
            // changes to an unfocused field. isChanged blocks re-entry if changeText causes
            // another change to the same field.
            if(isChanged == false && s != null && !"".equals(s.toString()) && s.length() >= 1 && mEdit.isFocused()){
            	isChanged = true;
            	changeText(mEdit, _type);
            	isChanged = false;
            }
        }
    }

    /**
     * 验证录入数量是否正确
     * @return
     */
    private boolean verificationData(){
        boolean result = true;
        String str_packqty = edit_packqty.getText().toString().trim();//箱数量
        String str_bulkqty = edit_bulkqty.getText().toString().trim();//散装数量
        // Blank fields never reached changeText, so the stored value is forced to 0 here to match
        // what is shown.
        if(str_packqty!=null&&str_packqty.equals("")){
            _agd.setPackQty(0);
        }
        if(str_bulkqty!=null&&str_bulkqty.equals("")){
            _agd.setBulkQty(0);
        }
        // Passes only when at least one field has text and the stored quantities are not both 0.
        // E.g. pack left blank and bulk typed as "0": pack is set to 0 here, bulk is already 0
        // from the watcher, so the check fails.
        if((str_packqty != null && !str_packqty.equals("")) || (str_bulkqty != null && !str_bulkqty.equals(""))){
            if(_agd.getBulkQty() == 0 && _agd.getPackQty() == 0){
                result = false;
                ToastShow.showToast(this, "补货建议数量不能为0!", 2000);
            }
        }else{
            // Both fields blank is rejected with the same message.
            result = false;
            ToastShow.showToast(this, "补货建议数量不能为0!", 2000);
        }
        return result;
    }

    /** 转换销量，将散装转换为包装和散装的数量*/
    private void bulkqtyTopackqty(AskGoodsDetails agd){
        int qty = (int) agd.getBulkQty();
        // Nothing changes unless the bulk count reaches at least one full pack.
        if(qty >= agd.getPackUnitQty()){
            int packqty = agd.getPackQty();
            // Guards the division and modulo against a pack size of 0 or less, which the outer
            // check would let through for any non-negative bulk count.
            if(agd.getPackUnitQty() > 0){//具备转换条件了。
                // With pack size 12, packQty 2 and bulkQty 30: 30/12 gives 2 whole packs, so 4
                // packs in total, and 30%12 leaves 6 in bulk.
                int turnedPackQty = (int) (qty / agd.getPackUnitQty());
                turnedPackQty += packqty;
                qty = (int) (qty % agd.getPackUnitQty());
                // When packQty is 9999 it stays as it is and only the bulk count drops to the
                // remainder; e.g. bulk 30 with pack size 12 becomes 6.
                if(packqty == 9999){//9999，值保存在BulkQty中
                    agd.setBulkQty(qty);
                }else{
                    agd.setPackQty(turnedPackQty);
                    agd.setBulkQty(qty);
                }
            }
        }
    }
    /**动态添加批号库存信息*/
    private void addBatchView(AskGoodsDetails rdto, LinearLayout linlayout_batch){
        // Old rows are cleared first so a repeated call does not duplicate them.
        linlayout_batch.removeAllViews();
        List<GoodsResponse.PromoterStoreGoodsResDto> list_batch = rdto.getItems();
        if(list_batch != null && list_batch.size()>0){
            for(int i=0; i<list_batch.size(); i++){
                GoodsResponse.PromoterStoreGoodsResDto batchdto = list_batch.get(i);
                // Null entries are skipped, but numbering uses the list index, so each skipped
                // entry leaves a gap in the numbers.
                if(batchdto!=null){
                    RelativeLayout batch_lin = (RelativeLayout)LayoutInflater.from(ModifyReplenishmentActivity.this).inflate(R.layout.item_linear_batch, null);
                    TextView text_stock_titel = (TextView)batch_lin.findViewById(R.id.linlay_titel_stock);
                    TextView text_no = (TextView)batch_lin.findViewById(R.id.linlay_text_no);
                    TextView text_stock = (TextView)batch_lin.findViewById(R.id.linlay_text_stock);
                    TextView text_batch = (TextView)batch_lin.findViewById(R.id.linlay_text_batch);
                    TextView titel_batch = (TextView)batch_lin.findViewById(R.id.linlay_titel_batch);

                    text_stock_titel.setTextColor(getResources().getColor(R.color.color_black_666666));
                    text_no.setTextColor(getResources().getColor(R.color.color_black_666666));
                    text_stock.setTextColor(getResources().getColor(R.color.color_black_666666));
                    text_batch.setTextColor(getResources().getColor(R.color.color_black_666666));
                    titel_batch.setTextColor(getResources().getColor(R.color.color_black_666666));

                    // Numbers start at 1, so index 0 shows "1)".
                    text_no.setText(String.valueOf(i+1)+")");
                    // Joins pack quantity, pack unit, bulk quantity and bulk unit with no
                    // separator: 2, "A", 3, "B" give "2A3B".
                    text_stock.setText(list_batch.get(i).getPackQty()+rdto.getPackUnit()+list_batch.get(i).getBulkQty()+rdto.getBulkUnit());
                    // The batch label and value are shown or hidden together, hidden when the
                    // batch id is null or empty.
                    if(list_batch.get(i).getBatchId() != null && !list_batch.get(i).getBatchId().equalsIgnoreCase("")){
                        text_batch.setText(list_batch.get(i).getBatchId());
                        text_batch.setVisibility(View.VISIBLE);
                        titel_batch.setVisibility(View.VISIBLE);
                    }else{
                        text_batch.setVisibility(View.GONE);
                        titel_batch.setVisibility(View.GONE);
                    }
                    linlayout_batch.addView(batch_lin);
                }
            }
        }
    }
}
