/*
 * Shows one promotion-application good handed over by the previous screen, lets the user choose a
 * start and end date, edit the good and add a note, then either saves it locally as a draft or
 * submits it to the server. receiveData reads the intent extras into applyGoodBean, and
 * refreshGoodMsg renders it. The modify screen (request 1006) replaces applyGoodBean and renders
 * it again. On submit, transToCreateSalesReportRequest fills the shared csoRequest from the
 * session and the good, then createSaleOrder adds the dates and note and posts it through Engine.
 * Back navigation cancels a pending call and returns the good through doFinish.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.request.CreateApplyOrderRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.constants.Constant;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.DateTwoPopupWindow;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.DateUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.NoDoubleClickListener;

import framework.utils.ViewUtils;
import framework.utils.bitmapcache.CustomView;
import framework.utils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ApplySubmitActivity extends BaseActivity {

    private Header header;// 头部

    /**
     * Defaults to 0 when the intent has no "sheetId"; stamped on a new draft and used to find the
     * draft to delete after a successful submit.
     */
    private long sheetId;// 上一个页面提交过来的sheetId，草稿用
    /**
     * Null unless the caller passed "dailydraft"; saveDraft creates one on the first save and
     * reuses it afterwards.
     */
    private Draft draft; // 草稿
    /**
     * Only the first element of the incoming "goods" list is kept; onActivityResult can replace it
     * with the edited good.
     */
    private ApplyGoodBean applyGoodBean; // 经过上一个页面处理之后的显示商品信息bean

    @ViewInject(R.id.item_goods_img) //商品图片
    private CustomView item_goods_img;

    @ViewInject(R.id.order_create_time_rl)
    private RelativeLayout order_create_time_rl; // 选择时间

    @ViewInject(R.id.apply_good_rl)
    private RelativeLayout apply_good_rl; // 商品信息

    @ViewInject(R.id.goodname)
    private TextView goodname; // 商品名字

    @ViewInject(R.id.prom_bulk_num)
    private TextView prom_bulk_num; // 申请的中包装单位数量

    @ViewInject(R.id.good_spec)
    private TextView good_spec; // 商品规格

    @ViewInject(R.id.gift_bulk_num)
    private TextView gift_bulk_num; // 申请的赠品中包装数量

    @ViewInject(R.id.prom_pack_num)
    private TextView prom_pack_num; // 商品原始包装单位数量

    @ViewInject(R.id.good_pack_unit)
    private TextView good_pack_unit; // 商品原始包装单位

    @ViewInject(R.id.good_bulk_unit)
    private TextView good_bulk_unit; // 商品中包装单位

    @ViewInject(R.id.prom_batchid)
    private TextView prom_batchid; // 批号

    @ViewInject(R.id.gift_bulk_unit)
    private TextView gift_bulk_unit; // 赠品包装单位

    @ViewInject(R.id.apply_enddate) // 结束时间
    private TextView apply_enddate;

    @ViewInject(R.id.apply_stardate) // 开始时间
    private TextView apply_stardate;

    @ViewInject(R.id.store_name) // 门店
    private TextView store_name;

    @ViewInject(R.id.no_space) // 空白
    private View no_space;

    @ViewInject(R.id.tv_save) // 保存草稿
    private TextView tv_save;

    @ViewInject(R.id.tv_gonext) // 下一步
    private TextView tv_gonext;


    @ViewInject(R.id.tv_note) // 备注
    private EditText tv_note;

    @ViewInject(R.id.apply_promgoodname) //赠品商品名称
    private TextView apply_promgoodname;

    /**
     * Kept so back navigation can cancel an in-flight submit; null until the first submit.
     */
    private Call<NewBaseResponse<Long>> mCall;
    /**
     * A single request object reused across submits; each tap of next overwrites the user fields
     * and items, and createSaleOrder overwrites the dates and note, before sending.
     */
    private CreateApplyOrderRequest csoRequest = new CreateApplyOrderRequest();
    /**
     * Handed back to the caller in doFinish. It becomes false once the good has been edited on the
     * modify screen, as the draft no longer holds it.
     */
    private boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applyordersubmit);
        // Binds the @ViewInject fields; it must run before init, which uses those views.
        ViewUtils.inject(this);
        // Stamps the shared current time each time the screen opens; the rejection path of
        // createSaleOrder stamps it again.
        Constant.CURRENT_TIME = String.valueOf(System.currentTimeMillis());
        init();
    }

    private void init() {
        // Reads the session user's default store directly, so a logged-in user with a default
        // store is required here.
        store_name.setText(Session.getInstance().getUser().getDefaultStore().getEname());
        // Both dates start as today (zero days ahead) until the picker changes them.
        apply_stardate.setText("" + DateUtil.afterNDayYMD(0));
        apply_enddate.setText("" + DateUtil.afterNDayYMD(0));
        // receiveData runs before the listeners are attached, so applyGoodBean is set before any
        // click can use it.
        receiveData();
        initHeader();
        intiListener();
    }

    /**
     * 设置头部
     */
    private void initHeader() {
        header = (Header) getSupportFragmentManager().findFragmentById(
                R.id.apply_report_submit_header);
        header.initView();
        header.setTitle("促销申请 ");
        header.img_right.setVisibility(View.GONE);
        header.img_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Stops a submit that is still in flight before the screen closes.
                if (mCall != null){
                    mCall.cancel();
                }
                doFinish();
            }
        });
    }

    /**
     * 接受上一个页面传过来的参数
     */
    private void receiveData() {
        Intent intent = getIntent();
        // Unchecked cast; the caller must put a non-empty ArrayList of ApplyGoodBean under
        // "goods", because get(0) is read at once.
        ArrayList<ApplyGoodBean> goods = (ArrayList<ApplyGoodBean>) intent
                .getSerializableExtra("goods");
        applyGoodBean = goods.get(0);
        sheetId = intent.getLongExtra("sheetId", 0);
        draft = (Draft) intent.getSerializableExtra("dailydraft");
        // Defaults to false when absent.
        isSave = intent.getBooleanExtra("isSave", false);
        refreshGoodMsg();
    }

    //刷新商品信息
    private void refreshGoodMsg(){
        String picUrl = FileServiceUtil.getImgUrl(
                applyGoodBean.getPicUrl(), null, 0);
        GlideUtils.display(picUrl, item_goods_img, -1);
        goodname.setText(applyGoodBean.getGoodsName());
        good_spec.setText("规格："+applyGoodBean.getSpec());
        prom_pack_num.setText(FormatUtil.formatNum(applyGoodBean.getBulkQty(), "####.####"));
        good_pack_unit.setText(applyGoodBean.getBulkUnit());
        good_bulk_unit.setText(applyGoodBean.getGiftUnit());
        prom_bulk_num.setText(FormatUtil.formatNum(applyGoodBean.getPromQty(), "####.####"));
        // A gift limit of -1 or 0 counts as unlimited: the text reads "不限量" and the unit is hidden
        // but keeps its space (INVISIBLE, not GONE). A limit of 5 shows the formatted 5 with the
        // gift unit.
        if (applyGoodBean.getGiftbulkQty()!=-1 && applyGoodBean.getGiftbulkQty()!=0){
            gift_bulk_num.setText(FormatUtil.formatNum(applyGoodBean.getGiftbulkQty(), "####.####"));
            gift_bulk_unit.setText(applyGoodBean.getGiftUnit());
            gift_bulk_unit.setVisibility(View.VISIBLE);
        }else{
            gift_bulk_num.setText("不限量");
            gift_bulk_unit.setVisibility(View.INVISIBLE);
        }
        prom_batchid.setText(applyGoodBean.getBatchId());
        showPromGoodName();
    }

    private void showPromGoodName(){
        // The gift name line appears only when the gift good's id differs from the promoted good's
        // id; otherwise it is removed from the layout.
        if(applyGoodBean.getGoodsId()!=applyGoodBean.getGiftGoodsId()){
            apply_promgoodname.setVisibility(View.VISIBLE);
            apply_promgoodname.setText("赠品名称:"+applyGoodBean.getGiftGoodsName());
        }else {
            apply_promgoodname.setVisibility(View.GONE);
        }
    }

    /**
     * 将商品信息包装成 CreateApplyOrderRequest 类
     *
     * @param applyGoodBean
     */
    private void transToCreateSalesReportRequest(ApplyGoodBean applyGoodBean) {
        // Enterprise, user and store come from the current session at submit time, not from the
        // draft.
        csoRequest.setEid(Session.getInstance().getUser().getEid());
        csoRequest.setUserId(Session.getInstance().getUser().getUserId());
        csoRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        // Always builds a one-item list from the single good, replacing any items set by an
        // earlier submit.
        List<ApplySubmitGood> reqGoods = new ArrayList<>();
        ApplySubmitGood dto = new ApplySubmitGood();
        dto.setGoodsId(applyGoodBean.getGoodsId());
        dto.setBatchId(applyGoodBean.getBatchId());
        dto.setBulkQty(applyGoodBean.getBulkQty());
        // The good's promQty goes to gbulkQty and its giftbulkQty to the gift limit; packQty is
        // not set, so it keeps its default 0.
        dto.setGbulkQty(applyGoodBean.getPromQty());
        dto.setGgoodsId(applyGoodBean.getGiftGoodsId());
        dto.setPackUnitQty(applyGoodBean.getPackUnitQty());
        dto.setGlimitGiftQty(applyGoodBean.getGiftbulkQty());
        reqGoods.add(dto);
        csoRequest.setItems(reqGoods);
    }

    /**
     * 初始化事件
     */
    private void intiListener() {
        order_create_time_rl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                chooseDate();
            }
        });

        // Builds the request from the current good first, so edits returned by the modify screen
        // are included in what createSaleOrder sends.
        tv_gonext.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v){
                transToCreateSalesReportRequest(applyGoodBean);
                createSaleOrder();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                saveDraft();
            }
        });
        // Opens the modify screen with the current good; its result comes back in onActivityResult
        // under request code 1006.
        apply_good_rl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent();
                intent.setClass(ApplySubmitActivity.this, ApplyGoodModifyActivity.class);
                intent.putExtra("applyGoodBean",applyGoodBean);
                startActivityForResult(intent, 1006);
            }
        });
    }

    /**
     * 保存草稿（暂时存在本地）
     */
    private void saveDraft() {
        // A new draft is built only the first time; later saves reuse the same object, so its
        // first edit date and status -1 are kept.
        if (null == draft) {
            draft = new Draft();
            draft.setEid(Session.getInstance().getUser().getEid());
            draft.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
            draft.setUsertId(Session.getInstance().getUser().getUserId());
            draft.setSheetId(sheetId);
            draft.setEditDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            draft.setStatus(-1);
        }
        // The draft stores the good as a one-item list, since this screen handles a single good.
        List<ApplyGoodBean> applyGoods = new ArrayList<>();
        applyGoods.add(applyGoodBean);
        // isSave turns true only when storage reports success; a failed save leaves it as it was.
        if (DraftStorage.getInstance().saveDraftAndRelateGoods(draft,DraftStorage.Promoter, applyGoods)) {
            isSave = true;
            ToastShow.showMyToast(this, "保存成功！", 1000);
        } else {
            ToastShow.showMyToast(this, "保存失败！", 1000);
        }
    }

    /**
     * 提交促销申请
     */
    private void createSaleOrder() {
        // Dates are read from the labels, so they carry whatever text init or chooseDate last
        // wrote.
        String starDate = apply_stardate.getText().toString();
        String enddate = apply_enddate.getText().toString();
        String note = tv_note.getText().toString();

        csoRequest.setStarDate(starDate);
        csoRequest.setEndDate(enddate);
        csoRequest.setNotes(note);

        Gson gson = new Gson();
        try {
            gson.toJson(csoRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The repeat-request token goes in the query and csoRequest is sent as the body (see
        // ApplypromService).
        mCall = Engine.getRetrofitInstance()
                .create(ApplypromService.class)
                .createApplyPromOrder(Constant.getRepeatReqToken(), csoRequest);

        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {

            @Override
            public void onResponse(Response response) {
                // The body is cast to the type the service declares for this call.
                NewBaseResponse<Long> submitResponse = (NewBaseResponse<Long>) response.body();
                if (submitResponse.isSuccess()) {
                    // The draft is looked up again by sheetId instead of using the field, so the
                    // stored draft with this sheetId is the one deleted.
                    Draft draft = DraftStorage.getInstance().findFirstBySheetId(sheetId);
                    DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
                    ToastShow.showMyToast(ApplySubmitActivity.this, "促销申请成功！", 1000);
                    // Opens the home screen; this screen is not finished here.
                    startActivity(new Intent(ApplySubmitActivity.this, HomeActivity.class));
                } else {
                    // On rejection the shared time stamp is renewed, as in onCreate, and the
                    // server's message is shown.
                    Constant.CURRENT_TIME= String.valueOf(System.currentTimeMillis());
                    ToastShow.showMyToast(ApplySubmitActivity.this,submitResponse.getRetMsg(),1000);
                }
            }
        });

    }


    /**
     * 弹出框选择时间
     */
    private void chooseDate() {
        DateTwoPopupWindow dateTwoPopupWindow = new DateTwoPopupWindow(
                ApplySubmitActivity.this, true,"促销开始时间不能早于当前时间！");
        // The popup is anchored below the no_space view.
        dateTwoPopupWindow.showAsDropDown(no_space);

        dateTwoPopupWindow.setOnItemOKDateLister(new DateTwoPopupWindow.OnItemOKDate() {

            @Override
            public void onItemOKDate(String date) {
                // The picker returns both dates in one string, split on "-", with "/" inside each
                // date: "Y1/M1/D1-Y2/M2/D2" becomes start "Y1-M1-D1" and end "Y2-M2-D2". A string
                // without "-" throws on temp[1] before either label is set, and the catch leaves
                // both labels unchanged.
                if (date != null && !"".equals(date)) {
                    try {
                        String[] temp = date.split("-");
                        String starDate = temp[0];
                        starDate = starDate.replace("/", "-");
                        String enddate = temp[1];
                        enddate = enddate.replace("/", "-");
                        apply_stardate.setText(starDate);
                        apply_enddate.setText(enddate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int  responseCode, Intent data) {
        // Returned data replaces the good and is shown again, whatever the result code; a null
        // intent leaves the current good in place.
        if (requestCode == 1006) {
            if(data!=null){
                apply_good_rl.setVisibility(View.VISIBLE);
                applyGoodBean = (ApplyGoodBean)data.getSerializableExtra("applyGoodBean");
                isSave = false;
                refreshGoodMsg();
            }
        }
    }

    /**
     * Always reports result code 8. The current good and isSave go back, so the caller can pick up
     * edits made here: the goods picker reads the good as a list under "modify", the older
     * ApplyReportActivity reads it under "goods".
     */
    private void doFinish(){
        Intent intent = new Intent();
        ArrayList<ApplyGoodBean> modify = new ArrayList<>();
        modify.add(applyGoodBean);
        intent.putExtra("goods", applyGoodBean);
        intent.putExtra("modify", modify);
        intent.putExtra("isSave", isSave);
        setResult(Constant.RESULT_CODE.MODIFY,intent);
        finish();
    }

    private void goApplayOrderDetais(long sheetId){
        Intent intent = new Intent();
        intent.setClass(this, ApplyOrderDetailsActivity.class);
        intent.putExtra("sheetId", sheetId);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels any pending submit and returns the result through doFinish before
        // the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCall != null){
                mCall.cancel();
            }
            doFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        System.out.println("onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
