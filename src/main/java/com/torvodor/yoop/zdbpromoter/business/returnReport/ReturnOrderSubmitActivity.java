/*
 * Shows the goods gathered for a return report and lets the user edit rows, save them as a draft
 * or submit them as a return order. The data arrive through the intent in receiveData. The same
 * goods list then feeds the adapter, the draft store, the submit request and the result intent.
 * Submitting runs createReturnOrder, which calls setCsoRequest to merge rows of equal goods and
 * batch into csoRequest before Engine sends the Retrofit call; on success the sheet's draft is
 * deleted and the app returns to HomeActivity. The header back button and the back key both cancel
 * a pending call and hand the edited goods back through doFinish.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateReturnOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.ReturnGood;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReturnReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.NoDoubleClickListener;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 退货上报/Return order reporting
 */
@SuppressLint("UseSparseArrays")
public class ReturnOrderSubmitActivity  extends BaseActivity{


    @BindView(R.id.receivegoodscollect_text_date)
    TextView tv_backDate;//退货日期

    /**
     * One request object lives for the whole screen. Each submit overwrites its user, store, date,
     * items and notes, so a retry after a failure sends freshly rebuilt data.
     */
    CreateReturnOrderRequest csoRequest = new CreateReturnOrderRequest();//退货上报post提交数据

    @ViewInject(R.id.collect_goog_listview)
    private ListView collect_goog_listview;
    @ViewInject(R.id.store_name)
    private TextView store_name;
    @ViewInject(R.id.good_types)
    private TextView good_types;
    @ViewInject(R.id.save_draft)
    private TextView save_draft;
    @ViewInject(R.id.tv_gonext)
    private TextView tv_gonext;
    @ViewInject(R.id.tv_note)
    private EditText tv_note;

