/*
 * Dialog-style screen that edits one ApplyGoodBean taken from the launching intent and prefills
 * its name, spec, quantities, units and batch id. When an input gains focus, only that field's
 * underline turns blue. OK runs validGoodMsg, which writes the inputs back into the bean and
 * returns it with result code 2005. The choose-gift action opens ChooseGoodsActivity with request
 * 1008, and onActivityResult copies the picked good's id, unit and name into the gift fields. The
 * space beside the dialog and the cancel button both close the screen without setting a result.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseDialogActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

/**
 * Function:修改申请购买的商品信息
 */
public class ApplyGoodModifyActivity extends BaseDialogActivity {

    @ViewInject(R.id.apply_goodname)
    private TextView apply_goodname;

    @ViewInject(R.id.apply_goodspec)
    private TextView apply_goodspec;

    @ViewInject(R.id.apply_buy_good_num)
    private EditText apply_buy_good_num;

    @ViewInject(R.id.buy_good_unit)
    private TextView buy_good_unit;

    @ViewInject(R.id.apply_prom_good_num)
    private EditText apply_prom_good_num;

    @ViewInject(R.id.prom_good_unit)
    private TextView prom_good_unit;

    @ViewInject(R.id.apply_batch_id)
    private EditText apply_batch_id;

    @ViewInject(R.id.prom_goodname)
    private TextView prom_goodname;

    @ViewInject(R.id.ed_apply_gift_num)
    private EditText ed_apply_gift_num;

    @ViewInject(R.id.apply_gift_unit)
    private TextView apply_gift_unit;

    @ViewInject(R.id.left_space)
    private View leftSpace;

    @ViewInject(R.id.dlg_mod_cancel)
    private TextView dlg_mod_cancel;

    @ViewInject(R.id.dlg_mod_ok)
    private TextView dlg_mod_ok;

    @ViewInject(R.id.tv_choose_prom_good)
    private TextView tv_choose_prom_good;

    //4条下划线
    @ViewInject(R.id.underline_buy_num)
    private ImageView underline_buy_num;  //采购数量编辑框的下划线
    @ViewInject(R.id.underline_prom_num)
    private ImageView underline_prom_num; //拟送数量编辑框的下划线
    @ViewInject(R.id.underline_gift_num)
    private ImageView underline_gift_num; //拟送的赠品数量/赠品限量编辑框的下划线
    @ViewInject(R.id.underline_batch_id)
    private ImageView underline_batch_id;  //批号编辑框的下划线

