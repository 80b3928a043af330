/*
 * Shows the details of one promotion application sheet. onCreate binds the views, sets up the
 * header, reads the sheet id from the launching intent, then starts a Retrofit request whose
 * response fills the views through setViews. The pending call is kept in mCall so that the header
 * back button, the hardware back key and onDestroy can cancel it. Only the first goods item of the
 * sheet and that item's first gift item are displayed.
 */
package com.torvodor.yoop.zdbpromoter.business.applyprom;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.ApplyOrderDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ApplyOrderParam;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.bitmapcache.CustomView;
import framework.utils.view.annotation.ViewInject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 促销申请详情界面
 */
public class ApplyOrderDetailsActivity extends BaseActivity {

    /**
     * View fields are assigned by ViewUtils.inject from their R.id annotations and stay null until
     * onCreate has run it.
     */
    @ViewInject(R.id.apply_sheetid)
    private TextView apply_sheetid;
    @ViewInject(R.id.apply_sheet_create_time)
    private TextView apply_sheet_create_time;
    @ViewInject(R.id.apply_store_name)
    private TextView apply_store_name;
    @ViewInject(R.id.apply_prom_time)
    private TextView apply_prom_time;
    @ViewInject(R.id.apply_note)
    private TextView apply_note;
    @ViewInject(R.id.img_prom_left)
    private CustomView img_prom_left;
    @ViewInject(R.id.goodname)
    private TextView goodname;
    @ViewInject(R.id.good_pack_unit)
    private TextView good_pack_unit;
    @ViewInject(R.id.good_bulk_unit)
    private TextView good_bulk_unit;
    @ViewInject(R.id.good_spec)
    private TextView good_spec;
    @ViewInject(R.id.prom_pack_num)
    private TextView prom_pack_num;
    @ViewInject(R.id.prom_bulk_num)
    private TextView prom_bulk_num;
    @ViewInject(R.id.gift_bulk_unit)
    private TextView gift_bulk_unit;
    @ViewInject(R.id.gift_bulk_num)
    private TextView gift_bulk_num;
    @ViewInject(R.id.prom_batchid)
    private TextView prom_batchid;
    @ViewInject(R.id.apply_details_promgoodname)
    private TextView apply_details_promgoodname;

