/*
 * Shows one replenishment record. It reads a sheet id from the launching Intent, builds a request
 * from the session user's eid, user id and default store plus that id, and sends a Retrofit query
 * through Engine. When the response carries a result, its fields fill the header text views and
 * its items are bound to a RestorkDetailsAdapter; when the result is null, the server message is
 * shown and the screen closes. The pending call is kept in mCall so that the home button, the back
 * key and onDestroy can cancel it.
 */
package com.torvodor.yoop.zdbpromoter.business.replenishment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryAskDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryAskDetailsResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.util.OrderUtil;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListViewForScrollView;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.LogUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 补货记录详情界面
 */
public class ReStorkDetailsActivity extends BaseActivity {
    private final String TAG = "ReplenishmentDetailActivity";
    @ViewInject(R.id.replenishmentdetail_goodlist)
    private ListViewForScrollView listview;
    private RestorkDetailsAdapter _rdAdapter;
    @ViewInject(R.id.replenishmentdetail_text_sheetId)
    private TextView text_sheetId;
    @ViewInject(R.id.replenishmentdetail_text_createtime)
    private TextView text_createtime;
    @ViewInject(R.id.replenishmentdetail_text_store)
    private TextView text_store;
    @ViewInject(R.id.replenishmentdetail_text_editdate)
    private TextView text_editdate;
    @ViewInject(R.id.replenishmentdetail_goodsnum)
    private TextView text_goodsnum;
    @ViewInject(R.id.replenishmentdetail_text_note)
    private TextView text_note;
    @ViewInject(R.id.replenishmentdetail_ammount)
    private TextView replenishmentdetail_ammount;
    @ViewInject(R.id.replenishmentdetail_status)
    private TextView replenishmentdetail_status;

    /**
     * Stays -1 when the Intent has no extras; the query is then still sent with -1, since
     * receiveData only shows a toast.
     */
    private long _sheetId = -1;
    private QueryAskDetailsRequest request;

    /**
     * The most recent query call, assigned in queryStockReportDetails and cancelled when the user
     * leaves the screen.
     */
    private Call<NewBaseResponse<QueryAskDetailsResponse>> mCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_replenishmentdetail);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Order matters: receiveData must fill _sheetId before initData copies it into the request.
     */
    private void init() {
        receiveData();
        initHeader();
        initListeners();
        initData();
    }

    private void receiveData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so an extras bundle without
            // "sheetId" yields 0, not -1.
            _sheetId = bundle.getLong("sheetId");
        } else {
            ToastShow.showToast(this, "未获取到补货建议单号!", Toast.LENGTH_SHORT);
        }
    }

    private void initHeader(){
        Header header = (Header) this.getSupportFragmentManager().findFragmentById(R.id.replenishmentdetail_header);
        header.initView("补货详情");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReStorkDetailsActivity.this.finish();
            }
        });
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the in-flight detail query before the home screen is started.
                if (mCall != null) {
                    mCall.cancel();
                }
                backToHome();
            }
        });
    }

    private void initListeners(){

    }

    private void initData(){
        setRequest();
        queryStockReportDetails();
    }

    /**
     * Reuses one request object; each call overwrites every field from the current session user
     * and _sheetId.
     */
    private void setRequest(){
        if (request == null) {
            request = new QueryAskDetailsRequest();
        }
        request.setEid(Session.getInstance().getUser().getEid());
        request.setUserId(Session.getInstance().getUser().getUserId());
        request.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        request.setSheetId(_sheetId);
    }

    /**
     * 查询补货记录详情
     */
    private void queryStockReportDetails(){
        Gson gson = new Gson();
        try {
            gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the store id and the sheet id are passed to the service; the eid and user id set on
        // the request are not part of this call.
        mCall = Engine.getRetrofitInstance().create(ReplenishmentService.class).queryRestorkDetails(request.getStoreId(),request.getSheetId());
        Engine.CallEncapsulation(mCall, this, new Engine.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // The screen is filled only when both the HTTP status and the body's own success
                // flag report success.
                if (response.isSuccessful()) {
                    NewBaseResponse<QueryAskDetailsResponse> responseNewBaseResponse = (NewBaseResponse<QueryAskDetailsResponse>) response.body();
                    if (responseNewBaseResponse.isSuccess()) {
                        QueryAskDetailsResponse qaskresponse =responseNewBaseResponse.getResult();
                        if (qaskresponse != null) {
                            LogUtil.dBug("查询补货记录详情数据--->", new Gson().toJson(qaskresponse));
                            setView(qaskresponse);
                        } else {
                            ToastShow.showToast(ReStorkDetailsActivity.this, responseNewBaseResponse.getRetMsg(), 2000);
                            // A successful reply without a result ends the detail screen after
                            // showing the server's message.
                            ReStorkDetailsActivity.this.finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 页面初始化
     * @param askDetails
     */
    private void setView(QueryAskDetailsResponse askDetails) {
        if (askDetails != null) {
            text_sheetId.setText(String.valueOf(askDetails.getSheetId()));
            text_createtime.setText(askDetails.getEditDate());
            text_store.setText(askDetails.getStoreName());
            text_editdate.setText(askDetails.getDeliveryDate());
            text_goodsnum.setText("种类数:"+String.valueOf(askDetails.getGoodsNum()));
            text_note.setText(askDetails.getNotes());
            // Shows the net amount, pay value minus discount value; for example, 120.5 − 20.5
            // gives 100 before formatting, prefixed with "¥".
            replenishmentdetail_ammount.setText("¥" + FormatUtil.formatNum(askDetails.getPayValue() - askDetails.getDiscValue()));
            replenishmentdetail_status.setText(OrderUtil.getStaduStr(askDetails.getStatus()));

            List<QueryAskDetailsResponse.RestorkOrderDetailsGoodDto> list_agd = askDetails.getItems();
            // An adapter is attached only for a non-empty item list; otherwise the list view is
            // left unchanged.
            if (list_agd != null && list_agd.size() > 0) {
                _rdAdapter= new RestorkDetailsAdapter(this, list_agd);
                listview.setAdapter(_rdAdapter);
            }
        }
    }
    /**
     * 跳转首页
     */
    private void backToHome() {
        Intent intent = new Intent();
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
        // including this one, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancels the query on the back key; the superclass call then performs the normal back
            // handling.
            if (mCall != null) {
                mCall.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request when the activity is destroyed, before the superclass
        // teardown.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