    /**
     * Set only from the "applyGoodBean" extra in receiveData. Callers must pass that extra,
     * because the click handlers and onActivityResult read this field.
     */
    private ApplyGoodBean applyGoodBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mod_apply_good_msg);
        // Must follow setContentView so the annotated view fields are bound before init touches
        // them.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // Fills the fields before the text watchers are attached, so the prefill text does not
        // pass through DealDotTextWatcher.
        receiveData();
        initListner();
        initTextWatcher();
    }

    //为数量输入框添加小数点处理
    private void initTextWatcher(){
        apply_buy_good_num.addTextChangedListener(new DealDotTextWatcher(ApplyGoodModifyActivity.this,apply_buy_good_num));
        apply_prom_good_num.addTextChangedListener(new DealDotTextWatcher(ApplyGoodModifyActivity.this,apply_prom_good_num));
        ed_apply_gift_num.addTextChangedListener(new DealDotTextWatcher(ApplyGoodModifyActivity.this,ed_apply_gift_num));
    }

    private void receiveData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyGoodBean = (ApplyGoodBean) bundle.getSerializable("applyGoodBean");
            setViews();
        }
    }

    private void setViews() {
        apply_goodname.setText(applyGoodBean.getGoodsName());
        apply_goodspec.setText("规格：" + applyGoodBean.getSpec());
        // A quantity of 0 leaves the field blank, and other values use the pattern "####.####", up
        // to four decimals.
        apply_buy_good_num.setText(applyGoodBean.getBulkQty() == 0 ? "" : FormatUtil.formatNum(applyGoodBean.getBulkQty(),"####.####"));
        apply_buy_good_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setLineColor(R.id.apply_buy_good_num);
                }
            }
        });
        buy_good_unit.setText(applyGoodBean.getBulkUnit());
        apply_prom_good_num.setText(applyGoodBean.getPromQty() == 0 ? "" : FormatUtil.formatNum(applyGoodBean.getPromQty(),"####.####"));
        apply_prom_good_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setLineColor(R.id.apply_prom_good_num);
                }
            }
        });
        prom_good_unit.setText(applyGoodBean.getBulkUnit());
        // Both -1, which validGoodMsg stores for no limit, and 0 show as an empty gift field.
        ed_apply_gift_num.setText(applyGoodBean.getGiftbulkQty() == -1||applyGoodBean.getGiftbulkQty() == 0 ? "" : FormatUtil.formatNum(applyGoodBean.getGiftbulkQty(),"####.####"));
        ed_apply_gift_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setLineColor(R.id.ed_apply_gift_num);
                }
            }
        });
        apply_gift_unit.setText(applyGoodBean.getGiftUnit());
        apply_batch_id.setText(applyGoodBean.getBatchId());
        apply_batch_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setLineColor(R.id.apply_batch_id);
                }
            }
        });
        // A gift that differs from the good shows its own name. When the gift is the same good,
        // the row is INVISIBLE, keeping its space, and holds the good's name.
        if(applyGoodBean.getGoodsId() != applyGoodBean.getGiftGoodsId()){
            prom_goodname.setVisibility(View.VISIBLE);
            prom_goodname.setText("赠品名称：" + applyGoodBean.getGiftGoodsName());
        }else{
            prom_goodname.setVisibility(View.INVISIBLE);
            prom_goodname.setText("赠品名称：" + applyGoodBean.getGoodsName());
        }
    }
    
    //设置4条下划线的背景颜色
    private void setLineColor(int resId) {
        // All four lines are reset first, so after focus moves only one underline stays blue.
        reBackLinesColor();
        if(resId == R.id.apply_buy_good_num){
            underline_buy_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }else if(resId == R.id.apply_prom_good_num){
            underline_prom_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }else if(resId == R.id.ed_apply_gift_num){
            underline_gift_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }else if(resId == R.id.apply_batch_id){
            underline_batch_id.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }
    }


    //恢复默认的下划线背景
    private void reBackLinesColor() {
        underline_buy_num.setBackgroundResource(R.drawable.skyline_fullline);
        underline_prom_num.setBackgroundResource(R.drawable.skyline_fullline);
        underline_gift_num.setBackgroundResource(R.drawable.skyline_fullline);
        underline_batch_id.setBackgroundResource(R.drawable.skyline_fullline);
    }

    private void initListner() {

        leftSpace.setOnClickListener(new View.OnClickListener() {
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
                // validGoodMsg writes the inputs into applyGoodBean as a side effect, so the bean
                // sent back reflects the edited values.
                boolean pass = validGoodMsg();
                if (pass) {
                    Intent intent = new Intent();
                    intent.putExtra("applyGoodBean",applyGoodBean);
                    setResult(2005, intent);
                    finish();
                }
            }
        });

        tv_choose_prom_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyGoodModifyActivity.this,ChooseGoodsActivity.class);
                // Asks ChooseGoodsActivity for a pick whose result comes back under request code
                // 1008.
                intent.putExtra("type",0);
                startActivityForResult(intent ,1008);
            }
        });
    }

    //验证输入的有效性
    private boolean validGoodMsg() {
        boolean pass = true;
        String bulk_num = apply_buy_good_num.getText().toString();
        //如果采购数量为为空或者为0则返回,采购数量不能为空
        if(bulk_num.equals("")||Double.parseDouble(bulk_num)==0){
            ToastShow.showToast(this,"购买的数量不能为0",1000);
            pass = false;
        }else{
            String prom_num = apply_prom_good_num.getText().toString();
            String gift_num = ed_apply_gift_num.getText().toString();
            String batch_id = apply_batch_id.getText().toString(); //批号


            if(bulk_num!=null&&!bulk_num.equals("")) {
                applyGoodBean.setBulkQty(Double.parseDouble(bulk_num));
            }else {
                applyGoodBean.setBulkQty(0);
            }

            if(prom_num!=null&&!prom_num.equals("")) {
                applyGoodBean.setPromQty(Double.parseDouble(prom_num));
            }else {
                applyGoodBean.setPromQty(0);
            }

            // Example: a gift of "5" with a promo quantity of "8" stores 5, sees that 8 > 5, and
            // rejects. A gift of "0" or an empty field stores -1 and skips the limit check.
            if(gift_num!=null&&!gift_num.equals("")){
                //如果赠品限量为0则记为-1
                if(Double.parseDouble(gift_num) == 0){
                    applyGoodBean.setGiftbulkQty(-1);
                }else {
                    applyGoodBean.setGiftbulkQty(Double.parseDouble(gift_num));
                    //拟送数量不能大于赠品限量
                    if(applyGoodBean.getPromQty() > Double.parseDouble(gift_num)){
                        ToastShow.showToast(this,"送的数量应不能大于赠品限量!",1000);
                        // The early return comes after bulk, promo and gift quantities were
                        // already written to the bean, but before the batch id is updated.
                        return false;
                    }
                }
            }else {
                applyGoodBean.setGiftbulkQty(-1);
            }

            if(batch_id != null) {
                applyGoodBean.setBatchId(batch_id);
            }
        }
        return pass;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked, so any result carrying data from
        // the choose screen is applied.
        if(requestCode == 1008 && data != null){
            GoodsResponse.QueryPromoterStoreGoodsListResDto promGood = (GoodsResponse.QueryPromoterStoreGoodsListResDto)data.getSerializableExtra("good");
            // Picking the current gift again changes nothing. A different pick replaces the id,
            // unit and name and shows the name row.
            if(promGood.getGoodsId() != applyGoodBean.getGiftGoodsId()) {
                applyGoodBean.setGiftGoodsId(promGood.getGoodsId());
                applyGoodBean.setGiftUnit(promGood.getBulkUnit());
                applyGoodBean.setGiftGoodsName(promGood.getGoodsName());
                prom_goodname.setVisibility(View.VISIBLE);
                prom_goodname.setText("赠品名称：" + promGood.getGoodsName());
                apply_gift_unit.setText(applyGoodBean.getGiftUnit());
                // The promo quantity unit label switches to the gift's unit too, while the bean's
                // bulkUnit is left unchanged.
                prom_good_unit.setText(applyGoodBean.getGiftUnit());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
