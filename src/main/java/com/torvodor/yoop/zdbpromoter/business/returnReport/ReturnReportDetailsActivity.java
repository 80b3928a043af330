/*
 * Shows the details of one return sheet. onCreate reads the sheet id from the launching intent and
 * builds a request from the session user's eid, user id and default store. It then sends a query
 * for that store and sheet. On a successful reply it fills the header texts and gives the goods
 * list an adapter; otherwise it toasts the server message. The pending call is kept in a field so
 * the header buttons, the back key and onDestroy can cancel it.
 */
package com.torvodor.yoop.zdbpromoter.business.returnReport;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.HomeActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.request.ReturnOrderDetailsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.ReturnOrderParam;
import com.torvodor.yoop.zdbpromoter.business.interfaces.ReturnReportService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReturnReportDetailsActivity extends BaseActivity {
    @ViewInject(R.id.return_goodlist)
    private ListView return_goodlist;

    @ViewInject(R.id.return_sheetid)
    private TextView return_sheetid;
    @ViewInject(R.id.return_sheet_create_time)
    private TextView return_sheet_create_time;
    @ViewInject(R.id.return_store_name)
    private TextView return_store_name;
    @ViewInject(R.id.return_good_types)
    private TextView return_good_types;
    @ViewInject(R.id.return_note)
    private TextView return_note;

    private long sheetId;
    /**
     * The in-flight details call; it stays null until reqSaleOrderDetails runs, so every cancel
     * site checks for null first.
     */
    private Call<NewBaseResponse<ReturnOrderParam>> _returnOrderDetailsResponseCall = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_returndetails);
        ViewUtils.inject(this);
        init();
        // receiveData must run before reqSaleOrderDetails, because the request copies sheetId;
        // without it the field keeps its default 0.
        receiveData();
        reqSaleOrderDetails();
    }

    private void init() {
        intiHeader();
    }

    private void intiHeader() {
        Header  header = (Header) getSupportFragmentManager()
                .findFragmentById(R.id.return_recorddetails_header);
        header.initView();
        header.setTitle("退货详情 ");
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending details call before the screen closes.
                if(_returnOrderDetailsResponseCall!=null) _returnOrderDetailsResponseCall.cancel();
                finish();
            }
        });
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_returnOrderDetailsResponseCall!=null) _returnOrderDetailsResponseCall.cancel();
                Intent intent = new Intent();
                intent.setClass(ReturnReportDetailsActivity.this,HomeActivity.class);
                // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it,
                // this one included, are finished instead of a new home being stacked on top; this
                // listener does not call finish itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // This second setOnClickListener on img_back replaces the listener set above, so only this
        // one is in effect; both cancel and finish.
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_returnOrderDetailsResponseCall!=null) _returnOrderDetailsResponseCall.cancel();
                finish();
            }
        });
    }

    private void receiveData() {
        Intent intent = getIntent();
        // A missing extra yields -1; a null intent leaves sheetId at 0.
        if (intent != null)
            sheetId = intent.getLongExtra("sheetId", -1);
    }

    /**
     * 退货记录
     */
    private void reqSaleOrderDetails() {
        final ReturnOrderDetailsRequest rodRequest = new ReturnOrderDetailsRequest();
        // Assumes the session has a logged-in user with a default store, because getDefaultStore()
        // is dereferenced directly.
        rodRequest.setEid(Session.getInstance().getUser().getEid());
        rodRequest.setUserId(Session.getInstance().getUser().getUserId());
        rodRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
        rodRequest.setSheetId(sheetId);

        // 将请求对象转化为json格式
        StringUtil.baseRequestToJson(rodRequest);

        // Only the store id and sheet id are passed to queryRetDetails; the eid and user id set
        // above are not arguments of this call.
        _returnOrderDetailsResponseCall= Engine.getRetrofitInstance().
                create(ReturnReportService.class).queryRetDetails(rodRequest.getStoreId(),rodRequest.getSheetId());
        Engine.CallEncapsulation(_returnOrderDetailsResponseCall, this, new Engine.ResponseListener() {

            @Override
            public void onResponse(Response response) {
                NewBaseResponse<ReturnOrderParam> returnOrderParamNewBaseResponse=(NewBaseResponse<ReturnOrderParam>)response.body();
                // getResult is read before isSuccess is checked, but it is used only on the
                // success branch.
                ReturnOrderParam sodResponse =returnOrderParamNewBaseResponse.getResult();
                if(returnOrderParamNewBaseResponse.isSuccess())
                    setViews(sodResponse);
                else
                    ToastShow.showToast(ReturnReportDetailsActivity.this, returnOrderParamNewBaseResponse.getRetMsg(), 2 * 1000);
            }
        });
    }

    /**
     * 设置订单详情相关数据
     *
     * @param sodResponse
     */
    private void setViews(ReturnOrderParam sodResponse) {
        // A null result leaves every view at its layout text and the list without an adapter.
        if (null != sodResponse) {
            return_sheetid.setText("单号："+sodResponse.getSheetId());
            return_sheet_create_time.setText("提交时间："+sodResponse.getEditDate());
            // The "" + turns the value into a string, so a null store name is shown as the text
            // "null".
            return_store_name.setText("" + sodResponse.getStoreName());
            return_good_types.setText("种类数："+sodResponse.getGoodTypes());
            return_note.setText("备注："+sodResponse.getNotes());
            List<ReturnOrderParam.GoodMsgDto> items = sodResponse.getItems();
            showGoodsList(items);
        }
    }

    /**
     * 显示商品列表
     *
     * @param items
     */
    private void showGoodsList(List<ReturnOrderParam.GoodMsgDto> items) {
        // A new adapter is built on each call and replaces any previous one.
        ReturnOrderDetaisAdapter adapter = new ReturnOrderDetaisAdapter(
                items, this);
        return_goodlist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (_returnOrderDetailsResponseCall != null) {
            _returnOrderDetailsResponseCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancels the call, then falls through to the default back handling, which closes the
            // activity.
            if(_returnOrderDetailsResponseCall!=null) _returnOrderDetailsResponseCall.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

}