    /**
     * Id of the sheet to show; -1 when the launching intent carries no "sheetId" extra, and it is
     * then sent to the server unchanged.
     */
    private long sheetId;
    /**
     * Request in flight, kept so every exit path can cancel it; null until reqApplyOrderDetails
     * runs.
     */
    private Call<NewBaseResponse<ApplyOrderParam>> mCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applydetails);
        // Injection must come after setContentView and before init or any response handling,
        // because those read the injected fields.
        ViewUtils.inject(this);
        init();
        receiveData();
        reqApplyOrderDetails();
    }

    private void init() {
        intiHeader();
    }

    private void intiHeader() {
        // The header is a fragment declared in the layout, so it can only be found after
        // setContentView.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.apply_recorddetails_header);
        header.initView();
        header.setTitle("促销详情 ");
        //跳转首页
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ApplyOrderDetailsActivity.this, HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
                // this one included, are finished instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is cancelled before finishing so its callback is no longer pending
                // once the screen closes.
                if (mCall != null) {
                    mCall.cancel();
                }
                ApplyOrderDetailsActivity.this.finish();
            }
        });
    }

    /**
     * 接收传过来的数据
     */
    private void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            sheetId = intent.getLongExtra("sheetId", -1);
        }

    }

    /**
     * 请求促销申请的数据
     */
    private void reqApplyOrderDetails() {
        ApplyOrderDetailsRequest request = new ApplyOrderDetailsRequest();
        // Session must already hold a logged-in user with a default store, since each getter
        // result is dereferenced without a null check.
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        request.setSheetId(sheetId);
        Gson gson = new Gson();
        try {
            gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the store id and sheet id reach the service call; the eid and user id set on the
        // request object are not passed to it.
        mCall = Engine.getRetrofitInstance().create(ApplypromService.class).reqApplyDetails(request.getStoreId(), request.getSheetId());
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {

                // The unchecked cast relies on mCall being declared to return
                // NewBaseResponse<ApplyOrderParam>.
                NewBaseResponse<ApplyOrderParam> sodResponse = (NewBaseResponse<ApplyOrderParam>) response.body();
                setViews(sodResponse);
            }
        });
    }

    private void setViews(NewBaseResponse<ApplyOrderParam> sodResponse) {
        ApplyOrderParam orderParam = sodResponse.getResult();

        // With a null result the views keep their layout defaults. Otherwise the result must hold
        // at least one goods item with at least one gift item, because both are read with get(0)
        // and no size check.
        if (orderParam != null) {
            //单号
            apply_sheetid.setText("单号：" + orderParam.getSheetId());
            //提交时间
            apply_sheet_create_time.setText("提交时间：" + orderParam.getEditDate());
            //客户名称
            apply_store_name.setText(orderParam.getStoreName());
            //活动日期
            apply_prom_time.setText("活动日期：" + orderParam.getStarDate() + " 至 " + orderParam.getEndDate());
            //备注
            String note = StringUtil.ToDBC(orderParam.getNotes());
            apply_note.setText("备注: " + note);

            // 商品项 信息，取第一个
            ApplyOrderParam.ApplyGoodParam applyGood = orderParam.getItems().get(0);

            // 赠品项 信息，取第一个
            ApplyOrderParam.ApplyGiftParam applyGift = applyGood.getItems().get(0);


            //正货商品名称
            goodname.setText(applyGood.getGoodsName());
            //规格
            good_spec.setText("规格：" + applyGood.getSpec());
            //右边箱数
            prom_pack_num.setText(FormatUtil.formatNum(applyGift.getBulkQty(), "####.####"));
            //右边箱数单位
            good_pack_unit.setText(applyGood.getBulkUnit());
            //右边包数
            prom_bulk_num.setText(FormatUtil.formatNum(applyGift.getGbulkQty(), "####.####"));

            //显示包装单位
            good_bulk_unit.setText(applyGift.getGbulkUnit());

            //赠品与正货不同时显示赠品名称
            showPromGoodName(applyGood, applyGift);
            //赠品数量
            if (-1 != applyGift.getGlimitGiftQty() && 0 != applyGift.getGlimitGiftQty()) {
                // A gift limit other than -1 or 0 is shown as a number with its unit, formatted
                // with the pattern ####.####.
                gift_bulk_num.setText(FormatUtil.formatNum(applyGift.getGlimitGiftQty(), "####.####"));

                //显示包装单位
                gift_bulk_unit.setText(applyGift.getGbulkUnit());

            } else {
                //不显示单位，数量不限量显示
                gift_bulk_num.setText("不限量");
                // INVISIBLE hides the unit but keeps its space, so the "不限量" text stays in the
                // same position.
                gift_bulk_unit.setVisibility(View.INVISIBLE);
            }
            //赠品批号
            prom_batchid.setText(applyGift.getGiftBatchId());

            //加载图片
            String picUrl = FileServiceUtil.getImgUrl(applyGood.getPicUrl(), null, 0);
            GlideUtils.display(picUrl, img_prom_left, -1);
        }
    }

    /**
     * The gift name row appears only when the gift goods id differs from the main goods id; GONE
     * removes the row and its space when they match.
     */
    private void showPromGoodName(ApplyOrderParam.ApplyGoodParam applyGood, ApplyOrderParam.ApplyGiftParam applyGift) {

        if (applyGood.getGoodsId() != applyGift.getGgoodsId()) {
            apply_details_promgoodname.setVisibility(View.VISIBLE);
            apply_details_promgoodname.setText("赠品名称：" + applyGift.getGgoodsName());

        } else {
            apply_details_promgoodname.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here also covers exits that bypass the back handlers, such as the header home
        // button clearing this screen.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 按返回键时取消请求
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The request is cancelled first and super then handles the key, which by default finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCall != null) {
            mCall.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
