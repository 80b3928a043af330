/*
 * Dialog-style screen that edits one return line. It receives a ReturnReportGoodBean in the intent
 * extras under "returnGoodsBean" and fills the name, spec, pack and bulk quantities, batch id,
 * reason grid and notes from it. The reason choices are loaded from ReturnReportService. On
 * confirm, validGoodMsg writes the field values back into that bean, folds surplus bulk quantity
 * into whole packs and rejects an all-zero quantity; the bean then goes back to the caller with
 * result code 2004. Text typed into the three edit fields survives recreation through
 * onSaveInstanceState and recoverData.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseDialogActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReturnReportService;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 退货上报下的商品修改
 */
public class ModifyReturnGoodsMsgActivity extends BaseDialogActivity {
    /**
     * Bean being edited. initData sets it from the intent, initView reads it and validGoodMsg
     * writes it, so it must be loaded before initView runs.
     */
    private ReturnReportGoodBean returnGoodsBean;
    @ViewInject(R.id.dlg_return_goodname)
    private TextView dlg_return_goodname;
    @ViewInject(R.id.dlg_return_goodspec)
    private TextView dlg_return_goodspec;
    @ViewInject(R.id.ed_dlg_return_num)
    private EditText ed_dlg_return_num;
    @ViewInject(R.id.ed_dlg_return_bulk_num)
    private EditText ed_dlg_return_bulk_num;
    @ViewInject(R.id.ed_dlg_bachid_num)
    private EditText ed_dlg_bachid_num;
    @ViewInject(R.id.return_bulk_unit)
    private TextView return_bulk_unit;
    @ViewInject(R.id.return_good_unit)
    private TextView return_good_unit;
    @ViewInject(R.id.et_return_notes)
    private EditText returnNotes;
    @ViewInject(R.id.dlg_mod_ok)
    private TextView dlg_mod_ok;
    @ViewInject(R.id.ll_goods_return_reason_list)
    GridViewForScollview reasonView;
    @ViewInject(R.id.dlg_mod_cancel)
    private TextView dlg_mod_cancel;
    //下划线
    @ViewInject(R.id.underline_return_num)
    private ImageView underline_return_num;
    @ViewInject(R.id.underline_return_bulk_num)
    private ImageView underline_return_bulk_num;
    @ViewInject(R.id.underline_bachid_num)
    private ImageView underline_bachid_num;
    @ViewInject(R.id.left_space)
    private View leftSpace;
    /**
     * Backing list shared with returnReasonAdapter. It starts empty and reqRetReasonList refills
     * it in place, so the adapter keeps seeing the same list object.
     */
    private List<ReasonBean> reasonBeanList=new ArrayList<>();
    private ReturnReasonAdapter returnReasonAdapter;
    private Call<NewBaseResponse<List<ReasonBean>>> queryRetReason;

    /**
     * Order matters. initData must load the bean before initView reads it. recoverData runs after
     * initView so that text restored after recreation overwrites the values copied from the bean.
     * The reason request goes out last, once the adapter exists to show the list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mod_return_good);
        ViewUtils.inject(this);
        initData();
        initView();
        recoverData(savedInstanceState);
        initListner();
        reqRetReasonList();
    }

    /**
     * Restores only the three edit fields written by onSaveInstanceState and does not touch the
     * reason selection or notes. A null bundle, as on first launch, leaves the values copied from
     * the bean in place.
     */
    private void recoverData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String returnPackNum = savedInstanceState.getString("return_pack_num");
            if (returnPackNum != null) {
                ed_dlg_return_num.setText(returnPackNum);
            }
            String returnBulkNum = savedInstanceState.getString("return_bulk_num");
            if (returnBulkNum != null) {
                ed_dlg_return_bulk_num.setText(returnBulkNum);
            }
            String bachid = savedInstanceState.getString("bachid");
            if (bachid != null) {
                ed_dlg_bachid_num.setText(bachid);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("return_pack_num", ed_dlg_return_num.getText().toString());
        outState.putString("return_bulk_num", ed_dlg_return_bulk_num.getText().toString());
        outState.putString("bachid", ed_dlg_bachid_num.getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        // The bean is read under the same key that the caller uses and that the OK handler writes
        // back, "returnGoodsBean".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            returnGoodsBean = (ReturnReportGoodBean) bundle.getSerializable("returnGoodsBean");
        }
        else {
            ToastShow.showToast(this, "获取商品信息失败", 2000);
        }
    }

