/*
 * Shows the summary screen of a sales report built from a list of goods passed in by the previous
 * screen, and lets the user edit, delete, save or submit that list. onCreate reads the intent
 * extras and any stored draft, fills the header fields and the goods list, and then wires the
 * buttons and the discount watcher. Every action works on the shared mGoodsBeanList, with the
 * sheet-level note and discount copied onto each item. Saving writes the list into the draft for
 * mSheetId. Submitting splits each quantity into pack and bulk parts, sends one request, and on
 * success deletes the draft and returns to the home screen. Leaving by the header button or the
 * back key hands the list and the isSave flag back with result code 8.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateSaleOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.SaleReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.DealDotTextWatcher;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.NewHeader;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.salereport.ModifyGoodMsgActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SaleReportCollectActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.gsalereport_collect_header)
    private NewHeader mHeader;
    @ViewInject(R.id.salereport_collect_typecount)
    private TextView mTvTypeCount;
    @ViewInject(R.id.salereport_collect_vendername)
    private TextView mTvVenderName;
    @ViewInject(R.id.salereport_collect_rl_date)
    private RelativeLayout mRelativeLayout;
    @ViewInject(R.id.salereport_collect_saledate)
    private TextView mTvSaleDate;
    @ViewInject(R.id.salereport_collect_save)
    private TextView mTvSave;
    @ViewInject(R.id.salereport_collect_submit)
    private TextView mTvSubmit;
    @ViewInject(R.id.salereport_collect_goodslist)
    private LRecyclerView mGoodsList;
    @ViewInject(R.id.salereport_collect_note)
    private EditText mEditNote;
    @ViewInject(R.id.goods_collect_ammount)
    private TextView mTvTotalMoney;
    @ViewInject(R.id.salereport_collect_discvalue)
    private EditText mEtDiscvalue;
    /**
     * Goods being reported; the same list object backs the adapter, so in-place changes show up
     * after a notify call.
     */
    private List<SaleGoodsBean> mGoodsBeanList;
    /**
     * Rebuilt on every submit attempt in createSaleOrder.
     */
    private CreateSaleOrderRequest mOrderRequest;
    private CommonAdapter mCommonAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private Call<NewBaseResponse> mResponseCall;
    private CreateSaleOrderGoodsAdapter mGoodsAdappter;
    /**
     * Overwritten in receiveData with the "sheetId" extra, which defaults to 0 when absent, so the
     * -1 here only lasts until onCreate runs.
     */
    private long mSheetId = -1;
    /**
     * Becomes true after a successful save and is returned to the caller when the screen closes.
     */
    private boolean isSave = false;
    /**
     * Draft already stored for mSheetId, or null; a non-null draft is what makes initView restore
     * the saved discount.
     */
    private Draft mDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report_collect);
        ViewUtils.inject(this);
        // Stamps a fresh value into the shared constant each time the screen opens;
        // createSaleOrder stamps it again after a failed submit.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());

        // Order matters: initView reads mGoodsBeanList and mDraft, so receiveData must run first.
        receiveData();
        initView();
        initListener();
    }

    private void receiveData() {
        Intent intent = this.getIntent();
        // initView calls size() on this list without a null check, so the "goods" extra has to be
        // present.
        List<SaleGoodsBean> goods = (List<SaleGoodsBean>) intent.getSerializableExtra("goods");
        this.mGoodsBeanList = goods;
        this.mSheetId = intent.getLongExtra("sheetId", 0);
        this.isSave = intent.getBooleanExtra("isSave", false);
        this.mDraft = DraftStorage.getInstance().findFirstBySheetId(this.mSheetId);
    }

    /**
     * Restores the sheet-level fields from the first item, because note, discount and date are
     * copied onto every item rather than stored once.
     */
    private void initView() {
        if (mGoodsBeanList.size() > 0) {
            String timeStr = mGoodsBeanList.get(0).getTime();
            String sheetNotes = mGoodsBeanList.get(0).getSheetnotes();
            if (sheetNotes != null && sheetNotes.length() > 0) {
                mEditNote.setText(sheetNotes);
            }
            if (mDraft != null) {
                // The discount is only restored when a draft exists for this sheet; otherwise the
                // field keeps its layout default.
                mEtDiscvalue.setText(String.valueOf(mGoodsBeanList.get(0).getSheetdiscvalue()));
            }
            // Uses the stored date when the first item has one; otherwise, or when the list is
            // empty, today's date is shown as yyyy-MM-dd.
            if (timeStr != null && timeStr.length() > 0) {
                mTvSaleDate.setText(timeStr);
            } else {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                mTvSaleDate.setText(time);
            }
        } else {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String time = format.format(date);
            mTvSaleDate.setText(time);
        }
        mTvVenderName.setText(Session.getInstance().getUser().getDefaultStore().getEname());
        mTvTypeCount.setText("种类数 " + mGoodsBeanList.size());
        // The total is computed before the adapter exists, so it reflects the list exactly as it
        // came in.
        setTotalMoney(mGoodsBeanList);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_high)
                .setColorResource(R.color.color_gray_ededed)
                .build();
        mGoodsList.addItemDecoration(divider);
        mGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mGoodsList.setItemAnimator(new DefaultItemAnimator());
        mGoodsList.setRefreshProgressStyle(23);
        mGoodsList.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh is turned off because the list is local data only; refreshComplete(1) is
        // still called after each change to reset the view's state.
        mGoodsList.setPullRefreshEnabled(false);
        mCommonAdapter = new CommonAdapter<SaleGoodsBean>(this, R.layout.item_create_saleorder, mGoodsBeanList) {

            @Override
            protected void convert(ViewHolder holder, final SaleGoodsBean saleGoodsBean, int position) {
                TextView goods_name = (TextView) holder.getConvertView().findViewById(R.id.text_goods_name);
                TextView goods_barcode = (TextView) holder.getConvertView().findViewById(R.id.text_goods_barcode);
                TextView goods_spec = (TextView) holder.getConvertView().findViewById(R.id.text_goods_spec);
                TextView goods_sale = (TextView) holder.getConvertView().findViewById(R.id.text_goods_sale);
                TextView goods_sale_total = (TextView) holder.getConvertView().findViewById(R.id.text_goods_sale_total);
                TextView goods_retrun = (TextView) holder.getConvertView().findViewById(R.id.text_goods_retrun);
                TextView goods_retrun_total = (TextView) holder.getConvertView().findViewById(R.id.text_goods_retrun_total);
                TextView goods_gift = (TextView) holder.getConvertView().findViewById(R.id.text_goods_gift);
                TextView goods_money = (TextView) holder.getConvertView().findViewById(R.id.text_goods_money);
                ImageView goods_pic = (ImageView) holder.getConvertView().findViewById(R.id.image_goods_pic);
                ImageView goods_modify = (ImageView) holder.getConvertView().findViewById(R.id.image_goods_modify);
                ImageView goods_delete = (ImageView) holder.getConvertView().findViewById(R.id.image_goods_delete);
                TextView goodsNodes = (TextView) holder.getConvertView().findViewById(R.id.tv_salereport_nodes);
                if (saleGoodsBean != null) {
                    goods_name.setText(saleGoodsBean.getGoodsName());
                    goods_barcode.setText("条码：" + saleGoodsBean.getBarcode());
                    goods_spec.setText("规格：" + saleGoodsBean.getSpec());
                    // The picture path goes through FileServiceUtil.getImgUrl before Glide loads
                    // it into the row image.
                    String picUrl = FileServiceUtil.getImgUrl(saleGoodsBean.getPicUrl(), null, 0);
                    GlideUtils.display(picUrl, goods_pic, -1);
                    double saleNumDouble = saleGoodsBean.getSaleValue();
                    goods_sale_total.setText("销售金额:" + "\u00A5" + FormatUtil.formatNum(saleNumDouble));
                    double retNumDouble = saleGoodsBean.getRetvalue();
                    goods_retrun_total.setText("退回金额:" + "\u00A5" + FormatUtil.formatNum(retNumDouble));

                    // The three quantity lines all use the item's own sale pack mode and units, so
                    // sale, return and gift amounts are split the same way.
                    goods_sale.setText("销售数量:" + bulkToPack(saleGoodsBean.getSalepack(), saleGoodsBean.getSaleQty(), saleGoodsBean.getPackUnitQty(), saleGoodsBean.getPackUnit(), saleGoodsBean.getBulkUnit()));
                    goods_retrun.setText("退回数量:" + bulkToPack(saleGoodsBean.getSalepack(), saleGoodsBean.getRetQty(), saleGoodsBean.getPackUnitQty(), saleGoodsBean.getPackUnit(), saleGoodsBean.getBulkUnit()));
                    goods_gift.setText("赠送数量:" + bulkToPack(saleGoodsBean.getSalepack(), saleGoodsBean.getGiftQty(), saleGoodsBean.getPackUnitQty(), saleGoodsBean.getPackUnit(), saleGoodsBean.getBulkUnit()));

                    goods_money.setText("合计金额:" + "\u00A5" + FormatUtil.formatNum(saleGoodsBean.getItemvalue()));
                    String nodes = saleGoodsBean.getNotes();
                    // Blank notes are replaced with a placeholder so the row never shows an empty
                    // note field.
                    if (StringUtil.isBlank(nodes)) {
                        nodes = "无";
                    }
                    goodsNodes.setText(nodes);
                    goods_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(SaleReportCollectActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            // Removal is by object identity of the bound bean, then the wrapper
                            // adapter is notified and the count and total are recomputed from the
                            // shortened list.
                            mGoodsBeanList.remove(saleGoodsBean);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            mGoodsList.refreshComplete(1);
                            mTvTypeCount.setText("种类数: " + mGoodsBeanList.size());
                            setTotalMoney(mGoodsBeanList);
                        }
                    });
                    goods_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(SaleReportCollectActivity.this, ModifyGoodMsgActivity.class);
                            intent.putExtra("saleGoodsBean", saleGoodsBean);
                            // The edited bean comes back through onActivityResult under request
                            // code 1004.
                            startActivityForResult(intent, 1004);
                        }
                    });
                }

            }
        };
        // LRecyclerView needs its own wrapping adapter; notifications go to this wrapper, and
        // onActivityResult also notifies the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCommonAdapter);
        mGoodsList.setAdapter(mLRecyclerViewAdapter);
    }


    private void initListener() {
        mRelativeLayout.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        // Each edit to the discount field is copied onto every item at once, so setTotalMoney can
        // read the discount from the first item alone.
        this.mEtDiscvalue.addTextChangedListener(new DealDotTextWatcher(this, this.mEtDiscvalue, new DealDotTextWatcher.onChangeListener() {
            @Override
            public void onChange(String str) {
                double discvalue = 0;
                try {
                    // Text that does not parse, such as an empty field, leaves the discount at 0
                    // and silently zeroes it on all items.
                    discvalue = Double.parseDouble(mEtDiscvalue.getText().toString());
                } catch (Exception e) {
                }
                for (SaleGoodsBean goodsBean : mGoodsBeanList) {
                    goodsBean.setSheetdiscvalue(discvalue);
                }
                setTotalMoney(mGoodsBeanList);
            }
        }));
        mHeader.setHeaderClickListener(new NewHeader.OnHeaderButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Returns the current list, with any edits and deletions, plus the save flag under
                // result code 8 instead of just closing.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("modify", (Serializable) mGoodsBeanList);
                bundle.putBoolean("isSave", isSave);
                intent.putExtras(bundle);
                setResult(8, intent);
                finish();
            }
            @Override
            public void onMiddleButtonClick() {

            }
            @Override
            public void onRightButtonClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.salereport_collect_rl_date:
                // Opens the date picker with both the date view and the goods list.
                new DisposeGoto().chooseDate(this, mTvSaleDate, mGoodsBeanList);
                break;
            case R.id.salereport_collect_save:
                // Saving first copies the current note and discount onto every item, because the
                // draft is written from the items and not from the form fields.
                String note = mEditNote.getText().toString();
                double discvalue = 0;
                try {
                    discvalue = Double.parseDouble(mEtDiscvalue.getText().toString());
                } catch (Exception e) {
                }
                for (SaleGoodsBean goodsBean : mGoodsBeanList) {
                    goodsBean.setSheetnotes(note);
                    goodsBean.setSheetdiscvalue(discvalue);
                }
                // The draft for mSheetId is written from the list with the extra argument 1; its
                // boolean result alone decides the toast and whether isSave is set.
                boolean isSuccess = DataConvert.goodsBeanList2Draft(mGoodsBeanList, mDraft, mSheetId, 1);
                if (isSuccess) {
                    this.isSave = true;
                    ToastShow.showMyToast(this, "保存成功！", 1000);
                } else {
                    ToastShow.showMyToast(this, "保存失败！", 1000);
                }

                break;
            case R.id.salereport_collect_submit:
                // Submitting an empty list is refused before any request is built.
                if (mGoodsBeanList != null && mGoodsBeanList.size() > 0) {
                    createSaleOrder();
                } else {
                    ToastShow.showToast(this, "没有商品,不能进行上报!", 2000);
                }
                break;
        }
    }

    /**
     * Total is the sum of item values minus the sheet discount held on the first item, rounded
     * half-up to two places; for items 10.5 and 20 with discount 5 it shows 25.5 formatted by
     * formatHalfUp. An empty list shows zero with no discount applied.
     */
    private void setTotalMoney(List<SaleGoodsBean> list) {
        double totalMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            SaleGoodsBean goodsBean = list.get(i);
            totalMoney += goodsBean.getItemvalue();
        }
        if (list.size() > 0) {
            totalMoney -= list.get(0).getSheetdiscvalue();
        }
        mTvTotalMoney.setText("\u00A5" + FormatUtil.formatHalfUp(totalMoney, 2));
    }

    /**
     * 创建订单
     */
    private void createSaleOrder() {
        // A new request object is created on each attempt, even when the date check below then
        // stops the submit.
        mOrderRequest = new CreateSaleOrderRequest();
        String date = mTvSaleDate.getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastShow.showToast(this, "请选择销售日期!", 2000);
        } else {
            String note = mEditNote.getText().toString();
            mOrderRequest.setSaleDate(date);
            double discvalue = 0;
            try {
                discvalue = Double.parseDouble(mEtDiscvalue.getText().toString());
            } catch (Exception e) {
            }
            mOrderRequest.setDiscvalue(discvalue);
            mOrderRequest.setNotes(note);
            // Store, enterprise and user ids come from the logged-in session's user and its
            // default store.
            mOrderRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            mOrderRequest.setEid(Session.getInstance().getUser().getEid());
            mOrderRequest.setUserId(Session.getInstance().getUser().getUserId());
            // Must run before setItems: it fills the pack and bulk fields on the same bean objects
            // that the request then carries.
            rransformationGoodsQty(mGoodsBeanList);
            mOrderRequest.setItems(mGoodsBeanList);
            mResponseCall = Engine.getRetrofitInstance().create(SaleReportService.class)
                    .createSalesReport(Constant.getRepeatReqToken(), mOrderRequest);
            Engine.CallEncapsulation(mResponseCall, this, new Engine.ResponseListener() {
                @Override
                public void onResponse(Response response) {
                    NewBaseResponse result = (NewBaseResponse) response.body();
                    // On success the draft for this sheet and its goods are deleted, so a reported
                    // sheet cannot be reopened from drafts.
                    if (result.isSuccess()) {
                        Draft draft = DraftStorage.getInstance().findFirstBySheetId(mSheetId);
                        DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
                        ToastShow.showMyToast(SaleReportCollectActivity.this, "销售上报成功", 1000);
                        Intent intent = new Intent(SaleReportCollectActivity.this, HomeActivity.class);
                        // CLEAR_TOP returns to the existing home screen and drops the screens
                        // above it, including this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // On failure the shared time value is refreshed and the server message is
                        // shown; the list stays as it was so the user can submit again.
                        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                        ToastShow.showMyToast(SaleReportCollectActivity.this, result.getRetMsg(), 1000);
                    }
                }
            });
        }
    }

    /**
     * 订单上报时按销售包装方式，把商品的qty/pack_unitqty取整赋值给packqty,把商品的qty%pack_unitqty赋值给bulkqty
     */
    private void rransformationGoodsQty(List<SaleGoodsBean> goodsList) {
        // For each item, the total quantity is split into whole packs and a remainder using
        // packUnitQty. With packUnitQty 12 and saleQty 30, modes 0 and 3 store 2 packs and 6 bulk,
        // mode 1 stores 0 packs and 30 bulk, and mode 2 stores 2 packs and drops the 6. Any other
        // salePack value leaves the split fields untouched.
        for (int i = 0; i < goodsList.size(); i++) {
            SaleGoodsBean goodsBean = goodsList.get(i);
            int salePack = goodsBean.getSalepack();
            double saleQty = goodsBean.getSaleQty();
            double retQty = goodsBean.getRetQty();
            double giftQty = goodsBean.getGiftQty();
            // Casting to int truncates toward zero, so 30 / 12 = 2.5 becomes 2 whole packs, and %
            // keeps the 6 left over.
            int salePackQty = (int) (saleQty / goodsBean.getPackUnitQty());
            double saleBulkQty = saleQty % goodsBean.getPackUnitQty();
            int retPackQty = (int) (retQty / goodsBean.getPackUnitQty());
            double retBulkQty = retQty % goodsBean.getPackUnitQty();
            int giftPackQty = (int) (giftQty / goodsBean.getPackUnitQty());
            double giftBulkQty = giftQty % goodsBean.getPackUnitQty();
            switch (salePack) {
                case 0:
                case 3:
                    goodsBean.setSalepackqty(salePackQty);
                    goodsBean.setSalebulkqty(saleBulkQty);
                    goodsBean.setRetpackqty(retPackQty);
                    goodsBean.setRetbulkqty(retBulkQty);
                    goodsBean.setGiftpackqty(giftPackQty);
                    goodsBean.setGiftbulkqty(giftBulkQty);

                    break;
                case 1:
                    goodsBean.setSalepackqty(0);
                    goodsBean.setSalebulkqty(goodsBean.getSaleQty());
                    goodsBean.setRetpackqty(0);
                    goodsBean.setRetbulkqty(goodsBean.getRetQty());
                    goodsBean.setGiftpackqty(0);
                    goodsBean.setGiftbulkqty(goodsBean.getGiftQty());
                    break;
                case 2:
                    goodsBean.setSalepackqty(salePackQty);
                    goodsBean.setSalebulkqty(0);
                    goodsBean.setRetpackqty(retPackQty);
                    goodsBean.setRetbulkqty(0);
                    goodsBean.setGiftpackqty(giftPackQty);
                    goodsBean.setGiftbulkqty(0);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent, such as when the edit screen is closed without a result, is
        // ignored.
        if (data != null) {
            switch (requestCode) {
                case 1004:
                    // The list is updated only when the edit screen answered with 2001.
                    if (resultCode == 2001) {
                        Bundle bundle = data.getExtras();
                        SaleGoodsBean bean = (SaleGoodsBean) bundle.getSerializable("saleGoodsBean");
                        for (int i = 0; i < mGoodsBeanList.size(); i++) {
                            // Items are matched by goodsId and only the first match is replaced;
                            // if nothing matches, the list and total stay as they were and only
                            // the views are refreshed.
                            if (mGoodsBeanList.get(i).getGoodsId() == bean.getGoodsId()) {
                                mGoodsBeanList.set(i, bean);
                                setTotalMoney(mGoodsBeanList);
                                break;
                            }
                        }
                        mCommonAdapter.notifyDataSetChanged();
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        mGoodsList.refreshComplete(1);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the header's left button, so edits survive
        // either way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("modify", (Serializable) mGoodsBeanList);
            bundle.putBoolean("isSave", isSave);
            intent.putExtras(bundle);
            setResult(8, intent);
            finish();
        }
        // super is still called after finish, so the default back handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按销售包装方式把散件数量转换为显示文本
     */
    private String bulkToPack(int salePack, double bulkQty, double packUnitQty, String packUnit, String bulkUnit) {
        String str_result = "";
        int pack = (int) (bulkQty / packUnitQty);
        double bulk = bulkQty % packUnitQty;
        switch (salePack) {
            case 0:
            case 3:
                str_result = pack + packUnit + FormatUtil.formatHalfUp(bulk, 2) + bulkUnit;
                break;
            case 1:
                str_result = bulkQty + bulkUnit;
                break;
            case 2:
                str_result = pack + packUnit;
                break;
        }
        return str_result;
    }

}