    /**
     * Filled from the intent's "goods" extra and never replaced, so the adapter, draft saving,
     * merging and the result intent all work on this one list.
     */
    private List<ReturnReportGoodBean> goods;
    private ReturnGoodsCollectAdapter adapter;
    /**
     * Defaults to 0 when the intent carries no "sheetId". It ties a new draft to this sheet and
     * picks the draft that is deleted after a successful submit.
     */
    private long sheetId;
    private Draft draft;
    /**
     * Set by a successful saveDraft, cleared when a row is replaced in onActivityResult, and
     * returned to the caller in doFinish.
     */
    private boolean isSave;
    /**
     * Kept so that the back handlers can cancel a submit that is still in flight; it stays null
     * until the first submit.
     */
    private Call<NewBaseResponse<Long>> _baseResponseCall = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_report_submit);
        // Both binders must run before init: ButterKnife fills the @BindView date field, and
        // ViewUtils fills the @ViewInject fields that init reads.
        ButterKnife.bind(this);
        ViewUtils.inject(this);
        // CURRENT_TIME is set when the screen opens and is refreshed again only after a failed
        // submit.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
        init();
    }


    private void init(){
        // The store name comes from the logged-in user's default store in Session.
        store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
        receiveData();
        initHeader();
        intiListener();
    }

    private void initHeader(){
        // The header is a fragment in the layout, and initView must run before its title and image
        // views are touched.
        final Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.return_order_collect_header);
        header.initView();
        header.setTitle("退货上报 ");
        header.img_right.setVisibility(View.INVISIBLE);
        // The return date defaults to DateUtil.afterNDayYMD(0), an offset of zero days. This text
        // is later read back as the sale date of the request.
        tv_backDate.setText(DateUtil.afterNDayYMD(0));

        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A submit still in flight is cancelled before the screen closes.
                if (ReturnOrderSubmitActivity.this._baseResponseCall != null){
                    ReturnOrderSubmitActivity.this._baseResponseCall.cancel();
                }
                ReturnOrderSubmitActivity.this.doFinish();
            }
        });


    }

    //接收参数
    private void receiveData(){
        Intent intent = this.getIntent();
        // The cast is unchecked, so the caller must put a serializable List of
        // ReturnReportGoodBean under "goods".
        goods = (List<ReturnReportGoodBean>) intent.getSerializableExtra("goods");
        sheetId = intent.getLongExtra("sheetId",0);
        // A null "dailydraft" means that no draft exists yet, and saveDraft then creates one.
        draft = (Draft)intent.getSerializableExtra("dailydraft");
        isSave = intent.getBooleanExtra("isSave",false);
        // The count and the list are shown only after goods is filled, since both read it.
        setGood_types();
        showGoods();
    }

    //设置提交给服务器的请求参数
    private void setCsoRequest(){
        //1 合并同属性
        List<ReturnReportGoodBean> paramGoods  = mergerTheSameGoods(goods);
        //2 转其他类型
        transToCreateSalesReportRequest(paramGoods);
    }

    //显示商品
    private void showGoods(){
        adapter = new ReturnGoodsCollectAdapter(this, goods);
        // After the adapter reports a deleted row, the kind count is recomputed from goods.size().
        adapter.setOnDelListener(new ReturnGoodsCollectAdapter.OnReturnGoodDeleted() {
            @Override
            public void onDeleted(long goodsId) {
                ReturnOrderSubmitActivity.this.setGood_types();
            }
        });
        collect_goog_listview.setAdapter(adapter);


    }


    /**
     * 如果遇到相同品项和批次的商品需要合并
     * @param saleGoods
     * @return
     */
    public static List<ReturnReportGoodBean> mergerTheSameGoods(List<ReturnReportGoodBean> saleGoods){
        // Rows are keyed by the batch id concatenated with the goods id; batch "B1" with goods 7
        // gives "B17", so rows sharing both values fold into one.
        Map<String,ReturnReportGoodBean> goodsMap = new HashMap<String,ReturnReportGoodBean>();
        for(ReturnReportGoodBean bean:saleGoods){
            if(!goodsMap.containsKey(bean.getBatchId()+bean.getGoodsId())){
                // The first row of a key is copied, so the summing below never changes the
                // caller's beans.
                ReturnReportGoodBean newBean = buildNewGoods(bean);
                goodsMap.put(bean.getBatchId()+bean.getGoodsId(), newBean);
            }else{
                ReturnReportGoodBean existingBean = goodsMap.get(bean.getBatchId()+bean.getGoodsId());
                addSaleGoodsBean(existingBean, bean);
                // Putting the same instance back leaves the map as it was; the sum already
                // happened in place.
                goodsMap.put(bean.getBatchId()+bean.getGoodsId(), existingBean);
            }
        }
        // The result follows HashMap iteration order, not the input order. An empty input gives an
        // empty list.
        List<ReturnReportGoodBean> newGoodsBeans =  new ArrayList<ReturnReportGoodBean>();
        for(Map.Entry<String,ReturnReportGoodBean> entry : goodsMap.entrySet()) {
            newGoodsBeans.add(entry.getValue());
        }

        for(ReturnReportGoodBean returnReportGoodBean:newGoodsBeans ){
            // The reason is filled from the retnote of the first row of each key, because later
            // rows only add quantities.
            returnReportGoodBean.setReason(returnReportGoodBean.getRetnote());
        }

        return newGoodsBeans;
    }


    /**
     * 加入相同商品的信息
     * @param existingBean
     * @param addedBean
     */
    private static void addSaleGoodsBean(ReturnReportGoodBean existingBean,ReturnReportGoodBean addedBean){
        // Quantities are summed, and bulk units that fill whole packs are carried into packs using
        // the existing bean's packUnitQty. For example, with packUnitQty 12, packs 1+2 and bulk
        // 8+7=15: since 15 ≥ 12, one pack is carried and the bulk becomes 3, giving 4 packs and 3
        // bulk.
        int packQty = existingBean.getPackQty() + addedBean.getPackQty();
        double bulkQty = existingBean.getBulkQty() + addedBean.getBulkQty();
        // Bulk below one full pack is left as summed, so 5+6=11 with packUnitQty 12 stays 11.
        if(bulkQty>=existingBean.getPackUnitQty()){
            int exPackQty = (int)(bulkQty / existingBean.getPackUnitQty());
            bulkQty = bulkQty % existingBean.getPackUnitQty();
            packQty += exPackQty;
        }
        existingBean.setPackQty(packQty);
        existingBean.setBulkQty(bulkQty);
    }


    /**
     * 根据入参构造一个新的对象
     * @param bean
     * @return
     */
    private static ReturnReportGoodBean buildNewGoods(ReturnReportGoodBean bean){
        // Copies every field the display and the request use except the reason, which
        // mergerTheSameGoods sets afterwards.
        ReturnReportGoodBean newBean = new ReturnReportGoodBean();
        newBean.setSheetId(bean.getSheetId());
        newBean.setSpec(bean.getSpec());
        newBean.setBatchId(bean.getBatchId());
        newBean.setBulkQty(bean.getBulkQty());
        newBean.setBulkUnit(bean.getBulkUnit());
        newBean.setGoodsId(bean.getGoodsId());
        newBean.setGoodsName(bean.getGoodsName());
        newBean.setPackQty(bean.getPackQty());
        newBean.setPackUnit(bean.getPackUnit());
        newBean.setPackUnitQty(bean.getPackUnitQty());
        newBean.setPicUrl(bean.getPicUrl());
        newBean.setNotes(bean.getNotes());
        newBean.setReasonid(bean.getReasonid());
        newBean.setRetnote(bean.getRetnote());
        return newBean;
    }

    /**
     * 2 转推送服务的数据类型
     * @param goods
     */
    private void transToCreateSalesReportRequest(List<ReturnReportGoodBean> goods){
        // The enterprise, user and store come from the current Session, and the sale date is the
        // trimmed text of the date view.
        csoRequest.setEid(Session.getInstance().getUser().getEid());
        csoRequest.setUserId(Session.getInstance().getUser().getUserId());
        csoRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        csoRequest.setSaleDate(tv_backDate.getText().toString().trim());
        List<ReturnGood> reqGoods = new ArrayList<>();
        // Only ids, quantities, pack size, notes and reason fields are sent; names, units, spec
        // and picture stay on the client.
        for(int i =0;i<goods.size();i++){
            ReturnGood dto = new ReturnGood();
            dto.setBatchId(goods.get(i).getBatchId());
            dto.setBulkQty(goods.get(i).getBulkQty());
            dto.setGoodsId(goods.get(i).getGoodsId());
            dto.setPackQty(goods.get(i).getPackQty());
            dto.setPackUnitQty(goods.get(i).getPackUnitQty());
            dto.setNotes(goods.get(i).getNotes());
            dto.setReasonid(goods.get(i).getReasonid());
            dto.setReason(goods.get(i).getReason());
            reqGoods.add(dto);
        }
        csoRequest.setItems(reqGoods);
    }


    //提交,保存草稿监听
    private void intiListener(){
        // NoDoubleClickListener guards submit against repeated taps, while draft saving uses a
        // plain listener.
        tv_gonext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                createReturnOrder();
            }
        });

        save_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });

    }


    //保存草稿
    private void saveDraft(){
        // A new draft is built only when none came with the intent. It is stamped with the session
        // user, store, sheetId and the current time as yyyy-MM-dd HH:mm, with status -1. Later
        // saves pass this same Draft object again.
        if (draft == null) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid());
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            draft.setUsertId(Session.getInstance().getUser().getUserId());
            draft.setSheetId(sheetId);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            draft.setEditDate(df.format(new Date()));
            draft.setStatus(-1);
        }

        // The goods list is stored against the draft under the RefundGood kind, and only a
        // successful save sets isSave.
        if (DraftStorage.getInstance().saveDraftAndRelateGoods(draft, DraftStorage.RefundGood, goods)) {
            isSave = true;
            ToastShow.showMyToast(this, "保存成功！", 1000);
        } else {
            ToastShow.showMyToast(this, "保存失败！", 1000);
        }
    }



    /**
     * 生成退货单
     */
    private void createReturnOrder(){
        // The request is rebuilt first, and the notes are then read from the note field at submit
        // time.
        setCsoRequest();
        String note = tv_note.getText().toString();
        csoRequest.setNotes(note);

        // Constant.getRepeatReqToken() is sent with each create call alongside the request body.
        _baseResponseCall = Engine.getRetrofitInstance().create(ReturnReportService.class)
                .createRet(Constant.getRepeatReqToken(), csoRequest);
        Engine.CallEncapsulation(_baseResponseCall,this, new Engine.ResponseListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Response response) {
                // The body is cast to NewBaseResponse without a type check.
                NewBaseResponse<Long> baseResponse = (NewBaseResponse) response.body();
                if (baseResponse.isSuccess()) {
                    //删除草稿
                    Draft draft = DraftStorage.getInstance().findFirstBySheetId(sheetId);
                    DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
                    ToastShow.showMyToast(ReturnOrderSubmitActivity.this, "退货上报成功", 1000);
                    Intent intent = new Intent(ReturnOrderSubmitActivity.this, HomeActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above HomeActivity when it
                    // is already in the task, which closes this screen too.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // After a failure, CURRENT_TIME is refreshed so that the next submit runs with
                    // a new value.
                    Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
                    ToastShow.showMyToast(ReturnOrderSubmitActivity.this, "退货上报失败！", 1000);
                }


            }


        });
    }

    private void setGood_types() {
        // Counts list rows, not merged groups, so two rows of the same goods and batch count as 2
        // here.
        good_types.setText("种类数:" + goods.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 商品详情
        if (data != null) {
            // Request code 1004 returns an edited bean under "returnGoodsBean"; results without
            // data are ignored.
            if (requestCode == 1004) {
                ReturnReportGoodBean bean = (ReturnReportGoodBean) data.getSerializableExtra("returnGoodsBean");
                for (int i = 0; i < goods.size(); i++) {
                    // Only the first row with the same goods id is replaced. The edited list is
                    // no longer what the draft holds, so isSave is cleared.
                    if (goods.get(i).getGoodsId() == bean.getGoodsId()) {
                        goods.set(i, bean);
                        isSave = false;
                        break;
                    }
                }
                // The list is refreshed even when no row matched.
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The edited goods and the isSave flag are always handed back, with result code 8, whichever
     * way the screen is left: under "modify" for the goods picker, under "goods" for the older
     * ReturnReportActivity.
     */
    private void doFinish() {
        Intent intent = new Intent();
        intent.putExtra("goods",(Serializable)goods);
        intent.putExtra("modify",(Serializable)goods);
        intent.putExtra("isSave",isSave);
        this.setResult(Constant.RESULT_CODE.MODIFY,intent);
        this.finish();
    }


    @Override
    protected void onResume() {
        // Writes a line to standard output on each resume.
        System.out.println("onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Other keys go straight to the superclass. The back key first cancels any pending submit
        // and sets the result through doFinish, then also reaches the superclass.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (ReturnOrderSubmitActivity.this._baseResponseCall != null){
                ReturnOrderSubmitActivity.this._baseResponseCall.cancel();
            }
            doFinish();
        }
        return super.onKeyDown(keyCode,event);
    }

}