    /**
     * Binds the adapter before setting any selection, then copies the bean's fields into the
     * views. Zero quantities are shown as empty fields, and validGoodMsg maps empty text back to
     * 0, so an untouched zero stays zero. Each focus listener highlights its own underline through
     * setLineColor.
     */
    private void initView() {
        returnReasonAdapter = new ReturnReasonAdapter(this, reasonBeanList);
        reasonView.setAdapter(returnReasonAdapter);
        // reasonid is the reason's index plus one (see validGoodMsg); 0 means no reason is chosen
        // yet, so nothing is preselected.
        if (returnGoodsBean.getReasonid() > 0) {
            returnReasonAdapter.setSelectedIndex(returnGoodsBean.getReasonid() - 1);
        }
        String noteStr = returnGoodsBean.getNotes();
        if (noteStr != null && noteStr.length() > 0) {
            returnNotes.setText(returnGoodsBean.getNotes());
        }
        dlg_return_goodname.setText(returnGoodsBean.getGoodsName());
        dlg_return_goodspec.setText("规格：" + returnGoodsBean.getSpec());
        int returnQty = returnGoodsBean.getPackQty();
        ed_dlg_return_num.setText(returnQty == 0 ? "" : String.valueOf(returnQty));
        ed_dlg_return_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineColor(R.id.ed_dlg_return_num);
                }
            }
        });
        return_good_unit.setText(returnGoodsBean.getPackUnit());
        double bulkQty = returnGoodsBean.getBulkQty();
        ed_dlg_return_bulk_num.setText(bulkQty == 0 ? "" : FormatUtil.formatNum(bulkQty, "####.####"));
        ed_dlg_return_bulk_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineColor(R.id.ed_dlg_return_bulk_num);
                }
            }
        });
        ed_dlg_return_bulk_num.addTextChangedListener(new DealDotTextWatcher(this, ed_dlg_return_bulk_num));
        return_bulk_unit.setText(returnGoodsBean.getBulkUnit());
        String batchid = returnGoodsBean.getBatchId();
        ed_dlg_bachid_num.setText(batchid == null ? "" : batchid);
        ed_dlg_bachid_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineColor(R.id.ed_dlg_bachid_num);
                }
            }
        });
    }

    /**
     * Resets all three underlines to the plain drawable first, so at most one is blue: the one
     * under the field that just gained focus. An id matching none of the three leaves all of them
     * plain.
     */
    private void setLineColor(int resId) {
        reBackLinesColor();
        if (resId == R.id.ed_dlg_return_num) {
            underline_return_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }
        else if (resId == R.id.ed_dlg_return_bulk_num) {
            underline_return_bulk_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }
        else if (resId == R.id.ed_dlg_bachid_num) {
            underline_bachid_num.setBackgroundResource(R.drawable.skyline_fullline_blue);
        }
    }

    private void reBackLinesColor() {
        underline_return_num.setBackgroundResource(R.drawable.skyline_fullline);
        underline_return_bulk_num.setBackgroundResource(R.drawable.skyline_fullline);
        underline_bachid_num.setBackgroundResource(R.drawable.skyline_fullline);
    }

    /**
     * Runs after validGoodMsg has copied the field values, so pack and bulk are already 0 for
     * empty text. The batch branch is what clears a previously stored batch id when its field is
     * emptied, because validGoodMsg copies the batch text only when it is non-empty.
     */
    private void setNoNumToZero(String pack_num_str, String bulk_num_str, String bachid_num_str) {
        if (pack_num_str.equals(""))
            returnGoodsBean.setPackQty(0);
        if (bulk_num_str.equals(""))
            returnGoodsBean.setBulkQty(0);
        if (bachid_num_str.equals(""))
            returnGoodsBean.setBatchId("");
    }

    /**
     * Asks ReturnReportService for the reason list. When the result has at least one entry, it
     * replaces the contents of reasonBeanList and refreshes the grid; a null or empty result
     * leaves the current list as it is.
     */
    private void reqRetReasonList() {
        queryRetReason= Engine.getRetrofitInstance().create(ReturnReportService.class).queryRetReason(1004);
        Engine.CallEncapsulation(queryRetReason, ModifyReturnGoodsMsgActivity.this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                NewBaseResponse<List<ReasonBean>> returnOrderParamNewBaseResponse=(NewBaseResponse<List<ReasonBean>>)response.body();
                List<ReasonBean> reasonResponseList=returnOrderParamNewBaseResponse.getResult();
                if (reasonResponseList != null && reasonResponseList.size() > 0) {
                    reasonBeanList.clear();
                    reasonBeanList.addAll(reasonResponseList);
                    returnReasonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Copies the form into returnGoodsBean and reports whether the bean may be returned. The
     * stored reason id is the adapter's selected index plus one, the reverse of the minus one in
     * initView. Pack text must parse as an int and bulk text as a double. The bean is changed even
     * when the check below fails.
     */
    private boolean validGoodMsg() {
        boolean pass = true;
        String bachid_num_str = ed_dlg_bachid_num.getText().toString();
        String pack_num = ed_dlg_return_num.getText().toString();
        String bulk_num = ed_dlg_return_bulk_num.getText().toString();
        String reasonStr = returnReasonAdapter.getSelectedStr();
        int reasonIndex = returnReasonAdapter.getSelectedIndex() + 1;
        String returnNoteStr = returnNotes.getText().toString();
        if (!(bachid_num_str == null || bachid_num_str.equals("")))
            returnGoodsBean.setBatchId(bachid_num_str);
        if (!(bulk_num == null || bulk_num.equals("")))
            returnGoodsBean.setBulkQty(Double.valueOf(bulk_num));
        else
            returnGoodsBean.setBulkQty(0);
        if (!(pack_num == null || pack_num.equals("")))
            returnGoodsBean.setPackQty(Integer.valueOf(pack_num));
        else
            returnGoodsBean.setPackQty(0);
        returnGoodsBean.setRetnote(reasonStr);
        returnGoodsBean.setReasonid(reasonIndex);
        returnGoodsBean.setNotes(returnNoteStr);
        setNoNumToZero(pack_num, bulk_num, bachid_num_str);
        bulkqtyTopackqty(returnGoodsBean);
        // This check runs after bulkqtyTopackqty, so it sees the normalized quantities. For
        // example, both fields left empty give pack 0 and bulk 0, so the toast is shown and the
        // screen stays open.
        if (returnGoodsBean.getPackQty() == 0 && returnGoodsBean.getBulkQty() == 0) {
            ToastShow.showToast(this, "数量不能全部为零！", 1000);
            pass = false;
        }
        return pass;
    }

    /**
     * Tapping the left space or cancel finishes without calling setResult, so the caller gets the
     * default cancelled result and no edited bean.
     */
    private void initListner() {
        leftSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dlg_mod_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        dlg_mod_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                boolean pass = validGoodMsg();
                if (pass) {
                    // Returns result code 2004 with the edited bean under "returnGoodsBean" and
                    // isChange set to true. ReturnGoodsCollectAdapter starts this screen with
                    // request code 1004.
                    Intent intent = new Intent();
                    intent.putExtra("returnGoodsBean", returnGoodsBean);
                    intent.putExtra("isChange", true);
                    setResult(2004, intent);
                    finish();
                }
            }
        });
        reasonView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice in the adapter; validGoodMsg reads it on confirm.
                returnReasonAdapter.setSelectedIndex(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves whole packs out of the bulk quantity. With a pack unit quantity of 12, pack 2 and bulk
     * 30: 30 >= 12, 30 / 12 truncates to 2, so pack becomes 4 and bulk becomes 30 % 12 = 6. Bulk
     * below one pack is left alone, and a pack unit quantity of 0 or less changes nothing.
     */
    private void bulkqtyTopackqty(ReturnReportGoodBean goodsBean) {
        double qty = goodsBean.getBulkQty();
        if (qty >= goodsBean.getPackUnitQty()) {
            int packqty = goodsBean.getPackQty();
            if (goodsBean.getPackUnitQty() > 0) {
                int turnedPackQty = (int) (qty / goodsBean.getPackUnitQty());
                turnedPackQty = turnedPackQty + packqty;

                qty = qty % goodsBean.getPackUnitQty();
                // 9999 packs: only the bulk remainder is kept, the pack count stays
                if (packqty == 9999)
                    goodsBean.setBulkQty(qty);
                else {
                    goodsBean.setPackQty(turnedPackQty);
                    goodsBean.setBulkQty(qty);
                }
            }
        }
    }
}
